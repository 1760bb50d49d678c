/*
 * Builds the app's Retrofit interfaces over one shared OkHttpClient and supplies the common pieces
 * of JSON requests. Every request passes through an interceptor that copies the current account
 * web headers onto it. Each backend getter resolves a base URL and hands it to getService.
 * getService caches one Retrofit proxy per interface class and URL, posts callbacks to the main
 * looper and parses replies with the nested Gson converter.
 */
package com.renledex.quting.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 网络请求入口：构建请求参数与请求体，按设置中的基地址提供各后台的 Retrofit 接口。
 * 基地址保存在 PersistTool 的 KEY_BASE_URL + 接口类名 下，未设置时取 res/values/net.xml 的默认值。
 * 回调在主线程执行。
 */
public class OKHttpManager {
    private static final String TAG = "OKHttpManager";
    /**
     * The full key appends the interface's simple class name, e.g. NET_BASE_URL_AppBusiness.
     */
    public static final String KEY_BASE_URL = "NET_BASE_URL_";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static OKHttpManager mInstance;
    private final OkHttpClient mClient;
    /**
     * Proxies are keyed by full class name plus base URL and guarded by the synchronized
     * getService. Entries are never removed, so a proxy for an old URL stays here after the
     * setting changes.
     */
    private final Map<String, Object> mServices = new HashMap<>();
    /**
     * Used as the Retrofit callback executor, so every Call callback runs on the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static OKHttpManager getInstance() {
        // Double-checked creation: the first caller builds the client and later callers get that
        // same instance.
        if (mInstance == null) {
            synchronized (OKHttpManager.class) {
                if (mInstance == null) {
                    mInstance = new OKHttpManager();
                }
            }
        }
        return mInstance;
    }

    private OKHttpManager() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    for (Map.Entry<String, String> e : AppAcountCache.getWebHeaders().entrySet()) {
                        // header() replaces any header of the same name already on the request,
                        // and a null value is sent as an empty string.
                        builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }

    /**
     * 请求参数公共部分
     */
    public JSONObject buildRequstParamJson() {
        JSONObject json = new JSONObject();
        try {
            // Millisecond timestamp; callers add their own fields to the returned object.
            json.put("reqTime", System.currentTimeMillis());
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return json;
    }

    public RequestBody buildRequestFormBody(String json) {
        // The body carries the given text with the application/json UTF-8 media type.
        return RequestBody.create(JSON_TYPE, json);
    }

    public ActionFactory.AppBusiness getAppBusiness() {
        return getService(ActionFactory.AppBusiness.class, R.string.net_base_url_app);
    }

    public ActionFactory.LoginAccountApi getLoginAccountApi() {
        return getService(ActionFactory.LoginAccountApi.class, R.string.net_base_url_account);
    }

    public ActionFactory.AppBusinessLangsonghui getAppBusinessLangsonghui() {
        return getService(ActionFactory.AppBusinessLangsonghui.class, R.string.net_base_url_langsonghui);
    }

    private <T> T getService(Class<T> cls, int defUrlRes) {
        // A saved override wins, and an empty or missing value falls back to the resource default.
        // The overload below checks the setting again, so the outcome is the same either way.
        String url = PersistTool.getString(KEY_BASE_URL + cls.getSimpleName(), null);
        return getService(cls, TextUtils.isEmpty(url) ? SpeechApplication.getInstance().getString(defUrlRes) : url);
    }

    /**
     * baseUrl 为调用方给的默认地址，设置中保存了该接口的基地址时以设置为准
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> cls, String baseUrl) {
        String url = PersistTool.getString(KEY_BASE_URL + cls.getSimpleName(), null);
        if (TextUtils.isEmpty(url)) {
            url = baseUrl;
        }
        // Because the URL is part of the key, changing the saved base URL yields a fresh proxy on
        // the next call instead of the old one.
        String key = cls.getName() + url;
        Object service = mServices.get(key);
        if (service == null) {
            // Retrofit requires the base URL to end with '/' and throws IllegalArgumentException
            // otherwise, so saved overrides must keep that form.
            service = new Retrofit.Builder().baseUrl(url).client(mClient)
                    .callbackExecutor(mMainHandler::post)
                    .addConverterFactory(new GsonConverterFactory())
                    .build().create(cls);
            mServices.put(key, service);
        }
        return (T) service;
    }

    /**
     * 用 Gson 把应答 JSON 解析为接口声明的类型
     */
    private static class GsonConverterFactory extends Converter.Factory {
        /**
         * Only a response converter is supplied. Request bodies are passed as ready RequestBody
         * objects, such as those from buildRequestFormBody.
         */
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // The adapter is looked up once per service method return type. Each response then
            // streams straight from the body's reader into that type.
            final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return body -> {
                try {
                    return adapter.fromJson(body.charStream());
                } finally {
                    // Closing in finally releases the connection even when the JSON is malformed
                    // and fromJson throws.
                    body.close();
                }
            };
        }
    }
}
