/*
 * Edits one attribute of a topic per call and reports the topic that the server sends back. Each
 * public method calls updateTopicInfoById with the edited value and zero or null in the other
 * slots. That method encrypts the parameters, sends them to updateTopicInfo and parses the
 * returned "topicInfo" into a TopicInfo. Results go to a TopicController.GetTopicInfoListener set
 * through setUpdateTopicInfoListener, with toMine true so callers can tell an edit result from a
 * plain load.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description：更新话题数据
 */
public class UpdateTopicInfoController {
    private static final String TAG = "UpdateTopicInfoController";
    /**
     * Optional listener, read when the response arrives; without it, results and errors are
     * dropped, and neither error toast is shown.
     */
    private TopicController.GetTopicInfoListener mGetTopicInfoListener;
    private static UpdateTopicInfoController mInstance;
    public static UpdateTopicInfoController getInstance(){
        if(mInstance ==null) {
            synchronized (UpdateTopicInfoController.class){
                if(mInstance ==null) {
                    mInstance = new UpdateTopicInfoController();
                }
            }
        }
        return mInstance;
    }
    /**
     * Must be called before an update to receive its result, and it replaces any earlier listener
     * for all pending requests.
     */
    public void setUpdateTopicInfoListener(TopicController.GetTopicInfoListener mGetTopicInfoListener) {
        this.mGetTopicInfoListener = mGetTopicInfoListener;
    }

    /**
     更新话题类型
     */
    public void updateTopicType(int topicId,int topicType){
        // The other slots are filled with 0 for ints and null for strings.
        updateTopicInfoById(topicId,topicType,0,null,null,null,null);
    }
    /**
     更新话题父话题id
     */
    public void updateTopicFatherId(int topicId,int topicFatherId){
        updateTopicInfoById(topicId,0,topicFatherId,null,null,null,null);
    }
    /**
     更新话题背景图片
     */
    public void updateTopicTopBgImage(int topicId,String topicTopBgImage) {
        updateTopicInfoById(topicId, 0, 0, topicTopBgImage, null, null, null);
    }
    /**
     更新话题头像图片
     */
    public void updateTopicTopHeadImage(int topicId,String topicTopHeadImage) {
        updateTopicInfoById(topicId, 0, 0, null,topicTopHeadImage , null, null);
    }
    /**
     更新话题简介
     */
    public void updateTopicIntroduce(int topicId,String topicIntroduce) {
        updateTopicInfoById(topicId, 0, 0, null,null , topicIntroduce, null);
    }
    /**
     更新话题链接
     */
    public void updateTopicUrl(int topicId,String topicUrl) {
        updateTopicInfoById(topicId, 0, 0, null,null , null, topicUrl);
    }
    /**
     更新话题信息
     */
    private void updateTopicInfoById(int topicId,int topicType,int topicFatherId,String topicTopBgImage,String topicTopHeadImage,String topicIntroduce,String topicUrl) {
        OKHttpManager mRetrofitManager = OKHttpManager.getInstance();
        JSONObject requstParam = mRetrofitManager.buildRequstParamJson();
        try {
            // topicType and topicFatherId are ints and always sent, so updateTopicUrl(7, url) also
            // sends topicType 0 and topicFatherId 0.
            requstParam.put("topicId",topicId);
            requstParam.put("topicType",topicType);
            requstParam.put("topicFatherId",topicFatherId);
            // With org.json a null value removes the key, so only the string field being edited is
            // sent.
            requstParam.put("topicTopBgImage",topicTopBgImage);
            requstParam.put("topicTopHeadImage",topicTopHeadImage);
            requstParam.put("topicIntroduce",topicIntroduce);
            requstParam.put("topicUrl",topicUrl);
        } catch (JSONException e) {
            // A JSONException only prints the trace; the request still goes out.
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> mPostCallBack = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //请求处理,输出结果
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    if(mGetTopicInfoListener!=null){
                        // An HTTP failure shows the net-error toast only when a listener is set,
                        // and the listener is not called.
                        ToastUtil.showNetError();
                    }
                    return;
                }
                AppBean<AppData> mAppBean = response.body();
                if(mAppBean==null){
                    // An empty body ends silently; a "0000" reply with null data below also
                    // reports nothing.
                    return;
                }
                if("0000".equals(mAppBean.retCode)) {
                    if(mAppBean.data!=null) {
                        AppDataDe dataDe = RequRespUtil.excuteRepsAppBean(mAppBean.data,false);
                        LogUtils.e(TAG, "data content ="+dataDe.app_service_resp_de);
                        // The "topicInfo" member is taken from the decoded text and then parsed
                        // with Gson.
                        String topicInfoJson = JsonParserManager.getContentFromJson(dataDe.app_service_resp_de,"topicInfo");
                        TopicInfo topicInfo =JsonParserManager.parserByGson(topicInfoJson, TopicInfo.class);
                        if(mGetTopicInfoListener!=null) {
                            // true marks this as an edit result, while TopicController's load
                            // passes false through the same interface.
                            mGetTopicInfoListener.onUpdateTopicSuccess(topicInfo,true);
                        }
                    }

                }else{
                    if(mGetTopicInfoListener!=null){
                        mGetTopicInfoListener.onUpdateTopicError(mAppBean.retMsg);
                    }

                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A network failure only shows a toast, and only when a listener is set;
                // onUpdateTopicError is not called.
                if(mGetTopicInfoListener!=null){
                    ToastUtil.show("网络出错"+t.toString());
                }
            }
        };
        JSONObject desJsonObject = RequRespUtil.encryptReqJson(requstParam);
        RequestBody requstBody = mRetrofitManager.buildRequestFormBody(desJsonObject.toString());
        // If updateTopicInfo returns no call, nothing is sent and no callback fires.
        Call<AppBean<AppData>> call = mRetrofitManager.getAppBusiness().updateTopicInfo(requstBody);
        if(call!=null) {
            call.enqueue(mPostCallBack);
        }
    }

}
