/*
 * Drives sign-in through the WeChat SDK. getWXAPI lazily creates and registers the shared API
 * object. getWXToken sends the authorization code to the app's backend, pulls access_token and
 * openid out of the returned wx_token_info JSON, and passes them to getUserMesg. getUserMesg
 * fetches the profile from the public user-info service and notifies onWXObservable observers with
 * a WXInfo. Failures in the token step show toasts, while failures in the profile step are only
 * logged.
 */
package com.renledex.quting.wxapi;

import android.text.TextUtils;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.ActionFactory;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseObservable;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppWXApi {
    public static final String APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String TAG = "AppWXApi";
    /**
     * Created on first use and reused afterwards; registerApp runs only at that creation.
     */
    private static IWXAPI api;

    /**
     * Observers receive a WXInfo once a profile request succeeds and its body parses.
     */
    public static EaseObservable onWXObservable = new EaseObservable();

    public static IWXAPI getWXAPI(){
        if(api == null){
            api = WXAPIFactory.createWXAPI(SpeechApplication.getInstance(), APP_ID_WX,true);
            api.registerApp(APP_ID_WX);
        }
        return api;
    }

    public static void getWXToken(String code) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // The manager's base parameters plus the code; if adding the code throws, the error is
        // only printed and the request still goes out.
        JSONObject param = okHttpManager.buildRequstParamJson();

        try {
            param.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if(!response.isSuccessful()){
                    ToastUtil.show("网络错误");
                    return;
                }
                AppBean<AppData> appBean = response.body();

                if(appBean != null ){
                    // Only retCode "0000" counts as success; any other code is passed with the
                    // server message to ToastUtil.showError.
                    if ("0000".equals(appBean.retCode)){
                        // The payload passes through RequRespUtil.excuteRepsAppBean, and the token
                        // JSON string is read from the wx_token_info entry of its
                        // app_service_resp_de field.
                        String strToken = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(appBean.data,false).app_service_resp_de,"wx_token_info");
                        try {
                            JSONObject jsonToken = new JSONObject(strToken);
                            String token = jsonToken.optString("access_token");
                            String openId = jsonToken.optString("openid");

                            // Both values are needed for the profile request; optString yields an
                            // empty string for a missing key, so a missing key leads to the error
                            // toast here.
                            if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)){
                                getUserMesg(token,openId);
                            } else {
                                ToastUtil.show("weichat login error:access_token=null");
                            }
                        } catch (Exception e) {
                            // A malformed token string is only printed, and the user sees no
                            // message.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.showError(appBean.retMsg, "服务器错误，请联系客服人员");
                    }
                } else {
                    ToastUtil.show("服务返回为空");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
            }
        };

        // The parameters are passed through RequRespUtil.encryptReqJson and sent as a form body;
        // nothing is sent when the API returns no call.
        JSONObject bodyreq = RequRespUtil.encryptReqJson(param);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi().getWXToken(okHttpManager.buildRequestFormBody(bodyreq.toString()));
        if(call != null){
            call.enqueue(callback);
        }
    }

    public static void getUserMesg(String token, String openId) {
        // Uses its own service for the public endpoint instead of the backend API. A non-success
        // HTTP status returns silently, and an empty body or a parse error notifies no observer.
        OKHttpManager.getInstance().getService(ActionFactory.WeixinSDKAPI.class, "https://api.weixin.qq.com/sns/")
                .getUserInfo(token,openId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if(!response.isSuccessful()){
                            return;
                        }

                        try {
                            String resultData = response.body().string();
                            LogUtils.d(TAG,"getUserMesg() resultData="+resultData);
                            if(!TextUtils.isEmpty(resultData)){
                                JSONObject jsonData = new JSONObject(resultData);
                                String openid = jsonData.optString("openid");
                                String nickname = jsonData.optString("nickname");
                                // optInt gives 0 and optString an empty string for absent keys, so
                                // a partial profile still reaches observers.
                                int sex = jsonData.optInt("sex");
                                String headimgurl = jsonData.optString("headimgurl");
                                String unionid = jsonData.optString("unionid");

                                WXInfo wxInfo = new WXInfo();
                                wxInfo.headimgurl = headimgurl;
                                wxInfo.openid = openid;
                                wxInfo.unionid = unionid;
                                wxInfo.nickname = nickname;
                                wxInfo.sex = sex;

                                onWXObservable.notifyObservers(wxInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call call, Throwable throwable) {
                        LogUtils.d(TAG,"onFailure() throwable="+throwable.toString());
                    }
                });
    }
}
