/*
 * Phone-code login screen that also serves phone binding. Taps on send and confirm go to the
 * presenter. A valid send starts a 60-second countdown on the send button. The bind flag, set by
 * the host, changes the confirm text, hides the channel switch and is passed to doLogin. onDestroy
 * stops the timer and releases the presenter.
 */
package com.renledex.quting.activity.acount.login.phone.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.phone.presenter.LoginByPhonePresenterCompl;
import com.renledex.quting.base.BaseFragment;

/**
 * 手机号+短信验证码登录布局；绑定手机号时不显示切换登录通道
 */
public class LoginByPhoneFragment extends BaseFragment implements View.OnClickListener {
    private LoginByPhonePresenterCompl mPresenter;
    private boolean mIsBind;
    private CountDownTimer mTimer;

    public void setLoginByPhonePresenter(LoginByPhonePresenterCompl presenter) {
        mPresenter = presenter;
    }

    public void setIsBind(boolean isBind) {
        mIsBind = isBind;
        // The view may not exist yet, in which case showBind skips. initView calls it again, so
        // either call order works.
        showBind();
    }

    private void showBind() {
        if (mIsBind && mMainView != null) {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            mMainView.findViewById(R.id.ll_switch_login_channel).setVisibility(View.INVISIBLE);
            ((TextView) mMainView.findViewById(R.id.tv_button_ok)).setText("绑定手机号");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_button_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_send_message).setOnClickListener(this);
        view.findViewById(R.id.rl_login_by_pwd).setOnClickListener(this);
        view.findViewById(R.id.rl_login_by_wx).setOnClickListener(this);
        showBind();
    }

    private String getPhone() {
        return ((EditText) mMainView.findViewById(R.id.edit_input)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Without a presenter, send and confirm taps fall through and match none of the channel
        // ids.
        if (mPresenter != null && id == R.id.tv_send_message) {
            if (mPresenter.getVerificationCode(getPhone())) {
                startCountDown((TextView) v);
            }
        } else if (mPresenter != null && id == R.id.tv_button_ok) {
            mPresenter.doLogin(getPhone(), ((EditText) mMainView.findViewById(R.id.edit_content)).getText().toString().trim(), mIsBind);
        } else if (getActivity() instanceof LoginActivity) {
            if (id == R.id.rl_login_by_pwd) {
                ((LoginActivity) getActivity()).showLoginByPwdFragment();
            } else if (id == R.id.rl_login_by_wx) {
                ((LoginActivity) getActivity()).showLoginByWeichatFragment();
            }
        }
    }

    private void startCountDown(final TextView tv) {
        tv.setEnabled(false);
        // Counts 60000 ms in 1000 ms steps; a tick with 41500 ms left shows "41秒". The button
        // stays disabled until onFinish.
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long left) {
                tv.setText(left / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                tv.setEnabled(true);
                tv.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        if (mTimer != null) mTimer.cancel();
        // Unregisters the presenter's SMSSDK handler. Cancelling the timer first stops ticks from
        // touching the finished fragment's view.
        if (mPresenter != null) mPresenter.destroy();
        super.onDestroy();
    }
}
