/*
 * Sends robot-chat questions either through `RobotChatWithXiaoI` or directly to the server's
 * `chatWithRobot` endpoint. The server path starts from the common request parameters and adds the
 * question, answer and both user names. It encrypts the whole object and posts it as a form body.
 * On a reply whose `retCode` is "0000" it decrypts the data and reads `chatUserAnswer` out of the
 * JSON for the listener. The manager is a lazily created shared instance.
 */
package com.renledex.quting.manager.chat;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 机器人管理
 */
public class RobotChatManager {

    private static final String TAG = "RobotChatManager";

    /** 聊天软件自带的标识 **/
    public static final String ROBOT_CHAT_FLAG = "chat_robot";
    public static final String READMASTER_NAME_NECESSARY = "readmaster_name_necessary";

    private static RobotChatManager mChatManager;

    public static RobotChatManager getInstance() {
        if (mChatManager == null) {
            mChatManager = new RobotChatManager();
        }
        return mChatManager;
    }

    /**
     * 发送问题到xiaoi
     */
    public void sendQuestionLocal(String question, ChatManagerReqeustListener listener) {
        // Delegates entirely, so the listener is stored on the shared `RobotChatWithXiaoI`
        // instance.
        RobotChatWithXiaoI.getInstance().sendQuestion(question, listener);
    }

    /**
     * 发送机器人问题到服务器
     */
    public void sendQuestionToServer(String question, String from, String to, ChatManagerReqeustListener listener) {
        // A null answer makes `JSONObject.put` remove the `chatUserAnswer` key, so the request
        // carries no answer field at all.
        sendQuestionToServer(question, null, from, to, listener);
    }

    /**
     * 发送机器人问题到服务器（包含机器人的回答）
     */
    public void sendQuestionToServer(String question, String answer, String from, String to, ChatManagerReqeustListener
            listener) {
        OKHttpManager based = OKHttpManager.getInstance();
        JSONObject params = based.buildRequstParamJson();
        // A `JSONException` is only printed; the request is still sent with whatever keys were
        // added before it.
        try {
            params.put("chatUserQuestion", question);
            params.put("chatUserAnswer", answer);
            params.put("chatUserUserNameFrom", from);
            params.put("chatUserUserNameTo", to);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {

            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx response is logged with its code and error body, and the listener is
                // not called.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                } else {
                    AppBean<AppData> body = response.body();
                    // A body whose `retCode` differs from "0000" is ignored without a log or
                    // listener call.
                    if ("0000".equals(body.retCode)) {
                        // 需要解密处理 检验数据身份
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, false);
                        LogUtils.e(TAG, "result.data=" + appDataDe.app_service_resp_de);
                        // This local `answer` shadows the method's `answer` parameter. The
                        // listener receives the value parsed from the server reply, not the one
                        // that was sent.
                        String answer = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "chatUserAnswer");
                        if (listener != null) {
                            listener.onReqeustSuccess(answer);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable throwable) {
                // On failure the error is shown as a toast rather than being passed to the
                // listener.
                ToastUtil.show("网络出错" + throwable.toString());
            }
        };
        // The encrypted object is serialised to a string and wrapped as a form body by
        // `buildRequestFormBody`.
        JSONObject encryptReqJson = RequRespUtil.encryptReqJson(params);
        Call<AppBean<AppData>> call = based.getAppBusiness().chatWithRobot(based.buildRequestFormBody(encryptReqJson
                .toString()));
        // If the business interface returns no call, nothing is sent and neither callback ever
        // runs.
        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * Callback for chat requests: `onReqeustSuccess` receives the answer text and `onReqeustError`
     * receives a message describing the error.
     */
    public interface ChatManagerReqeustListener {
        void onReqeustSuccess(String answer);

        void onReqeustError(String message);
    }


}
