/*
 * Hosts the login flow: three login fragments share one container, each driven by a presenter
 * built around this activity, and only one is shown at a time. Presenters report a start or input
 * errors through ILoginView and get this activity as the Retrofit callback, so the server reply
 * lands in onResponse. A successful reply is decoded and cached as the logged-in account. The
 * screen then either starts chat login and finishes, or switches to the phone or WeChat fragment
 * in bind mode when that link is missing. The progress dialog opened in onTryLoginStart is closed
 * by onResponse, onFailure or onTryLoginError.
 */
package com.renledex.quting.activity.acount.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.password.presenter.LoginByPwdPresenterCompl;
import com.renledex.quting.activity.acount.login.password.view.LoginByPwdFragment;
import com.renledex.quting.activity.acount.login.phone.presenter.LoginByPhonePresenterCompl;
import com.renledex.quting.activity.acount.login.phone.view.LoginByPhoneFragment;
import com.renledex.quting.activity.acount.login.weichat.LoginByWeichatFragment;
import com.renledex.quting.activity.acount.login.weichat.presenter.LoginByWXPresenterCompl;
import com.renledex.quting.activity.main.my.ContactUsActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.event.MyHomeDataEvent;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.ChatUserNetController;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.EaseObservable;
import com.renledex.quting.util.FragmentUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity implements ILoginView,Callback<AppBean<AppData>> {

    private static final String TAG="LoginActivity";

    /**
     * Intent extra read once in onResume: INT_CODE_BIND_PHONE opens the phone fragment and
     * INT_CODE_BIND_WX the WeChat fragment, each in bind mode, while any other value keeps plain
     * login.
     */
    public static final String PARAM_INT_CODE = "PARAM_INT_CODE";
    public static final int INT_CODE_BIND_PHONE = 1;
    public static final int INT_CODE_BIND_WX = 2;

    /**
     * Static, so it outlives this activity: observers are notified when chat login succeeds, which
     * can happen after finish() has already closed the screen.
     */
    public static EaseObservable  mEaseObservableLoginedChat=new EaseObservable();

    private LoginByPhoneFragment mLoginBySmsFragment;
    private LoginByWeichatFragment mLoginByWeichatFragment;
    private LoginByPwdFragment mLoginByPwdFragment;

    private Dialog mDialog;

    /**
     * Set on the first resume so a later resume, for example after returning from
     * ContactUsActivity, does not reset a fragment that onResponse switched to for binding.
     */
    private boolean mLaunchCodeApplied;

    /**
     * 进入登录界面
     * @param context
     * @param ccode
     */
    public static  void startLoginActivity(Activity context,int ccode){
        // ccode travels as the PARAM_INT_CODE extra and is only interpreted later, in onResume.
        Intent intent=new Intent(context,LoginActivity.class);
        intent.putExtra(PARAM_INT_CODE,ccode);
        context.startActivity(intent);
    }

    /**
     * 检查登录或提示登录
     */
    public static boolean checkLogined(Activity context) {
        // Reads the cached login flag; when it is false this opens the login screen with code 0,
        // which is plain login, and still returns false so the caller can stop its own action.
        boolean isLogined = AppAcountCache.getLoginIsLogined();
        if (!isLogined){
            startLoginActivity(context,0);
        }
        return  isLogined;
    }

    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar styling is applied before the layout is set.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.changeStatusBarTextColor(this,true);

        setContentView(R.layout.activity_login);

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("登录");

        TextView tv_right=(TextView)findViewById(R.id.tv_right);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right,R.mipmap.ic_qustion_icon);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProxyActivityManager.getInstance().startActivity(LoginActivity.this, ContactUsActivity.class);
            }
        });

        // Each presenter receives this activity, which implements ILoginView, so each can report
        // back through onTryLoginStart, onTryLoginError and getCallBack.
        LoginByPhonePresenterCompl loginBySmsPresenterCompl = new LoginByPhonePresenterCompl(this);
        LoginByPwdPresenterCompl loginByPwdPresenterCompl=new LoginByPwdPresenterCompl(this);
        LoginByWXPresenterCompl loginByWXPresenterCompl = new LoginByWXPresenterCompl(this);
        mLoginByPwdFragment =new LoginByPwdFragment();
        mLoginBySmsFragment = new LoginByPhoneFragment();
        mLoginByWeichatFragment = new LoginByWeichatFragment();

        mLoginByPwdFragment.setLoginByPwdPresenter(loginByPwdPresenterCompl);
        mLoginBySmsFragment.setLoginByPhonePresenter(loginBySmsPresenterCompl);
        mLoginByWeichatFragment.setLoginByWXPresenter(loginByWXPresenterCompl);

        // All three fragments go into the same container and are then hidden, so each show method
        // only has to hide the fragments and reveal one; WeChat login is the one shown by default.
        FragmentUtil.addFragment(getSupportFragmentManager(), mLoginByPwdFragment, R.id.home_container);
        FragmentUtil.addFragment(getSupportFragmentManager(), mLoginBySmsFragment, R.id.home_container);
        FragmentUtil.addFragment(getSupportFragmentManager(), mLoginByWeichatFragment, R.id.home_container);
        FragmentUtil.hideFragments(getSupportFragmentManager());
        showLoginByWeichatFragment();

        /**
         * 应用key      /  应用秘钥
         */
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the bind mode from the launching intent on the first resume only; any code other
        // than 1 or 2, including 0 from checkLogined, falls back to the WeChat fragment.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null&&!mLaunchCodeApplied){
            mLaunchCodeApplied=true;
            int ccode=bundle.getInt(PARAM_INT_CODE);
            LogUtils.e(TAG,"ccode="+ccode);
            if(ccode==INT_CODE_BIND_PHONE){
                tv_title.setText("绑定手机号");
                showLoginBySmsFragment();
                mLoginBySmsFragment.setIsBind(true);
            }else if(ccode==INT_CODE_BIND_WX){
                tv_title.setText("绑定微信");
                showLoginByWeichatFragment();
                mLoginByWeichatFragment.setIsBind(true);
            }else{
                showLoginByWeichatFragment();
            }
        }
    }

    public void showLoginByPwdFragment() {
        // Does nothing when the fragment manager is missing, the activity is finishing or the
        // fragment was not yet created.
        if (getSupportFragmentManager() != null && !isFinishing()&&mLoginByPwdFragment!=null) {
            FragmentUtil.hideFragments(getSupportFragmentManager());
            FragmentUtil.showFragment(mLoginByPwdFragment);
        }
    }

    public void showLoginBySmsFragment() {
        if (getSupportFragmentManager() != null && !isFinishing()&&mLoginBySmsFragment!=null) {
            FragmentUtil.hideFragments(getSupportFragmentManager());
            FragmentUtil.showFragment(mLoginBySmsFragment);
        }
    }


    public void showLoginByWeichatFragment() {
        if (getSupportFragmentManager() != null && !isFinishing()&&mLoginByWeichatFragment!=null) {
            FragmentUtil.hideFragments(getSupportFragmentManager());
            FragmentUtil.showFragment(mLoginByWeichatFragment);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        LogUtils.e(TAG,"onResponse()");
        // The dialog is closed before any check, so it goes away even for an HTTP error or an
        // empty body, both of which then return with no message.
        EaseDialogUtil.destoryDialog(mDialog);
        if(!response.isSuccessful()){
            LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
            return;
        }
        AppBean<AppData> content= response.body();
        if(content==null){
            return;
        }
        // retCode "0000" marks success; any other code shows the server's retMsg and logs it.
        if("0000".equals(content.retCode)){
            LogUtils.e(TAG,"userType="+"");
            if(content.data!=null){
                // The payload is passed through RequRespUtil with true, and the account is used
                // only when the returned app_service_sign_check is set; otherwise the response is
                // dropped with no message.
                AppDataDe data=RequRespUtil.excuteRepsAppBean(content.data,true);
                LogUtils.e(TAG,"app_service_resp_de="+data.app_service_resp_de);
                if(data.app_service_sign_check){
                    UserInfo userInfo= JsonParserManager.parserByGson(data.app_service_resp_de,UserInfo.class);
                    if(userInfo!=null){
                        // The account is cached before checkUserInfo runs, so a user sent on to a
                        // bind step is already logged in locally.
                        AppAcountCache.login(userInfo,data.app_service_resp_de);
                        // The phone is tested first: a user with no phone gets 1 even if the
                        // WeChat id is also empty, one with a phone but no WeChat id gets 2, and
                        // one with both gets 0. The -1 case cannot occur here because userInfo was
                        // checked just above.
                        int code=checkUserInfo(userInfo);
                        if(code==0){
                            //登录成功 并且用户信息数据正常
                            ChatUserNetController.getInstance().excuteLoginJiguang(userInfo.getUserId(), new ChatUserNetController.ChatUserInfoNetListener() {
                                @Override
                                public void onGetChatUserInfoSuccess() {
                                    LogUtils.d(TAG,"jiguang chat login is true");
                                    ToastUtil.show("聊天登录成功");
                                    //通知登录成功
                                    mEaseObservableLoginedChat.notifyObservers();
                                }

                                @Override
                                public void onGetChatUserInfoSuccess(ChatUserInfo chatUserInfo) {}

                                @Override
                                public void onGetChatUserInfoError(String msg) {
                                    LogUtils.e(TAG,"onGetChatUserInfoError="+msg);
                                }
                            });
                            finish();
                            ToastUtil.show("账号登录成功");
                        }else if(code==1){
                            //登录成功 绑定手机号
                            showLoginBySmsFragment();
                            mLoginBySmsFragment.setIsBind(true);
                        }else if(code==2){
                            //登录成功 绑定微信号
                            showLoginByWeichatFragment();
                            mLoginByWeichatFragment.setIsBind(true);
                        }

                        // The home-data event is posted for codes 0, 1 and 2 alike, so other
                        // screens refresh even when the user still has to bind.
                        MyHomeDataEvent event=new MyHomeDataEvent();
                        event.setMainAcountDataChange(true);
                        event.setFragmentChange(true);
                        EventBus.getDefault().post(event);

                        LogUtils.d(TAG,"login is true");
                    }
                }
            }
        }else{
            ToastUtil.showError(content.retMsg,"网络错误");
            LogUtils.e(TAG,"retMsg="+ content.retMsg);
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // Covers transport failures with no HTTP response: a generic network error is shown
        // instead of a server message, and the progress dialog is closed.
        LogUtils.e(TAG,"onFailure t="+t.toString());
        ToastUtil.showNetError();
        EaseDialogUtil.destoryDialog(mDialog);
    }

    /**
     * 开始尝试登录
     */
    @Override
    public void onTryLoginStart(int mode) {
        // Each known mode opens a progress dialog with its own text and keeps it in mDialog for
        // later dismissal; an unknown mode opens nothing and leaves mDialog as it was.
        if(mode== LoginMode.LOGIN_MODE_BY_USER_WXID){
            mDialog= EaseDialogUtil.showProgressDialog(this,"微信登录中…",true);
        }else if(mode== LoginMode.LOGIN_MODE_BY_USER_PHONE) {
            mDialog= EaseDialogUtil.showProgressDialog(this,"手机号登录中…",true);
        }else if(mode== LoginMode.LOGIN_MODE_BY_USER_PASSWORD) {
            mDialog= EaseDialogUtil.showProgressDialog(this,"账号登录中…",true);
        }else if(mode== LoginMode.LOGIN_MODE_BIND_USER_PHONE) {
            mDialog= EaseDialogUtil.showProgressDialog(this,"手机号绑定中…",true);
        }

    }

    @Override
    public void onTryLoginError(String msg) {
        // Called for input errors found before any request; shows msg through ToastUtil.showError
        // and closes any progress dialog still open.
        ToastUtil.showError(msg,"登录数据填写错误");
        EaseDialogUtil.destoryDialog(mDialog);
    }

    /**
     * -1 数据异常
     * 1 未绑定手机号
     * 2 未绑定微信号
     * 0 数据正常
     */
    private int checkUserInfo(UserInfo userInfo) {
        // Only emptiness is checked, so a whitespace-only phone or WeChat id counts as set;
        // TextUtils.isEmpty treats null and "" alike.
        if(userInfo==null){return -1;}
        if(TextUtils.isEmpty(userInfo.getUserPhone())){
            return 1;
        }else if(TextUtils.isEmpty(userInfo.getUserWxIdQt())){
            return 2;
        }

        return 0;
    }

    @Override
    public Callback getCallBack() {
        // Returns this activity, so a Retrofit callback obtained here delivers results to
        // onResponse and onFailure.
        return this;
    }

    /**
     * 登录方式定义
     *
     */
    public static class LoginMode{

        /**
         * 微信登陆
         */
        public static final int LOGIN_MODE_BY_USER_WXID=1;
        /**
         * 手机登陆
         */
        public static final int LOGIN_MODE_BY_USER_PHONE=2;
        /**
         * 账号登陆
         */
        public static final int LOGIN_MODE_BY_USER_PASSWORD=3;

        /**
         * Binding a phone number rather than logging in; onTryLoginStart shows 手机号绑定中… for it.
         */
        public static final int LOGIN_MODE_BIND_USER_PHONE=4;

    }
}
