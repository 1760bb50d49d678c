/*
 * Fetches a speech-synthesis token from the app server and hands the parsed info to a listener. It
 * uses the common request path: parameter JSON from OKHttpManager, RequRespUtil.encryptReqJson, a
 * form body and an asynchronous Retrofit call. The response is unwrapped with
 * RequRespUtil.excuteRepsAppBean and read from the "discoSpeechInfo" field. The class is a lazily
 * created singleton with no stored state.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.DiscoSpeechInfo;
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

public class DiscoSpeechController {
    private final static String TAG = "DiscoSpeechController";

    /**
     * Results of a token request. Success always carries type 0 from this class.
     */
    public interface SpeechGetTokenListener {

        void onGetSpeechTokenSuccess(DiscoSpeechInfo discoSpeechInfo, int type);

        void onGetSpeechTokenError(String errorMsg);
    }


    private static DiscoSpeechController mInstance;

    /**
     * The double null check around the class lock keeps concurrent first calls from creating two
     * instances.
     */
    static public DiscoSpeechController getInstance() {
        if (mInstance == null) {
            synchronized (DiscoSpeechController.class) {
                if (mInstance == null) {
                    mInstance = new DiscoSpeechController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取阿里云语音tts的token值
     * @param speechGetTokenListener
     */
    public void excuteGetAliyunSpeechToken(SpeechGetTokenListener speechGetTokenListener) {
        // The listener is notified only when retCode is checked. An HTTP error, a null body or a
        // transport failure never reach it.
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requstJson = okHttpManager.buildRequstParamJson();
        try {
            // The only field added to the common parameters is fansFromUserId with an empty string
            // value.
            requstJson.put("fansFromUserId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx status is only logged, with no listener call.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    return;
                }
                // A retCode other than "0000" sends retMsg to onGetSpeechTokenError.
                if ("0000".equals(appBean.retCode)) {
                    //数据返回成功
                    if (appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data,false);
                        LogUtils.e(TAG, "appDataDe.app_service_resp_de=" + appDataDe.app_service_resp_de);
                        String targetInfo = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de
                                , "discoSpeechInfo");
                        LogUtils.e(TAG, "targetInfo=" + targetInfo);

                        // The extracted string goes straight to the parser with no emptiness
                        // check. A null parse result, or null data above, ends with no callback.
                        DiscoSpeechInfo discoSpeechInfo = JsonParserManager.parserByGson(targetInfo,DiscoSpeechInfo.class);

                        if (discoSpeechInfo != null) {
                            if (speechGetTokenListener != null) {
                                speechGetTokenListener.onGetSpeechTokenSuccess(discoSpeechInfo, 0);
                            }
                        }
                    }
                } else {
                    //数据返回失败
                    if (speechGetTokenListener != null) {
                        speechGetTokenListener.onGetSpeechTokenError(appBean.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A failure is shown only as a toast and the listener is not told.
                ToastUtil.show("网络出错" + t.toString());
            }
        };


        // The request JSON is passed through encryptReqJson and sent as a form body to
        // getAliyunTTSToken, and only a non-null call is enqueued.
        JSONObject postParaJsonObject = RequRespUtil.encryptReqJson(requstJson);
        Call<AppBean<AppData>> call = okHttpManager
                .getAppBusiness()
                .getAliyunTTSToken(okHttpManager.buildRequestFormBody(postParaJsonObject.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }


}
