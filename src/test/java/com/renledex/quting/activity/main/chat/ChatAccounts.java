package com.renledex.quting.activity.main.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.im.android.api.JMessageClient;

import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;

import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/** 聊天测试的帐号：一个帐号“在自己的手机上”用微信登录本机后台替身，再用后台给的聊天帐号登录聊天服务 */
public final class ChatAccounts {
    private ChatAccounts() {
    }

    /** 以该微信号登录（没有就以昵称建号），返回聊天用户名；之后的请求和聊天都以此帐号进行 */
    public static String signIn(String wxId, String nickname) throws Exception {
        OKHttpManager http = OKHttpManager.getInstance();
        String json = call(http.getLoginAccountApi().loginByWXQt(body("userWxIdQt", wxId, "userName", nickname)));
        UserInfo user = JsonParserManager.parserByGson(json, UserInfo.class);
        AppAcountCache.login(user, json);
        ChatUserInfo chat = JsonParserManager.parserByGson(new JSONObject(call(http.getLoginAccountApi()
                .loginJiguangIM(body("userId", user.getUserId())))).getString("chatUserInfo"), ChatUserInfo.class);
        JMessageClient.login(chat.getChatUserUserName(), chat.getChatUserPassword(), null);
        return chat.getChatUserUserName();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String call(retrofit2.Call<com.renledex.quting.bean.AppBean<com.renledex.quting.bean.AppData>> c) throws Exception {
        return RequRespUtil.excuteRepsAppBean(c.execute().body().data, true).app_service_resp_de;
    }

    private static okhttp3.RequestBody body(Object... kv) throws Exception {
        OKHttpManager http = OKHttpManager.getInstance();
        JSONObject json = http.buildRequstParamJson();
        for (int i = 0; i < kv.length; i += 2) json.put((String) kv[i], kv[i + 1]);
        return http.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString());
    }
}
