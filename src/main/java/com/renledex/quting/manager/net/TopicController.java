/*
 * Sends topic requests to the server and reports the results to listeners that callers pass in.
 * One request loads a topic by id and the other changes a topic's status. Each public entry stores
 * its listener in an instance field, then a private method adds the topic fields to the base JSON
 * from OKHttpManager, encrypts them with RequRespUtil, wraps them in a form body and enqueues the
 * Retrofit call. The callbacks read the stored field only when the response arrives, so a later
 * call on the singleton replaces the listener that any pending request will notify.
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

public class TopicController {
    private static final String TAG = "TopicController";
    /**
     * Listener for the load request; excuteGetTopicInfo(int, listener) sets it, and that request's
     * callback reads it when the response arrives.
     */
    private GetTopicInfoListener mGetTopicInfoListener;
    private static TopicController mInstance;
    /**
     * Listener for the status update; it may be null, and every callback branch checks it before
     * use.
     */
    private TopicControllerListener  topicControllerListener;
    /**
     * Creates the shared instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static TopicController getInstance(){
        if(mInstance ==null) {
            synchronized (TopicController.class){
                if(mInstance ==null) {
                    mInstance = new TopicController();
                }
            }
        }
        return mInstance;
    }

    /**
     * The listener is stored before sending because the callback built in the private overload
     * reads the field, not a parameter.
     */
    public void excuteGetTopicInfo(int topicId,GetTopicInfoListener mGetTopicInfoListener) {
        this.mGetTopicInfoListener = mGetTopicInfoListener;
        excuteGetTopicInfo(topicId);
    }
    /**
     * 更新话题状态
     * @param topicId
     * @param status
     * @param position
     * @param topicControllerListener
     */
    public void excuteManagerTopicInfo(int topicId, int status,int position, TopicControllerListener topicControllerListener) {
        // Store the listener first so the callback can reach it; position is never sent to the
        // server and is only echoed back on success.
        this.topicControllerListener = topicControllerListener;
        excuteUpdateTopicStatusInfo(topicId, status,position);
    }

    /**
     * 更改话题的状态
     * @param postId
     * @param status
     */
    private void excuteUpdateTopicStatusInfo(int postId, int status,final int position) {
        OKHttpManager mRetrofitManager = OKHttpManager.getInstance();
        // Starts from the common parameter object that OKHttpManager provides, and the topic
        // fields are added on top of it.
        JSONObject requstParam = mRetrofitManager.buildRequstParamJson();
        try {

            requstParam.put("topicId",postId);
            requstParam.put("topicStatus",status);
        } catch (JSONException e) {
            // A JSONException only prints the trace; the request is still sent with whatever
            // fields were put before the failure.
            e.printStackTrace();
        }
        // Errors are checked in this order: a non-2xx HTTP status, then an empty body, then any
        // retCode other than "0000"; each ends in onUpdateTopicError, and only "0000" reaches
        // onUpdateTopicSuccess.
        Callback<AppBean<AppData>> mPostCallBack = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //请求处理,输出结果
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    if(topicControllerListener!=null){
                        topicControllerListener.onUpdateTopicError("onResponse error code="+response.code());
                    }
                    return;
                }
                AppBean<AppData> mAppBean = response.body();
                if(mAppBean==null){
                    if(topicControllerListener!=null){
                        topicControllerListener.onUpdateTopicError("onResponse error code="+response.code());
                    }
                    return;
                }
                if("0000".equals(mAppBean.retCode)) {
                    if(topicControllerListener!=null){
                        // Returns the caller's own position and status, captured from the
                        // enclosing call, rather than values read from the response.
                        topicControllerListener.onUpdateTopicSuccess( position,status);
                    }
                }else{
                    if(topicControllerListener!=null){
                        topicControllerListener.onUpdateTopicError(mAppBean.retMsg);
                    }

                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure both shows a toast and passes the throwable text to the
                // listener.
                ToastUtil.show("网络出错"+t.toString());
                if(topicControllerListener!=null){
                    topicControllerListener.onUpdateTopicError(t.toString());
                }
            }
        };
        // The parameters are encrypted first, and the resulting JSON string becomes the form body;
        // enqueue makes the result arrive later through mPostCallBack.
        JSONObject desJsonObject = RequRespUtil.encryptReqJson(requstParam);
        RequestBody requstBody = mRetrofitManager.buildRequestFormBody(desJsonObject.toString());
        Call<AppBean<AppData>> call = mRetrofitManager.getAppBusiness().updateTopicInfoStatus(requstBody);
        // If the business API returns no call, nothing is sent and no listener is ever notified.
        if(call!=null) {
            call.enqueue(mPostCallBack);
        }
    }

    /**
     获取话题信息
     */
    private void excuteGetTopicInfo(int topicId) {
        OKHttpManager mRetrofitManager = OKHttpManager.getInstance();
        JSONObject requstParam = mRetrofitManager.buildRequstParamJson();
        try {
            requstParam.put("topicId",topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> mPostCallBack = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //请求处理,输出结果
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    if(mGetTopicInfoListener!=null){
                        mGetTopicInfoListener.onUpdateTopicError("onResponse error code="+response.code());
                    }
                    return;
                }
                AppBean<AppData> mAppBean = response.body();
                if(mAppBean==null){
                    if(mGetTopicInfoListener!=null){
                        mGetTopicInfoListener.onUpdateTopicError("onResponse error code="+response.code());
                    }
                    return;
                }
                if("0000".equals(mAppBean.retCode)) {
                    // When retCode is "0000" but data is null, neither success nor error is
                    // reported, so the caller gets no callback at all.
                    if(mAppBean.data!=null) {
                        // Decodes the payload, pulls the "topicInfo" member out of the decoded
                        // JSON text, and parses that member with Gson into a TopicInfo.
                        AppDataDe dataDe = RequRespUtil.excuteRepsAppBean(mAppBean.data,false);
                        LogUtils.e(TAG, "data content ="+dataDe.app_service_resp_de);
                        String topicInfoJson = JsonParserManager.getContentFromJson(dataDe.app_service_resp_de,"topicInfo");
                        TopicInfo topicInfo =JsonParserManager.parserByGson(topicInfoJson, TopicInfo.class);
                        if(mGetTopicInfoListener!=null) {
                            // false marks this as a plain load; UpdateTopicInfoController reports
                            // through the same interface with true after an edit.
                            mGetTopicInfoListener.onUpdateTopicSuccess(topicInfo,false);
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
                ToastUtil.show("网络出错"+t.toString());
                if(mGetTopicInfoListener!=null){
                    mGetTopicInfoListener.onUpdateTopicError(t.toString());
                }

            }
        };
        JSONObject desJsonObject = RequRespUtil.encryptReqJson(requstParam);
        RequestBody requstBody = mRetrofitManager.buildRequestFormBody(desJsonObject.toString());
        Call<AppBean<AppData>> call = mRetrofitManager.getAppBusiness().getTopicById(requstBody);
        if(call!=null) {
            call.enqueue(mPostCallBack);
        }
    }

    /**
     * Callback for status updates; success carries the list position and status that the caller
     * passed in.
     */
    public interface TopicControllerListener {
        public void onUpdateTopicSuccess(int position, int status);
        public void onUpdateTopicError(String msg);
    }
    /**
     * UpdateTopicInfoController uses this interface too; toMine is false for loads from this class
     * and true for edit results from that one.
     */
    public interface GetTopicInfoListener{
        public void onUpdateTopicSuccess(TopicInfo topicInfo,boolean toMine);
        public void onUpdateTopicError(String msg);
    }
}
