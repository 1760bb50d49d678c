/*
 * Sends topic relation requests: one adds a relation record and the other changes a relation's
 * status, and a delete is that status change sent with status 5. The public methods store the
 * caller's listener in an instance field and hand off to private builders. Those builders assemble
 * the JSON parameters, encrypt them through RequRespUtil, wrap them in a form body and enqueue a
 * Retrofit call. Both callbacks report through the same listener field and read it only when the
 * response arrives. So the latest call on the singleton decides which listener gets results,
 * including results from earlier requests still in flight.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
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

public class TopicRelationController {
    private static final String TAG = "TopicRelationController";
    private static TopicRelationController mInstance;
    /**
     * Both the add and the update callbacks use this field; it may be null, and each callback
     * branch checks it.
     */
    private TopicRelationControllerListener topicRelationControllerListener;
    /**
     * Double-checked lazy creation of the single shared instance.
     */
    public static TopicRelationController getInstance(){
        if(mInstance ==null) {
            synchronized (TopicRelationController.class){
                if(mInstance ==null) {
                    mInstance = new TopicRelationController();
                }
            }
        }
        return mInstance;
    }

    /**
     * 删除关系数据
     * @param topicId
     * @param erlationType
     * @param targetId
     * @param topicRelationControllerListener
     */
    public void excuteDeleteTopicRelationInfo(int topicId, int erlationType,int targetId, TopicRelationControllerListener topicRelationControllerListener) {
        // The listener must be set before handing off, because the callback reads the field when
        // the response comes back.
        this.topicRelationControllerListener = topicRelationControllerListener;
        // 5 表示删除状态
        excuteUpdateTopicRelationInfoStatus(topicId, erlationType,targetId,5);
    }

    /**
     * 添加关系信息
     * @param topicId
     * @param topicToType
     * @param topicRelationControllerListener
     */
    public void excuteAddTopicRelationInfo(int topicId,int topicToType, int targetId, int targetId2, int status, TopicRelationControllerListener topicRelationControllerListener){
        // Store the listener, then send the add request; status is sent as given and echoed to the
        // listener on success.
        this.topicRelationControllerListener = topicRelationControllerListener;
        excuteAddTopicRelationInfo(topicId, topicToType,targetId,targetId2,status);
    }

    /**
     * 添加话题关系
     * @param topicId
     * @param topicToType
     * @param targetId
     * @param targetId2
     */
    private void excuteAddTopicRelationInfo(int topicId,int topicToType, int targetId, int targetId2,int status) {
        // Only the topic id and relation type are logged; the target ids and the status are not.
        LogUtils.e(TAG,"excuteAddTopicRelationInfo() "+topicId+" topicToType="+topicToType);
        OKHttpManager mRetrofitManager = OKHttpManager.getInstance();
        JSONObject requestParam = mRetrofitManager.buildRequstParamJson();
        try {
            // The relation's topic id goes under topicRelationTopicId, alongside the type, the
            // target and the status.
            requestParam.put("topicRelationTopicId",topicId);
            requestParam.put("topicRelationType",topicToType);
            requestParam.put("topicRelationTargetId",targetId);
            // The second target is optional: zero or a negative value leaves
            // topicRelationTargetId2 out, so targetId2 = 0 sends only the first target.
            if(targetId2>0) {
                requestParam.put("topicRelationTargetId2", targetId2);
            }
            requestParam.put("topicRelationStatus",status);
        } catch (JSONException e) {
            // On JSONException the trace is printed, and the request still goes out with the
            // fields put so far.
            e.printStackTrace();
        }
        // Same order as the update callback: HTTP failure, then an empty body, then retCode; only
        // "0000" counts as success.
        Callback<AppBean<AppData>> mPostCallBack = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //请求处理,输出结果
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationError("error code="+response.code());
                    }
                    return;
                }
                AppBean<AppData> mAppBean = response.body();
                if(mAppBean==null){
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationError("error code="+response.code());
                    }
                    return;
                }
                if("0000".equals(mAppBean.retCode)) {
                    if(topicRelationControllerListener!=null){
                        // Reports the status that was requested, not one read from the response,
                        // so after a delete the caller sees 5.
                        topicRelationControllerListener.onUpdateTopicRelationSuccess(status);
                    }
                }else{
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationError(mAppBean.retMsg);
                    }
                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A network failure shows a toast and also forwards the throwable text to the
                // listener.
                ToastUtil.show("网络出错"+t.toString());
                if(topicRelationControllerListener!=null){
                    topicRelationControllerListener.onUpdateTopicRelationError(t.toString());
                }
            }
        };
        // The encrypted parameters become the form body for addOneTopicRelationInfo; if the API
        // returns no call, nothing is sent and no callback fires.
        JSONObject desJsonObject = RequRespUtil.encryptReqJson(requestParam);
        RequestBody requstBody = mRetrofitManager.buildRequestFormBody(desJsonObject.toString());
        Call<AppBean<AppData>> call = mRetrofitManager.getAppBusiness().addOneTopicRelationInfo(requstBody);
        if(call!=null) {
            call.enqueue(mPostCallBack);
        }
    }
    /**
     * 更改话题关系的状态
     * @param postId
     * @param type
     * @param targetId
     * @param status
     */
    private void excuteUpdateTopicRelationInfoStatus(int postId, int type, int targetId, final int status) {
        OKHttpManager mRetrofitManager = OKHttpManager.getInstance();
        JSONObject requstParam = mRetrofitManager.buildRequstParamJson();
        try {

            // Unlike the add request there is no second target here; topic, type and target alone
            // pick the relation whose status changes.
            requstParam.put("topicRelationTopicId",postId);
            requstParam.put("topicRelationType",type);
            requstParam.put("topicRelationTargetId",targetId);
            requstParam.put("topicRelationStatus",status);
        } catch (JSONException e) {
            // A JSONException only prints the trace, and the status change is still sent.
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> mPostCallBack = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //请求处理,输出结果
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationError("error code="+response.code());
                    }
                    return;
                }
                AppBean<AppData> mAppBean = response.body();
                if(mAppBean==null){
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationError("error code="+response.code());
                    }
                    return;
                }
                if("0000".equals(mAppBean.retCode)) {
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationSuccess(status);
                    }
                }else{
                    if(topicRelationControllerListener!=null){
                        topicRelationControllerListener.onUpdateTopicRelationError(mAppBean.retMsg);
                    }

                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.show("网络出错"+t.toString());
                if(topicRelationControllerListener!=null){
                    topicRelationControllerListener.onUpdateTopicRelationError(t.toString());
                }
            }
        };
        JSONObject desJsonObject = RequRespUtil.encryptReqJson(requstParam);
        RequestBody requstBody = mRetrofitManager.buildRequestFormBody(desJsonObject.toString());
        // The request goes to updateTopicRelationInfoStatus, and the result arrives later on
        // mPostCallBack.
        Call<AppBean<AppData>> call = mRetrofitManager.getAppBusiness().updateTopicRelationInfoStatus(requstBody);
        if(call!=null) {
            call.enqueue(mPostCallBack);
        }
    }
    /**
     * Success returns the status given to the request, which lets one listener tell a delete (5)
     * apart from other status changes.
     */
    public interface TopicRelationControllerListener {
        public void onUpdateTopicRelationSuccess(int status);
        public void onUpdateTopicRelationError(String msg);
    }
}
