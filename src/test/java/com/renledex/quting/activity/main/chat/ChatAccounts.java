/*
 * Shared setup for chat tests: starts a local app server with a fresh user-id seed and signs an
 * account in to the server and the JMessage client. It also reads the current account's group ids.
 * Each signIn replaces the current JMessage login, so the last account signed in is the one the
 * later calls act as.
 */
package com.renledex.quting.activity.main.chat;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;

import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.TestSupport;
import com.renledex.quting.net.OKHttpManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 聊天测试的帐号：一个帐号“在自己的手机上”用微信登录本机后台替身，再用后台给的聊天帐号登录聊天服务 */
public final class ChatAccounts {
    private ChatAccounts() {
    }

    /** 本机后台替身；用户编号每次不同，聊天帐号（qt_编号）就碰不上别的测试留在聊天服务里的会话和好友。 */
    public static AppServer server() throws Exception {
        // The seed file is a temporary file deleted on exit, and its path is handed to
        // LocalServer.start.
        File data = File.createTempFile("chat", ".json");
        data.deleteOnExit();
        // The seed is the current millis modulo 100000000, times 10. For example, 1700000012345
        // gives 12345, then 123450. Each run therefore starts from a different user number.
        Files.write(data.toPath(), ("{\"_seq_user\":" + System.currentTimeMillis() % 100000000 * 10 + "}").getBytes());
        return LocalServer.start(data);
    }

    /** 以该微信号登录（没有就以昵称建号），返回聊天用户名；之后的请求和聊天都以此帐号进行 */
    public static String signIn(String wxId, String nickname) throws Exception {
        UserInfo user = TestSupport.signIn(wxId, nickname);
        // The chat credentials come from the chatUserInfo string the server returns for the user
        // id, parsed into ChatUserInfo.
        ChatUserInfo chat = JsonParserManager.parserByGson(call(OKHttpManager.getInstance().getLoginAccountApi()
                .loginJiguangIM(body("userId", user.getUserId()))).getString("chatUserInfo"), ChatUserInfo.class);
        // A null callback is passed, so the result of this login is not checked here.
        JMessageClient.login(chat.getChatUserUserName(), chat.getChatUserPassword(), null);
        return chat.getChatUserUserName();
    }

    /** 当前帐号所在的群 */
    public static List<Long> myGroups() {
        // The callback fills this list. It is returned right after the request, so it holds groups
        // only if gotResult has already run.
        List<Long> ids = new ArrayList<>();
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int code, String msg, List<Long> list) {
                ids.addAll(list);
            }
        });
        return ids;
    }
}
