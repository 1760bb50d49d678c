/*
 * Sends two authentication requests through OKHttpManager's Retrofit service: submitting a new
 * auth record and changing an existing record's status. Each method starts from the base
 * parameters of buildRequstParamJson and adds its own fields. It then encrypts the JSON with
 * RequRespUtil.encryptReqJson, wraps it in a form body and enqueues the call asynchronously. In
 * the callback, an HTTP error raises a network toast and reaches neither listener method. A 2xx
 * reply calls the success method only when retCode is "0000"; otherwise it passes the server's
 * retMsg to the error method.
 */
package com.renledex.quting.manager;

import android.media.AudioManager;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AuthInfo;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthNetController {
    private static final String TAG = "AuthNetController";

    /**
     * Creates the shared instance on first use. The null check is repeated inside the lock, so two
     * racing first calls still produce one instance.
     */
    public static AuthNetController getInstance() {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AuthNetController();
                }
            }
        }
        return mInstance;
    }

    private static AuthNetController mInstance;

    /**
     * The success callback receives the same AuthInfo object that was submitted, not data parsed
     * from the reply.
     */
    public interface AddAuthNetListener {
        void onAddAuthSuccess(AuthInfo mAuthInfo);

        void onAddAuthError(String errorMessage);
    }

    /**
     * The success callback receives the authStatus the caller requested, not a value read from the
     * reply.
     */
    public interface UpdateAuthNetListener {
        void onUpdateAuthSuccess(int authStatus);

        void onUpdateAuthError(String message);
    }

    /**
     * authInfo must be non-null because all twelve of its fields are read into the request. The
     * listener may be null; the request is still sent, and only the callbacks are skipped.
     */
    public void excuteAddAuth(final AuthInfo authInfo, final AddAuthNetListener userNetListener) {
        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        JSONObject json = mOKHttpManager.buildRequstParamJson();
        try {
            json.put("authType", authInfo.getAuthType());
            json.put("authGroupName", authInfo.getAuthGroupName());
            json.put("authUserName", authInfo.getAuthUserName());
            json.put("authUserLevel", authInfo.getAuthUserLevel());
            json.put("authAddInfo", authInfo.getAuthAddInfo());
            json.put("authUserIdentityNo", authInfo.getAuthUserIdentityNo());
            json.put("authPersonalJob", authInfo.getAuthPersonalJob());
            json.put("authUserIdentityImage1", authInfo.getAuthUserIdentityImage1());
            json.put("authUserIdentityImage2", authInfo.getAuthUserIdentityImage2());
            json.put("authUserIdentityImage3", authInfo.getAuthUserIdentityImage3());
            json.put("authGroupImages", authInfo.getAuthGroupImages());
            json.put("authGroupPeopelNumberType", authInfo.getAuthGroupPeopelNumberType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // An HTTP-level error only logs and toasts; neither listener method is called.
                if (!response.isSuccessful()) {//返回出错
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + (response.errorBody()));
                    if (userNetListener != null) {
                        ToastUtil.showNetError();
                    }
                } else {
                    AppBean bean = response.body();
                    String retCode = bean.retCode;
                    // Only "0000" counts as success; any other retCode goes to onAddAuthError with
                    // the server's retMsg, as in the update flow.
                    if ("0000".equals(retCode)) {
                        if (userNetListener != null) {
                            userNetListener.onAddAuthSuccess(authInfo);
                        }
                    } else {
                        if (userNetListener != null) {
                            userNetListener.onAddAuthError(bean.retMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (userNetListener != null) {
                    ToastUtil.show("网络出错" + t.toString());
                }
            }
        };
        // The request body is the encrypted JSON as a string inside a form body. When
        // getAppBusiness yields no Call, nothing is sent and no callback ever fires.
        Call<AppBean<AppData>> loginCall = (mOKHttpManager.getAppBusiness().addOneAuth(
                mOKHttpManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString())));
        if (null != loginCall) {
            loginCall.enqueue(callback);
        }
    }

    /**
     * groupId is sent under the key "authId". authInfos is passed as the caller's string without
     * parsing, and authUserLevel is sent alongside the new status.
     */
    public void excuteUpdateAuth(final int groupId, final int authStatus, String authInfos, final int authUserLevel,
                                 final UpdateAuthNetListener userNetListener) {
        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        JSONObject json = mOKHttpManager.buildRequstParamJson();
        try {
            json.put("authId", groupId);
            json.put("authStatus", authStatus);
            json.put("authInfos", authInfos);
            json.put("authUserLevel", authUserLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {//返回出错
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + (response.errorBody()));
                    if (userNetListener != null) {
                        ToastUtil.showNetError();
                    }
                } else {
                    AppBean bean = response.body();
                    String retCode = bean.retCode;
                    // Same success rule as the add flow: only retCode "0000" counts. Any other
                    // code hands retMsg to onUpdateAuthError.
                    if ("0000".equals(retCode)) {
                        if (userNetListener != null) {
                            userNetListener.onUpdateAuthSuccess(authStatus);
                        }
                    } else {
                        if (userNetListener != null) {
                            userNetListener.onUpdateAuthError(bean.retMsg);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (userNetListener != null) {
                    ToastUtil.show("网络出错" + t.toString());
                }
            }
        };
        Call<AppBean<AppData>> loginCall = (mOKHttpManager.getAppBusiness().updateAuthStatus(
                mOKHttpManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString())));
        if (null != loginCall) {
            loginCall.enqueue(callback);
        }
    }


}
