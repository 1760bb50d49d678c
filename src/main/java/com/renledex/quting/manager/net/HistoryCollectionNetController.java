/*
 * Records history and collection (favourite) actions on the server. The four public entry points
 * map their arguments onto one private request builder with fixed historyType and historyStatus
 * codes. The builder sends the fields through RequRespUtil.encryptReqJson as a form body and
 * enqueues addUpdateHistoryType. On success, it parses the unwrapped reply into a HistoryInfo and
 * passes it to the listener stored on the singleton.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryCollectionNetController {
    private final static String TAG = "HistoryCollectionNetController";

    private static HistoryCollectionNetController mInstance;

    /**
     * Shared by every request from this singleton and read when a response arrives, not when it is
     * sent. Only the two collection methods set it, so first-view records report to whichever
     * listener was stored last, and overlapping calls share the latest one.
     */
    private HistoryCollectionListener mHistoryCollectionListener;

    /**
     * Lazy singleton creation; the inner null check under the lock keeps two first callers from
     * each building an instance.
     */
    static public HistoryCollectionNetController getInstance() {
        if (mInstance == null) {
            synchronized (HistoryCollectionNetController.class) {
                if (mInstance == null) {
                    mInstance = new HistoryCollectionNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 记录商品发布的首次浏览信息
     * @param productUserId
     * @param productId
     */
    public void excuteAdd1PlayProduct(int productUserId, int productId) {
        // Traced through excuteAddHistory: historyTargetId gets productUserId, historyTargetType
        // gets productId, historyType is 10 and historyStatus is 2.
        excuteAddHistory(productUserId, productId, 10, 2);
    }


    /**
     * 记录文章的首次浏览信息
     * @param newsUserId
     * @param newsID
     */
    public void excuteAdd1PlayNews(int newsUserId, int newsID) {
        // Sends newsUserId as the target id and newsID as the target type, with historyType 0 and
        // status 2.
        excuteAddHistory(newsUserId, newsID, 0, 2);
    }

    /**
     * 文章资讯收藏功能
     * @param newsID         消息ID
     * @param isCollection    是否收藏
     * @param mHistoryCollectionListener 回调的监听
     *
     */
    public void excuteAddNewsInfoCollection(int newsID, boolean isCollection, HistoryCollectionListener mHistoryCollectionListener) {
        this.mHistoryCollectionListener = mHistoryCollectionListener;
        // Sends newsID as the target id, 0 as the target type and historyType 1. The status is 2
        // when collecting and 3 when removing.
        excuteAddHistory(newsID, 0, 1, isCollection ? 2 : 3);
    }


    /**
     * 商品资讯收藏功能
     * @param newsID         消息ID
     * @param isCollection    是否收藏
     * @param mHistoryCollectionListener 回调的监听
     */
    public void excuteAddCollection(int newsID, int userId, boolean isCollection, HistoryCollectionListener mHistoryCollectionListener) {
        this.mHistoryCollectionListener = mHistoryCollectionListener;
        // Sends newsID as the target id and userId as the target type, with historyType 11. The
        // status is 2 to collect and 3 to remove.
        excuteAddHistory(newsID, userId, 11, isCollection ? 2 : 3);
    }

    /**
     * @param historyTargetId 客户userId，或者商品物品的id，或者文章的id
     * @param historyTargetType 目标的type，是客户，还是物品指
     */
    private void excuteAddHistory(int historyTargetId, int historyTargetType, int historyType, int historyStatus) {

        // Each argument is sent unchanged under its own key. A failed put is only printed, and the
        // request still goes out.
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requstJson = okHttpManager.buildRequstParamJson();
        try {
            requstJson.put("historyTargetId", historyTargetId);
            requstJson.put("historyTargetType", historyTargetType);
            requstJson.put("historyType", historyType);
            requstJson.put("historyStatus", historyStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    return;
                }
                // A retCode other than "0000" is shown as a toast of retMsg, and the listener is
                // not called.
                if ("0000".equals(appBean.retCode)) {
                    //数据返回成功
                    if (appBean.data != null) {
                        // The flag passed here is true, while the other controllers pass false for
                        // the same call.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data,true);

                        // The whole unwrapped reply string is parsed as a HistoryInfo; no single
                        // field is extracted first.
                        HistoryInfo historyInfo = FastJsonHelper.parserJsonToObject(appDataDe.app_service_resp_de, HistoryInfo.class);

                        // Both a stored listener and a non-null parse result are needed; otherwise
                        // the reply is dropped silently.
                        if (mHistoryCollectionListener != null && historyInfo != null) {
                            mHistoryCollectionListener.onExcuteHistoryCollectionNetOK(historyType, historyInfo);
                        }
                    }
                } else {
                    //数据返回失败
                    ToastUtil.show(appBean.retMsg);
                }
            }

            // A transport failure is ignored completely, with no toast and no listener call.
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
            }
        };
        JSONObject postParaJsonObject = RequRespUtil.encryptReqJson(requstJson);

        Call<AppBean<AppData>> call = okHttpManager
                .getAppBusiness()
                .addUpdateHistoryType(okHttpManager.buildRequestFormBody(postParaJsonObject.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }


    /**
     * The success method gets back the historyType that was sent, so one listener can tell a news
     * collection (1) from a product collection (11).
     */
    public interface HistoryCollectionListener {

        void onExcuteHistoryCollectionNetOK(int historyType, HistoryInfo historyInfo);

        void onExcuteHistoryCollectionNetError(String errorMsg);

    }

}
