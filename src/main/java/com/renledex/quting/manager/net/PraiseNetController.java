/*
 * Records praise actions on products, comments and albums on the server, and keeps a local
 * per-product praised flag through PersistTool. The three public excute methods map a boolean to a
 * praiseStatus code (true to 1, false to 2) and a fixed praiseType. They then share
 * excuteaddOrUpdatePraise, which passes the parameters through RequRespUtil.encryptReqJson and
 * enqueues updateOnePraise. No listener is involved: a reply is only decoded, and a transport
 * failure shows a toast.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PraiseNetController {
    private static final String TAG = "PraiseController";
    private static PraiseNetController mInstance;

    public static PraiseNetController getInstance() {
        if (mInstance == null) {
            synchronized (PraiseNetController.class) {
                if (mInstance == null) {
                    mInstance = new PraiseNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * The key is the prefix plus the id; for example, product 42 uses "product_is_priased42". This
     * method, isProductPraised and excuteProductPraise must keep the same prefix.
     */
    public void setProductPraised(int productId, boolean isPraised) {
        PersistTool.saveBoolean("product_is_priased" + productId, isPraised);
    }

    /**
     * Returns false for a product that was never stored.
     */
    public boolean isProductPraised(int productId) {
        return PersistTool.getBoolean("product_is_priased" + productId, false);
    }

    /**
     * Saves the local flag before sending, so isProductPraised reflects the new state even if the
     * request then fails. For example, (42, true, p) sends target 42, comment 0, status 1, type 2.
     */
    public void excuteProductPraise(int productId, boolean isPraised, final int position) {
        PersistTool.saveBoolean("product_is_priased" + productId, isPraised);
        excuteaddOrUpdatePraise(productId, 0, isPraised ? 1 : 2, 2, position);
    }

    /**
     * Comment praise sends type 4 and leaves the local flag alone. For example, (10, 3, false, p)
     * sends target 10, comment 3, status 2.
     */
    public void excuteCommentPraise(int targetId, int commentTargetId, boolean isPraised, final int position) {
        excuteaddOrUpdatePraise(targetId, commentTargetId, isPraised ? 1 : 2, 4, position);
    }

    /**
     * Album praise sends type 8 with comment id 0 and does not store a local flag.
     */
    public void excuteAlbumPraise(int targetId, boolean isPraised, final int position) {
        excuteaddOrUpdatePraise(targetId, 0, isPraised ? 1 : 2, 8, position);
    }


    /**
     * productId is the praise target for every type; commentId is non-zero only when
     * excuteCommentPraise supplies it.
     */
    private void excuteaddOrUpdatePraise(int productId, int commentId, int productStatus, int praiseType, final int position) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("praiseTargetId", productId);
            jsonObject.put("praiseTargetCommenId", commentId);
            jsonObject.put("praiseStatus", productStatus);
            jsonObject.put("praiseType", praiseType);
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
                if ("0000".equals(appBean.retCode)) {
                    if (appBean.data != null) {
                        // The reply is decoded with the second argument true, where the other
                        // controllers pass false. Nothing from the decoded result is forwarded.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                        boolean checkResp = appDataDe.app_service_sign_check;
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // The only visible outcome of a failed praise request is this toast carrying the
                // throwable's text.
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateOnePraise(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }
}
