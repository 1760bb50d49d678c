/*
 * Updates the logged-in user's profile on the server one field at a time, and refreshes the cached
 * login when the server returns a verified user record. Each public update method builds a fresh
 * UserInfo with one field set (none for location) and passes it to updateUserInfoById. That method
 * adds the current user id from AppAcountCache, encrypts the parameters and enqueues the call. The
 * listener set through setUserNetListener is optional and hears only about a successful,
 * signature-checked response; other outcomes at most show a toast.
 */
package com.renledex.quting.manager.net;

import com.renledex.quting.activity.location.LocationPoi;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserInfo;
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

public class UpdateMyUserInfoController {
    private static final String TAG = "UpdateMyUserInfoController";
    /**
     * Optional; it must be set before a request completes in order to receive onGetUserSuccess,
     * and it also decides whether the HTTP-failure toast is shown.
     */
    private UserNetController.UserNetControllerListener userNetListener;
    private static UpdateMyUserInfoController mInstance;
    /**
     * Lazily creates the shared instance under a class lock.
     */
    public static UpdateMyUserInfoController getInstance(){
        if(mInstance ==null) {
            synchronized (UpdateMyUserInfoController.class){
                if(mInstance ==null) {
                    mInstance = new UpdateMyUserInfoController();
                }
            }
        }
        return mInstance;
    }
    public void setUserNetListener(UserNetController.UserNetControllerListener userNetListener) {
        this.userNetListener = userNetListener;
    }
    /**
     * Only the birthday is set on the fresh UserInfo; whatever its other getters return is sent
     * along with it by updateUserInfoById.
     */
    public void updateUserBirthday(long birthday){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserMyBirthday(birthday);
        updateUserInfoById(userInfo,null);
    }
    public void updateUserName(String name){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserName(name);
        updateUserInfoById(userInfo,null);
    }
    //更新头像地址
    public void updateUserHeadImage(String headImage){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserHeadImage(headImage);
       updateUserInfoById(userInfo,null);
    }
    //更新头像标题
    public void updateUserHeadImageTitle(String url){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserHeadImageTitle(url);
       updateUserInfoById(userInfo,null);
    }
    public void updateUserIntroduce(String introduce){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserSign(introduce);
       updateUserInfoById(userInfo,null);
    }
    /**
     * Sends an empty UserInfo; the location name and value come from the LocationPoi argument
     * instead.
     */
    public void updateUserLocationPoi( LocationPoi locationPoi){
        UserInfo userInfo = new UserInfo();
       updateUserInfoById(userInfo,locationPoi);
    }

    public void updateUserSex(int sex){
        UserInfo userInfo = new UserInfo();
        userInfo.setUserSex(sex);
        updateUserInfoById(userInfo,null);
    }
    private void updateUserInfoById(UserInfo userInfo, LocationPoi locationPoi) {
        // A null UserInfo returns before any request is built, so nothing is sent.
        if(userInfo ==null)return;
        OKHttpManager mRetrofitManager = OKHttpManager.getInstance();
        JSONObject requstParam = mRetrofitManager.buildRequstParamJson();
        try {
            // The user id always comes from the login cache, not from the UserInfo argument; with
            // org.json, putting a null value removes the key, so null fields are not sent.
            requstParam.put("userId", AppAcountCache.getLoginUserId());
            //修改用户的名字
            requstParam.put("userName",userInfo.getUserName());
            //修改生日
            requstParam.put("userBirthday",userInfo.getUserMyBirthday());
            //个签
            requstParam.put("userSign",userInfo.getUserSign());
            //头像
            requstParam.put("userHeadImage",userInfo.getUserHeadImage());
            //头像标题
            requstParam.put("userHeadImageTitle",userInfo.getUserHeadImageTitle());
            // Sex is sent only when it is greater than zero, so 0 or a negative value leaves
            // userSex out of the request.
            if(userInfo.getUserSex()>0) {
                //性别
                requstParam.put("userSex",userInfo.getUserSex());
            }
            // Location fields are added only when a LocationPoi is passed, and only
            // updateUserLocationPoi passes one.
            if(locationPoi!=null){
                requstParam.put("userLocation",locationPoi.getName());
                requstParam.put("userLocationValue",locationPoi.getLocationValue());
            }
        } catch (JSONException e) {
            // On JSONException the trace is printed, and the request still goes out with the
            // fields put so far.
            e.printStackTrace();
        }
        Callback<AppBean<AppData>> mPostCallBack = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //请求处理,输出结果
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code="+response.code() + response.errorBody());
                    if(userNetListener!=null){
                        // An HTTP failure shows the net-error toast only when a listener is set,
                        // and the listener itself is never called.
                        ToastUtil.showNetError();
                    }
                    return;
                }
                AppBean<AppData> mAppBean = response.body();
                if(mAppBean==null){
                    // An empty body ends the callback silently, and so does a retCode other than
                    // "0000" below.
                    return;
                }
                if("0000".equals(mAppBean.retCode)) {
                    LogUtils.e(TAG, "userType=");
                    if(mAppBean.data!=null) {
                        // Decodes the payload; the parsed user is used only when
                        // app_service_sign_check is true, and otherwise nothing is reported.
                        AppDataDe dataDe = RequRespUtil.excuteRepsAppBean(mAppBean.data,true);
                        LogUtils.e(TAG, "app_service_resp_de=" + dataDe.app_service_resp_de);
                        if(dataDe.app_service_sign_check){
                            UserInfo userInfo =JsonParserManager.parserByGson(dataDe.app_service_resp_de, UserInfo.class);
                            if(userInfo!=null) {
                                // The cache is re-logged in with the returned user and its raw
                                // JSON before notifying, so later calls to getLoginUserId() read
                                // the refreshed cache.
                                AppAcountCache.login(userInfo,dataDe.app_service_resp_de);
                                if(userNetListener!=null){
                                    userNetListener.onGetUserSuccess(userInfo,AppAcountCache.getLoginUserId());
                                }
                            }
                        }

                    }

                }
            }
            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A network failure only produces toasts; no listener method is called.
                ToastUtil.show("网络出错"+t.toString());
                if(userNetListener!=null){
                    ToastUtil.show("网络出错"+t.toString());
                }
            }
        };
        JSONObject desJsonObject = RequRespUtil.encryptReqJson(requstParam);
        RequestBody requstBody = mRetrofitManager.buildRequestFormBody(desJsonObject.toString());
        // This goes through getLoginAccountApi, not the business API; if no call is returned,
        // nothing is sent.
        Call<AppBean<AppData>> call = mRetrofitManager.getLoginAccountApi().updateUserInfo(requstBody);
        if(call!=null) {
            call.enqueue(mPostCallBack);
        }
    }


}
