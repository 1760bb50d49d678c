/*
 * Requests update information from the server and hands the result to a listener.
 * excuteGetUpdateInfo stores the listener in a shared field, builds a JSON parameter object,
 * passes it through RequRespUtil.encryptReqJson and enqueues a Retrofit call. The callback reads
 * that field only when the response arrives, so a second call made before an earlier response
 * comes back sends the earlier result to the newer listener. A result is parsed into UpdateInfo
 * only when the return code is "0000", data is present and the signature check flag is set.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.updatefile.UpdateInfo;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadDownController {
    private static final String TAG = "UploadDownController";

    /**
     * Every excuteGetUpdateInfo call overwrites this field, and the callback reads it later; it
     * may be null, and every callback path checks for that before using it.
     */
    private UploadDownListener mOnListener;
    private static UploadDownController mInstance;

    public interface UploadDownListener {
        void onUploadOK(UpdateInfo updateInfo);

        void onUploadError(String msgError);
    }

    /**
     * Creates the single instance on first use; the second null check inside the class lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static UploadDownController getInstance() {
        if (mInstance == null) {
            synchronized (UploadDownController.class) {
                if (mInstance == null) {
                    mInstance = new UploadDownController();
                }
            }
        }
        return mInstance;
    }

    /**
     * updateVersionCode is sent under the key updateFilePath, and updateYunType is always 1. The
     * method returns at once, and results arrive later through the Retrofit callback.
     */
    public void excuteGetUpdateInfo(int updateType, String updateVersionCode, UploadDownListener onListener) {
        this.mOnListener = onListener;

        // 构建请求参数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonreqParam = okHttpManager.buildRequstParamJson();
        try {
            jsonreqParam.put("updateType", updateType);
            jsonreqParam.put("updateFilePath", updateVersionCode);
            jsonreqParam.put("updateYunType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // For a non-2xx HTTP status, the listener gets a fixed network-error message, and
                // the status code and error body are logged.
                if (!response.isSuccessful()) {
                    if (mOnListener != null)
                        mOnListener.onUploadError("网络错误");
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();

                if (appBean == null) {
                    if (mOnListener != null)
                        mOnListener.onUploadError("服务返回为空");
                    return;
                }
                String retCode = appBean.retCode;
                // Putting the constant first in equals keeps a null retCode from throwing.
                if ("0000".equals(retCode)) {
                    if (appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                        // 签名验证成功
                        if (appDataDe.app_service_sign_check) {
                            // Gson parses the decrypted response string into UpdateInfo, and the
                            // listener receives that object unchanged.
                            UpdateInfo updateInfo = JsonParserManager.parserByGson(appDataDe.app_service_resp_de, UpdateInfo.class);
                            if (mOnListener != null)
                                mOnListener.onUploadOK(updateInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure shows a toast and also reaches the listener with the
                // throwable's text.
                ToastUtil.show("网络出错" + t.toString());
                if (mOnListener != null)
                    mOnListener.onUploadError("网络出错" + t.toString());
            }
        };
        JSONObject jsonEncrpy = RequRespUtil.encryptReqJson(jsonreqParam);

        // If the Retrofit service returns a null call, no request is made.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getUpdateInfoByType(okHttpManager.buildRequestFormBody(jsonEncrpy.toString()));
        if (call != null)
            call.enqueue(callback);
    }


}
