// Stand-in for the app server's endpoints (the server can't be had): accounts, dictionary, works,
// albums, comments, praise, fans, history, music, uploads and speech, on the tables of a Store.
// Request fields are those the app's callers send; replies carry the fields of the app's beans.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import appserver.AppServer.Api;
import appserver.AppServer.Fail;
import appserver.AppServer.Plain;
import appserver.AppServer.Req;

class CoreApis {
    interface F {
        JSONObject apply(JSONObject x) throws Exception;
    }

    static final String[] USER_EDIT = {"userName", "userSign", "userHeadImage", "userHeadImageTitle", "userSex", "userLocation", "userLocationValue"};

    static void install(AppServer s) {
        Map<String, Api> acc = s.apis.get("account"), app = s.apis.get("app");
        // 账号
        acc.put("getWXToken", r -> o("wx_token_info", o("access_token", "wxat_" + r.s("code"), "openid", "wxid_" + r.s("code"), "expires_in", 7200)));
        acc.put("loginByWXQt", r -> {
            JSONObject u = r.db.first("user", x -> x.optString("userWxIdQt").equals(r.s("userWxIdQt")));
            if (u == null) {
                u = r.db.insert("user", "userId", copy(o("userHeadImage", r.s("userWXHeadUrl"), "userToken", UUID.randomUUID().toString(),
                        "userType", 0, "userPermissions", 0, "userFansNum", 0, "userFollowNum", 0), r.p,
                        "userWxIdQt", "userWxUnionidQt", "userName", "userSex"));
            }
            u.put("userPushIdQt", r.s("userPushIdQt"));
            r.db.save();
            return u;
        });
        acc.put("getUserById", r -> {
            JSONObject u = need(r.db.get("user", "userId", r.i("userId")), "用户");
            JSONObject f = r.me == null ? null : r.db.first("fans", x -> x.optInt("fansFromUserId") == r.me.optInt("userId") && x.optInt("fansToUserId") == u.optInt("userId"));
            return counts(r.db, u == r.me ? new JSONObject(u.toString()) : pub(u)).put("fansStatus", f == null ? 0 : f.optInt("fansStatus"));
        });
        acc.put("getUserInfosForAuth", r -> o("userList", list(r, r.db.find("user", x -> x.optInt("userAuthStatus") == r.i("authStatus")), CoreApis::pub)));
        acc.put("loginJiguangIM", r -> {
            JSONObject u = need(r.db.get("user", "userId", r.i("userId")), "用户");
            JSONObject c = r.db.first("chatUser", x -> x.optInt("chatUserLoginId") == r.i("userId"));
            if (c == null) {
                // IM 帐号活得比本后台久（IMStore 在进程内长存）：密码由签名密钥算出，同名帐号总是同一密码
                c = r.db.insert("chatUser", "chatUserId", o("chatUserLoginId", r.i("userId"), "chatUserUserName", "qt_" + r.i("userId"),
                        "chatUserPassword", s.sign("qt_" + r.i("userId"), "").substring(0, 8), "chatUserNickName", u.optString("userName"),
                        "chatUserAvatar", u.optString("userHeadImage"), "chatUserCtime", now()));
            }
            cn.jpush.im.android.api.model.IMStore.register(c.optString("chatUserUserName"), c.optString("chatUserPassword"), c.optString("chatUserNickName"));
            return o("chatUserInfo", c);
        });
        acc.put("updateUserInfo", r -> {
            if (r.myId() != r.i("userId")) throw new Fail("1003", "无权修改");
            copy(r.me, r.p, USER_EDIT);
            // 生日 0 表示不改；简介写作 userSign、读作 userIntroduce，背景图写作 userHeadImageTitle、读作 userHeadImageBg
            if (r.p.optLong("userBirthday") > 0) r.me.put("userMyBirthday", r.p.optLong("userBirthday"));
            if (r.p.has("userSign")) r.me.put("userIntroduce", r.s("userSign"));
            if (r.p.has("userHeadImageTitle")) r.me.put("userHeadImageBg", r.s("userHeadImageTitle"));
            r.db.save();
            return r.me;
        });
        // 字典（应答不签名，直接放在 data 中）
        app.put("getDictionaryListByTypeStatus", r -> new Plain(o("dictionaryList", new JSONArray(r.db.find("dictionary",
                x -> x.optInt("dictionaryType") == r.i("dictionaryType") && x.optInt("dictionaryStatus") == r.i("dictionaryStatus"))))));
        app.put("AddOrUpdateDictionaryContentByType", r -> {
            JSONObject d = r.db.first("dictionary", x -> x.optInt("dictionaryType") == r.i("dictionaryType"));
            if (d == null) d = r.db.insert("dictionary", "dictionaryId", o("dictionaryDate", now()));
            copy(d, r.p, "dictionaryType", "dictionaryContent", "dictionaryStatus");
            r.db.save();
            return new Plain(o("dictionaryInfo", d));
        });
        // 作品
        app.put("addOneProduct", r -> o("productInfo", product(r.db, r.db.insert("product", "productId", copy(o("productUserId", r.myId(),
                "productDate", now(), "productPlayTimes", 0, "productCommentTimes", 0, "productPraiseTimes", 0), r.p, "productType", "productStatus",
                "productRecommendText", "productRecommendHtml", "productFileUrl", "productFilesUrl", "productLocation", "productLocationValue",
                "productAlbumId", "productIconUrl", "productMusicId", "productMusicName", "productTimeLength", "productArticleTitle",
                "productArticleContent", "productBgImage")))));
        app.put("getProductById", r -> o("productInfo", product(r.db, need(r.db.get("product", "productId", r.i("productId")), "作品"))));
        Api byType = r -> o("productList", list(r, r.db.find("product", x -> x.optInt("productStatus") == 2 && inTab(r.i("productType"), x.optInt("productType"))), x -> product(r.db, x)));
        app.put("getProductByType", byType);
        s.apis.get("lsh").put("getProductByType", byType);
        app.put("getProductByUserId", r -> o("productList", list(r, works(r.db, r.i("userId"), r.i("productTypeFrom"), r.i("productTypeTo")), x -> product(r.db, x))));
        app.put("getProductByAlbumId", r -> o("productList", list(r, r.db.find("product", x -> x.optInt("productAlbumId") == r.i("productAlbumId")), x -> product(r.db, x))));
        // 专辑
        app.put("addOneAlbum", r -> o("albumInfo", r.db.insert("album", "albumId", copy(o("albumUserId", r.myId(), "albumCreateDate", now(),
                "albumLastUsedDate", now(), "albumProductNum", 0, "albumReadTimes", 0), r.p,
                "albumHeadUrl", "albumTitle", "albumRecommend", "albumContent", "albumType", "albumStatus"))));
        // 分类页不带状态，只列已发布（4）的专辑；审核页带状态 2。101（主界面推荐）、502（专辑审核）是列表标记，列各类型的专辑
        app.put("getAlbumsByTpye", r -> o("albumList", list(r, r.db.find("album", x -> (x.optInt("albumType") == r.i("albumType") || r.i("albumType") == 101 || r.i("albumType") == 502)
                && x.optInt("albumStatus") == r.p.optInt("albumStatus", 4)), null)));
        app.put("getAlbumsByUserId", r -> o("albumList", list(r, r.db.find("album", x -> x.optInt("albumUserId") == r.i("userId")), null)));
        app.put("updateAlbumStatus", r -> o("albumInfo", update(r, "album", "albumId", "albumStatus")));
        app.put("updateAlbumStatusEditorByManager", r -> o("albumInfo", update(r, "album", "albumId", "albumType", "albumStatus", "albumEditorRecommendHtml")));
        // 评论、点赞、历史、关注
        app.put("addOneComment", r -> {
            JSONObject c = r.db.insert("comment", "commentId", copy(o("commentUserId", r.myId(), "commentDate", now(), "commentStatus", 0,
                    "commentPraiseTimes", 0, "commentReplayTimes", 0), r.p, "commentTargetId", "commentType", "commentFatherId",
                    "commentContent", "commentFatherContent", "commentContentHtml", "commentFatherContentHtml"));
            commented(r.db, c, 1);
            r.db.save();
            return o("commentInfo", comment(r.db, c));
        });
        app.put("getComments", r -> {
            int t = r.i("commentTargetId");
            List<JSONObject> l = r.db.find("comment", x -> x.optInt("commentTargetId") == t && x.optInt("commentFatherId") == r.i("commentFatherId")
                    && (!r.p.has("commentType") || x.optInt("commentType") == r.i("commentType")) && x.optInt("commentStatus") != 2);
            // 赞的类型随评论类型：文章（不带或 0～10）1，作品（21、22）2，专辑（31、32）8
            int type = r.p.optInt("commentType") >= 31 ? 8 : r.p.optInt("commentType") >= 21 ? 2 : 1;
            JSONObject mine = r.me == null ? null : r.db.first("praise", x -> x.optInt("praiseUserId") == r.me.optInt("userId") && x.optInt("praiseTargetId") == t
                    && x.optInt("praiseCommentId") == 0 && x.optInt("praiseType") == type);
            return o("commentList", list(r, l, x -> comment(r.db, x)), "newsId", t, "newsCommenTimes", l.size(),
                    "newsPraiseTimes", praiseTimes(r.db, t, 0, type), "praiseStatus", mine == null ? 0 : mine.optInt("praiseStatus"),
                    "newsCollectionTimes", r.db.find("history", x -> x.optInt("historyTargetId") == t && x.optInt("historyType") % 10 == 1 && x.optInt("historyStatus") == 2).size());
        });
        app.put("updateOneComment", r -> {
            // 删除（状态 2）与恢复：目标与父评论的数目随之减一、加一
            JSONObject c = need(r.db.get("comment", "commentId", r.i("commentId")), "评论");
            if (r.p.has("commentStatus") && (c.optInt("commentStatus") == 2) != (r.i("commentStatus") == 2)) commented(r.db, c, r.i("commentStatus") == 2 ? -1 : 1);
            return o("commentInfo", update(r, "comment", "commentId", "commentStatus"));
        });
        app.put("updateOnePraise", r -> {
            int me = r.myId(), t = r.p.has("praiseTargetId") ? r.i("praiseTargetId") : r.i("praiseTargetUserId"), c = r.i("praiseTargetCommenId");
            JSONObject p = r.db.first("praise", x -> x.optInt("praiseUserId") == me && x.optInt("praiseTargetId") == t && x.optInt("praiseCommentId") == c && x.optInt("praiseType") == r.i("praiseType"));
            if (p == null) p = r.db.insert("praise", "praiseId", o("praiseUserId", me, "praiseTargetId", t, "praiseCommentId", c, "praiseType", r.i("praiseType")));
            p.put("praiseStatus", r.i("praiseStatus")).put("praiseUpdateDate", now());
            int n = praiseTimes(r.db, t, c, r.i("praiseType"));
            JSONObject cm = r.db.get("comment", "commentId", c);
            if (cm != null) cm.put("commentPraiseTimes", n);
            JSONObject pd = c == 0 && r.i("praiseType") == 2 ? r.db.get("product", "productId", t) : null;
            if (pd != null) pd.put("productPraiseTimes", n);
            r.db.save();
            return o("praiseInfo", p, "praiseTimes", n);
        });
        app.put("updatePraiseStatus", r -> o("praiseInfo", update(r, "praise", "praiseId", "praiseStatus")));
        app.put("queryPariseHistoryInfoList", r -> o("praiseList", history(r, "praise", "praiseUserId", x -> x.optInt("praiseStatus") == 1, x -> withUser(r.db, x, x.optInt("praiseUserId")).put("praiseTargetInfoJson",
                b64(x.optInt("praiseCommentId") > 0 ? comment(r.db, r.db.get("comment", "commentId", x.optInt("praiseCommentId"))) : target(r.db, x.optInt("praiseType") == 1 ? 0 : x.optInt("praiseType"), x.optInt("praiseTargetId")))))));
        app.put("queryCommenNewsInfoList2", r -> o("commentList", history(r, "comment", "commentUserId", x -> x.optInt("commentStatus") != 2, x -> comment(r.db, x).put("itemType", x.optInt("commentType")))));
        app.put("queryHistoryInfoList", r -> o("historyInfoList", history(r, "history", "historyUserId",
                x -> x.optInt("historyType") % 10 == r.i("historyTypeFlag") && x.optInt("historyStatus") == 2, x -> new JSONObject(x.toString())
                .put("historyTargetInfoJson", b64(target(r.db, x.optInt("historyType") >= 10 ? 2 : 0, x.optInt("historyTargetId")))))));
        app.put("addUpdateHistoryType", r -> {
            int me = r.myId();
            JSONObject h = r.db.first("history", x -> x.optInt("historyUserId") == me && x.optInt("historyTargetId") == r.i("historyTargetId")
                    && x.optInt("historyTargetType") == r.i("historyTargetType") && x.optInt("historyType") == r.i("historyType"));
            if (h == null) h = r.db.insert("history", "historyId", copy(o("historyUserId", me, "historyCreateDate", now()), r.p, "historyTargetId", "historyTargetType", "historyType"));
            h.put("historyStatus", r.i("historyStatus")).put("historyUpdateDate", now());
            r.db.save();
            return h;
        });
        app.put("addOrUpdateFansInfo", r -> {
            int from = r.i("fansFromUserId"), to = r.i("fansToUserId");
            if (r.myId() != from) throw new Fail("1003", "无权操作");
            JSONObject f = r.db.first("fans", x -> x.optInt("fansFromUserId") == from && x.optInt("fansToUserId") == to);
            if (f == null) f = r.db.insert("fans", "fansId", o("fansFromUserId", from, "fansToUserId", to, "fansType", 1));
            f.put("fansStatus", r.i("fansStatus")).put("fansDate", now());
            JSONObject u = need(r.db.get("user", "userId", to), "用户");
            u.put("userFansNum", r.db.find("fans", x -> x.optInt("fansToUserId") == to && x.optInt("fansStatus") == 1).size());
            r.me.put("userFollowNum", r.db.find("fans", x -> x.optInt("fansFromUserId") == from && x.optInt("fansStatus") == 1).size());
            r.db.save();
            return o("fansInfo", f);
        });
        app.put("getFansUserInfos", r -> {
            boolean follows = r.i("fansType") == 1;
            String mine = follows ? "fansFromUserId" : "fansToUserId", other = follows ? "fansToUserId" : "fansFromUserId";
            // 每行的 fansStatus 是当前用户对这一行的用户的关注状态（未关注为 0）
            return o("fansList", list(r, r.db.find("fans", x -> x.optInt(mine) == r.i("id") && x.optInt("fansStatus") == 1), x -> {
                JSONObject f = r.me == null ? null : r.db.first("fans", y -> y.optInt("fansFromUserId") == r.me.optInt("userId") && y.optInt("fansToUserId") == x.optInt(other));
                return withUser(r.db, x, x.optInt(other)).put("fansStatus", f == null ? 0 : f.optInt("fansStatus"));
            }));
        });
        // 背景音乐：新加的待审核（1），审核通过（2）后出现在分类列表中
        app.put("addOneMusic", r -> o("MusicInfo", r.db.insert("music", "musicId", copy(o("musicUserId", r.myId(), "musicStatus", 1, "musicUsedTimes", 0,
                "musicFileUrl", r.s("musicOriginUrl")), r.p, "musicName", "musicAuthor", "musicOriginUrl", "musicIconUrl", "musicType", "musicIntroduce"))));
        app.put("getMusicList", r -> o("musicList", list(r, r.db.find("music", x -> x.optInt("musicType") == r.i("musicType") && x.optInt("musicStatus") == 2), null)));
        app.put("getMusicListByStatus", r -> o("musicList", list(r, r.db.find("music", x -> x.optInt("musicStatus") == r.i("productStatus")), null)));
        app.put("updateMusicStatus", r -> o("MusicInfo", update(r, "music", "musicId", "musicStatus")));
        app.put("reviewChangeQiniuMusicToAli", r -> {
            // 把一页音乐的文件地址换成本服务的上传地址（文件内容随之复制）
            int n = 0;
            for (JSONObject m : AppServer.page(r.db.find("music", x -> true), r.i("pageIndex"), r.i("pageSize"))) {
                String url = m.optString("musicFileUrl");
                if (!url.isEmpty() && !url.startsWith(r.base)) {
                    String name = "quting/music/" + m.optInt("musicId") + url.substring(Math.max(url.lastIndexOf('.'), url.lastIndexOf('/') + 1));
                    byte[] f = s.files.get(url.replaceFirst("^https?://[^/]+", ""));
                    if (f != null) s.files.put("/" + name, f);
                    m.put("musicFileUrl", r.base + name);
                    n++;
                }
            }
            r.db.save();
            return o("changedNum", n);
        });
        // 上传：文件放到本服务（OSS 接口），公开地址 = updateHost + updateFileName
        app.put("getUpdateInfoByType", r -> {
            // 扩展名由 app 接在 updateFileName 之后
            return o("updateFileName", "type" + r.i("updateType") + "/" + UUID.randomUUID(), "updateFilePath", r.s("updateFilePath"),
                    "updateEndPoint", r.base, "updateBucketName", "quting", "updateTokenUrl", r.base + "oss-token", "updateHost", r.base + "quting/");
        });
        // 语音
        app.put("getAliyunTTSToken", r -> o("discoSpeechInfo", o("discoSpeechId", 1, "discoSpeechAliyunToken", UUID.randomUUID().toString(),
                "discoSpeechAliyunTokenExpireTime", System.currentTimeMillis() / 1000 + 86400, "discoSpeechAliyunAppKey", "quting-tts")));
        app.put("createAudio2TextTask", r -> {
            JSONObject t = r.db.insert("audioTask", "taskId", o("audioFileUrl", r.s("DISCO_SPEECH_AUDIO_FILE_URL"), "audioIsMp3", "mp3".equals(r.s("DISCO_SPEECH_AUDIO_FILE_FORMAT"))));
            return o("DISCO_AUDIO_TASK_INFO", o("task_id", String.valueOf(t.optInt("taskId")), "task_status", "Created", "log_id", System.nanoTime()));
        });
        app.put("getAudio2TextTask", r -> {
            JSONObject t = need(r.db.get("audioTask", "taskId", r.i("DISCO_AUDIO_TASK_ID")), "任务");
            return o("DISCO_AUDIO_TEXT_INFO", o("audioFileUrl", t.optString("audioFileUrl"), "audioIsMp3", t.optBoolean("audioIsMp3"),
                    "totalContentText", "", "totalLrcText", "", "totalTitleText", "", "errorCode", 0, "errorMsg", ""));
        });
    }

    /** 微信 sns/userinfo 的登录服务替身 */
    static JSONObject weixinUser(AppServer s, String base, Map<String, String> q) throws Exception {
        String id = q.getOrDefault("openid", "");
        // WeChat's sns/userinfo returns the profile the user set up, but this stub builds it from
        // the openid alone. The nickname ends with the openid's last four characters, or the whole
        // id if it is shorter, or nothing when openid is missing. Sex is always 1, unionid is the
        // openid with a prefix, and the head image is one generated by head on this server.
        return o("openid", id, "nickname", "微信用户" + id.substring(Math.max(0, id.length() - 4)), "sex", 1, "headimgurl", head(s, base, "wx_" + id), "unionid", "union_" + id);
    }

    /** 头像：本服务上的一张图片，地址因人而异 */
    static String head(AppServer s, String base, String name) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Nothing is drawn on the image, so every head is the same plain 96 by 96 PNG, unlike a
        // real WeChat avatar. Only the stored path differs by name, and calling again with the
        // same name overwrites the stored bytes.
        ImageIO.write(new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB), "png", b);
        s.files.put("/quting/head/" + name + ".png", b.toByteArray());
        return base + "quting/head/" + name + ".png";
    }

    /** OSS SDK 的 STS 凭证地址 */
    static JSONObject ossToken() throws Exception {
        // Aliyun STS issues temporary credentials that expire after a limited time. In this stub
        // the key id is fixed, the secret and token are new random UUIDs on each call, and the
        // expiration is a constant far in the future.
        return o("StatusCode", 200, "AccessKeyId", "STS.quting", "AccessKeySecret", UUID.randomUUID().toString(),
                "SecurityToken", UUID.randomUUID().toString(), "Expiration", "2099-01-01T00:00:00Z");
    }

    static JSONObject o(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONObject copy(JSONObject to, JSONObject from, String... keys) throws Exception {
        for (String k : keys) if (from.has(k)) to.put(k, from.get(k));
        return to;
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static JSONObject need(JSONObject row, String what) throws Exception {
        if (row == null) throw new Fail("1004", what + "不存在");
        return row;
    }

    static JSONObject update(Req r, String t, String idKey, String... keys) throws Exception {
        JSONObject row = copy(need(r.db.get(t, idKey, r.i(idKey)), t), r.p, keys);
        r.db.save();
        return row;
    }

    static JSONArray list(Req r, List<JSONObject> l, F f) throws Exception {
        return map(AppServer.page(l, r.i("pageIndex"), r.i("pageSize")), f);
    }

    /** 当前用户的记录，按 historyPageIndex / historyPageSize 分页 */
    static JSONArray history(Req r, String t, String userKey, Predicate<JSONObject> c, F f) throws Exception {
        int me = r.myId();
        return map(AppServer.page(r.db.find(t, x -> x.optInt(userKey) == me && c.test(x)), r.i("historyPageIndex"), r.i("historyPageSize")), f);
    }

    static JSONArray map(List<JSONObject> l, F f) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject x : l) a.put(f == null ? x : f.apply(x));
        return a;
    }

    /** 对外的用户信息（不含令牌与密码） */
    static JSONObject pub(JSONObject u) throws Exception {
        JSONObject c = new JSONObject(u.toString());
        c.remove("userToken");
        c.remove("userPassword");
        return c;
    }

    static JSONObject withUser(Store db, JSONObject row, int userId) throws Exception {
        JSONObject c = new JSONObject(row.toString()), u = db.get("user", "userId", userId);
        if (u != null) for (String k : pub(u).keySet()) if (!c.has(k)) c.put(k, u.get(k));
        return c;
    }

    static JSONObject product(Store db, JSONObject p) throws Exception {
        JSONObject c = withUser(db, p, p.optInt("productUserId"));
        return c.put("id", p.optInt("productUserId")).put("productUserName", c.optString("userName"));
    }

    /** 评论与作者，及应答时的评论目标（commentTargetInfoJson）；作品页的列表项（ProductPlayInfo）读 id、commentNewsId、commentData */
    static JSONObject comment(Store db, JSONObject c) throws Exception {
        return withUser(db, c, c.optInt("commentUserId")).put("id", c.optInt("commentId"))
                .put("commentNewsId", c.optInt("commentTargetId")).put("commentData", c.optLong("commentDate"))
                .put("commentTargetInfoJson", b64(target(db, c.optInt("commentType"), c.optInt("commentTargetId"))));
    }

    /** 一条评论增减 d 时：父评论的回复数，资讯评论（0）的资讯或其余（专辑评论 31 除外）的作品的评论数 */
    static void commented(Store db, JSONObject c, int d) throws Exception {
        JSONObject father = db.get("comment", "commentId", c.optInt("commentFatherId"));
        if (father != null) father.put("commentReplayTimes", father.optInt("commentReplayTimes") + d);
        boolean news = c.optInt("commentType") == 0;
        String k = news ? "newsCommenTimes" : "productCommentTimes";
        JSONObject t = c.optInt("commentType") == 31 ? null : news ? db.get("news", "newsId", c.optInt("commentTargetId")) : db.get("product", "productId", c.optInt("commentTargetId"));
        if (t != null) t.put(k, t.optInt(k) + d);
    }

    /** 动态的分页：400 全部（401~404），403 图片（一张 402 与多张 403），其余按类型 */
    static boolean inTab(int tab, int type) {
        return tab == 400 ? type > 400 && type <= 404 : tab == 403 ? type == 402 || type == 403 : type == tab;
    }

    /** 某用户未删除（状态 5）的作品，类型在 from~to 之间 */
    static List<JSONObject> works(Store db, int userId, int from, int to) throws Exception {
        return db.find("product", x -> x.optInt("productUserId") == userId && x.optInt("productStatus") != 5
                && x.optInt("productType") >= from && x.optInt("productType") <= to);
    }

    /** 用户主页的数目，由各表的行算出：专辑、作品、说说、文章、点过的赞、作品收到的赞 */
    static JSONObject counts(Store db, JSONObject u) throws Exception {
        int id = u.optInt("userId"), albums = db.find("album", x -> x.optInt("albumUserId") == id).size(), praised = 0;
        int articles = db.find("news", x -> x.optInt("newsType") == ContentApis.ARTICLE && x.optInt("newsUserId") == id && x.optInt("newsStatus") != 1).size();
        for (JSONObject p : works(db, id, 0, Integer.MAX_VALUE)) praised += p.optInt("productPraiseTimes");
        return u.put("userAlbumNum", albums).put("userAlbumNumTotal", albums).put("userArticleNum", articles).put("userArticleNumTotal", articles)
                .put("userProductNumAlbum", works(db, id, 110, 170).size()).put("userProductNumTimeline", works(db, id, 400, 404).size())
                .put("userProductNumTotal", works(db, id, 0, Integer.MAX_VALUE).size())
                .put("userLikeNum", db.find("praise", x -> x.optInt("praiseUserId") == id && x.optInt("praiseStatus") == 1).size()).put("userPraiseNum", praised);
    }

    /** 评论、点赞、历史的目标：0 资讯，31 专辑，其余为作品 */
    static JSONObject target(Store db, int type, int id) throws Exception {
        JSONObject t = type == 0 ? db.get("news", "newsId", id) : type == 31 ? db.get("album", "albumId", id) : db.get("product", "productId", id);
        return t == null ? null : type == 0 || type == 31 ? t : product(db, t);
    }

    static String b64(JSONObject o) throws Exception {
        return o == null ? "" : Base64.getEncoder().encodeToString(o.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** 目标的赞按赞的类型分开数（文章与作品各自编号）；评论的赞按评论编号数 */
    static int praiseTimes(Store db, int target, int comment, int type) throws Exception {
        return db.find("praise", x -> x.optInt("praiseTargetId") == target && x.optInt("praiseCommentId") == comment && x.optInt("praiseStatus") == 1
                && (comment > 0 || x.optInt("praiseType") == type)).size();
    }
}
