/*
 * Fetches lists of web sites by type mask and seeds a local database once per day.
 * excuteInitDefaultWebSites checks a per-day flag in PersistTool. Only when the flag is unset does
 * it request sites for a fixed mask through excuteGetWebSitesByTypes. The success handler stores
 * the list through DBAllManager and then sets the flag, so a day whose request does not succeed is
 * retried on a later call. excuteGetWebSitesByTypes requests a single page of size 100 and parses
 * the WebSiteInfoList array from the decrypted response with Gson.
 */
package com.renledex.quting.manager.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网站相关数据请求
 */
public class WebSiteNetController {
    private static final String TAG = "WebSiteNetController";

    private static WebSiteNetController mInstance;

    /**
     * Creates the single instance on first use; the second null check under the class lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static WebSiteNetController getInstance() {
        if (mInstance == null) {
            synchronized (WebSiteNetController.class) {
                if (mInstance == null) {
                    mInstance = new WebSiteNetController();
                }
            }
        }
        return mInstance;
    }

    public  void excuteInitDefaultWebSites() {
        // 按天记录是否已初始化
        final String nowDaysInitWebSiteOK = System.currentTimeMillis()/86400000L + "initWebSiteOK";

        boolean isInitWebSiteOK = PersistTool.getBoolean(nowDaysInitWebSiteOK, false);
        if (!isInitWebSiteOK) {
            // The flag is written only inside the success callback, after the database insert, so
            // a failure at any earlier step leaves the day unmarked.
            excuteGetWebSitesByTypes(65659, new WebSiteNetListener() {
                @Override
                public void onGetWebSiteSuccess(List<WebSiteInfo> webSiteInfoList) {
                    // 保存到数据库
                    DBAllManager.getInstance().getWebSiteDatabase().addChannelItemList(webSiteInfoList);
                    PersistTool.saveBoolean(nowDaysInitWebSiteOK, true);
                }

                @Override
                public void onGetWebSiteError(String msgError) {
                    LogUtils.e(TAG, "onGetWebSiteSuccess msgError=" + msgError);
                }
            });
        }
    }

    /**
     * 按类型获取网站列表
     *
     * @param webSiteTypes 类型位掩码
     */
    public void excuteGetWebSitesByTypes(final int webSiteTypes, final WebSiteNetListener onListener) {
        LogUtils.e(TAG, "excuteGetWebSitesByTypes(4)");
        // 构建请求参数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // Only page 0 with pageSize 100 is requested, and no further pages are fetched.
        JSONObject jsonreqParam = okHttpManager.buildRequstParamJson();
        try {
            jsonreqParam.put("webSiteTypes", webSiteTypes);
            jsonreqParam.put("pageIndex", 0);
            jsonreqParam.put("pageSize", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                // An HTTP failure is only logged here.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();

                String retCode = appBean.retCode;
                if ("0000".equals(retCode)) {
                    LogUtils.e(TAG, "NET_RESULT_OK=");
                    if (appBean.data != null) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);

                        List<WebSiteInfo> musicInfos;
                        // The list sits under the WebSiteInfoList key of the decrypted JSON. The
                        // TypeToken keeps the List<WebSiteInfo> element type, which Gson would
                        // otherwise lose to type erasure.
                        String contentJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "WebSiteInfoList");
                        Gson gson = new Gson();
                        musicInfos = gson.fromJson(contentJson, new TypeToken<List<WebSiteInfo>>() {
                        }.getType());

                        // The parsed list is handed on unchanged, and excuteInitDefaultWebSites
                        // writes it straight to the database.
                        if (onListener != null)
                            onListener.onGetWebSiteSuccess(musicInfos);
                    }
                } else {
                    LogUtils.e(TAG, "excuteGetWebSitesByTypes(6) error=" + appBean.retMsg + " code=" + appBean.retCode);
                }
            }

            // A transport failure shows a toast and also reaches onGetWebSiteError; in
            // excuteInitDefaultWebSites that handler only logs, so the day flag stays unset.
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错" + t.toString());
                LogUtils.e(TAG, "excuteGetWebSitesByTypes(7)");
                if (onListener != null) {
                    onListener.onGetWebSiteError("网络出错" + t.toString());
                }
            }
        };
        JSONObject jsonEncrpy = RequRespUtil.encryptReqJson(jsonreqParam);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getWebSiteInfoListByTypes(okHttpManager.buildRequestFormBody(jsonEncrpy.toString()));
        if (call != null)
            call.enqueue(callback);
    }


    /**
     * Callback interface for excuteGetWebSitesByTypes; both methods are called from the Retrofit
     * callback.
     */
    public interface WebSiteNetListener {
        void onGetWebSiteSuccess(List<WebSiteInfo> webSiteInfoList);

        void onGetWebSiteError(String msgError);
    }
}
