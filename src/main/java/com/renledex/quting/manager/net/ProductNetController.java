/*
 * Sends product review-status changes and single-product lookups to the server, each reported
 * through its own listener interface. Each public method stores its listener in an instance field
 * and delegates to a private method. That method builds the parameter JSON, passes it through
 * RequRespUtil.encryptReqJson and enqueues a Retrofit call, whose anonymous callback reads the
 * field when the reply arrives. The two operations use separate fields and do not disturb each
 * other. A second call of the same operation before the first replies redirects the first reply to
 * the newer listener.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductNetController {
    private static final String TAG = "ProductNetController";
    private static ProductNetController mInstance;
    /**
     * Creates the shared instance on first use; the inner null check under the class lock keeps it
     * to one construction.
     */
    public static ProductNetController getInstance() {
        if (mInstance == null) {
            synchronized (ProductNetController.class) {
                if (mInstance == null) {
                    mInstance = new ProductNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * onUpdateProductSuccess receives the caller's position and the requested status, not values
     * read from the server.
     */
    public interface ProductUpdateStatusListener {
        public void onUpdateProductSuccess(int position, int newStatus);
        public void onUpdateProductError(String mssError);
    }

    private ProductUpdateStatusListener productUpdateStatusListener;

    /**
     * position is never sent to the server; it is only echoed back to the listener.
     */
    public void excuteUpdateProductStatus(int productId, int newStatus, final int position, ProductUpdateStatusListener productUpdateStatusListener) {
        this.productUpdateStatusListener = productUpdateStatusListener;
        excuteUpdateMusicStatusInfo(productId, newStatus, position);
    }

    /**
     * productStatus and position are final so the callback can capture them. For example,
     * excuteUpdateProductStatus(7, 3, 2, l) ends, on retCode "0000", in
     * l.onUpdateProductSuccess(2, 3).
     */
    private void excuteUpdateMusicStatusInfo(int productId, final int productStatus, final int position) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("productId", productId);
            jsonObject.put("productStatus", productStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // A non-2xx status is logged, and a null body returns silently; neither calls the
                // listener.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> appBean = response.body();
                if (appBean == null) {
                    return;
                }
                // Success needs only retCode "0000"; the reply data is not read.
                if ("0000".equals(appBean.retCode)) {
                    if (productUpdateStatusListener != null) {
                                            productUpdateStatusListener.onUpdateProductSuccess(position, productStatus);
                    }
                } else {
                    if (productUpdateStatusListener != null) {
                        productUpdateStatusListener.onUpdateProductError(appBean.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure both shows a toast and reports t.toString() to the listener.
                ToastUtil.show("网络出错" + t.toString());
                if (productUpdateStatusListener != null) {
                    productUpdateStatusListener.onUpdateProductError(t.toString());
                }
            }
        };
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().reviewUpdateProductStatus(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(callback);
        }
    }

    public interface ProductGetOneListener {
        public void onProductGetOneSuccess(ProductUserInfo productUserInfo);
        public void onProductGetOneError(String mssError);
    }

    private ProductGetOneListener productGetOneListener;

    /**
     * Stores the listener, replacing any earlier one, then sends the lookup for productId.
     */
    public void excuteGetProductUserInfoById(int productId, ProductGetOneListener settingControllerListener) {
        this.productGetOneListener = settingControllerListener;
        excuteGetProductUserInfoByIdMainTask(productId);
    }

    private void excuteGetProductUserInfoByIdMainTask(int productId) {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("productId", productId);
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
                // On "0000" the reply data goes through excuteRepsAppBean, and its "productInfo"
                // JSON text is bound to ProductUserInfo by FastJsonHelper.
                if ("0000".equals(appBean.retCode)) {
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                    String productInfo = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "productInfo");
                    ProductUserInfo productUserInfo;
                    // If binding throws, the exception is only printed, and the listener gets
                    // neither success nor error.
                    try {
                        productUserInfo = FastJsonHelper.parserJsonToObject(productInfo, ProductUserInfo.class);
                        if (productGetOneListener != null) {
                            productGetOneListener.onProductGetOneSuccess(productUserInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any other retCode passes the server's retMsg to the listener.
                    if (productGetOneListener != null) {
                        productGetOneListener.onProductGetOneError(appBean.retMsg);
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // As with the status update, a transport failure shows a toast and also reports
                // the throwable's text.
                ToastUtil.show("网络出错" + t.toString());
                if (productGetOneListener != null) {
                    productGetOneListener.onProductGetOneError(t.toString());
                }
            }
        };
        jsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getProductById(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        // If getProductById yields no Call, nothing is sent and the stored listener is never
        // called.
        if (call != null) {
            call.enqueue(callback);
        }
    }


}
