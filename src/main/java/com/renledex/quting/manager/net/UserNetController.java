/*
 * Fetches a user's profile by id through two entry points. Both use the same getUserById endpoint
 * but deliver results differently. excuteGetUserInfoStatus keeps its listener in an instance field
 * that the callback reads, requires a passed signature check before parsing, and passes the
 * requested id back with the UserInfo. excuteGetUserInfoById captures its own listener in the
 * callback, also reads a fan status, and notifies the static mEaseObservable after refreshing the
 * cached login user. In both, when the user is the logged-in one, AppAcountCache.login receives
 * the parsed object together with the raw decrypted JSON.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseObservable;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserNetController {
    private static final String TAG = "UserNetController";

    /**
     * All excuteGetUserInfoStatus calls share this field. A later call replaces it, so a response
     * still pending from an earlier call is delivered to the newest listener.
     */
    private UserNetControllerListener userNetControllerListener;
    private static UserNetController mInstance;

    public interface UserNetControllerListener {
        void onGetUserSuccess(UserInfo userInfo, int requestUserId);

        void onGetUserError(String msgError);
    }

    /**
     * Static observable that excuteGetUserInfoById notifies right after it updates the cached
     * login user, so observers can re-read AppAcountCache.
     */
    public static EaseObservable mEaseObservable = new EaseObservable();

    /**
     * Creates the single instance on first use; the second null check under the class lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static UserNetController getInstance() {
        if (mInstance == null) {
            synchronized (UserNetController.class) {
                if (mInstance == null) {
                    mInstance = new UserNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * The listener is stored before the request is built so that the private overload's callback
     * can find it when the response arrives.
     */
    public void excuteGetUserInfoStatus(int userId, UserNetControllerListener onListener) {
        this.userNetControllerListener = onListener;

        excuteGetUserInfoStatus(userId);
    }

    /**
     * userId is final because the anonymous callback captures it, both to report which user was
     * requested and to compare it with the logged-in id.
     */
    private void excuteGetUserInfoStatus(final int userId) {
        // 构建请求参数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonreqParam = okHttpManager.buildRequstParamJson();

        try {
            jsonreqParam.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                // An HTTP failure is reported as "error=" followed by the status code, for example
                // error=500.
                if (!response.isSuccessful()) {

                    if (userNetControllerListener != null)
                        userNetControllerListener.onGetUserError("error=" + response.code());
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();

                // An empty body is reported to the listener as an error.
                if (appBean == null) {
                    if (userNetControllerListener != null)
                        userNetControllerListener.onGetUserError("error=" + response.code());
                    return;
                }
                String retCode = appBean.retCode;
                // A code other than "0000" passes the server's retMsg to the listener.
                if ("0000".equals(retCode)) {

                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                    LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                    // 签名验证成功
                    if (appDataDe.app_service_sign_check) {
                        // The response is parsed, and the success callback made, only when the
                        // signature check passed.
                        UserInfo userInfo = JsonParserManager.parserByGson(appDataDe.app_service_resp_de, UserInfo.class);
                        if (userNetControllerListener != null)
                            userNetControllerListener.onGetUserSuccess(userInfo, userId);

                        // The comparison uses the requested id rather than the parsed user's id.
                        // It caches the raw JSON alongside the parsed object, and unlike
                        // excuteGetUserInfoById it does not notify observers.
                        if (userId == AppAcountCache.getLoginUserId()) {
                            AppAcountCache.login(userInfo, appDataDe.app_service_resp_de);
                        }
                    }
                } else {
                    if (userNetControllerListener != null)
                        userNetControllerListener.onGetUserError(appBean.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (userNetControllerListener != null)
                    userNetControllerListener.onGetUserError(t.toString());
            }
        };
        JSONObject jsonEncrpy = RequRespUtil.encryptReqJson(jsonreqParam);

        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi().getUserById(okHttpManager.buildRequestFormBody(jsonEncrpy.toString()));
        if (call != null)
            call.enqueue(callback);
    }


    /**
     * Listener for excuteGetUserInfoById; fansStatus is read separately from the same response
     * JSON as the UserInfo.
     */
    public interface UserNetListener {
        void onGetUserInfoSuccess(UserInfo userInfo, int fansStatus);

        void onGetUserInfoError(String msgError);
    }

    /**
     * Each call passes its own listener, which the callback captures, so concurrent calls do not
     * overwrite each other's listener the way excuteGetUserInfoStatus calls do.
     */
    public void excuteGetUserInfoById(int userId, UserNetListener onListener) {
        LogUtils.e(TAG, "excuteGetUserInfoById() userId=" + userId);
        // 构建请求参数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonreqParam = okHttpManager.buildRequstParamJson();

        try {
            jsonreqParam.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    // On an HTTP failure the listener is not called; whether it is present only
                    // decides if the network-error toast appears.
                    if (onListener != null)
                        ToastUtil.showNetError();
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    return;
                }

                String retCode = appBean.retCode;
                if ("0000".equals(retCode)) {
                    if (appBean.data != null) {
                        // This path passes false, while excuteGetUserInfoStatus passes true, and
                        // it does not read the signature check flag afterwards.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);

                        LogUtils.e(TAG, "excuteGetUserInfoById() app_service_resp_de=" + appDataDe.app_service_resp_de);

                        // fansStatus is taken from the same decrypted JSON string that Gson then
                        // parses into UserInfo.
                        int fansStatus = JsonParserManager.getIntFromJson(appDataDe.app_service_resp_de, "fansStatus");

                        UserInfo userInfo = JsonParserManager.parserByGson(appDataDe.app_service_resp_de, UserInfo.class);
                        if (userInfo != null) {
                            // Here the id comes from the parsed user, so the cache is refreshed
                            // whenever the response describes the logged-in account, and observers
                            // are notified only after the cache update.
                            if (userInfo.getUserId() == AppAcountCache.getLoginUserId()) {
                                AppAcountCache.login(userInfo, appDataDe.app_service_resp_de);
                                mEaseObservable.notifyObservers();
                            }

                            if (onListener != null) {
                                onListener.onGetUserInfoSuccess(userInfo, fansStatus);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (onListener != null)
                    ToastUtil.show("网络出错" + t.toString());
            }
        };
        JSONObject jsonEncrpy = RequRespUtil.encryptReqJson(jsonreqParam);
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi().getUserById(okHttpManager.buildRequestFormBody(jsonEncrpy.toString()));
        if (call != null)
            call.enqueue(callback);
    }
}
