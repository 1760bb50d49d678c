package com.renledex.quting.activity.main.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.im.android.api.JMessageClient;

import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import okhttp3.RequestBody;
import retrofit2.Call;

/** 聊天测试的帐号：一个帐号“在自己的手机上”用微信登录本机后台替身，再用后台给的聊天帐号登录聊天服务 */
public final class ChatAccounts {
    private ChatAccounts() {
    }

    /**
     * 本机后台替身；用户编号每次不同，聊天帐号（qt_编号）就碰不上别的测试留在聊天服务里的会话和好友。
     * 应用唯一的弹出菜单（HomePopWindow）属于上一个测试的窗口，也换成新的。
     */
    public static AppServer server() throws Exception {
        Field popup = HomePopWindow.class.getDeclaredField("mInstance");
        popup.setAccessible(true);
        popup.set(null, null);
        File data = File.createTempFile("chat", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), ("{\"_seq_user\":" + System.currentTimeMillis() % 100000000 * 10 + "}").getBytes());
        return LocalServer.start(data);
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

    public static String call(Call<AppBean<AppData>> c) throws Exception {
        return RequRespUtil.excuteRepsAppBean(c.execute().body().data, true).app_service_resp_de;
    }

    public static RequestBody body(Object... kv) throws Exception {
        OKHttpManager http = OKHttpManager.getInstance();
        JSONObject json = http.buildRequstParamJson();
        for (int i = 0; i < kv.length; i += 2) json.put((String) kv[i], kv[i + 1]);
        return http.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString());
    }
}
