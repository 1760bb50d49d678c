/*
 * Serves list requests cache-first. The action type, user id and page index form a PersistTool
 * key, and a stored string whose expiry is still in the future goes to the listener with no
 * network use. Otherwise it checks connectivity, encrypts the JSON request, picks the Retrofit
 * call for the action type, and enqueues it with an OKCacheHttpCallback. That callback carries the
 * same keys so the reply can refresh the cache. Results and errors both reach the caller through
 * OKCacheHttpNetControllerListener.
 */
package com.renledex.quting.manager.okhttp;

import android.text.TextUtils;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 带缓存OKHttp的Manager
 */

public class OKCacheHttpManager {

    private static final String TAG = "OKCacheHttpManager";

    private static final String OK_CACHE_HTTP_ACTION = "OK_CACHE_HTTP_ACTION";
    private static OKCacheHttpManager mInstance;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static OKCacheHttpManager getInstance() {
        if (mInstance == null) {
            synchronized (OKCacheHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OKCacheHttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取数据，可配置是否使用缓存
     */
    public synchronized void executeGetFromCacheNet(boolean isUsedCache, int OKCacheActionType,
                                                    JSONObject jsonObject, int userId, int pageIndex,
                                                    OKCacheHttpNetControllerListener listener) {
        // 获取缓存key
        String cacheKeyName = OKCacheActionType + OK_CACHE_HTTP_ACTION + userId + "_" + pageIndex;
        // Example: type 24, userId 7 and pageIndex 1 give the data key "24OK_CACHE_HTTP_ACTION7_1"
        // and the expiry key "24OK_CACHE_HTTP_ACTION7_1Active_Time". Each user and page therefore
        // has its own cache slot.
        String cacheKeyTime = cacheKeyName + "Active_Time";
        Call<AppBean<AppData>> call = null;
        // 优先缓存
        if (isUsedCache && PersistTool.getLong(cacheKeyTime, 0) > System.currentTimeMillis()) {
            // A missing expiry reads as 0, so an entry that was never cached is never served here.
            // An empty cached string or a null listener also falls through to the network.
            String cache = PersistTool.getString(cacheKeyName, null);
            if (listener != null && !TextUtils.isEmpty(cache)) {
                listener.onOKCacheHttpSuccess(OKCacheActionType, pageIndex, cache);
                LogUtils.e(TAG, "get data from cache");
                return;
            }
        }

        // 网络检测
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            // With no usable cache and no network, an error is reported and no call is made.
            if (listener != null) {
                listener.onOKCacheHttpError("网络错误,请检查网络");
            }
            return;
        }

        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        // Every action type sends this same body: the request JSON, encrypted by RequRespUtil and
        // wrapped as a form body.
        RequestBody requestBody = mOKHttpManager.buildRequestFormBody(
                RequRespUtil.encryptReqJson(jsonObject).toString());

        // Only types 2, 21, 22, 24 and 61 map to an API call. For the other listed types and any
        // unknown value, call stays null, nothing is enqueued and the listener gets no callback.
        switch (OKCacheActionType) {
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_NEWS_LINE:
                // 20系列是新闻列表
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_PRODUCT_LINE:
                // 40系列是产品列表
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_NEWS:
                // 1系列是新闻列表
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_TODAY_NEWS:
                // 2系列是今日轻听列表
                call = mOKHttpManager.getAppBusiness().getTodayNews(requestBody);
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_ARTICLE:
                // 21是用户资讯列表
                call = mOKHttpManager.getAppBusiness().getArticles(requestBody);
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_NEWS_BY_HOST:
                // 22是主持人新闻列表
                call = mOKHttpManager.getAppBusiness().getNewsByHost(requestBody);
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_ALBUM_PRODUCT_LINE:
                // 90系列是产品专辑列表
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_ALBUM:
                // 24是请求专辑列表
                call = mOKHttpManager.getAppBusiness().getAlbumsByTpye(requestBody);
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_PRODUCT:
                // 23是请求产品列表
                break;
            case OKCacheHttpActionTypes.OK_CACHE_HTTP_ACTION_TYPE_GET_ALBUM_PRODUCT:
                // 61是根据专辑ID获取专辑下的产品
                call = mOKHttpManager.getAppBusiness().getProductByAlbumId(requestBody);
                break;
            default:
                break;
        }

        if (call != null) {
            // The callback receives the keys built above, so a successful reply is saved where the
            // next call will look for it.
            call.enqueue(new OKCacheHttpCallback(isUsedCache, OKCacheActionType, pageIndex, cacheKeyName, cacheKeyTime, listener));
        }

    }

    /**
     * 网络回调接口
     */
    public interface OKCacheHttpNetControllerListener {
        /**
         * 请求成功，提供响应数据
         *
         * @param okCacheActionType 用于区分不同请求
         * @param dataDe            响应数据
         */
        void onOKCacheHttpSuccess(int okCacheActionType, int pageIndex, String dataDe);

        /**
         * 错误
         */
        void onOKCacheHttpError(String errorMsg);
    }

    /**
     * 网络OK_CACHE_ACTION_CODE
     * 20系列是新闻列表
     * 40系列是产品列表
     * 90系列是产品专辑列表
     */
    public static class OKCacheHttpActionTypes {

        /**
         * These values mark the cache-lifetime ranges used by OKCacheHttpCallback: below 20 keeps
         * data 10 minutes, 20 to 39 one hour, 40 to 89 thirty days.
         */
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_NEWS_LINE = 20;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_PRODUCT_LINE = 40;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_ALBUM_PRODUCT_LINE = 90;

        /**
         * Each request type's value also selects its cache lifetime by those ranges: 2 keeps 10
         * minutes, 24 one hour and 61 thirty days.
         */
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_NEWS = 1;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_TODAY_NEWS = 2;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_ARTICLE = 21;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_NEWS_BY_HOST = 22;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_PRODUCT = 23;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_ALBUM = 24;
        public static final int OK_CACHE_HTTP_ACTION_TYPE_GET_ALBUM_PRODUCT = 61;
    }
}
