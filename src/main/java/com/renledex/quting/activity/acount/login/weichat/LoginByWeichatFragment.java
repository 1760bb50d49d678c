/*
 * Runs the WeChat sign-in screen: a tap on the confirm button checks the network, sends a WeChat
 * OpenSDK authorization request and shows a progress dialog. The fragment subscribes to the shared
 * AppWXApi.onWXObservable in initView and unsubscribes in onDestroy. update receives the fetched
 * WXInfo from that observable, closes the dialog and hands the user fields to the injected
 * ILoginByWXPresenter. The two switch rows ask the host LoginActivity to show the SMS or password
 * login fragment instead. An argument code of 2 puts the same layout into bind mode.
 */
package com.renledex.quting.activity.acount.login.weichat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.weichat.presenter.ILoginByWXPresenter;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.wxapi.AppWXApi;
import com.renledex.quting.wxapi.WXInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.Observable;
import java.util.Observer;

/**
 * 微信登录布局
 */
public class LoginByWeichatFragment extends BaseFragment implements View.OnClickListener, Observer {

    /**
     * Progress dialog shown after the auth request is sent; it stays open until update runs.
     */
    private Dialog mDialog;

    /**
     * Injected by the host; if it is still null when the WeChat result arrives, the dialog closes
     * and no login is attempted.
     */
    private ILoginByWXPresenter loginByWXPresenter;


    /**
     * Only the true case changes the views, and it never restores the default texts, so passing
     * false does nothing; it also does nothing before mMainView exists.
     */
    public void setIsBind(boolean isBind){
        //在绑定微信信息下，不显示切换登录通道
        if (isBind && mMainView != null) {
            mMainView.findViewById(R.id.ll_switch_login_channel).setVisibility(View.INVISIBLE);
            TextView tvTips = mMainView.findViewById(R.id.tv_chat_tips);
            tvTips.setText("绑定微信完成登录");
            Button tvButtonOk = mMainView.findViewById(R.id.tv_button_ok);
            tvButtonOk.setText( " 绑定微信");
        }
    }

    public void setLoginByWXPresenter(ILoginByWXPresenter loginByWXPresenter){
        this.loginByWXPresenter = loginByWXPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_weichat;
    }

    @Override
    public void initView(View view) {
        // Paired with deleteObserver in onDestroy; the observable is static and shared, so every
        // live subscriber receives each WeChat result.
        AppWXApi.onWXObservable.addObserver(this);//添加微信登录监听
        initViews();
        Bundle bundle = getArguments();
        if(bundle != null){
            // A missing key reads as 0, which keeps the normal login mode.
            int loginType = bundle.getInt("PARAM_INT_CODE");
            //2 表示绑定微信
            if(loginType == 2){
                setIsBind(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_button_ok:
               // When offline, a toast is shown and no request or dialog is created.
               if(!PhoneManager.getInstance().checkNetworkEnable()){
                   ToastUtil.show("网络错误，请检查网络");
                   return;
               }
                /************************************************微信登录开始**********************************************************/
                SendAuth.Req req = new SendAuth.Req();
                // Requests the user-info scope, whose result later reaches update as a WXInfo
                // carrying nickname, sex and avatar fields.
                req.scope = "snsapi_userinfo";
                // WeChat echoes the state value back in its authorization response.
                req.state = "wechat_sdk_demo_test";
                AppWXApi.getWXAPI().sendReq(req);
                mDialog = EaseDialogUtil.showProgressDialog(getActivity(), "跳转微信…", true);
                /************************************************微信登录结束**********************************************************/
                break;
            case R.id.rl_login_by_sms:
                FragmentActivity loginSmsActivity = getActivity();
                // If the host is any other activity, the tap is ignored; instanceof also rejects
                // null.
                if(loginSmsActivity != null && loginSmsActivity instanceof LoginActivity){
                    ((LoginActivity)loginSmsActivity).showLoginBySmsFragment();
                }
                break;
            case R.id.rl_login_by_pwd:
                FragmentActivity loginPwdActivity = getActivity();
                if(loginPwdActivity != null && loginPwdActivity instanceof LoginActivity){
                    ((LoginActivity)loginPwdActivity).showLoginByPwdFragment();
                }
                break;
        }
    }

    /**
     * Needs mMainView to be set, so it runs at the start of initView before any view lookup.
     */
    private void initViews() {
        mMainView.findViewById(R.id.rl_login_by_sms).setOnClickListener(this);
        mMainView.findViewById(R.id.rl_login_by_pwd).setOnClickListener(this);
        mMainView.findViewById(R.id.tv_button_ok).setOnClickListener(this);
    }


    //微信信息拉取完成后代理的处理
    @Override
    public void update(Observable o, Object arg) {
        // The dialog is closed for any notification, before the argument is checked.
        EaseDialogUtil.destoryDialog(mDialog);
        // The null test is redundant with instanceof; any non-WXInfo argument stops here without
        // calling the presenter.
        if(arg == null || !(arg instanceof WXInfo))return;
        final WXInfo item = (WXInfo)arg;
        if(loginByWXPresenter != null){
            loginByWXPresenter.doLogin(item.openid, item.nickname, item.sex, item.headimgurl, item.unionid);
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before super so a destroyed fragment gets no further WeChat results.
        AppWXApi.onWXObservable.deleteObserver(this);
        super.onDestroy();
    }
}
