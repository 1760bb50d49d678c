// Stand-in for the app server's endpoints (the server can't be had): articles and news, works under
// review, topics and their relations, chat users and groups, the chat robot, authentication and
// permissions, the web directory, global search and maintenance calls, on the tables of a Store.
// Articles and news share the "news" table; a page is parsed by fetching it and reading its title/text.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import appserver.AppServer.Api;
import appserver.AppServer.Fail;
import appserver.AppServer.Plain;
import appserver.AppServer.Req;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.model.IMStore;
import cn.jpush.im.api.BasicCallback;

import static appserver.CoreApis.copy;
import static appserver.CoreApis.list;
import static appserver.CoreApis.need;
import static appserver.CoreApis.o;
import static appserver.CoreApis.product;
import static appserver.CoreApis.pub;
import static appserver.CoreApis.withUser;

class ContentApis {
    /** 文章的 newsType；资讯状态：0 正常，1 删除，11 审核中，12 未通过 */
    static final int ARTICLE = 1;

    static void install(AppServer s) {
        Map<String, Api> app = s.apis.get("app");
        // 文章：新发或修改后进入审核（11），审核通过（0）后出现在频道列表
        app.put("addWebArticle", r -> {
            int me = r.myId();
            JSONObject a = r.i("articleId") > 0 ? need(r.db.get("news", "newsId", r.i("articleId")), "文章") : null;
            if (a != null && a.optInt("newsUserId") != me) throw new Fail("1003", "无权修改");
            if (a == null) a = r.db.insert("news", "newsId", o("newsUserId", me, "newsType", ARTICLE, "newsCreateData", System.currentTimeMillis(),
                    "newsReadTimes", 0, "newsCommenTimes", 0, "newsPraiseTimes", 0));
            String text = text(r.s("articleHtmlLabel"));
            a.put("newsHtmlLabel", r.s("articleHtmlLabel")).put("newsHtmlJson", r.s("articleHtmlJson")).put("newsStatus", 11)
                    .put("newsTitle", new JSONObject(r.s("articleHtmlJson").startsWith("{") ? r.s("articleHtmlJson") : "{}").optString("title")).put("newsContents", o("newsContentMain", text).toString())
                    .put("newsUpdateData", System.currentTimeMillis());
            r.db.save();
            return o("articleInfo", news(r, a));
        });
        app.put("getArticleInfoById", r -> {
            JSONObject a = r.db.get("news", "newsId", r.i("articleId"));
            if (a == null || a.optInt("newsStatus") == 1) throw new Fail("1004", "文章不存在");
            a.put("newsReadTimes", a.optInt("newsReadTimes") + 1);
            r.db.save();
            return o("articleInfo", news(r, a));
        });
        app.put("getArticles", r -> o("newsList", list(r, r.db.find("news", x -> x.optInt("newsType") == ARTICLE && x.optInt("newsStatus") == 0
                && (!r.p.has("newsChannelType") || has(x.optJSONArray("articleTypeList"), r.i("newsChannelType")))), x -> news(r, x))));
        app.put("getNewsByHost", r -> o("newsList", list(r, r.db.find("news", x -> x.optInt("newsStatus") == 0
                && host(x.optString("newsUrl")).endsWith(r.s("newsUrlHost")) && !r.s("newsUrlHost").isEmpty()), x -> news(r, x))));
        app.put("getTodayNews", r -> o("newsList", list(r, r.db.find("news", x -> x.optInt("newsStatus") == 0 && x.optInt("newsType") != ARTICLE
                && (!r.p.has("newsType") || x.optInt("newsType") == r.i("newsType"))), x -> news(r, x))));
        app.put("getArticlesByUserId", r -> o("articleList", list(r, r.db.find("news", x -> x.optInt("newsType") == ARTICLE
                && x.optInt("newsUserId") == r.i("userId") && x.optInt("newsStatus") != 1), x -> news(r, x))));
        app.put("updateArticleStatus", r -> {
            JSONObject a = need(r.db.get("news", "newsId", r.i("newsId")), "文章");
            if (a.optInt("newsUserId") != r.myId()) throw new Fail("1003", "无权修改");
            a.put("newsStatus", r.i("newsStatus"));
            r.db.save();
            return o("articleInfo", a);
        });
        app.put("reviewGetArticleListByStatus", r -> {
            reviewer(r);
            return o("articleList", list(r, r.db.find("news", x -> x.optInt("newsType") == ARTICLE && x.optInt("newsStatus") == 11), x -> news(r, x)));
        });
        app.put("reviewUpdateArticleStatus", r -> {
            reviewer(r);
            JSONObject a = CoreApis.update(r, "news", "newsId", "newsStatus", "articleTypeList", "newsOther1");
            a.put("userOther1", a.optString("newsOther1"));
            r.db.save();
            return o("articleInfo", a);
        });
        // 资讯
        app.put("getNewsIdByUrl", r -> {
            JSONObject n = byUrl(r, r.s("newsUrl"));
            return o("newsId", n == null ? 0 : n.optInt("newsId"));
        });
        app.put("addOneNews", r -> {
            JSONObject n = byUrl(r, r.s("newsUrl"));
            if (n == null) n = r.db.insert("news", "newsId", o("newsStatus", 0, "newsCreateData", System.currentTimeMillis(), "newsReadTimes", 0,
                    "newsCommenTimes", 0, "newsPraiseTimes", 0));
            copy(n, r.p, "newsType", "newsUrl", "newsTitle", "newsLogoUrl", "newsOrigin").put("newsContents", r.p.optJSONObject("newsContents") == null
                    ? o("newsContentMain", "").toString() : r.p.getJSONObject("newsContents").toString());
            r.db.save();
            return o("newsId", n.optInt("newsId"), "newsInfo", n);
        });
        app.put("parserNewsByUrl", r -> {
            JSONObject n = byUrl(r, url(r.s("newsUrl")));
            if (n == null) {
                String html;
                try {
                    html = fetch(r.s("newsUrl"));
                } catch (Exception e) {
                    return o("newsStatus", 1);
                }
                JSONObject site = site(r, r.s("newsUrl"));
                n = r.db.insert("news", "newsId", o("newsType", r.i("newsType"), "newsStatus", 0, "newsUrl", r.s("newsUrl"), "newsTitle", title(html),
                        "newsContents", o("newsContentMain", text(html)).toString(), "newsOrigin", site == null ? host(r.s("newsUrl")) : site.optString("webSiteName"),
                        "newsCreateData", System.currentTimeMillis(), "newsReadTimes", 0, "newsCommenTimes", 0, "newsPraiseTimes", 0));
            }
            return o("newsStatus", n.optInt("newsStatus"), "newsInfo", news(r, n));
        });
        app.put("getWebSiteInfoByUrl", r -> {
            JSONObject n = byUrl(r, url(r.s("newsUrl")));
            return n == null ? o("newsStatus", 1) : o("newsStatus", 0, "newsInfo", news(r, n));
        });
        app.put("findOpenWebInfoByUrl", r -> {
            String u = url(r.s("openWebOriginUrl"));
            JSONObject site = site(r, u);
            String title = "";
            if (r.p.optBoolean("openWebNeedGetTitle")) {
                try {
                    title = title(fetch(u));
                } catch (Exception e) {
                    title = "";
                }
            }
            return new Plain(o("OpenWebInfo", o("openWebOriginUrl", u, "openWebCurrentUrl", u, "openWebTitle", title, "openWebStatus", 0, "openWebType", 0,
                    "openWebOriginName", site == null ? host(u) : site.optString("webSiteName"), "openWebLogoUrl", site == null ? "" : site.optString("webSiteLogoSeted"),
                    "openWebSiteType", site == null ? 0 : site.optInt("webSiteType"))));
        });
        // 待审核作品
        app.put("reviewGetProductListByStatus", r -> {
            reviewer(r);
            return o("productList", list(r, r.db.find("product", x -> x.optInt("productStatus") == r.i("productStatus")), x -> product(r.db, x)));
        });
        app.put("reviewUpdateProductStatus", r -> {
            // 作者自己可把作品设为删除（5）
            if (r.i("productStatus") != 5 || need(r.db.get("product", "productId", r.i("productId")), "作品").optInt("productUserId") != r.myId()) reviewer(r);
            return o("productInfo", CoreApis.update(r, "product", "productId", "productStatus"));
        });
        // 话题：新建的待审核（1），正常（2），未通过（3），下架（4），删除（5）
        app.put("addOneTopic", r -> {
            int me = r.myId();
            String k = r.s("topicKeyWord").trim();
            if (k.isEmpty()) throw new Fail("1008", "话题名称不能为空");
            JSONObject t = r.db.first("topic", x -> x.optString("topicName").equals(k) && x.optInt("topicStatus") <= 2);
            if (t == null) t = r.db.insert("topic", "topicId", o("topicName", k, "topicKeyWord", k, "topicStatus", 1, "topicType", 0,
                    "topicShowType", r.i("topicRequestType"), "topicCreateUserId", me, "topicCreateUserName", r.me.optString("userName"),
                    "topicCreateUserHeadImage", r.me.optString("userHeadImage"), "topicCreateDate", System.currentTimeMillis(), "topicReadTimes", 0));
            return o("topicInfo", t);
        });
        app.put("getTopicInfoListByKeyword", r -> {
            int me = r.me == null ? -1 : r.me.optInt("userId");
            return o("topicList", list(r, r.db.find("topic", x -> x.optString("topicName").contains(r.s("topicKeyWord").trim()) && (x.optInt("topicStatus") == 2
                    || x.optInt("topicStatus") == 1 && x.optInt("topicCreateUserId") == me)), null));
        });
        app.put("getTopicInfoListByStatus", r -> o("topicList", list(r, r.db.find("topic", x -> x.optInt("topicStatus") == r.i("topicStatus")), null)));
        app.put("getTopicById", r -> {
            JSONObject t = need(r.db.get("topic", "topicId", r.i("topicId")), "话题");
            t.put("topicReadTimes", t.optInt("topicReadTimes") + 1);
            r.db.save();
            return o("topicInfo", t);
        });
        app.put("updateTopicInfo", r -> {
            JSONObject t = topic(r);
            copy(t, r.p, "topicTopBgImage", "topicTopHeadImage", "topicIntroduce", "topicUrl");
            for (String k : new String[]{"topicType", "topicFatherId"}) if (r.i(k) != 0) t.put(k, r.i(k));
            r.db.save();
            return o("topicInfo", t);
        });
        app.put("updateTopicInfoStatus", r -> {
            JSONObject t = topic(r).put("topicStatus", r.i("topicStatus"));
            r.db.save();
            return o("topicInfo", t);
        });
        // 话题关系：1 话题，2 作品，4 文章，16 评论，1024 专辑；状态 5 为删除
        app.put("addOneTopicRelationInfo", r -> {
            r.myId();
            need(r.db.get("topic", "topicId", r.i("topicRelationTopicId")), "话题");
            JSONObject x = relation(r);
            if (x == null) x = r.db.insert("topicRelation", "topicRelationId", copy(o("topicRelationUserId", r.myId(), "topicRelationDate", System.currentTimeMillis()),
                    r.p, "topicRelationTopicId", "topicRelationType", "topicRelationTargetId"));
            copy(x, r.p, "topicRelationTargetId2", "topicRelationStatus");
            return o("topicRelationInfo", recount(r, x));
        });
        app.put("updateTopicRelationInfoStatus", r -> {
            r.myId();
            return o("topicRelationInfo", recount(r, need(relation(r), "话题关系").put("topicRelationStatus", r.i("topicRelationStatus"))));
        });
        app.put("getTopicRelationInfoListByType", r -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject y : r.db.find("topicRelation", x -> x.optInt("topicRelationTopicId") == r.i("topicRelationTopicId")
                    && x.optInt("topicRelationType") == r.i("topicRelationType") && x.optInt("topicRelationStatus") != 5)) {
                JSONObject t = target(r, y.optInt("topicRelationType"), y.optInt("topicRelationTargetId"), y.optInt("topicRelationTargetId2"));
                if (t != null) l.add(t);
            }
            return o("topicList", list(r, l, null));
        });
        // 聊天用户与群组（聊天账号由 loginJiguangIM 建立）
        app.put("searchChatUserByKeyWord", r -> o("chatUserList", list(r, r.db.find("chatUser", x -> x.optString("chatUserNickName").contains(r.s("searchKeyWord"))
                || x.optString("chatUserUserName").contains(r.s("searchKeyWord"))), ContentApis::chatUser)));
        app.put("getChatUserByChatLoginId", r -> o("chatUserInfo", chatUser(need(r.db.first("chatUser", x -> x.optInt("chatUserLoginId") == r.i("chatUserLoginId")), "聊天用户"))));
        app.put("getChatUserByChatUserName", r -> o("chatUserInfo", chatUser(need(r.db.first("chatUser", x -> x.optString("chatUserUserName").equals(r.s("chatUserUserName"))), "聊天用户"))));
        app.put("updateChatUerFriends", r -> {
            // 好友列表属于调用者（chatUserUserName 是加上或删掉的那个好友）
            int me = r.myId();
            JSONObject c = need(r.db.first("chatUser", x -> x.optInt("chatUserLoginId") == me), "聊天用户");
            c.put("chatUserFriends", r.p.optJSONArray("chatUserFriends") == null ? "[]" : r.p.getJSONArray("chatUserFriends").toString());
            r.db.save();
            return o("chatUserInfo", chatUser(c));
        });
        app.put("searchChatGroupByKeyWord", r -> o("chatGroupList", list(r, r.db.find("chatGroup", x -> x.optInt("chatGroupStatus") == 0
                && x.optString("chatGroupName").contains(r.s("searchKeyWord"))), null)));
        app.put("addOneChatGroup", r -> {
            int me = r.myId();
            JSONObject owner = need(r.db.first("chatUser", x -> x.optInt("chatUserLoginId") == me), "聊天用户");
            long[] gid = {0};
            String[] err = {null};
            // 在聊天服务上建群并拉入成员，群号即 chatGroupGid
            JMessageClient.createGroup(r.s("chatGroupName"), r.s("chatGroupDesc"), new CreateGroupCallback() {
                @Override
                public void gotResult(int code, String msg, long id) {
                    gid[0] = id;
                    if (code != 0) err[0] = msg;
                }
            });
            List<String> names = names(r.p.optJSONArray("chatGroupMembersUsername"));
            if (err[0] == null && !names.isEmpty()) JMessageClient.addGroupMembers(gid[0], names, new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {
                    if (code != 0) err[0] = msg;
                }
            });
            if (err[0] != null) throw new Fail("1010", "创建群组失败：" + err[0]);
            IMStore.updateGroup(gid[0], null, null, r.s("chatGroupAvatar"));
            names.add(0, owner.optString("chatUserUserName"));
            return o("chatGroupInfo", r.db.insert("chatGroup", "chatGroupId", copy(o("chatGroupGid", gid[0], "chatGroupOwnerUsername", owner.optString("chatUserUserName"),
                    "chatGroupOwnerLoginId", me, "chatGroupMembersUsername", new JSONArray(names).toString(), "chatGroupMaxmembercount", 500,
                    "chatGroupCtime", CoreApis.now(), "chatGroupStatus", 0), r.p, "chatGroupName", "chatGroupType", "chatGroupAvatar", "chatGroupDesc")));
        });
        app.put("updateChatGroupInfo", r -> {
            JSONObject g = group(r);
            for (String k : new String[]{"chatGroupName", "chatGroupDesc", "chatGroupAvatar"}) if (!r.s(k).isEmpty()) g.put(k, r.s(k));
            g.put("chatGroupMtime", CoreApis.now());
            IMStore.updateGroup(g.optLong("chatGroupGid"), r.s("chatGroupName"), r.s("chatGroupDesc"), r.s("chatGroupAvatar"));
            r.db.save();
            return o("chatGroupInfo", g);
        });
        app.put("updateChatGroupMembers", r -> {
            JSONObject g = group(r).put("chatGroupMembersUsername", new JSONArray(names(r.p.optJSONArray("chatGroupMembersUsername"))).toString());
            r.db.save();
            return o("chatGroupInfo", g);
        });
        app.put("deleteChatGroup", r -> {
            JSONObject g = group(r);
            if (g.optInt("chatGroupOwnerLoginId") != r.myId()) throw new Fail("1003", "只有群主可以解散群组");
            g.put("chatGroupStatus", 1);
            IMStore.dissolveGroup(g.optLong("chatGroupGid"));
            r.db.save();
            return o("chatGroupInfo", g);
        });
        // 聊天机器人替身：答复由问题本身做成；只带问题来问的（RobotChatWithXiaoI）按小i的 XML 作答
        app.put("chatWithRobot", r -> {
            String q = r.s("chatUserQuestion").trim();
            if (q.isEmpty()) throw new Fail("1008", "问题为空");
            if (!r.s("chatUserAnswer").isEmpty()) return o("chatUserAnswer", r.s("chatUserAnswer"));
            String core = q.replaceAll("[吗呢吧？?。！!]+$", "");
            String a = core.equals(q) ? "收到：" + q : "关于“" + core + "”，我还在学习，暂时答不上来。";
            if (!r.p.has("chatUserUserNameFrom")) return "<Response><Type>0</Type><Content>" + a.replace("&", "&amp;").replace("<", "&lt;") + "</Content></Response>";
            return o("chatUserAnswer", a);
        });
        // 认证：提交后待审核（1），审核结果写回用户
        app.put("addOneAuth", r -> {
            int me = r.myId();
            JSONObject a = r.db.first("auth", x -> x.optInt("authUserId") == me);
            if (a == null) a = r.db.insert("auth", "authId", o("authUserId", me));
            copy(a, r.p, "authType", "authGroupName", "authUserName", "authUserLevel", "authAddInfo", "authUserIdentityNo", "authPersonalJob",
                    "authUserIdentityImage1", "authUserIdentityImage2", "authUserIdentityImage3", "authGroupImages", "authGroupPeopelNumberType")
                    .put("authStatus", 1).put("authDate", System.currentTimeMillis());
            r.me.put("userAuthStatus", 1).put("userAuthId", a.optInt("authId")).put("userAuthType", a.optInt("authType"));
            r.db.save();
            return o("authInfo", a);
        });
        app.put("updateAuthStatus", r -> {
            reviewer(r);
            JSONObject a = CoreApis.update(r, "auth", "authId", "authStatus", "authInfos", "authUserLevel");
            JSONObject u = r.db.get("user", "userId", a.optInt("authUserId"));
            if (u != null) u.put("userAuthStatus", a.optInt("authStatus")).put("userAuthResult", a.optString("authInfos"));
            r.db.save();
            return o("authInfo", a);
        });
        app.put("getAuthInfoByUserId", r -> o("authInfo", need(r.db.first("auth", x -> x.optInt("authUserId") == r.i("userId")), "认证信息")));
        app.put("getUsersByAuthAndKeyWord", r -> o("userList", list(r, r.db.find("user", x -> x.optInt("userAuthStatus") == r.i("authStatus")
                && x.optString("userName").contains(r.s("searchKeyWord"))), CoreApis::pub)));
        app.put("updateUserPermissions", r -> {
            reviewer(r);
            return o("userInfo", pub(CoreApis.update(r, "user", "userId", "userPermissions")));
        });
        app.put("updateUserArticleNum", r -> {
            reviewer(r);
            List<JSONObject> users = AppServer.page(r.db.find("user", x -> true), r.i("pageIndex"), r.i("pageSize"));
            for (JSONObject u : users) {
                List<JSONObject> l = r.db.find("news", x -> x.optInt("newsType") == ARTICLE && x.optInt("newsUserId") == u.optInt("userId") && x.optInt("newsStatus") != 1);
                u.put("userArticleNumTotal", l.size()).put("userArticleNum", l.stream().filter(x -> x.optInt("newsStatus") == 0).count());
            }
            r.db.save();
            return o("changedNum", users.size());
        });
        // 网站目录：网站类型为位掩码；新加的域名待审核（0）
        app.put("getWebSiteInfoListByTypes", r -> o("WebSiteInfoList", list(r, r.db.find("webSite", x -> (x.optInt("webSiteType") & r.i("webSiteTypes")) != 0), null)));
        app.put("getWebSiteInfoListByKeyWord", r -> o("WebSiteInfoList", list(r, r.db.find("webSite", x -> x.optString("webSiteName").contains(r.s("searchKeyWord"))
                || x.optString("webSiteMainHost").contains(r.s("searchKeyWord"))), null)));
        app.put("addOrUpdateWebSiteInfo", r -> {
            reviewer(r);
            JSONObject w = r.i("webSiteId") > 0 ? need(r.db.get("webSite", "webSiteId", r.i("webSiteId")), "网站")
                    : r.db.insert("webSite", "webSiteId", o("webSiteStauts", 0, "webSiteVisitTimes", 0));
            copy(w, r.p, "webSiteName", "webSiteType", "webSiteIndroduce", "webSiteLogoSeted", "webSiteMainHost", "webSiteQuality");
            r.db.save();
            return o("WebSiteInfo", w);
        });
        app.put("getWebHostInfoListByStatus", r -> o("WebHostInfoList", list(r, r.db.find("webHost", x -> x.optInt("webHostStatus") == r.i("webHostStatus")), null)));
        app.put("getWebHostInfoListByWebSiteId", r -> o("WebHostInfoList", list(r, r.db.find("webHost", x -> x.optInt("webHostWebSiteId") == r.i("webHostWebSiteId")), null)));
        app.put("addOrUpdateWebHoastInfo", r -> {
            reviewer(r);
            need(r.db.get("webSite", "webSiteId", r.i("webHostWebSiteId")), "网站");
            JSONObject h = r.i("webHostId") > 0 ? need(r.db.get("webHost", "webHostId", r.i("webHostId")), "域名")
                    : r.db.insert("webHost", "webHostId", o("webHostStatus", 0, "webHostVisitTimes", 0));
            copy(h, r.p, "webHostName", "webHostUrl", "webHostValue", "webHostWebSiteId");
            r.db.save();
            return o("WebHostInfo", h);
        });
        app.put("updateWebHostStatus", r -> {
            reviewer(r);
            return o("WebHostInfo", CoreApis.update(r, "webHost", "webHostId", "webHostStatus"));
        });
        // 全站搜索：searchTypes 为位掩码，1 朗诵，2 文章，16 用户，32 话题，2048 新闻，4096 作品，8192 叫卖广告，32768 专辑
        app.put("searchAllByKeyWord", r -> {
            int t = r.i("searchTypes");
            String k = r.s("searchKeyWord");
            List<JSONObject> l = new ArrayList<>();
            if ((t & 16) != 0) add(l, 16, r.db.find("user", x -> x.optString("userName").contains(k)), CoreApis::pub);
            if ((t & 32) != 0) add(l, 32, r.db.find("topic", x -> x.optInt("topicStatus") == 2 && x.optString("topicName").contains(k)), null);
            if ((t & 2) != 0) add(l, 2, r.db.find("news", x -> x.optInt("newsType") == ARTICLE && x.optInt("newsStatus") == 0 && x.optString("newsTitle").contains(k)), x -> news(r, x));
            if ((t & 2048) != 0) add(l, 2048, r.db.find("news", x -> x.optInt("newsType") != ARTICLE && x.optInt("newsStatus") == 0 && x.optString("newsTitle").contains(k)), x -> news(r, x));
            if ((t & 32768) != 0) add(l, 32768, r.db.find("album", x -> (x.optInt("albumStatus") == 2 || x.optInt("albumStatus") == 4) && x.optString("albumTitle").contains(k)), null);
            // 只列已发布（2）的作品，按类型分段，如 ProductConstants.convertProductType2ProductItemType：朗诵 171~300，叫卖广告 302~399，作品（专辑作品）111~169
            for (int[] b : new int[][]{{1, 170, 301}, {8192, 301, 400}, {4096, 110, 170}}) {
                if ((t & b[0]) != 0) add(l, b[0], r.db.find("product", x -> x.optInt("productStatus") == 2 && x.optInt("productType") > b[1] && x.optInt("productType") < b[2]
                        && x.optString("productArticleTitle").contains(k)), x -> product(r.db, x));
            }
            return o("searchList", list(r, l, null));
        });
        // 维护接口（直接应答）
        app.put("msgSecCheck", r -> new Plain(o("errcode", 0, "errmsg", "ok", "content", r.s("content"))));
        app.put("imgSecCheck", r -> new Plain(o("errcode", 0, "errmsg", "ok")));
        app.put("testException", r -> {
            if (r.i("pageIndex") != 0) throw new Fail("9" + r.i("pageIndex"), "测试异常" + r.i("pageIndex"));
            return new Plain(o("exceptionType", 0));
        });
        // pageIndex 为要设的状态：0 为文章的正常状态，设给审核中（11）的文章；其余为配乐的状态，设给待审核（1）的配乐
        app.put("updateArticleOrMusicStatus", r -> {
            reviewer(r);
            int t = r.i("pageIndex");
            List<JSONObject> l = t == 0 ? r.db.find("news", x -> x.optInt("newsType") == ARTICLE && x.optInt("newsStatus") == 11) : r.db.find("music", x -> x.optInt("musicStatus") == 1);
            for (JSONObject x : l) x.put(t == 0 ? "newsStatus" : "musicStatus", t);
            r.db.save();
            return new Plain(o("updateType", t, "changedNum", l.size()));
        });
    }

    static void reviewer(Req r) throws Fail {
        r.myId();
        if (r.me.optInt("userPermissions") == 0) throw new Fail("1003", "无审核权限");
    }

    static JSONObject news(Req r, JSONObject n) throws Exception {
        return withUser(r.db, n, n.optInt("newsUserId"));
    }

    static JSONObject byUrl(Req r, String url) throws Exception {
        return url.isEmpty() ? null : r.db.first("news", x -> x.optString("newsUrl").equals(url));
    }

    static JSONObject chatUser(JSONObject c) throws Exception {
        JSONObject x = new JSONObject(c.toString());
        x.remove("chatUserPassword");
        return x;
    }

    static JSONObject group(Req r) throws Exception {
        return need(r.db.first("chatGroup", x -> x.optLong("chatGroupGid") == r.p.optLong("chatGroupGid") && x.optInt("chatGroupStatus") == 0), "群组");
    }

    static JSONObject topic(Req r) throws Exception {
        JSONObject t = need(r.db.get("topic", "topicId", r.i("topicId")), "话题");
        if (t.optInt("topicCreateUserId") != r.myId() && r.me.optInt("userPermissions") == 0) throw new Fail("1003", "无权修改");
        return t;
    }

    static JSONObject relation(Req r) throws Exception {
        return r.db.first("topicRelation", x -> x.optInt("topicRelationTopicId") == r.i("topicRelationTopicId")
                && x.optInt("topicRelationType") == r.i("topicRelationType") && x.optInt("topicRelationTargetId") == r.i("topicRelationTargetId")
                && (!r.p.has("topicRelationTargetId2") || x.optInt("topicRelationTargetId2") == r.i("topicRelationTargetId2")));
    }

    /** 重新统计话题下各类关系的数目 */
    static JSONObject recount(Req r, JSONObject x) throws Exception {
        JSONObject t = r.db.get("topic", "topicId", x.optInt("topicRelationTopicId"));
        String[][] keys = {{"1", "topicSonNum"}, {"2", "topicProductNum"}, {"4", "topicArticleNum"}, {"16", "topicCommentNum"}, {"1024", "topicAlbumNum"}};
        for (String[] k : keys) {
            if (t != null && k[0].equals(String.valueOf(x.optInt("topicRelationType")))) {
                t.put(k[1], r.db.find("topicRelation", y -> y.optInt("topicRelationTopicId") == t.optInt("topicId")
                        && y.optInt("topicRelationType") == x.optInt("topicRelationType") && y.optInt("topicRelationStatus") != 5).size());
            }
        }
        r.db.save();
        return x;
    }

    static JSONObject target(Req r, int type, int id, int id2) throws Exception {
        switch (type) {
            case 1: return r.db.get("topic", "topicId", id);
            case 2: JSONObject p = r.db.get("product", "productId", id); return p == null ? null : product(r.db, p);
            case 4: JSONObject n = r.db.get("news", "newsId", id); return n == null || n.optInt("newsStatus") == 1 ? null : news(r, n);
            // 评论的关系：作品评论为（作品，评论），资讯评论为（评论，资讯）；条目类型即评论类型
            case 16: JSONObject c = r.db.first("comment", x -> x.optInt("commentId") == id && x.optInt("commentTargetId") == id2 || x.optInt("commentId") == id2 && x.optInt("commentTargetId") == id);
                return c == null ? null : CoreApis.comment(r.db, c).put("itemType", c.optInt("commentType"));
            case 1024: return r.db.get("album", "albumId", id);
            default: return null;
        }
    }

    static void add(List<JSONObject> l, int type, List<JSONObject> rows, CoreApis.F f) throws Exception {
        for (JSONObject x : rows) l.add(o("searchType", type, "searchTargetJson", CoreApis.b64(f == null ? x : f.apply(x))));
    }

    static boolean has(JSONArray a, int v) {
        for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i) == v) return true;
        return false;
    }

    static List<String> names(JSONArray a) {
        List<String> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
        return l;
    }

    /** 网址的网站：先按审核通过的域名，再按网站主域名 */
    static JSONObject site(Req r, String url) throws Exception {
        String h = host(url);
        if (h.isEmpty()) return null;
        JSONObject wh = r.db.first("webHost", x -> x.optInt("webHostStatus") == 1 && !x.optString("webHostValue").isEmpty() && h.endsWith(x.optString("webHostValue")));
        return wh != null ? r.db.get("webSite", "webSiteId", wh.optInt("webHostWebSiteId"))
                : r.db.first("webSite", x -> !x.optString("webSiteMainHost").isEmpty() && h.endsWith(x.optString("webSiteMainHost")));
    }

    static String url(String u) throws Fail {
        if (host(u).isEmpty()) throw new Fail("1008", "网址错误");
        return u;
    }

    static String host(String u) {
        try {
            String h = URI.create(u.trim()).getHost();
            return h == null ? "" : h;
        } catch (Exception e) {
            return "";
        }
    }

    static String fetch(String u) throws Exception {
        URLConnection c = URI.create(u).toURL().openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(10000);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String title(String html) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?is)<title[^>]*>(.*?)</title>").matcher(html);
        return m.find() ? m.group(1).trim() : "";
    }

    /** 网页或富文本的正文文字 */
    static String text(String html) {
        return html.replaceAll("(?is)<(script|style|title)[^>]*>.*?</\\1>", " ").replaceAll("(?s)<[^>]*>", " ")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }
}
