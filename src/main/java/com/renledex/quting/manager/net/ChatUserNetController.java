/*
 * Connects the app's own server with the JMessage IM client for the chat account of the logged-in
 * user. Each request method starts from the shared parameter JSON and adds its own fields. It
 * encrypts the JSON with RequRespUtil, wraps it as a form body and enqueues a Retrofit call. The
 * callback reports back through ChatUserInfoNetListener. excuteLoginJiguang asks the server for
 * chat credentials only when JMessageClient has no current user, then logs in and records that
 * user in the local UserEntry table. updateChatUserFirendsToMyServer reads the JMessage friend
 * list and posts the friend names back to the server. Only the singleton is kept as state, and
 * every callback captures the listener passed with its own call, so overlapping calls do not mix
 * their results.
 */
package com.renledex.quting.manager.net;

import android.media.AudioManager;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.renledex.quting.activity.main.chat.database.UserEntry;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 需要和服务器交互的，登录极光聊天的帐户信息
 */
public class ChatUserNetController {
    private static final String TAG = "ChatUserNetController";
    /**
     * Created lazily by getInstance and then shared by every caller; the controller holds no other
     * mutable field, so all request state lives in the callbacks.
     */
    private static ChatUserNetController mInstance;

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test stops two threads that both saw null from each building one. The monitor used
     * is the AudioManager class object, not this class.
     */
    public static ChatUserNetController getInstance() {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new ChatUserNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 判断是否登录极光IM
     * 已登录返回true，否则返回false
     */
    public boolean isLoginJmessageIM() {
        // No server call is made here; the answer rests only on whether the IM client can return a
        // current user.
        UserInfo userInfo = JMessageClient.getMyInfo();
        return userInfo != null;
    }

    /**
     * 保证极光IM已经登录，如果没有登录，则登录，如果登录了，返回ok
     * 失败，给出错误提示
     *
     * @param loginId  用户ID
     * @param listener
     */
    public void excuteLoginJiguang(final int loginId, final ChatUserInfoNetListener listener) {
        LogUtils.e(TAG, "excuteLoginJiguang（）isLoginJmessageIM()=" + isLoginJmessageIM());
        // When already logged in, the listener gets the no-argument success at once, on the
        // caller's thread, and no request is sent. Otherwise the listener is called later from the
        // asynchronous callbacks.
        if (isLoginJmessageIM()) {
            if (listener != null) {
                listener.onGetChatUserInfoSuccess();
            }
        } else {
            final OKHttpManager okManager = OKHttpManager.getInstance();
            // The common fields come from buildRequstParamJson and userId is added to them. A
            // JSONException is only printed, and the request is still built and sent afterwards.
            JSONObject paramJson = okManager.buildRequstParamJson();//请求参数公共部分
            try {
                paramJson.put("userId", loginId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Checks the reply in stages: HTTP status, non-null body, retCode "0000", non-null
            // data, a parsed ChatUserInfo, then the IM login. The first stage that fails ends the
            // chain and sends an error message to the listener when one was given.
            Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        // An HTTP failure shows a toast and reports the error, only when a listener was given.
                        if (listener != null) {
                            ToastUtil.showNetError();
                            listener.onGetChatUserInfoError("onResponse error code=" + response.code());
                        }
                        return;
                    }
                    AppBean<AppData> result = response.body();
                    if (result == null) {
                        if (listener != null) {
                            listener.onGetChatUserInfoError("onResponse error code=" + response.code());
                        }
                        return;
                    }
                    // Only retCode "0000" counts as success. Any other code goes to the branch
                    // below, which toasts and reports retMsg.
                    if ("0000".equals(result.retCode)) {
                        if (result.data != null) {
                            AppData appData = result.data;
                            // The payload is decoded from result.data, and the chatUserInfo field
                            // is pulled out of the decoded app_service_resp_de before Gson parses
                            // it. A missing field or an unparseable value leaves chatUserInfo
                            // null, and the listener is told of the error.
                            String chatUserInfoString = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de, "chatUserInfo");
                            final ChatUserInfo chatUserInfo = JsonParserManager.parserByGson(chatUserInfoString, ChatUserInfo.class);
                            LogUtils.e(TAG, "excuteLoginJiguang()  chatUserInfoString=" + chatUserInfoString);
                            if (chatUserInfo != null) {
                                // The account name and password come from the server's reply, not
                                // from the caller. The login result arrives asynchronously in
                                // gotResult, so the listener is called from there.
                                JMessageClient.login(chatUserInfo.getChatUserUserName(), chatUserInfo.getChatUserPassword(), new BasicCallback() {
                                    @Override
                                    public void gotResult(final int responseCode, final String responseMessage) {
                                        LogUtils.e(TAG, "chatUserInfoString responseCode=" + responseCode + "  responseMessage=" + responseMessage);
                                        // Code 0 means the login succeeded. getMyInfo then
                                        // supplies the user name and app key. A UserEntry row is
                                        // inserted only when getUser finds none for that pair, and
                                        // an existing row is left unchanged.
                                        if (responseCode == 0) {
                                            UserInfo selfInfo = JMessageClient.getMyInfo();
                                            String targetId = selfInfo.getUserName();
                                            String appkey = selfInfo.getAppKey();
                                            LogUtils.e(TAG, "login jiguang = ok");
                                            //本地保存极光id等 用于检索
                                            UserEntry user = UserEntry.getUser(targetId, appkey);
                                            //保存到数据库
                                            if (user == null) {
                                                user = new UserEntry(targetId, appkey);
                                                user.save();
                                            }
                                            if (listener != null) {
                                                listener.onGetChatUserInfoSuccess();
                                            }
                                        } else if (responseCode == 801003) {//登录失败，重试登录
                                            // For code 801003 the same login is tried exactly once
                                            // more. A success is handled like the first attempt,
                                            // with the same UserEntry lookup and the no-argument
                                            // success. A second failure is reported to the
                                            // listener without a toast and is not retried again.
                                            JMessageClient.login(chatUserInfo.getChatUserUserName(), chatUserInfo.getChatUserPassword(), new BasicCallback() {
                                                @Override
                                                public void gotResult(int loginCode, String loginMessage) {
                                                            if (loginCode == 0) {
                                                                UserInfo userInfo = JMessageClient.getMyInfo();
                                                                String targetId = userInfo.getUserName();
                                                                String appkey = userInfo.getAppKey();
                                                                //保存到数据库
                                                                UserEntry user = UserEntry.getUser(targetId, appkey);
                                                                //本地保存极光id等 用于检索
                                                                if (user == null) {
                                                                    user = new UserEntry(targetId, appkey);
                                                                    user.save();
                                                                }
                                                                if (listener != null) {
                                                                    listener.onGetChatUserInfoSuccess();
                                                                }
                                                            } else if (listener != null) {
                                                                listener.onGetChatUserInfoError("登陆失败" + loginMessage);
                                                            }
                                                }
                                            });
                                        } else {
                                            // Any other nonzero code is both shown as a toast and
                                            // passed to the listener, with the same prefix on the
                                            // SDK's message.
                                            ToastUtil.show("登陆失败" + responseMessage);
                                            if (listener != null) {
                                                listener.onGetChatUserInfoError("登陆失败" + responseMessage);
                                            }
                                        }
                                    }
                                });
                            } else if (listener != null) {
                                listener.onGetChatUserInfoError("chatUserInfo is null");
                            }
                        } else if (listener != null) {
                            listener.onGetChatUserInfoError("data is null");
                        }
                    } else {
                        // Appending an empty string turns a null retMsg into the text null, so the
                        // toast and the error message still get a string instead of null.
                        ToastUtil.show(result.retMsg + "");
                        LogUtils.e(TAG, "excuteLoginJiguang()  result.retMsg=" + result.retMsg);
                        if (listener != null) {
                            listener.onGetChatUserInfoError(result.retMsg + "");
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // One toast is always shown, and the listener, when present, is told about
                    // the failure.
                    ToastUtil.show("网络出错" + t.toString());
                    if (listener != null) {
                        listener.onGetChatUserInfoError("网络出错" + t.toString());
                    }
                }
            };
            // The callback above is only defined at this point; nothing runs until enqueue. The
            // parameter JSON is encrypted first, and the encrypted JSON's text becomes the form
            // body.
            JSONObject encreParamJson = RequRespUtil.encryptReqJson(paramJson);
            RequestBody requestBody = okManager.buildRequestFormBody(encreParamJson.toString());
            Call<AppBean<AppData>> call = okManager.getLoginAccountApi().loginJiguangIM(requestBody);
            // A null Call from the login API means no request goes out and the listener is never
            // called.
            if (call != null) {
                call.enqueue(callback);
            }
        }
    }

    /**
     * 通过登录ID查询服务器上的聊天帐户信息
     *
     * @param loginId
     * @param listener
     */
    public void excuteGetChatUserInfoByLoginId(final int loginId, final ChatUserInfoNetListener listener) {
        // Looks up the chat account bound to loginId, sent under the key chatUserLoginId, and
        // passes it to the one-argument onGetChatUserInfoSuccess. The IM login state is not
        // touched. An HTTP error or a null body reports an error, but a non-success retCode or an
        // unparsed object produces no callback at all.
        final OKHttpManager okManager = OKHttpManager.getInstance();
        JSONObject json = okManager.buildRequstParamJson();//请求参数公共部分
        try {
            json.put("chatUserLoginId", loginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retrofit2.Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (listener != null) {
                        ToastUtil.showNetError();
                        listener.onGetChatUserInfoError("onResponse error code=" + response.code());
                    }
                    return;
                }
                AppBean<AppData> result = response.body();
                // A null body is reported to the listener as an error.
                if (result == null) {
                    if (listener != null) {
                        listener.onGetChatUserInfoError("onResponse error code=" + response.code());
                    }
                    return;
                }
                if ("0000".equals(result.retCode)) {
                    if (result.data != null) {
                        // Decoded the same way as the login response. The success callback needs
                        // retCode "0000" and a parsed object; a failed parse or another retCode ends
                        // silently.
                        String chatUserInfoString = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(result.data, false).app_service_resp_de, "chatUserInfo");
                        ChatUserInfo chatUserInfo = JsonParserManager.parserByGson(chatUserInfoString, ChatUserInfo.class);
                        if (chatUserInfo != null) {
                            if (listener != null) {
                                listener.onGetChatUserInfoSuccess(chatUserInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetChatUserInfoError("网络出错" + t.toString());
                }
            }
        };
        JSONObject encreJson = RequRespUtil.encryptReqJson(json);
        RequestBody requestBody = okManager.buildRequestFormBody(encreJson.toString());
        // This lookup goes through getAppBusiness, while the login request above goes through
        // getLoginAccountApi.
        Call<AppBean<AppData>> call = okManager.getAppBusiness().getChatUserByChatLoginId(requestBody);
        if (call != null) call.enqueue(callback);
    }

    /**
     * 查询服务器，通过极光ID 查询
     *
     * @param jiguangUserName
     * @param listener
     */
    public void excuteGetChatUserInfoByChatUserName(final String jiguangUserName, final ChatUserInfoNetListener listener) {
        // The same lookup, but keyed by the JMessage user name, sent as chatUserUserName. Here
        // only onFailure reports an error. An HTTP error, a null body, another retCode or an
        // unparsed object all end with no listener callback.
        final OKHttpManager okManager = OKHttpManager.getInstance();
        JSONObject json = okManager.buildRequstParamJson();//请求参数公共部分
        try {
            json.put("chatUserUserName", jiguangUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retrofit2.Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    // The network toast is shown only when a listener was passed, yet that
                    // listener is not told of the error.
                    if (listener != null) ToastUtil.showNetError();
                    return;
                }
                AppBean<AppData> result = response.body();
                if (result == null) {
                    return;
                }
                if ("0000".equals(result.retCode)) {
                    if (result.data != null) {
                        String chatUserInfoString = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(result.data, false).app_service_resp_de, "chatUserInfo");
                        ChatUserInfo chatUserInfo = JsonParserManager.parserByGson(chatUserInfoString, ChatUserInfo.class);
                        if (chatUserInfo != null) {
                            if (listener != null) {
                                listener.onGetChatUserInfoSuccess(chatUserInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetChatUserInfoError("网络出错" + t.toString());
                }
            }
        };
        JSONObject encreJson = RequRespUtil.encryptReqJson(json);
        RequestBody requestBody = okManager.buildRequestFormBody(encreJson.toString());
        Call<AppBean<AppData>> call = okManager.getAppBusiness().getChatUserByChatUserName(requestBody);
        if (call != null) call.enqueue(callback);
    }

    /**
     * 1.获取极光好友列表
     * 2.上传到服务器
     */
    public void updateChatUserFirendsToMyServer(final String chatUserName) {
        // The friend list is read from the JMessage SDK asynchronously, and the upload starts
        // inside its callback, so it always follows the lookup.
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfoList) {
                //获取成功responseCode=0
                JSONArray jsonArray = new JSONArray();
                // On a nonzero code, a null list or an empty list, the array stays empty and is
                // still uploaded, which sends the server an empty chatUserFriends array. Example:
                // friends a and b give ["a","b"].
                if (responseCode == 0 && userInfoList != null && userInfoList.size() > 0) {
                    for (UserInfo userInfo : userInfoList) {
                        jsonArray.put(userInfo.getUserName());
                    }
                }
                excuteUpdateChatUserFirends(chatUserName, jsonArray);
            }
        });
    }

    /**
     * 调用后台接口，更新数据库
     *
     * @param jsonArray
     */
    private void excuteUpdateChatUserFirends(String chatUserName, JSONArray jsonArray) {
        // Sends the logged-in user's id from AppAcountCache, the chat user name and the
        // friend-name array. All three puts share one try, so a JSONException skips the puts after
        // it, and the request is still sent.
        final OKHttpManager okManager = OKHttpManager.getInstance();
        JSONObject json = okManager.buildRequstParamJson();//请求参数公共部分
        try {
            json.put("userId", AppAcountCache.getLoginUserId());//将请求参数正文加入到body中
            json.put("chatUserUserName", chatUserName);//将请求参数正文加入到body中
            json.put("chatUserFriends", jsonArray);//将请求参数正文加入到body中
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retrofit2.Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // The reply is checked but nothing acts on it. An HTTP error is only logged, a
                // "0000" result does nothing further, and only onFailure shows a toast. No caller
                // is ever notified.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> result = response.body();
                if (result == null) {
                    return;
                }
                if ("0000".equals(result.retCode)) {
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        JSONObject encreJson = RequRespUtil.encryptReqJson(json);
        RequestBody requestBody = okManager.buildRequestFormBody(encreJson.toString());
        Call<AppBean<AppData>> call = okManager.getAppBusiness().updateChatUerFriends(requestBody);
        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * The login path calls only the no-argument success, and the two lookups call only the
     * ChatUserInfo variant. All of them use onGetChatUserInfoError for the failures they report.
     */
    public interface ChatUserInfoNetListener {
        /**
         * 从服务器获取到chatUserInfo时回调
         *
         * @param chatUserInfo
         */
        void onGetChatUserInfoSuccess(ChatUserInfo chatUserInfo);

        /**
         * 极光IM已登录或登录成功时回调
         */
        void onGetChatUserInfoSuccess();

        /**
         * The message depends on where the chain stopped. It may be the HTTP code, the server's
         * retMsg, the SDK login message, the network exception text, or one of the fixed "is null"
         * texts.
         */
        void onGetChatUserInfoError(String errorMsg);
    }
}
