/*
 * Sends one request that updates a comment: it marks the given commentId with commentStatus 2,
 * encrypted and posted as a form body. Only the reply's raw fields are logged, and no result
 * reaches the caller.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 和服务器交互
 */
public class CommentController {
    private static final String TAG = "CommentController";
    private static CommentController mInstance;

    /**
     * Double-checked lazy singleton that locks on this class; the instance holds no other state.
     */
    public static CommentController getInstance() {
        if (mInstance == null) {
            synchronized (CommentController.class) {
                if (mInstance == null) {
                    mInstance = new CommentController();
                }
            }
        }
        return mInstance;
    }

    public void excuteDeleteOneCommentInfo(final int commentId) {
        final OKHttpManager okManager = OKHttpManager.getInstance();
        // The common fields come from buildRequstParamJson. A JSONException while adding fields is
        // printed, and the request is still sent.
        JSONObject json = okManager.buildRequstParamJson();//请求参数公共部分
        try {
            json.put("commentId", commentId);
            json.put("commentStatus", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> result = response.body();
                if (result == null) {
                    return;
                }
                // With retCode "0000" and non-null data, the raw app_service_resp,
                // app_service_signinfo and OKT values are logged exactly as received. They are not
                // decoded the way ChatUserNetController decodes them through excuteRepsAppBean.
                if ("0000".equals(result.retCode)) {
                    LogUtils.e(TAG, "userType=");
                    if (result.data != null) {
                        //拿到原生的
                        AppData appData = result.data;
                        String appServiceRespString = appData.app_service_resp;
                        String app_service_signinfoString = appData.app_service_signinfo;
                        String OKTBase64String = appData.OKT;
                        LogUtils.e(TAG, "app_service_resp=" + appServiceRespString);
                        LogUtils.e(TAG, "app_service_signinfo=" + app_service_signinfoString);
                        LogUtils.d(TAG, "OKTBase64=" + OKTBase64String);

                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure only shows a toast; nothing else learns of it.
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        JSONObject encreJson = RequRespUtil.encryptReqJson(json);
        RequestBody requestBody = okManager.buildRequestFormBody(encreJson.toString());
        Call<AppBean<AppData>> call = okManager.getAppBusiness().updateOneComment(requestBody);
        // A null Call means the update is never sent.
        if (call != null) {
            call.enqueue(callback);
        }

    }
}
