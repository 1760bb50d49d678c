/*
 * Handles the Retrofit reply for one request started by OKCacheHttpManager. It checks the HTTP
 * status and the body's retCode, decodes the payload with RequRespUtil, and passes the decoded
 * string to the listener. When caching is on and that string is not empty, it first stores the
 * string under cacheKeyName and an expiry under cacheKeyTime in PersistTool; these are the same
 * keys the manager reads before it goes to the network. Each failure path reports a message
 * through onOKCacheHttpError instead.
 */
package com.renledex.quting.manager.okhttp;

import android.text.TextUtils;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OKCacheHttpCallback implements Callback<AppBean<AppData>> {

    private static final String TAG = "OKCacheHttpCallback";

    /**
     * When false, a good reply still reaches the listener, but nothing is written to the cache.
     */
    private boolean isUsedCache;
    private int OKCacheActionType;
    private String cacheKeyName;
    private String cacheKeyTime;
    private int pageIndex;
    private OKCacheHttpManager.OKCacheHttpNetControllerListener listener;

    public OKCacheHttpCallback(boolean isUsedCache, int okCacheActionType, int pageIndex,
                               String cacheKeyName, String cacheKeyTime,
                               OKCacheHttpManager.OKCacheHttpNetControllerListener listener) {
        this.isUsedCache = isUsedCache;
        OKCacheActionType = okCacheActionType;
        this.pageIndex = pageIndex;
        this.cacheKeyName = cacheKeyName;
        this.cacheKeyTime = cacheKeyTime;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // A non-2xx HTTP status gives the listener a fixed network-error message, and the body is
        // never read.
        if (!response.isSuccessful()) {
            if (listener != null) {
                listener.onOKCacheHttpError("网络错误");
            }
            LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
            return;
        }
        AppBean<AppData> appBean = response.body();
        if (appBean != null) {
            // Only retCode "0000" counts as success; any other code passes the server's retMsg to
            // the listener.
            if ("0000".equals(appBean.retCode)) {
                if (appBean.data != null) {
                    AppDataDe dataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                    LogUtils.e(TAG, "get data from net");

                    // 更新缓存信息
                    if (isUsedCache && !TextUtils.isEmpty(dataDe.app_service_resp_de)) {
                        // The manager treats the cache as usable only while this stored time is
                        // later than the current time.
                        long time = getActiveTimeByOKCacheActionType(OKCacheActionType);
                        PersistTool.saveLong(cacheKeyTime, time);
                        PersistTool.saveString(cacheKeyName, dataDe.app_service_resp_de);
                    }

                    if (listener != null) {
                        listener.onOKCacheHttpSuccess(OKCacheActionType, pageIndex, dataDe.app_service_resp_de);
                    }
                }
            } else {
                if (listener != null) {
                    listener.onOKCacheHttpError(appBean.retMsg);
                }
            }
        } else {
            if (listener != null) {
                listener.onOKCacheHttpError("服务返回为空");
            }
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        if (listener != null) {
            listener.onOKCacheHttpError("网络错误");
        }
    }

    /**
     * Maps the action type to an absolute expiry in epoch milliseconds: below 20 gives 10 minutes,
     * 20 to 39 one hour, 40 to 89 thirty days, and 90 or more keeps the initial 10 minutes.
     * Example: type 24 at time T yields T + 3,600,000.
     */
    private long getActiveTimeByOKCacheActionType(int OKCacheActionType) {
        long activeTime = System.currentTimeMillis() + 10 * 60 * 1000;
        if (OKCacheActionType < 20) {
            activeTime = System.currentTimeMillis() + 10 * 60 * 1000;
        } else if (OKCacheActionType < 40) {
            activeTime = System.currentTimeMillis() + 60 * 60 * 1000;
        } else if (OKCacheActionType < 90) {
            // The 30L forces long arithmetic, because 30 days is 2,592,000,000 ms, which is more
            // than Integer.MAX_VALUE and would overflow as an int product.
            activeTime = System.currentTimeMillis() + 30L * 24 * 60 * 60 * 1000;
        }
        return activeTime;
    }

    /**
     * setter and getter
     **/

    public void setUsedCache(boolean usedCache) {
        isUsedCache = usedCache;
    }

    /**
     * Changing the type after construction changes both the expiry that is chosen and the type
     * reported to the listener on success.
     */
    public void setOKCacheActionType(int OKCacheActionType) {
        this.OKCacheActionType = OKCacheActionType;
    }

    public void setListener(OKCacheHttpManager.OKCacheHttpNetControllerListener listener) {
        this.listener = listener;
    }

    public boolean isUsedCache() {
        return isUsedCache;
    }

    public int getOKCacheActionType() {
        return OKCacheActionType;
    }

    public OKCacheHttpManager.OKCacheHttpNetControllerListener getListener() {
        return listener;
    }
}
