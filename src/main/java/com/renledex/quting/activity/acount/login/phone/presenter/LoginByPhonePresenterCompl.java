/*
 * Runs SMS-code login and phone binding in two asynchronous stages. getVerificationCode asks
 * SMSSDK to text a code. doLogin checks the input, records the phone and mode, and submits the
 * code. SMSSDK reports both steps through afterEvent, and a verified code leads to excuteLogin,
 * which queues the login or bind request with the view's callback. The handler is registered in
 * the constructor and must be released with destroy.
 */
package com.renledex.quting.activity.acount.login.phone.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.renledex.quting.activity.acount.login.ILoginView;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 手机号+短信验证码登录，或为已登录账号绑定手机号：验证码由 SMSSDK 发送与校验，通过后向服务器登录/绑定
 */
public class LoginByPhonePresenterCompl extends EventHandler {
    private static final String TAG = "LoginByPhonePresenterCompl";
    /**
     * Country code passed to every SMSSDK call, matching the isChinaPhoneNo checks.
     */
    private static final String COUNTRY = "86";
    private ILoginView mILoginView;
    /**
     * Kept between doLogin and afterEvent, because the verification result arrives later without
     * the phone or the mode.
     */
    private String mPhone;
    private boolean mIsBind;

    public LoginByPhonePresenterCompl(ILoginView iLoginView) {
        mILoginView = iLoginView;
        // Registered here so that afterEvent receives SMSSDK results; destroy undoes the
        // registration.
        SMSSDK.registerEventHandler(this);
    }

    public void destroy() {
        SMSSDK.unregisterEventHandler(this);
    }

    /** 获取验证码，号码正确时返回 true */
    public boolean getVerificationCode(String phone) {
        if (TextUtils.isEmpty(phone) || !CMStringFormat.isChinaPhoneNo(phone)) {
            mILoginView.onTryLoginError("请输入正确的手机号");
            // The false return tells the fragment not to start its resend countdown.
            return false;
        }
        SMSSDK.getVerificationCode(COUNTRY, phone);
        return true;
    }

    public void doLogin(String phone, String code, boolean isBind) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            mILoginView.onTryLoginError("手机号和验证码不能为空");
        } else if (!CMStringFormat.isChinaPhoneNo(phone)) {
            mILoginView.onTryLoginError("请输入正确的手机号");
        } else {
            mPhone = phone;
            mIsBind = isBind;
            mILoginView.onTryLoginStart(isBind ? LoginActivity.LoginMode.LOGIN_MODE_BIND_USER_PHONE : LoginActivity.LoginMode.LOGIN_MODE_BY_USER_PHONE);
            // The code is only checked for being non-empty here; SMSSDK reports whether it
            // matches.
            SMSSDK.submitVerificationCode(COUNTRY, phone, code);
        }
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                ToastUtil.show("验证码已发送");
            } else {
                mILoginView.onTryLoginError("验证码发送失败");
            }
        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && mPhone != null) {
            if (result == SMSSDK.RESULT_COMPLETE) {
                excuteLogin(mPhone, mIsBind);
            } else {
                mILoginView.onTryLoginError("验证码错误");
            }
        }
    }

    private void excuteLogin(String phone, boolean isBind) {
        LogUtils.e(TAG, "excuteLogin() isBind=" + isBind);
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject json = httpManager.buildRequstParamJson();
        try {
            json.put("userPhone", phone);
            if (isBind) {
                // Binding sends the logged-in user ID, while a plain login sends the push
                // registration ID instead.
                json.put("userId", AppAcountCache.getLoginUserId());
            } else {
                json.put("userPushIdQt", JPushInterface.getRegistrationID(SpeechApplication.getInstance()));
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        String body = RequRespUtil.encryptReqJson(json).toString();
        // The encrypted body is built the same way in both cases; isBind only picks the endpoint.
        Call<AppBean<AppData>> call = isBind ? httpManager.getLoginAccountApi().bindUserPhone(httpManager.buildRequestFormBody(body))
                : httpManager.getLoginAccountApi().loginByPhone(httpManager.buildRequestFormBody(body));
        call.enqueue(mILoginView.getCallBack());
    }
}
