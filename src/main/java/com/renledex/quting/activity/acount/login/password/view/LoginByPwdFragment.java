/*
 * Password login screen. The confirm button passes the typed phone and password to the presenter
 * set by the host, while the SMS and WeChat entries ask LoginActivity to swap fragments.
 */
package com.renledex.quting.activity.acount.login.password.view;

import android.view.View;
import android.widget.EditText;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.password.presenter.LoginByPwdPresenterCompl;
import com.renledex.quting.base.BaseFragment;

/**
 * 账号密码登录布局
 */
public class LoginByPwdFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by the host through setLoginByPwdPresenter. Until then, confirm taps do nothing.
     */
    private LoginByPwdPresenterCompl mPresenter;

    public void setLoginByPwdPresenter(LoginByPwdPresenterCompl presenter) {
        mPresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_button_ok).setOnClickListener(this);
        view.findViewById(R.id.rl_login_by_sms).setOnClickListener(this);
        view.findViewById(R.id.rl_login_by_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_button_ok) {
            if (mPresenter != null) {
                // The phone is trimmed but the password is passed as typed, so surrounding spaces
                // reach the password check.
                mPresenter.doLogin(((EditText) mMainView.findViewById(R.id.edit_input)).getText().toString().trim(),
                        ((EditText) mMainView.findViewById(R.id.edit_content)).getText().toString());
            }
        } else if (getActivity() instanceof LoginActivity) {
            // Only the SMS and WeChat rows reach this branch, so every id other than SMS opens
            // WeChat login. Outside LoginActivity these taps are ignored.
            if (v.getId() == R.id.rl_login_by_sms) {
                ((LoginActivity) getActivity()).showLoginBySmsFragment();
            } else {
                ((LoginActivity) getActivity()).showLoginByWeichatFragment();
            }
        }
    }
}
