/*
 * Creates a server-side audio-to-text task and later fetches its text result, reporting each
 * outcome to a caller-supplied listener. Both request methods follow the same path: start from the
 * common parameter JSON from OKHttpManager, add the task fields, pass it through
 * RequRespUtil.encryptReqJson, send it as a form body and enqueue the call. The callbacks check
 * the HTTP status, the body and retCode "0000", then unwrap the data with
 * RequRespUtil.excuteRepsAppBean and read one named JSON field. The controller is a lazily created
 * singleton with no per-request state, so each call carries its own listener.
 */
package com.renledex.quting.manager.net;

import android.text.TextUtils;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.AudioToTextInfo;
import com.renledex.quting.bean.BaiduTaskCreateInfo;
import com.renledex.quting.manager.FastJsonHelper;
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

public class DiscoAudio2TextController {
    private final static String TAG = "DiscoAudio2TextController";

    /**
     * Callback contract for both requests. The success methods always receive type 0 from this
     * class. The error method gets either a network-error text with the HTTP code or exception, or
     * the server's message.
     */
    public interface DiscoAudio2TextListener {

        void onGetDiscoAudio2TextSuccess(BaiduTaskCreateInfo baiduTaskInfo, int type);

        void onGetAudioToTextInfoSuccess(AudioToTextInfo baiduTaskInfo, int type);

        void onGetDiscoAudio2TextError(String errorMsg);

    }


    private static DiscoAudio2TextController mInstance;

    /**
     * Lazily builds the single instance. The second null check inside the class lock stops two
     * threads that both saw null from each creating an instance.
     */
    static public DiscoAudio2TextController getInstance() {
        if (mInstance == null) {
            synchronized (DiscoAudio2TextController.class) {
                if (mInstance == null) {
                    mInstance = new DiscoAudio2TextController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks the server to create a transcription task for the audio at audioUrl. The parsed task
     * object goes to onGetDiscoAudio2TextSuccess; excuteGetAudio2TextTask then queries by task id
     * rather than by URL.
     */
    public void excuteCreateAudio2TextTask(boolean isMp3, String audioUrl, DiscoAudio2TextListener listener) {
        LogUtils.e(TAG, "excuteCreateAudio2TextTask() ");

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // A failed put below is only printed, and the request is still sent without that field.
        JSONObject requstJson = okHttpManager.buildRequstParamJson();
        try {
            requstJson.put("DISCO_SPEECH_AUDIO_FILE_URL", audioUrl);
            // Only two formats can be sent: isMp3 true gives "mp3", and false gives "pcm".
            requstJson.put("DISCO_SPEECH_AUDIO_FILE_FORMAT", isMp3 ? "mp3" : "pcm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx HTTP status is logged and passed to the listener as an error.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (listener != null) {
                        listener.onGetDiscoAudio2TextError("网络出错" + response.code());
                    }
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    if (listener != null) {
                        listener.onGetDiscoAudio2TextError("网络出错" + response.code());
                    }
                    return;
                }
                // Only the exact string "0000" counts as success; any other retCode, including
                // null, goes to the else branch with the server's retMsg.
                if ("0000".equals(appBean.retCode)) {
                    //数据返回成功
                    if (appBean.data != null) {
                        // If retCode is "0000" but data is null, this block is skipped and the
                        // listener is never called.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data,false);
                        LogUtils.e(TAG, "excuteCreateAudio2TextTask() appDataDe.app_service_resp_de=" + appDataDe.app_service_resp_de);
                        String targetInfo = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de
                                , "DISCO_AUDIO_TASK_INFO");
                        LogUtils.e(TAG, "excuteCreateAudio2TextTask() targetInfo=" + targetInfo);
                        // Payloads of three characters or fewer are treated as empty. For example,
                        // "{}" has length 2 and is reported as an error carrying retMsg instead of
                        // being parsed.
                        if (TextUtils.isEmpty(targetInfo) || targetInfo.length() <= 3) {
                            if (listener != null) {
                                listener.onGetDiscoAudio2TextError(appBean.retMsg);
                            }
                            return;
                        }

                        // If parsing returns null, neither success nor error is reported.
                        BaiduTaskCreateInfo baiduTaskCreateInfo = JsonParserManager.parserByGson(targetInfo, BaiduTaskCreateInfo.class);

                        if (baiduTaskCreateInfo != null) {
                            if (listener != null) {
                                listener.onGetDiscoAudio2TextSuccess(baiduTaskCreateInfo, 0);
                            }
                        }
                    }
                } else {
                    //数据返回失败
                    if (listener != null) {
                        listener.onGetDiscoAudio2TextError(appBean.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A network failure shows a toast and is passed to the listener as an error.
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetDiscoAudio2TextError("网络出错" + t.toString());
                }
            }
        };


        // The encrypted JSON is serialized to a string and wrapped as a form body for
        // createAudio2TextTask. A null call means no request and no callback.
        JSONObject postParaJsonObject = RequRespUtil.encryptReqJson(requstJson);
        Call<AppBean<AppData>> call = okHttpManager
                .getAppBusiness()
                .createAudio2TextTask(okHttpManager.buildRequestFormBody(postParaJsonObject.toString()));
        if (call != null) {
            // enqueue is asynchronous, so this method returns before any listener method runs.
            call.enqueue(callback);
        }
    }

    /**
     * Fetches the transcription result for taskID and delivers the parsed result to
     * onGetAudioToTextInfoSuccess. The response handling mirrors excuteCreateAudio2TextTask.
     */
    public void excuteGetAudio2TextTask(String taskID, DiscoAudio2TextListener listener) {
        LogUtils.e(TAG, "excuteGetAudio2TextTask() ");

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requstJson = okHttpManager.buildRequstParamJson();
        try {
            requstJson.put("DISCO_AUDIO_TASK_ID", taskID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Non-2xx status and a null body both report a network error with the HTTP code.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (listener != null) {
                        listener.onGetDiscoAudio2TextError("网络出错" + response.code());
                    }
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    if (listener != null) {
                        listener.onGetDiscoAudio2TextError("网络出错" + response.code());
                    }
                    return;
                }
                if ("0000".equals(appBean.retCode)) {
                    //数据返回成功
                    if (appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data,false);
                        LogUtils.e(TAG, "excuteGetAudio2TextTask()  appDataDe.app_service_resp_de=" + appDataDe.app_service_resp_de);
                        String targetInfo = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de
                                , "DISCO_AUDIO_TEXT_INFO");
                        LogUtils.e(TAG, "excuteGetAudio2TextTask() targetInfo=" + targetInfo);
                        // Unlike the create path, an empty or short payload here reports a fixed
                        // service-error text rather than retMsg.
                        if (TextUtils.isEmpty(targetInfo) || targetInfo.length() <= 3) {
                            if (listener != null) {
                                listener.onGetDiscoAudio2TextError("服务错误，返回对象为空");
                            }
                            return;
                        }

                        // This result is parsed with FastJsonHelper, while the create path uses
                        // JsonParserManager.parserByGson. A null result again yields no callback.
                        AudioToTextInfo audioToTextInfo = FastJsonHelper.parserJsonToObject(targetInfo, AudioToTextInfo.class);

                        if (audioToTextInfo != null) {
                            if (listener != null) {
                                listener.onGetAudioToTextInfoSuccess(audioToTextInfo, 0);
                            }
                        }
                    }
                } else {
                    //数据返回失败
                    if (listener != null) {
                        listener.onGetDiscoAudio2TextError(appBean.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure shows a toast and also reaches the listener, so the caller
                // sees the error twice in the UI if it displays it.
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetDiscoAudio2TextError("网络出错" + t.toString());
                }
            }
        };


        JSONObject postParaJsonObject = RequRespUtil.encryptReqJson(requstJson);
        Call<AppBean<AppData>> call = okHttpManager
                .getAppBusiness()
                .getAudio2TextTask(okHttpManager.buildRequestFormBody(postParaJsonObject.toString()));

        if (call != null) {
            call.enqueue(callback);
        }
    }

}
