/*
 * Runs topic searches and topic creation against the app's backend and reports the outcomes to an
 * ITopicSearchView. doGetSearchInfoList checks its input and connectivity, records the keyword and
 * page, and sends a paged request whose reply comes back to this object's own onResponse or
 * onFailure. doAddOneTopicInfo sends its request with an anonymous callback that parses a single
 * topic instead of a list. Both build a JSON parameter object, encrypt it through RequRespUtil and
 * send it as a form body, then decrypt the data of a reply whose retCode is "0000" and read one
 * field from it with JsonParserManager.
 */
package com.renledex.quting.activity.search.topic.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.TopicInfo;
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

/**
 * 搜索主题相关接口实现类
 */
public class TopicSearchInfoPresenterCompl implements ITopicSearchPresenter, Callback<AppBean<AppData>> {
    private static final String TAG = "TopicSearchInfoPresenterCompl";
    /**
     * Set in the constructor; the Retrofit callbacks skip reporting when it is null.
     */
    private ITopicSearchView iTopicSearchView;
    /**
     * Keyword and page of the latest search request. onResponse reports these instead of values
     * tied to the reply, so with overlapping searches a reply carries the newest call's keyword
     * and page.
     */
    private String mKeyWord;
    private int mPageNum;
    /**
     * Set when a search is sent and cleared when a search reply or failure arrives; the add-topic
     * reply also clears it.
     */
    private boolean mIsGettingData = false;

    public TopicSearchInfoPresenterCompl(ITopicSearchView iTopicSearchView) {
        this.iTopicSearchView = iTopicSearchView;
    }

    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    /**
     * 获取搜索主题结果
     *
     * @param keyWord
     * @param pageNum
     * @param requestType
     */
    @Override
    public void doGetSearchInfoList(String keyWord, int pageNum, int requestType) {
        LogUtils.e(TAG, "doGetHistoryList() keyWord=" + keyWord);
        // A negative page is dropped with no callback and no change to the busy flag.
        if (pageNum < 0) {
            return;
        }
        // An offline request fails at once through onNetworkError and never marks the presenter
        // busy.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            iTopicSearchView.onNetworkError("网络错误");
            return;
        }
        // These are stored before sending so that onResponse can report the page and keyword that
        // were asked for.
        this.mIsGettingData = true;
        mPageNum = pageNum;
        mKeyWord = keyWord;
        excuteGetSearchInfoList(keyWord, pageNum, requestType);
    }

    /**
     * 新增一个搜索记录
     *
     * @param keyWord
     * @param requestType
     */
    @Override
    public void doAddOneTopicInfo(String keyWord, int requestType) {
        // Unlike a search, this request is sent without a connectivity check and without setting
        // the busy flag.
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requestJson = okHttpManager.buildRequstParamJson();
        // A JSONException is only printed; the request is still sent with whatever fields were
        // already added.
        try {
            requestJson.put("topicRequestType", requestType);
            requestJson.put("topicKeyWord", keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requesData = RequRespUtil.encryptReqJson(requestJson);
        // If no call is produced, nothing is sent and neither callback runs.
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOneTopic(okHttpManager.buildRequestFormBody(requesData.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    mIsGettingData = false;
                    if (iTopicSearchView == null) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        iTopicSearchView.onNetworkError("网络错误");
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        iTopicSearchView.onNetworkError("服务返回为空");
                        return;
                    }
                    // Only retCode "0000" counts as success, and any other code passes the
                    // server's retMsg to the view. A success with null data ends without any
                    // callback.
                    if ("0000".equals(appBean.retCode)) {
                        if (appBean.data != null) {
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                            LogUtils.e(TAG, "data content =" + appDataDe.app_service_resp_de);
                            // The decrypted body holds the new topic under "topicInfo", which is
                            // parsed into one TopicInfo.
                            String topicInfoContent = JsonParserManager.getContentFromJson( appDataDe.app_service_resp_de, "topicInfo");
                            TopicInfo topicInfo = JsonParserManager.parserByGson(topicInfoContent, TopicInfo.class);
                            iTopicSearchView.onGetAddTopicInfoSuccess(topicInfo);
                        }
                    } else {
                        iTopicSearchView.onNetworkError(appBean.retMsg);
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    if (iTopicSearchView == null) {
                        return;
                    }
                    iTopicSearchView.onNetworkError("网络错误");
                }
            });
        }
    }

    /**
     * pageIndex is an item offset equal to pageNum times the page size of 6, so page 0 starts at
     * item 0 and page 3 at item 18.
     */
    private void excuteGetSearchInfoList(String keyWord, int pageNum, int requestType) {
        LogUtils.e(TAG, "excuteGetSearchInfoList() keyWord=" + keyWord);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requestJson = okHttpManager.buildRequstParamJson();
        try {
            requestJson.put("topicRequestType", requestType);
            requestJson.put("topicKeyWord", keyWord);
            requestJson.put("pageIndex", pageNum * 6);
            requestJson.put("pageSize", 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requesData = RequRespUtil.encryptReqJson(requestJson);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getTopicInfoListByKeyword(okHttpManager.buildRequestFormBody(requesData.toString()));
        if (call != null) {
            call.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The busy flag is cleared before the view check, so it resets even when no view is
        // attached.
        mIsGettingData = false;
        if (iTopicSearchView == null) {
            return;
        }
        if (!response.isSuccessful()) {
            iTopicSearchView.onNetworkError("网络错误");
            return;
        }
        AppBean<AppData> appBean = response.body();
        if (appBean == null) {
            iTopicSearchView.onNetworkError("服务返回为空");
            return;
        }
        if ("0000".equals(appBean.retCode)) {
            if (appBean.data != null) {
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                LogUtils.e(TAG, "data content =" + appDataDe.app_service_resp_de);
                // The list sits under "topicList" and Gson turns it into TopicInfo objects; Gson
                // returns null for null input, and that null would be passed on to the view as is.
                String topicListContent = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de,"topicList");
                Gson gson = new Gson();
                List<TopicInfo> dataList = gson.fromJson(topicListContent, new TypeToken<List<TopicInfo>>() {
                }.getType());
                iTopicSearchView.onGetResultSuccess(dataList, mPageNum, mKeyWord);
            }
        } else {
            iTopicSearchView.onNetworkError(appBean.retMsg);
            LogUtils.d(TAG, "retMsg="+appBean.retMsg);
            LogUtils.d(TAG, "retCode="+appBean.retCode);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        LogUtils.d(TAG, "onFailure t="+t.toString());
        // A transport failure clears the busy flag and reports a generic network error; the
        // throwable itself is only logged.
        mIsGettingData = false;
        if (iTopicSearchView == null) {
            return;
        }
        iTopicSearchView.onNetworkError("网络错误");
    }
}
