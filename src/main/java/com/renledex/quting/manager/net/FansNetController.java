/*
 * Sends follow and unfollow actions to the server and keeps a local per-user follow flag in
 * PersistTool. excuteFollowInfo writes the local flag first, then builds the common request JSON,
 * passes it through RequRespUtil.encryptReqJson and enqueues addOrUpdateFansInfo. The response is
 * only logged, with no listener and no data read. It is a lazily created singleton.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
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

/**
 * 关注动作操作
 */
public class FansNetController {
    private final static String TAG = "FansController";

    private static FansNetController mInstance;

    /**
     * Creates the instance on first use, with a second null check under the class lock for
     * concurrent first calls.
     */
    static public FansNetController getInstance(){
        if(mInstance==null){
            synchronized (FansNetController.class){
                if(mInstance==null){
                    mInstance = new FansNetController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Stores one boolean per user id. For example, productUserId 42 uses the key
     * "isFollowProductUserId42".
     */
    public void setFollowProductUserId(boolean isFollow, int productUserId) {
        PersistTool.saveBoolean("isFollowProductUserId" + productUserId, isFollow);
    }

    /**
     * Returns false for a user whose flag was never saved.
     */
    public boolean isFollowProductUserId(int productUserId) {
        return PersistTool.getBoolean("isFollowProductUserId" + productUserId, false);
    }

    /**
     * 关注功能
     * @param isFollow 是否添加关注，不是就是取消
     * @param fromUserId 添加的时候，是谁去关注谁
     * @param toUserId 被关注的人
     */
    public void excuteFollowInfo(boolean isFollow, int fromUserId, int toUserId){
        // The local flag is set before the request is sent. isFollowProductUserId(toUserId)
        // reports the new state at once, whatever the server later replies.
        setFollowProductUserId(isFollow,toUserId);

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requstJson = okHttpManager.buildRequstParamJson();
        try {
            requstJson.put("fansFromUserId", fromUserId);
            requstJson.put("fansToUserId", toUserId);
            // A status of 1 is sent for follow and 3 for unfollow.
            requstJson.put("fansStatus", isFollow?1:3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> callback = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                if(!response.isSuccessful()){
                    LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
                    return;
                }

                AppBean<AppData> appBean = response.body();
                if(appBean==null){
                    return;
                }
                // A success reply is only logged; the reply body is not read, and a non-"0000"
                // code is ignored.
                if("0000".equals(appBean.retCode)){
                    //数据返回成功
                    LogUtils.e(TAG, "userType=");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure only shows a toast; the local flag set earlier stays as
                // written.
                ToastUtil.show("网络出错" + t.toString());
            }
        };
        JSONObject postParaJsonObject = RequRespUtil.encryptReqJson(requstJson);
        Call<AppBean<AppData>> call = okHttpManager
                .getAppBusiness()
                .addOrUpdateFansInfo(okHttpManager.buildRequestFormBody(postParaJsonObject.toString()));
        if(call!=null) {
            call.enqueue(callback);
        }
    }
}
