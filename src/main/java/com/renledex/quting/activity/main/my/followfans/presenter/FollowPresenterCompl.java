/*
 * Loads a user's follow or fan list one page at a time and changes follow status, both through
 * encrypted Retrofit requests, and reports results to an IFollowView. For the list request the
 * presenter passes itself as the callback. mIsGettingData is set when a list request is dispatched
 * and cleared in onResponse or onFailure, so the view can check isGettingData before loading more.
 * mPageNum keeps the last requested page and is sent back with the parsed list, so overlapping
 * requests would both report the latest page. Follow-status updates use their own callback, which
 * carries the row position back to the view.
 */
package com.renledex.quting.activity.main.my.followfans.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.FansInfo;
import com.renledex.quting.bean.FansUserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPresenterCompl implements IFollowPresenter,Callback<AppBean<AppData>> {
    private static final String TAG = "FollowPresenterCompl";


    /**
     * The callbacks check this for null before reporting.
     */
    private IFollowView iFollowView;
    /**
     * True from dispatch of a list request until one of the list callbacks runs.
     */
    private boolean mIsGettingData = false;
    /**
     * The page of the latest dispatched list request, passed back in onGetResultSuccess.
     */
    private int mPageNum;

    public FollowPresenterCompl(IFollowView followView) {
        iFollowView = followView;
    }



    @Override
    public boolean isGettingData() {
        return mIsGettingData;
    }

    @Override
    public void doGetFollowList(int userId,int fansType,int page) {
        LogUtils.e(TAG,"doGetFollowList() fansType="+fansType);
        // A negative page is dropped without a callback to the view, and the loading flag stays as
        // it was.
        if (page < 0) {
            return;
        }

        // With no network the error is reported at once and nothing is marked as loading.
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            mIsGettingData = true;
            this.mPageNum = page;
            excuteGetFansList(userId,fansType,page);
        } else {
            iFollowView.onNetworkError("网络错误");
        }
    }

    @Override
    public void doUpdateFollowStatus(int fansStatus, int fans_from_user_id, int fans_to_user_id, final int position) {
        // FansNetController is told of the change before the request is sent, with fansStatus == 1
        // passed as true and any other value as false.
        FansNetController.getInstance().setFollowProductUserId(fansStatus==1,fans_to_user_id);

        final OKHttpManager okHttpRequstManager = OKHttpManager.getInstance();

        JSONObject requstParamJson =  okHttpRequstManager.buildRequstParamJson();
        // A JSONException is only printed, and the request still goes out with the fields that
        // were added.
        try{
            requstParamJson.put("fansFromUserId",fans_from_user_id);
            requstParamJson.put("fansToUserId",fans_to_user_id);
            requstParamJson.put("fansStatus",fansStatus);
        }catch (JSONException e){
            e.printStackTrace();
        }


        // The anonymous callback captures position so the view can update the row that was tapped.
        final Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>(){

            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if (response.isSuccessful()) {//处理网络问题-网络状态
                    AppBean<AppData> appBean = response.body();
                    // An empty body is reported to the view, as in the list callback.
                    if (appBean == null) {
                        if (iFollowView!=null){
                            iFollowView.onNetworkError("服务返回为空");
                        }
                        return;
                    }
                    // Only retCode "0000" reaches the view; any other code in this callback
                    // produces no view callback.
                    if ("0000".equals(appBean.retCode)) {
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data,false);
                        // The decrypted payload's "fansInfo" field is parsed into FansInfo, and a
                        // null result is reported as an error instead of a status.
                        String fansInfo = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "fansInfo");
                        FansInfo info = JsonParserManager.parserByGson(fansInfo,FansInfo.class);

                        if (iFollowView!=null){
                            if(info!=null){
                                iFollowView.onUpdateStatusSuccess(info.getFansStatus(),position);
                            }else {
                                iFollowView.onNetworkError("更新状态出错");
                            }
                        }
                    }
                } else if (response.code() == 400) {
                    LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
                } else {
                    LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure here only shows a toast; the view gets no callback.
                ToastUtil.show("网络出错"+t.toString());

            }


        };


        // The same three steps as the list request: encrypt the parameters, wrap them in a form
        // body, and get the Retrofit call.
        JSONObject encryptedReqJson = RequRespUtil.encryptReqJson(requstParamJson);
        //2、构建req数据body
        RequestBody requestBody = okHttpRequstManager.buildRequestFormBody(encryptedReqJson.toString());

        //3、通过retrofit 获取call
        Call<AppBean<AppData>> call = okHttpRequstManager.getAppBusiness().addOrUpdateFansInfo(requestBody);
        if(call!=null){
            call.enqueue(callback);
        }
    }

    private void excuteGetFansList(int userId,int fansType,int page) {
        LogUtils.e(TAG,"excuteGetFansList() fansType="+fansType);
        OKHttpManager okHttpRequstManager = OKHttpManager.getInstance();
        //1、构建req上送的json字符串
        JSONObject requstParamJson =  okHttpRequstManager.buildRequstParamJson();
        try {
            requstParamJson.put("id",userId);
            requstParamJson.put("fansType",fansType);
            // pageIndex is an item offset, not a page number: page 0 sends 0 and page 2 sends 20,
            // with 10 items per page.
            requstParamJson.put("pageIndex",page*10);
            requstParamJson.put("pageSize",10);
        }catch (JSONException e){
            e.printStackTrace();
        }
        JSONObject encryptedReqJson = RequRespUtil.encryptReqJson(requstParamJson);
        //2、构建req数据body
        RequestBody requestBody = okHttpRequstManager.buildRequestFormBody(encryptedReqJson.toString());
        //3、通过retrofit 获取call
        Call<AppBean<AppData>> call = okHttpRequstManager.getAppBusiness().getFansUserInfos(requestBody);
        if(call!=null){
            // Because this presenter is the callback, the response comes back through onResponse
            // or onFailure below.
            call.enqueue(this);
        }
    }


    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The flag is cleared before the null-view check, so isGettingData turns false even when
        // no view is attached.
        mIsGettingData = false;
        if (iFollowView == null) {
            return;
        }

        if (response.isSuccessful()) {//处理网络问题-网络状态

            AppBean<AppData> appBean = response.body();

            if(appBean == null){
                iFollowView.onNetworkError("服务返回为空");
                return;
            }

            if ("0000".equals(appBean.retCode)){
                // A success code with null data reports nothing to the view.
                if(appBean.data!=null){
                    String app_service_resp = appBean.data.app_service_resp;
                    String app_service_signinfo = appBean.data.app_service_signinfo;
                    String okt = appBean.data.OKT;
                    LogUtils.e(TAG,"app_service_resp="+app_service_resp);
                    LogUtils.e(TAG,"app_service_signinfo="+app_service_signinfo);

                    //调用解析处理函数（包括了解key,解密，验签功能）
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data,false);
                    LogUtils.e(TAG,"data content ="+appDataDe.app_service_resp_de);

                    String fansListJson = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "fansList");

                    Gson gson = new Gson();


                    // The TypeToken keeps the generic element type, so Gson builds FansUserInfo
                    // objects instead of generic maps.
                    List<FansUserInfo> fansUserInfos = gson.fromJson(fansListJson,new TypeToken<List<FansUserInfo>>(){}.getType());

                    iFollowView.onGetResultSuccess(fansUserInfos,mPageNum);
                }

            } else {
                //做一些提示-
                iFollowView.onNetworkError(appBean.retMsg);

                LogUtils.d(TAG, "retMsg=" + appBean.retMsg);
                LogUtils.d(TAG, "retCode=" + appBean.retCode);
            }
        } else {
            // Any non-2xx HTTP response is shown as a generic network error.
            iFollowView.onNetworkError("网络错误");
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        LogUtils.d(TAG, "onFailure t=" + t.toString());
        mIsGettingData = false;
        if (iFollowView == null) {
            return;

        }

        iFollowView.onNetworkError("网络错误");

    }
}
