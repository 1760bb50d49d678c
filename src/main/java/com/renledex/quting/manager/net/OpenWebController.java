/*
 * Asks the server for information about an external web page by URL and hands the resulting
 * OpenWebInfo to an OpenWebListener. excuteGetOpenWebInfo stores the listener in a field and sends
 * the title flag and URL directly as the form body. The asynchronous callback reads that field
 * when the reply arrives. Because the single instance holds only one listener, a reply goes to
 * whichever listener the most recent call installed.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.bean.OpenWebInfoResult;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OpenWebController {
    private static final String TAG = "OpenWebController";
    private static OpenWebController mInstance;

    /**
     * Creates the shared instance on first use; the second null check inside the class lock keeps
     * racing first callers to one construction.
     */
    public static OpenWebController getInstance() {
        if (mInstance == null) {
            synchronized (OpenWebController.class) {
                if (mInstance == null) {
                    mInstance = new OpenWebController();
                }
            }
        }
        return mInstance;
    }

    public interface OpenWebListener {
        public void onOpenWebSuccess(OpenWebInfo openWebInfo);

        public void onOpenWebError(String mssError);
    }

    /**
     * Set on each call and read later from the callback, rather than captured per request.
     */
    private OpenWebListener openWebListener;

    /**
     * The boolean is passed through to the server unchanged alongside the original URL.
     */
    public void excuteGetOpenWebInfo(boolean openWebNeedGetTitle, String openWebOriginUrl, OpenWebListener openWebListener) {
        this.openWebListener = openWebListener;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("openWebNeedGetTitle", openWebNeedGetTitle);
            jsonObject.put("openWebOriginUrl", openWebOriginUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<AppBean<OpenWebInfoResult<OpenWebInfo>>> call = okHttpManager.getAppBusiness().findOpenWebInfoByUrl(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<OpenWebInfoResult<OpenWebInfo>>>() {
                @Override
                public void onResponse(Call<AppBean<OpenWebInfoResult<OpenWebInfo>>> call, Response<AppBean<OpenWebInfoResult<OpenWebInfo>>> response) {
                    // Every outcome reaches the listener except a "0000" reply whose data is null,
                    // which ends with no callback.
                    if (!response.isSuccessful()) {
                        String errorMessage = "网络错误";
                        if (OpenWebController.this.openWebListener != null) {
                            OpenWebController.this.openWebListener.onOpenWebError(errorMessage);
                        }
                        return;
                    }
                    AppBean<OpenWebInfoResult<OpenWebInfo>> appBean = response.body();
                    if (appBean == null) {
                        String errorMessage = "服务返回为空";
                        if (OpenWebController.this.openWebListener != null) {
                            OpenWebController.this.openWebListener.onOpenWebError(errorMessage);
                        }
                        return;
                    }
                    if ("0000".equals(appBean.retCode)) {
                        // These log at error level; the conditional in the third line keeps a null
                        // data from being dereferenced while logging.
                        LogUtils.e(TAG, "onResponse()=6");
                        LogUtils.e(TAG, "retMsg=" + appBean.retMsg);
                        LogUtils.e(TAG, "OpenWebInfo=" + FastJsonHelper.parserObjectToJson(appBean.data != null ? appBean.data.OpenWebInfo : null));
                        if (appBean.data != null) {
                            if (OpenWebController.this.openWebListener != null) {
                                OpenWebController.this.openWebListener.onOpenWebSuccess(appBean.data.OpenWebInfo);
                            }
                        }

                    } else {
                        // Any retCode other than "0000" passes the server's retMsg to the listener
                        // as the error text.
                        LogUtils.e(TAG, "onResponse()=7");
                        if (OpenWebController.this.openWebListener != null) {
                            OpenWebController.this.openWebListener.onOpenWebError(appBean.retMsg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<OpenWebInfoResult<OpenWebInfo>>> call, Throwable t) {
                    // A transport failure reports the same fixed message as a non-2xx status, so
                    // the listener cannot tell the two apart.
                    LogUtils.e(TAG, "onFailure()=");
                    if (OpenWebController.this.openWebListener != null) {
                        OpenWebController.this.openWebListener.onOpenWebError("网络错误");
                    }
                }
            });
        }
    }

}
