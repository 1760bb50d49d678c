// Stand-in for the app server's endpoints used by the login, account and lyric-review screens (the
// server can't be had): password and phone login, phone binding, password setting, and the review of
// a published work's lyrics; a work added to an album raises the album's counts. Passwords are kept as salted SHA-256 hashes.
package appserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;

import appserver.AppServer.Api;
import appserver.AppServer.Fail;

public class ScreenApis {
    static void install(AppServer s) {
        Map<String, Api> acc = s.apis.get("account"), app = s.apis.get("app");
        acc.put("loginByPwd", r -> {
            JSONObject u = r.db.first("user", x -> x.optString("userPhone").equals(r.s("userPhone")) && !r.s("userPhone").isEmpty());
            if (u == null || !u.optString("userPassword").equals(pwd(u.optInt("userId"), r.s("userPassword")))) throw new Fail("1005", "账号或密码错误");
            return u;
        });
        acc.put("loginByPhone", r -> {
            if (!r.s("userPhone").matches("1\\d{10}")) throw new Fail("1006", "手机号错误");
            JSONObject u = r.db.first("user", x -> x.optString("userPhone").equals(r.s("userPhone")));
            if (u == null) u = r.db.insert("user", "userId", CoreApis.o("userPhone", r.s("userPhone"), "userName", "用户" + r.s("userPhone").substring(7),
                    "userToken", UUID.randomUUID().toString(), "userType", 0, "userPermissions", 0, "userFansNum", 0, "userFollowNum", 0));
            if (u.optString("userHeadImage").isEmpty()) u.put("userHeadImage", CoreApis.head(s, r.base, "u" + u.optInt("userId")));
            u.put("userPushIdQt", r.s("userPushIdQt"));
            r.db.save();
            return u;
        });
        acc.put("bindUserPhone", r -> {
            if (r.myId() != r.i("userId")) throw new Fail("1003", "无权修改");
            if (r.db.first("user", x -> x.optString("userPhone").equals(r.s("userPhone")) && x.optInt("userId") != r.i("userId")) != null) throw new Fail("1007", "该手机号已绑定其他账号");
            r.me.put("userPhone", r.s("userPhone"));
            r.db.save();
            return r.me;
        });
        acc.put("updateUserPassword", r -> {
            if (r.myId() != r.i("userId")) throw new Fail("1003", "无权修改");
            r.me.put("userPassword", pwd(r.myId(), r.s("userPassword")));
            r.db.save();
            return r.me;
        });
        // 作品带字幕发布时，字幕进入待审核（reviewType 4，reviewStatus 1）
        Api add = app.get("addOneProduct");
        app.put("addOneProduct", r -> {
            JSONObject out = (JSONObject) add.call(r), p = out.getJSONObject("productInfo");
            JSONObject row = r.db.get("product", "productId", p.getInt("productId"));
            CoreApis.copy(row, r.p, "productArticleLrcText", "productArticleAuthor", "productArticleId", "productRoleNo");
            // 作品加入专辑：专辑的作品数随之更新
            JSONObject album = r.db.get("album", "albumId", row.optInt("productAlbumId"));
            int n = r.db.find("product", x -> x.optInt("productAlbumId") == row.optInt("productAlbumId") && x.optInt("productStatus") != 5).size();
            if (album != null) album.put("albumProductNum", n).put("albumProductNumTotal", n);
            if (!r.s("productArticleLrcText").isEmpty()) {
                row.put("productArticleLrcStatus", 1);
                r.db.insert("review", "reviewId", CoreApis.o("reviewTargetId", row.getInt("productId"), "reviewAuthorUserId", r.myId(), "reviewType", 4,
                        "reviewStatus", 1, "reviewDate", System.currentTimeMillis(), "reviewContent", CoreApis.o("ProductLrcDisco", r.s("productArticleLrcText")).toString()));
            }
            r.db.save();
            return CoreApis.o("productInfo", CoreApis.product(r.db, row));
        });
        app.put("getReviewProductLrcListByStatus", r -> {
            JSONArray reviews = CoreApis.list(r, r.db.find("review", x -> x.optInt("reviewType") == 4 && x.optInt("reviewStatus") == r.i("reviewStatus")), null), products = new JSONArray();
            for (int i = 0; i < reviews.length(); i++) products.put(CoreApis.product(r.db, r.db.get("product", "productId", reviews.getJSONObject(i).getInt("reviewTargetId"))));
            return CoreApis.o("productList", products, "reviewList", reviews);
        });
        // 审核字幕：通过时作品字幕换成审核后的字幕
        app.put("updateReviewInfoStatus", r -> {
            if ((r.me == null ? 0 : r.me.optInt("userPermissions")) == 0) throw new Fail("1003", "无审核权限");
            JSONObject v = CoreApis.update(r, "review", "reviewId", "reviewStatus", "reviewContent", "reviewResult").put("reviewManagerUserId", r.myId());
            JSONObject p = r.db.get("product", "productId", v.optInt("reviewTargetId"));
            if (p != null && v.optInt("reviewType") == 4) {
                p.put("productArticleLrcStatus", v.optInt("reviewStatus"));
                String lrc = new JSONObject(v.optString("reviewContent", "{}")).optString("ProductLrcReviewed");
                if (v.optInt("reviewStatus") == 2 && !lrc.isEmpty()) p.put("productArticleLrcText", lrc);
            }
            r.db.save();
            return CoreApis.o("reviewInfo", v);
        });
    }

    public static String pwd(int userId, String password) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest((userId + ":" + password).getBytes(StandardCharsets.UTF_8));
        StringBuilder b = new StringBuilder();
        for (byte x : h) b.append(String.format("%02x", x));
        return b.toString();
    }
}
