/*
 * Reads and writes dictionary entries on the app server by type. excuteGetDictionaryInfo posts a
 * type with status 0 and returns the matching list to a DictinonaryGetListener, together with the
 * caller's actionType. AddOrUpdateDictionaryContentByType posts a type with a JSON content object
 * and returns the single stored entry to a DictinonaryAddListener. Both send the common parameter
 * JSON as a plain form body, with no encryptReqJson step. Both read the reply as typed beans,
 * DictionaryInfoList and DictionaryOneInfo, without the excuteRepsAppBean decoding used elsewhere.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.DictionaryInfoList;
import com.renledex.quting.bean.DictionaryOneInfo;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 和服务器交互，获取字典数据
 */
public class DictinonaryController {
    /**
     * These values are only echoed back through actionType; this class never branches on them.
     */
    public static final int ACTION_TYPE_INIT = 1;
    public static final int ACTION_TYPE_GET = 2;
    private static final String TAG = "DictinonaryController";
    private static DictinonaryController mInstance;
    private DictinonaryGetListener mOnListener;

    /**
     * Double-checked lazy singleton. The instance is shared, so the listener field below is
     * overwritten by each query call.
     */
    public static DictinonaryController getInstance() {
        if (mInstance == null) {
            synchronized (DictinonaryController.class) {
                if (mInstance == null) {
                    mInstance = new DictinonaryController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores the listener in a shared field, and each callback also keeps its own copy, so every
     * pending response is delivered to the listener passed with the call that started it.
     * actionType is only handed back to the listener, so callers can tell an initial load
     * (ACTION_TYPE_INIT) from a later fetch (ACTION_TYPE_GET).
     */
    public void excuteGetDictionaryInfo(final int dictionaryType, final DictinonaryGetListener listener, final int actionType) {
        this.mOnListener = listener;
        final OKHttpManager okManager = OKHttpManager.getInstance();
        // The query always carries dictionaryStatus 0 along with the requested type. The add
        // request below sends the same status value.
        JSONObject json = okManager.buildRequstParamJson();//请求参数公共部分
        try {
            json.put("dictionaryType", dictionaryType);
            json.put("dictionaryStatus", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        retrofit2.Callback<AppBean<DictionaryInfoList>> callback = new Callback<AppBean<DictionaryInfoList>>() {
            private final DictinonaryGetListener mOnListener = listener;

            @Override
            public void onResponse(Call<AppBean<DictionaryInfoList>> call, Response<AppBean<DictionaryInfoList>> response) {
                // An HTTP error and a null body each report a fixed message. Neither shows a
                // toast, unlike onFailure below.
                if (!response.isSuccessful()) {
                    if (mOnListener != null) {
                        mOnListener.onGetDictinonaryError("网络错误");
                    }
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<DictionaryInfoList> result = response.body();
                if (result == null) {
                    if (mOnListener != null) {
                        mOnListener.onGetDictinonaryError("服务返回为空");
                    }
                    return;
                }
                // Only retCode "0000" with non-null data reaches onGetDictinonaryOK. Any other
                // retCode, or null data, ends with no callback, so the caller gets neither success
                // nor error.
                if ("0000".equals(result.retCode)) {
                    LogUtils.e(TAG, "retMsg=" + result.retMsg);
                    if (result.data != null) {
                        if (mOnListener != null) {
                            // dictionaryType and actionType come from the closure, not from the
                            // reply, so the listener gets back exactly the values it sent.
                            mOnListener.onGetDictinonaryOK(dictionaryType, result.data.dictionaryList, actionType);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<DictionaryInfoList>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                if (mOnListener != null) {
                    mOnListener.onGetDictinonaryError("网络出错" + t.toString());
                }
            }
        };
        // The unencrypted JSON text becomes the form body directly.
        retrofit2.Call<AppBean<DictionaryInfoList>> call = okManager.getAppBusiness().
                getDictionaryListByTypeStatus(okManager.buildRequestFormBody(json.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * 增加字典数据
     *
     * @param dictionaryType
     * @param content
     * @param listener
     */
    public void AddOrUpdateDictionaryContentByType(int dictionaryType, String content, final DictinonaryAddListener listener) {
        final OKHttpManager okManager = OKHttpManager.getInstance();
        JSONObject json = okManager.buildRequstParamJson();//请求参数公共部分
        // new JSONObject(content) throws unless content is JSON object text; for example "[1,2]"
        // or "abc" would throw. The catch then skips the put that follows, so dictionaryStatus is
        // left out while dictionaryType stays, and the request is still sent.
        try {
            json.put("dictionaryType", dictionaryType);
            // 内容是 JSON 文本，按 JSON 对象发送，取回时即为对象（MainDataTool 等按对象转换）
            json.put("dictionaryContent", new JSONObject(content));
            json.put("dictionaryStatus", 0);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The parameter is not declared final, so this copy is what the anonymous callback
        // captures.
        final int finalDictionaryType = dictionaryType;
        retrofit2.Callback<AppBean<DictionaryOneInfo>> callback = new Callback<AppBean<DictionaryOneInfo>>() {
            @Override
            public void onResponse(Call<AppBean<DictionaryOneInfo>> call, Response<AppBean<DictionaryOneInfo>> response) {
                if (!response.isSuccessful()) {
                    if (listener != null) {
                        listener.onGetDictinonaryError("网络错误");
                    }
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<DictionaryOneInfo> result = response.body();
                if (result == null) {
                    if (listener != null) {
                        listener.onGetDictinonaryError("服务返回为空");
                    }
                    return;
                }

                // With "0000" and data, the single stored entry goes to the listener. Another
                // retCode is only logged with no callback, and success with null data is silent
                // too.
                if ("0000".equals(result.retCode)) {
                    LogUtils.e(TAG, "retMsg=" + result.retMsg);
                    if (result.data != null) {
                        if (listener != null) {
                            listener.onGetDictinonaryOK(finalDictionaryType, result.data.dictionaryInfo);
                        }
                    }
                } else {
                    LogUtils.e(TAG, result.retMsg);
                }
            }

            @Override
            public void onFailure(Call<AppBean<DictionaryOneInfo>> call, Throwable t) {
                // A transport failure is logged, shown as a toast and reported to the listener,
                // the only path here that does all three.
                LogUtils.e(TAG, t.toString());
                ToastUtil.show("网络出错" + t.toString());
                if (listener != null) {
                    listener.onGetDictinonaryError("网络出错" + t.toString());
                }
            }
        };
        retrofit2.Call<AppBean<DictionaryOneInfo>> call = okManager.getAppBusiness().AddOrUpdateDictionaryContentByType(okManager.buildRequestFormBody(json.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }

    /**
     * Result callback for list queries; actionType echoes the value passed to
     * excuteGetDictionaryInfo.
     */
    public interface DictinonaryGetListener {
        void onGetDictinonaryOK(int dictionaryType, List<DictionaryInfo> dictionaryList, int actionType);

        void onGetDictinonaryError(String message);
    }

    /**
     * Result callback for the add-or-update request; dictionaryInfo is the entry taken from the
     * reply's DictionaryOneInfo bean.
     */
    public interface DictinonaryAddListener {
        void onGetDictinonaryOK(int dictionaryType, DictionaryInfo dictionaryInfo);

        void onGetDictinonaryError(String message);
    }

}
