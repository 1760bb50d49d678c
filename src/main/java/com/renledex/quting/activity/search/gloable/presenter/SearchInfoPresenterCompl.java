/*
 * Fetches one page of search results over the network and reports back to an ISearchView.
 * doGetSearchInfoList checks the page number and connectivity, sets the in-flight flag and
 * remembers the page. It then builds an encrypted JSON request and enqueues a Retrofit call with
 * this object as callback. onResponse or onFailure clears the flag, then either turns the reply's
 * searchList into SearchInfo objects or reports an error. Only one page number is stored, so if a
 * second request starts before the first returns, both replies report the later page.
 */
package com.renledex.quting.activity.search.gloable.presenter;

import com.renledex.quting.activity.search.gloable.SearchInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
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

/***
 * 搜索资料
 */
public class SearchInfoPresenterCompl implements ISearchPresenter, Callback<AppBean<AppData>> {

    private static final String TAG = "SearchInfoPresenterCompl";
    private ISearchView searchView;
    /**
     * The page of the latest request, handed back with its results in onResponse.
     */
    private int mPageNum;
    /**
     * Set to true when a request is dispatched and cleared in both onResponse and onFailure.
     */
    private boolean mIsGettingData;

    public SearchInfoPresenterCompl(ISearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    @Override
    public void doGetSearchInfoList(String keyWord, int pageNum, int pageSize, int targetType) {
        LogUtils.e(TAG, "doGetHistoryList() keyWord=" + keyWord);
        // A negative page number is dropped without any callback to the view.
        if (pageNum >= 0) {
            boolean checkNetAvailable = PhoneManager.getInstance().checkNetworkEnable();
            if (checkNetAvailable) {
                mIsGettingData = true;
                mPageNum = pageNum;
                excuteGetSearchInfoList(keyWord, pageNum, pageSize, targetType);
            } else {
                // With no network the view gets an error at once, and the in-flight flag is left
                // untouched.
                searchView.onNetworkError("网络错误");
            }
        }
    }

    /***
     * 真实的网络获取
     */
    private void excuteGetSearchInfoList(String keyWord, int pageNum, int pageSize, int targetType) {
        LogUtils.e(TAG, "excuteGetSearchInfoList() keyWord=" + keyWord);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject obj = okHttpManager.buildRequstParamJson();
        try {
            obj.put("searchTypes", targetType);
            obj.put("searchKeyWord", keyWord);
            // pageIndex is an item offset, not a page number: page 2 with a page size of 20 sends
            // 40, and page 0 sends 0.
            obj.put("pageIndex", pageNum * pageSize);
            obj.put("pageSize", pageSize);

        } catch (JSONException e) {
            // If put fails, the request is still sent with whichever fields were already set.
            e.printStackTrace();
        }
        // The whole parameter object is encrypted and sent as a form body rather than as plain
        // JSON.
        JSONObject objEn = RequRespUtil.encryptReqJson(obj);
        Call<AppBean<AppData>> retFollowList = okHttpManager.getAppBusiness()
                .searchAllByKeyWord(okHttpManager.buildRequestFormBody(objEn.toString()));
        if (retFollowList != null) {
            // The call runs asynchronously. On Android, Retrofit delivers its callbacks on the
            // main thread, so the view methods may touch the UI.
            retFollowList.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The flag is cleared first so that every return path below leaves it false.
        mIsGettingData = false;
        if (searchView == null) return;
        if (!response.isSuccessful()) {
            searchView.onNetworkError("网络错误");
            return;
        }
        AppBean<AppData> bean = response.body();
        if (bean == null) {
            searchView.onNetworkError("服务返回为空");
            return;
        }
        // Only the code 0000 counts as success. Any other code passes the server's message to the
        // view.
        if ("0000".equals(bean.retCode)) {
            // A success reply with null data produces no callback to the view at all.
            if (bean.data != null) {
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(bean.data, false);
                LogUtils.e(TAG,"data content ="+appDataDe.app_service_resp_de);
                // The decrypted reply is parsed as JSON, its searchList content is taken out, and
                // that content is parsed into SearchInfo objects. Each object's JSON field is
                // Base64-decoded by its setter.
                List<SearchInfo> list = FastJsonHelper.parserJsonToList(
                        JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de,"searchList"), SearchInfo.class);
                searchView.onGetResultSuccess(list,mPageNum);
            }
        } else {
            searchView.onNetworkError(bean.retMsg);
            LogUtils.d(TAG, "retMsg=" + bean.retMsg);
            LogUtils.d(TAG, "retCode=" + bean.retCode);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        LogUtils.d(TAG, "onFailure t=" + t.toString());
        // The flag is cleared before the view check, so it resets even when no view is attached.
        mIsGettingData = false;
        if (searchView == null) return;
        searchView.onNetworkError("网络错误");
    }
}
