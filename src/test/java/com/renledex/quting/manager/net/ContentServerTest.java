package com.renledex.quting.manager.net;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.signIn;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AuthInfo;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.bean.appinfo.ChatGroupInfo;
import com.renledex.quting.manager.AuthNetController;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.chat.RobotChatManager;
import com.renledex.quting.net.OKHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appserver.AppServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.api.BasicCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/** 文章、资讯、话题、聊天、认证、网站目录、搜索与维护接口：经应用自己的控制器对接本机后台替身 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ContentServerTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private final OKHttpManager http = OKHttpManager.getInstance();

    private String code(Call<AppBean<AppData>> call) throws Exception {
        return call.execute().body().retCode;
    }

    private UserInfo login(String wxId, boolean reviewer) throws Exception {
        UserInfo user = signIn(wxId, "用户" + wxId);
        server.db.get("user", "userId", user.getUserId()).put("userPermissions", reviewer ? 1 : 0);
        return user;
    }

    private static String ids(JSONArray a, String key) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.length(); i++) b.append(a.optJSONObject(i).optInt(key)).append(',');
        return b.toString();
    }

    /** 文章送审，审核通过后离开审核列表、进入频道；只有作者能删，删后取不到 */
    @Test
    public void articlesGoThroughReview() throws Exception {
        login("author", false);
        AtomicReference<Object> added = new AtomicReference<>();
        ArticleNetController.ArticleAddListener addListener = new ArticleNetController.ArticleAddListener() {
            @Override
            public void onAddArticleSuccess(NewsUserInfo info) {
                added.set(info);
            }

            @Override
            public void onAddArticleError(String code, String msg) {
                added.set(code);
            }
        };
        ArticleNetController.getInstance().excuteAddArticle(0, "<h1>春天</h1><p>花开了</p>", "{}", addListener);
        NewsUserInfo article = (NewsUserInfo) until(added::get);
        assertEquals(11, article.getNewsStatus());
        assertEquals("用户author", article.getUserName());
        int id = article.getNewsId();
        assertEquals("1003", code(http.getAppBusiness().reviewGetArticleListByStatus(body("pageIndex", 0, "pageSize", 20))));

        login("boss", true);
        assertEquals(id + ",", ids(call(http.getAppBusiness().reviewGetArticleListByStatus(body("pageIndex", 0, "pageSize", 20))).getJSONArray("articleList"), "newsId"));
        call(http.getAppBusiness().reviewUpdateArticleStatus(body("newsId", id, "newsStatus", 0, "articleTypeList", new JSONArray().put(7))));
        assertEquals(0, call(http.getAppBusiness().reviewGetArticleListByStatus(body("pageIndex", 0, "pageSize", 20))).getJSONArray("articleList").length());
        assertEquals(id + ",", ids(call(http.getAppBusiness().getArticles(body("newsChannelType", 7, "pageIndex", 0, "pageSize", 20))).getJSONArray("newsList"), "newsId"));
        assertEquals(0, call(http.getAppBusiness().getArticles(body("newsChannelType", 8, "pageIndex", 0, "pageSize", 20))).getJSONArray("newsList").length());

        AtomicReference<String> updated = new AtomicReference<>();
        ArticleNetController.ArticleUpdateListener updateListener = new ArticleNetController.ArticleUpdateListener() {
            @Override
            public void onArticleUpdateSuccess(int status) {
                updated.set("ok" + status);
            }

            @Override
            public void onArticleUpdateError(String msg) {
                updated.set(msg);
            }
        };
        ArticleNetController.getInstance().excuteUpdateArticleStatus(id, 1, updateListener);
        assertEquals("articleStatus", until(updated::get));
        login("author", false);
        updated.set(null);
        ArticleNetController.getInstance().excuteUpdateArticleStatus(id, 1, updateListener);
        assertEquals("ok1", until(updated::get));
        added.set(null);
        ArticleNetController.getInstance().excuteGetArticleById(id, addListener);
        assertEquals("1004", until(added::get));
    }

    /** 解析网页成资讯后按网址可查到；取不到的网页走异常分支，坏网址走错误分支；打开网页取标题与网站名 */
    @Test
    public void newsParsedFromPagesAndLookedUpByUrl() throws Exception {
        AppServer pages = new AppServer(null).start(0);
        pages.files.put("/site/a.html", "<html><title>今日要闻</title><body><p>第一段</p></body></html>".getBytes(StandardCharsets.UTF_8));
        String url = pages.url("site") + "a.html";
        AtomicReference<Object> parsed = new AtomicReference<>();
        ParserNewsController.ParserNewsListener listener = new ParserNewsController.ParserNewsListener() {
            @Override
            public void onParserNewsSuccess(NewsUserInfo info) {
                parsed.set(info);
            }

            @Override
            public void onParserNewsError(String msg) {
                parsed.set("error");
            }

            @Override
            public void onParserNewsException() {
                parsed.set("exception");
            }
        };
        ParserNewsController.getInstance().getWebSiteInfoByUrl(0, url, listener);
        assertEquals("exception", until(parsed::get));
        parsed.set(null);
        ParserNewsController.getInstance().excuteParserNewsByUrl(2, url, listener);
        NewsUserInfo news = (NewsUserInfo) until(parsed::get);
        assertEquals("今日要闻", news.getNewsTitle());
        assertEquals("第一段", JsonParserManager.getContentFromJson(news.getNewsContents()));
        parsed.set(null);
        ParserNewsController.getInstance().excuteParserNewsByUrl(2, url.replace("a.html", "none.html"), listener);
        assertEquals("exception", until(parsed::get));
        parsed.set(null);
        ParserNewsController.getInstance().excuteParserNewsByUrl(2, "not a url", listener);
        assertEquals("error", until(parsed::get));

        AtomicReference<Integer> newsId = new AtomicReference<>();
        NewsController.NewsControllerListener idListener = new NewsController.NewsControllerListener() {
            @Override
            public void onGetNewsIdOK(NewsInfo info, int id) {
                newsId.set(id);
            }

            @Override
            public void onGetNewsIdError(NewsInfo info, String msg) {
                newsId.set(-1);
            }
        };
        NewsController.getInstance().excuteGetNewsIdByUrl(news, idListener);
        assertEquals(news.getNewsId(), (int) until(newsId::get));
        NewsInfo other = new NewsInfo();
        other.setNewsUrl("http://news.example/b");
        other.setNewsTitle("另一条");
        newsId.set(null);
        NewsController.getInstance().updateNewsInfoToServer(other, idListener);
        int otherId = until(newsId::get);
        assertTrue(otherId > news.getNewsId());
        assertEquals(otherId + "," + news.getNewsId() + ",", ids(call(http.getAppBusiness().getTodayNews(body("newsType", 2, "pageIndex", 0, "pageSize", 20))).getJSONArray("newsList"), "newsId"));

        AtomicReference<Object> web = new AtomicReference<>();
        OpenWebController.OpenWebListener webListener = new OpenWebController.OpenWebListener() {
            @Override
            public void onOpenWebSuccess(OpenWebInfo info) {
                web.set(info);
            }

            @Override
            public void onOpenWebError(String msg) {
                web.set(msg);
            }
        };
        OpenWebController.getInstance().excuteGetOpenWebInfo(true, url, webListener);
        assertEquals("今日要闻", ((OpenWebInfo) until(web::get)).getOpenWebTitle());
        web.set(null);
        OpenWebController.getInstance().excuteGetOpenWebInfo(false, "", webListener);
        assertEquals("网址错误", until(web::get));
        pages.stop();
    }

    /** 审核作品：通过后离开待审列表；无审核权限时报错 */
    @Test
    public void worksLeaveReviewListOnceApproved() throws Exception {
        login("maker", false);
        int id = call(http.getAppBusiness().addOneProduct(body("productType", 170, "productStatus", 1, "productArticleTitle", "静夜思"))).getJSONObject("productInfo").getInt("productId");
        AtomicReference<String> result = new AtomicReference<>();
        ProductNetController.ProductUpdateStatusListener listener = new ProductNetController.ProductUpdateStatusListener() {
            @Override
            public void onUpdateProductSuccess(int position, int status) {
                result.set("ok" + status);
            }

            @Override
            public void onUpdateProductError(String msg) {
                result.set(msg);
            }
        };
        ProductNetController.getInstance().excuteUpdateProductStatus(id, 2, 0, listener);
        assertEquals("无审核权限", until(result::get));
        login("boss", true);
        assertEquals(id + ",", ids(call(http.getAppBusiness().reviewGetProductListByStatus(body("productStatus", 1, "pageIndex", 0, "pageSize", 10))).getJSONArray("productList"), "productId"));
        result.set(null);
        ProductNetController.getInstance().excuteUpdateProductStatus(id, 2, 0, listener);
        assertEquals("ok2", until(result::get));
        assertEquals(0, call(http.getAppBusiness().reviewGetProductListByStatus(body("productStatus", 1, "pageIndex", 0, "pageSize", 10))).getJSONArray("productList").length());
    }

    /** 话题送审、通过、修改；关系加上后出现在其类型下，删除后消失 */
    @Test
    public void topicsReviewEditAndRelations() throws Exception {
        login("fan", false);
        TopicInfo topic = JsonParserManager.parserByGson(call(http.getAppBusiness().addOneTopic(body("topicRequestType", 2, "topicKeyWord", "诗词"))).getString("topicInfo"), TopicInfo.class);
        assertEquals(1, topic.getTopicStatus());
        assertEquals("1008", code(http.getAppBusiness().addOneTopic(body("topicKeyWord", " "))));
        int articleId = call(http.getAppBusiness().addWebArticle(body("articleId", 0, "articleHtmlLabel", "<p>诗</p>"))).getJSONObject("articleInfo").getInt("newsId");

        AtomicReference<String> status = new AtomicReference<>();
        TopicController.TopicControllerListener statusListener = new TopicController.TopicControllerListener() {
            @Override
            public void onUpdateTopicSuccess(int position, int s) {
                status.set("ok" + s);
            }

            @Override
            public void onUpdateTopicError(String msg) {
                status.set(msg);
            }
        };
        login("boss", true);
        assertEquals(topic.getTopicId() + ",", ids(call(http.getAppBusiness().getTopicInfoListByStatus(body("topicStatus", 1, "pageIndex", 0, "pageSize", 10))).getJSONArray("topicList"), "topicId"));
        TopicController.getInstance().excuteManagerTopicInfo(topic.getTopicId(), 2, 0, statusListener);
        assertEquals("ok2", until(status::get));
        assertEquals(0, call(http.getAppBusiness().getTopicInfoListByStatus(body("topicStatus", 1, "pageIndex", 0, "pageSize", 10))).getJSONArray("topicList").length());

        AtomicReference<Object> got = new AtomicReference<>();
        TopicController.GetTopicInfoListener infoListener = new TopicController.GetTopicInfoListener() {
            @Override
            public void onUpdateTopicSuccess(TopicInfo info, boolean toMine) {
                got.set(info);
            }

            @Override
            public void onUpdateTopicError(String msg) {
                got.set(msg);
            }
        };
        UpdateTopicInfoController.getInstance().setUpdateTopicInfoListener(infoListener);
        UpdateTopicInfoController.getInstance().updateTopicIntroduce(topic.getTopicId(), "古诗词朗读");
        until(got::get);
        got.set(null);
        TopicController.getInstance().excuteGetTopicInfo(topic.getTopicId(), infoListener);
        TopicInfo read = (TopicInfo) until(got::get);
        assertEquals("古诗词朗读", read.getTopicIntroduce());
        assertEquals(2, read.getTopicStatus());
        got.set(null);
        TopicController.getInstance().excuteGetTopicInfo(999, infoListener);
        assertEquals("话题不存在", until(got::get));

        AtomicReference<String> rel = new AtomicReference<>();
        TopicRelationController.TopicRelationControllerListener relListener = new TopicRelationController.TopicRelationControllerListener() {
            @Override
            public void onUpdateTopicRelationSuccess(int s) {
                rel.set("ok" + s);
            }

            @Override
            public void onUpdateTopicRelationError(String msg) {
                rel.set(msg);
            }
        };
        TopicRelationController.getInstance().excuteAddTopicRelationInfo(999, 4, articleId, 0, 2, relListener);
        assertEquals("话题不存在", until(rel::get));
        rel.set(null);
        TopicRelationController.getInstance().excuteAddTopicRelationInfo(topic.getTopicId(), 4, articleId, 0, 2, relListener);
        assertEquals("ok2", until(rel::get));
        JSONObject byType = body4(topic.getTopicId(), 4);
        assertEquals(articleId + ",", ids(byType.getJSONArray("topicList"), "newsId"));
        assertEquals(0, body4(topic.getTopicId(), 2).getJSONArray("topicList").length());
        assertEquals(1, server.db.get("topic", "topicId", topic.getTopicId()).getInt("topicArticleNum"));
        rel.set(null);
        TopicRelationController.getInstance().excuteDeleteTopicRelationInfo(topic.getTopicId(), 4, articleId, relListener);
        assertEquals("ok5", until(rel::get));
        assertEquals(0, body4(topic.getTopicId(), 4).getJSONArray("topicList").length());
    }

    private JSONObject body4(int topicId, int type) throws Exception {
        return call(http.getAppBusiness().getTopicRelationInfoListByType(body("topicRelationTopicId", topicId, "topicRelationType", type, "pageIndex", 0, "pageSize", 10)));
    }

    /** 聊天用户查找，建群（聊天服务上的群号）、同步成员、改名、解散；机器人按问题作答 */
    @Test
    public void chatUsersGroupsAndRobot() throws Exception {
        UserInfo friend = login("friend", false);
        ChatUserInfo friendChat = JsonParserManager.parserByGson(call(http.getLoginAccountApi().loginJiguangIM(body("userId", friend.getUserId()))).getString("chatUserInfo"), ChatUserInfo.class);
        JMessageClient.login(friendChat.getChatUserUserName(), friendChat.getChatUserPassword(), new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
            }
        });
        UserInfo me = login("owner", false);
        assertEquals("1004", code(http.getAppBusiness().addOneChatGroup(body("chatGroupName", "读书会"))));
        ChatUserInfo mine = JsonParserManager.parserByGson(call(http.getLoginAccountApi().loginJiguangIM(body("userId", me.getUserId()))).getString("chatUserInfo"), ChatUserInfo.class);
        AtomicReference<Integer> loggedIn = new AtomicReference<>();
        JMessageClient.login(mine.getChatUserUserName(), mine.getChatUserPassword(), new BasicCallback() {
            @Override
            public void gotResult(int code, String msg) {
                loggedIn.set(code);
            }
        });
        assertEquals(0, (int) loggedIn.get());

        AtomicReference<Object> chatUser = new AtomicReference<>();
        ChatUserNetController.getInstance().excuteGetChatUserInfoByChatUserName(friendChat.getChatUserUserName(), new ChatUserNetController.ChatUserInfoNetListener() {
            @Override
            public void onGetChatUserInfoSuccess(ChatUserInfo info) {
                chatUser.set(info);
            }

            @Override
            public void onGetChatUserInfoSuccess() {
            }

            @Override
            public void onGetChatUserInfoError(String msg) {
                chatUser.set(msg);
            }
        });
        assertEquals(friend.getUserId(), ((ChatUserInfo) until(chatUser::get)).getChatUserLoginId());
        assertEquals(null, ((ChatUserInfo) chatUser.get()).getChatUserPassword());

        ChatGroupInfo group = JsonParserManager.parserByGson(call(http.getAppBusiness().addOneChatGroup(body("chatGroupName", "读书会", "chatGroupType", 1,
                "chatGroupMembersUsername", new JSONArray().put(friendChat.getChatUserUserName())))).getString("chatGroupInfo"), ChatGroupInfo.class);
        long gid = group.getChatGroupGid();
        AtomicReference<Integer> members = new AtomicReference<>();
        JMessageClient.getGroupMembers(gid, new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int code, String msg, List<GroupMemberInfo> list) {
                members.set(list.size());
            }
        });
        assertEquals(2, (int) members.get());
        server.db.first("chatGroup", x -> x.optLong("chatGroupGid") == gid).put("chatGroupMembersUsername", "[]");
        ChatGroupController.getInstance().updateChatGroupMebersToMyServer((int) gid);
        until(() -> !server.db.first("chatGroup", x -> x.optLong("chatGroupGid") == gid).getString("chatGroupMembersUsername").equals("[]"));
        assertEquals(2, new JSONArray(server.db.first("chatGroup", x -> x.optLong("chatGroupGid") == gid).getString("chatGroupMembersUsername")).length());

        AtomicReference<ChatGroupInfo> renamed = new AtomicReference<>();
        ChatGroupController.getInstance().excuteUpdateChatGroupName((int) gid, "诗社", new ChatGroupController.ChatGroupInfoListener() {
            @Override
            public void onUpdateChatGroupInfoSuccess(ChatGroupInfo info) {
                renamed.set(info);
            }

            @Override
            public void onUpdateChatGroupInfoError(String error) {
            }
        });
        assertEquals("诗社", until(renamed::get).getChatGroupName());
        assertEquals(1, call(http.getAppBusiness().searchChatGroupByKeyWord(body("searchKeyWord", "诗", "pageIndex", 0, "pageSize", 10))).getJSONArray("chatGroupList").length());
        ChatGroupController.getInstance().excuteDeleteChatGroupInfo((int) gid);
        until(() -> server.db.first("chatGroup", x -> x.optInt("chatGroupStatus") == 0) == null);
        assertEquals(0, call(http.getAppBusiness().searchChatGroupByKeyWord(body("searchKeyWord", "诗", "pageIndex", 0, "pageSize", 10))).getJSONArray("chatGroupList").length());

        AtomicReference<String> answer = new AtomicReference<>();
        RobotChatManager.getInstance().sendQuestionToServer("今天天气好吗？", mine.getChatUserUserName(), "robot", new RobotChatManager.ChatManagerReqeustListener() {
            @Override
            public void onReqeustSuccess(String a) {
                answer.set(a);
            }

            @Override
            public void onReqeustError(String message) {
                answer.set(message);
            }
        });
        assertTrue(until(answer::get), answer.get().contains("今天天气好"));
    }

    /** 认证提交后待审，审核通过后按认证状态查到该用户；无权限时审核报错；授予权限 */
    @Test
    public void authReviewAndPermissions() throws Exception {
        UserInfo applicant = login("singer", false);
        AuthInfo info = new AuthInfo();
        info.setAuthType(1);
        info.setAuthUserName("歌手");
        AtomicReference<Object> added = new AtomicReference<>();
        AuthNetController.getInstance().excuteAddAuth(info, new AuthNetController.AddAuthNetListener() {
            @Override
            public void onAddAuthSuccess(AuthInfo a) {
                added.set(a);
            }

            @Override
            public void onAddAuthError(String msg) {
                added.set(msg);
            }
        });
        until(added::get);
        AuthInfo stored = JsonParserManager.parserByGson(call(http.getAppBusiness().getAuthInfoByUserId(body("userId", applicant.getUserId()))).getString("authInfo"), AuthInfo.class);
        assertEquals(1, stored.getAuthStatus());
        assertEquals(applicant.getUserId() + ",", ids(call(http.getLoginAccountApi().getUserInfosForAuth(body("authStatus", 1))).getJSONArray("userList"), "userId"));

        AtomicReference<String> updated = new AtomicReference<>();
        AuthNetController.UpdateAuthNetListener listener = new AuthNetController.UpdateAuthNetListener() {
            @Override
            public void onUpdateAuthSuccess(int s) {
                updated.set("ok" + s);
            }

            @Override
            public void onUpdateAuthError(String msg) {
                updated.set(msg);
            }
        };
        AuthNetController.getInstance().excuteUpdateAuth(stored.getAuthId(), 2, "资料齐全", 3, listener);
        assertEquals("无审核权限", until(updated::get));
        login("boss", true);
        updated.set(null);
        AuthNetController.getInstance().excuteUpdateAuth(stored.getAuthId(), 2, "资料齐全", 3, listener);
        assertEquals("ok2", until(updated::get));
        JSONArray users = call(http.getAppBusiness().getUsersByAuthAndKeyWord(body("searchKeyWord", "sing", "authStatus", 2, "pageIndex", 0, "pageSize", 10))).getJSONArray("userList");
        assertEquals(applicant.getUserId() + ",", ids(users, "userId"));
        assertEquals("资料齐全", users.getJSONObject(0).getString("userAuthResult"));
        assertEquals(1, call(http.getAppBusiness().updateUserPermissions(body("userId", applicant.getUserId(), "userPermissions", 1))).getJSONObject("userInfo").getInt("userPermissions"));
        assertFalse(server.db.get("user", "userId", applicant.getUserId()).optInt("userPermissions") == 0);
    }

    /** 网站按类型位掩码列出；域名审核通过后打开该域名的网页时带出网站名 */
    @Test
    public void webDirectorySitesAndHosts() throws Exception {
        login("boss", true);
        int siteId = call(http.getAppBusiness().addOrUpdateWebSiteInfo(body("webSiteId", 0, "webSiteName", "本地站", "webSiteType", 4))).getJSONObject("WebSiteInfo").getInt("webSiteId");
        AtomicReference<List<WebSiteInfo>> sites = new AtomicReference<>();
        WebSiteNetController.WebSiteNetListener listener = new WebSiteNetController.WebSiteNetListener() {
            @Override
            public void onGetWebSiteSuccess(List<WebSiteInfo> list) {
                sites.set(list);
            }

            @Override
            public void onGetWebSiteError(String msg) {
            }
        };
        WebSiteNetController.getInstance().excuteGetWebSitesByTypes(4 | 1, listener);
        assertEquals(siteId, until(sites::get).get(0).getWebSiteId());
        sites.set(null);
        WebSiteNetController.getInstance().excuteGetWebSitesByTypes(2, listener);
        assertEquals(0, until(sites::get).size());

        int hostId = call(http.getAppBusiness().addOrUpdateWebHoastInfo(body("webHostName", "本机", "webHostValue", "127.0.0.1", "webHostWebSiteId", siteId))).getJSONObject("WebHostInfo").getInt("webHostId");
        assertEquals("1004", code(http.getAppBusiness().addOrUpdateWebHoastInfo(body("webHostValue", "x", "webHostWebSiteId", 99))));
        assertEquals(hostId + ",", ids(call(http.getAppBusiness().getWebHostInfoListByStatus(body("webHostStatus", 0, "pageIndex", 0, "pageSize", 20))).getJSONArray("WebHostInfoList"), "webHostId"));
        AtomicReference<OpenWebInfo> web = new AtomicReference<>();
        OpenWebController.OpenWebListener webListener = new OpenWebController.OpenWebListener() {
            @Override
            public void onOpenWebSuccess(OpenWebInfo info) {
                web.set(info);
            }

            @Override
            public void onOpenWebError(String msg) {
            }
        };
        OpenWebController.getInstance().excuteGetOpenWebInfo(false, server.url("x"), webListener);
        assertEquals("127.0.0.1", until(web::get).getOpenWebOriginName());
        call(http.getAppBusiness().updateWebHostStatus(body("webHostId", hostId, "webHostStatus", 1)));
        assertEquals(0, call(http.getAppBusiness().getWebHostInfoListByStatus(body("webHostStatus", 0, "pageIndex", 0, "pageSize", 20))).getJSONArray("WebHostInfoList").length());
        web.set(null);
        OpenWebController.getInstance().excuteGetOpenWebInfo(false, server.url("x"), webListener);
        assertEquals("本地站", until(web::get).getOpenWebOriginName());
    }

    /** 全站搜索按类型位掩码取用户、话题、作品；维护接口直接应答，图片检查收 multipart */
    @Test
    public void searchAllAndMaintenance() throws Exception {
        login("lily", false);
        call(http.getAppBusiness().addOneProduct(body("productType", 170, "productStatus", 2, "productArticleTitle", "lily之歌")));
        call(http.getAppBusiness().addOneProduct(body("productType", 301, "productStatus", 2, "productArticleTitle", "卖花")));
        JSONArray all = call(http.getAppBusiness().searchAllByKeyWord(body("searchTypes", 36915, "searchKeyWord", "lily", "pageIndex", 0, "pageSize", 10))).getJSONArray("searchList");
        assertEquals(2, all.length());
        assertEquals(16, all.getJSONObject(0).getInt("searchType"));
        assertEquals(1, all.getJSONObject(1).getInt("searchType"));
        assertEquals(0, call(http.getAppBusiness().searchAllByKeyWord(body("searchTypes", 8192, "searchKeyWord", "lily", "pageIndex", 0, "pageSize", 10))).getJSONArray("searchList").length());

        MultipartBody img = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("media", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();
        AppBean<AppData> bean = http.getAppBusiness().imgSecCheck(img).execute().body();
        assertEquals("0000", bean.retCode);
        assertEquals("93", code(http.getAppBusiness().testException(body("pageIndex", 3))));
    }
}
