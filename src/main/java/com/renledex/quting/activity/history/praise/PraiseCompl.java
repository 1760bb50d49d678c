/*
 * Fetches the praise history page by page and sends praise status updates, reporting back to an
 * IPraiseView. Both requests build a parameter JSON from OKHttpManager, pass it through
 * RequRespUtil.encryptReqJson and post it as a form body through an asynchronously enqueued
 * Retrofit call. List responses come back to this object's own onResponse and onFailure, which
 * turn the payload into PraiseUserInfo items; updates use a separate anonymous callback. Without a
 * network, onNetworkError is called at once and no request is made.
 */
package com.renledex.quting.activity.history.praise;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.PraiseUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PraiseCompl implements IPraisePresenter, Callback<AppBean<AppData>> {
    private static final String TAG = "PraiseCompl";
    /**
     * Page of the latest list request, reported with the response because this one object is the
     * callback for every list call.
     */
    private int mPageNum;
    private IPraiseView iPraiseView;
    public PraiseCompl(IPraiseView iPraiseView) {
        this.iPraiseView = iPraiseView;
    }

    @Override
    public void doGetCommentList(int pageNum) {
        // Negative pages are dropped with no callback at all.
        if(pageNum<0) return;

        if (PhoneManager.getInstance().checkNetworkEnable()) {
            mPageNum = pageNum;
            excuteGetPraiseInfoList(pageNum);
        } else {
            iPraiseView.onNetworkError("网络错误");
        }
    }

    @Override
    public void doUpdatePraiseStatus(int praiseId, int operateType, int currentPostion) {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            OKHttpManager okHttpManager = OKHttpManager.getInstance();
            final JSONObject paramJson = okHttpManager.buildRequstParamJson();
            Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> result = response.body();
                    if (result == null) {
                        return;
                    }
                    if ("0000".equals(result.retCode)) {
                        if (result.data != null && iPraiseView != null) {
                            // The view gets the caller's operateType and position back so it can
                            // remove the matching row; a success with null data reports nothing.
                            iPraiseView.onUpdateSuccess(operateType, currentPostion);
                        }
                    } else {
                        if (iPraiseView != null) {
                            // A code other than 0000 reaches the view as an error, and the
                            // fragment's mIsLoadingList flag decides whether that also fails its
                            // load-more.
                            iPraiseView.onNetworkError("失败");
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                }
            };
            try {
                paramJson.put("praiseId", praiseId);
                // The status sent is 2 whatever operateType was; operateType is only echoed back
                // to the view.
                paramJson.put("praiseStatus", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final JSONObject encryReqJson = RequRespUtil.encryptReqJson(paramJson);
            final Call<AppBean<AppData>> call = okHttpManager.getAppBusiness()
                    .updatePraiseStatus(okHttpManager.buildRequestFormBody(encryReqJson.toString()));
            // A null call means nothing is sent and no callback follows.
            if (call != null) {
                call.enqueue(callback);
            }
        } else {
            iPraiseView.onNetworkError("网络错误");
        }
    }

    private void excuteGetPraiseInfoList(int pageNum) {
        LogUtils.e(TAG, "excuteGetPraiseInfoList() pageNum=" + pageNum);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        final JSONObject paramJson = okHttpManager.buildRequstParamJson();
        try {
            // historyPageIndex is an item offset, not a page number: page 2 with page size 10
            // sends offset 20.
            paramJson.put("historyPageIndex", pageNum * 10);
            paramJson.put("historyPageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject encryReqJson = RequRespUtil.encryptReqJson(paramJson);
        final Call<AppBean<AppData>> call = okHttpManager.getAppBusiness()
                .queryPariseHistoryInfoList(okHttpManager.buildRequestFormBody(encryReqJson.toString()));
        if (call != null) {
            call.enqueue(PraiseCompl.this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // With no view there is nobody to report to, so the response is dropped.
        if (iPraiseView == null) return;


        if (!response.isSuccessful()) {
            iPraiseView.onNetworkError("网络错误");
            return;
        }
        AppBean<AppData> result = response.body();
        if (result == null) {
            iPraiseView.onNetworkError("服务返回为空");
            return;
        }
        // On 0000, result.data is unpacked by RequRespUtil into app_service_resp_de, whose
        // praiseList field is parsed into PraiseUserInfo items and passed on with the requested
        // page.
        if ("0000".equals(result.retCode)) {
            // A success without data produces no callback.
            if (result.data != null) {
                AppDataDe appDe = RequRespUtil.excuteRepsAppBean(result.data, false);
                LogUtils.e(TAG, "data content =" + appDe.app_service_resp_de);

                String contentFromJson = JsonParserManager.getContentFromJson(appDe.app_service_resp_de, "praiseList");
                List<PraiseUserInfo> tempList = FastJsonHelper.parserJsonToList(contentFromJson, PraiseUserInfo.class);
                iPraiseView.onGetResultSuccess(tempList,mPageNum);
            }
        } else {
            // Other codes pass the server's retMsg to the view as the error text.
            iPraiseView.onNetworkError(result.retMsg);
            LogUtils.d(TAG, "retCode=" + result.retCode);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        LogUtils.d(TAG, "onFailure t=" + t.toString());

        if (iPraiseView == null) {
            return;
        }
        // Transport failures show the generic network error text.
        iPraiseView.onNetworkError("网络错误");
    }
}
