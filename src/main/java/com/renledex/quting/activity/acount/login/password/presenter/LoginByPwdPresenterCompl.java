/*
 * Validates a phone/password pair, then queues the login request and leaves the response to the
 * login view. Checks run in order, and only the first failure reaches onTryLoginError. On success
 * the view is told the login mode before the request is queued. The Retrofit call completes
 * asynchronously through the view's own callback.
 */
package com.renledex.quting.activity.acount.login.password.presenter;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renledex.quting.activity.acount.login.ILoginView;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 账号（手机号）密码登录：检查填写，通知登录界面，发送加密的登录请求，结果回到登录界面的回调
 */
public class LoginByPwdPresenterCompl {
    private static final String TAG = "LoginByPwdPresenterCompl";
    private ILoginView mILoginView;

    public LoginByPwdPresenterCompl(ILoginView iLoginView) {
        mILoginView = iLoginView;
    }

    public void doLogin(String phone, String password) {
        // Without a view there is nowhere to report to, so the call does nothing.
        if (mILoginView == null) return;
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            mILoginView.onTryLoginError("账号和密码不能为空");
        } else if (!CMStringFormat.isChinaPhoneNo(phone)) {
            mILoginView.onTryLoginError("请输入正确的手机号");
        } else if (!CMStringFormat.isCorrectPWD(password)) {
            mILoginView.onTryLoginError("密码为6-18位字母和数字组合");
        } else {
            mILoginView.onTryLoginStart(LoginActivity.LoginMode.LOGIN_MODE_BY_USER_PASSWORD);
            OKHttpManager httpManager = OKHttpManager.getInstance();
            JSONObject json = httpManager.buildRequstParamJson();
            // A JSONException is only logged, and the request still goes out with the fields put
            // before it.
            try {
                json.put("userPhone", phone);
                json.put("userPassword", password);
                // The device's JPush registration ID is sent along with the credentials.
                json.put("userPushIdQt", JPushInterface.getRegistrationID(SpeechApplication.getInstance()));
            } catch (JSONException e) {
                LogUtils.e(TAG, e.toString());
            }
            // The whole parameter object is encrypted, turned into a string and wrapped as a form
            // body for the loginByPwd call.
            Call<AppBean<AppData>> call = httpManager.getLoginAccountApi().loginByPwd(httpManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString()));
            call.enqueue(mILoginView.getCallBack());
        }
    }
}
