/*
 * Validates WeChat user data and sends it to the server as an encrypted WeChat login request.
 * doLogin either reports an error to the ILoginView or signals start and calls excuteLogin. That
 * method fills the shared base parameter JSON, encrypts it, and enqueues an asynchronous Retrofit
 * call whose outcome goes to the view's own callback.
 */
package com.renledex.quting.activity.acount.login.weichat.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renledex.quting.activity.acount.login.ILoginView;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LoginByWXPresenterCompl implements ILoginByWXPresenter {

    private static final String TAG = "LoginByWXPresenterCompl";

    /**
     * May be null; every view call is guarded, and with no view the request is never enqueued.
     */
    private ILoginView mILoginView;

    public LoginByWXPresenterCompl(ILoginView iLoginView){
        mILoginView = iLoginView;
    }

    @Override
    public void doLogin(final String wxId, final String userName, final int sex, final String headImgUrl,final String unionId) {
        // TextUtils.isEmpty is true for null or "", so a missing id or avatar URL ends with an
        // error and no request.
        if(TextUtils.isEmpty(wxId) || TextUtils.isEmpty(headImgUrl)){
            if(mILoginView != null){
                mILoginView.onTryLoginError("获取微信wxId为空数据");
            }
        }else{
            if(mILoginView != null){
                //2 表示微信登录
                mILoginView.onTryLoginStart(2);
            }
            excuteLogin(wxId, userName, sex, headImgUrl, unionId);
        }
    }

    private void excuteLogin(String wxId, String userName, int sex, String headImgUrl, String unionId) {
        LogUtils.e(TAG, "excuteLogin() wxId=" + wxId + " userSex=" + sex+ " unionid=" + unionId);
        OKHttpManager httpManager = OKHttpManager.getInstance();
        // Base request fields come from the manager; the WeChat fields are added on top of them.
        JSONObject jsonObject = httpManager.buildRequstParamJson();
        try {
            jsonObject.put("userWxIdQt", wxId);
            jsonObject.put("userWxUnionidQt", unionId);
            jsonObject.put("userName", userName);
            jsonObject.put("userSex", sex);
            jsonObject.put("userWXHeadUrl", headImgUrl);
            // The push registration id lets the server link this device to the account.
            jsonObject.put("userPushIdQt", JPushInterface.getRegistrationID(SpeechApplication.getInstance()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject encryptJson = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> weichatLoginAppDataCall = httpManager.getLoginAccountApi().loginByWXQt(httpManager.buildRequestFormBody(encryptJson.toString()));
        // enqueue runs asynchronously; success and failure are both handled by the view's
        // callback, not here.
        if(weichatLoginAppDataCall != null && mILoginView != null){
            weichatLoginAppDataCall.enqueue(mILoginView.getCallBack());
        }
        LogUtils.e(TAG, "LoginByPhonePresenterCompl excuteLogin() url=");
    }
}
