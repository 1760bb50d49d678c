/*
 * Shows how far the logged-in user meets the preconditions for identity verification, using only
 * cached account data. The conditions are an avatar, a user name containing Chinese, a bound phone
 * and at least one published work; each row's icon is shown when its condition is met. refreshUI
 * reads AppAcountCache. When the user is logged out, it starts LoginActivity with request code 1,
 * and onActivityResult runs refreshUI again after login or after a profile edit (request code 0).
 * The OK button checks the same conditions in the same order, toasts the first unmet one, and only
 * when all pass starts step two and closes this screen.
 */
package com.renledex.quting.activity.userauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.article.ArticleActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;

/**
 * 身份验证1- 验证预先准备
 */
public class UserAuthStep1Activity extends BaseProxyActivity implements View.OnClickListener {

    /**
     * Its text becomes the retry label only when the cached auth status is 4. Nothing in this
     * class sets it back.
     */
    private Button mButtonOk;
    private ImageView iv_head_image;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_product_num;
    /**
     * Shown only for auth status 4, with the cached result text appended to the failure prefix.
     */
    private TextView tv_tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_auth_step1);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份认证");
        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.rl_auth_head).setOnClickListener(this);
        findViewById(R.id.rl_user_name).setOnClickListener(this);
        findViewById(R.id.rl_user_phone).setOnClickListener(this);
        findViewById(R.id.ll_sended_product).setOnClickListener(this);

        mButtonOk = (Button) findViewById(R.id.tv_button_ok);
        mButtonOk.setOnClickListener(this);

        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_product_num = (TextView) findViewById(R.id.tv_product_num_content);
        tv_tips = (TextView) findViewById(R.id.tv_tips);

        refreshUI();
    }

    /**
     * Each row's text is set only when its condition passes, and otherwise only its icon is
     * hidden. A repeated call after a value is cleared therefore keeps the earlier text.
     */
    private void refreshUI() {
        if (AppAcountCache.getLoginIsLogined()) {
            if (AppAcountCache.getAuthStatus() == 4) { //4 认证失败
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setText("认证失败原因：" + AppAcountCache.getUserAuthResult());
                mButtonOk.setText("重新认证");
            }

            String head_image = AppAcountCache.getLoginHeadUrl();
            if (!TextUtils.isEmpty(head_image)) {
                GlideUtils.loadRound(getActivity(), head_image, iv_head_image);
                iv_head_image.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space the avatar takes, so the row layout
                // does not shift.
                findViewById(R.id.iv_head_image).setVisibility(View.INVISIBLE);
            }

            String user_name = AppAcountCache.getLoginUserName();
            // This is the same two-part test the OK button applies, so the finish icon appears
            // exactly when that check would pass.
            if (!TextUtils.isEmpty(user_name) && CMStringFormat.isContainChinese(user_name)) {
                tv_name.setText(user_name);
                findViewById(R.id.ic_user_name_finish_icon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ic_user_name_finish_icon).setVisibility(View.INVISIBLE);
            }

            String phone = AppAcountCache.getLoginPhone();
            if (!TextUtils.isEmpty(phone)) {
                // The stored number is not displayed directly; it goes through
                // CMStringFormat.getPhonePointToShow first.
                String phoneToShow = CMStringFormat.getPhonePointToShow(phone);
                tv_phone.setText(phoneToShow);
                findViewById(R.id.iv_user_phone_icon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_user_phone_icon).setVisibility(View.INVISIBLE);
            }

            int productNum = AppAcountCache.getLoginUserProductNumTotal();
            if (productNum > 0) {
                // Concatenating with an empty string turns the count into text, for example 3
                // becomes "3". A count of 0 or less leaves the text unchanged and hides the icon.
                tv_product_num.setText("" + productNum);
                findViewById(R.id.iv_product_finish_icon).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_product_finish_icon).setVisibility(View.INVISIBLE);
            }
        } else {
            // When logged out, the fields stay at their layout defaults and login is started;
            // onActivityResult calls refreshUI again only if the login succeeded.
            checkNetEnableLogined(); //要先登录
        }
    }

    /**
     * Returns true only when the network is available and the user is logged in. Otherwise it
     * returns false after either starting login or showing the network error toast.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            }
            // Request code 1 is what onActivityResult uses to tell a login result apart from a
            // profile edit, which uses code 0.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so even a cancelled profile edit refreshes the screen from
        // the cache.
        super.onActivityResult(requestCode, resultCode, data);
        // A result refreshes the screen, whether it comes from login or from editing the
        // profile, so edits made there show here. A login that left the user logged out is not
        // relaunched.
        if (requestCode == 1 && !AppAcountCache.getLoginIsLogined()) {
            return;
        }
        refreshUI();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sended_product:
            {
                Intent intent = new Intent(getActivity(), ArticleActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.rl_auth_head:
            case R.id.rl_user_name:
            case R.id.rl_user_phone:
            {
                // The avatar, name and phone rows all open the same profile screen. Because
                // request code 0 is not 1, any result from it triggers refreshUI.
                ProxyActivityManager.getInstance().startActivityForResult(getActivity(), MyselfInfoActivity.class, 0);
            }
            break;
            case R.id.tv_back:
            {
                finish();
            }
            break;
            case R.id.tv_button_ok:
            {
                // 判断
                String image_head = AppAcountCache.getLoginHeadUrl();
                String phone = AppAcountCache.getLoginPhone();
                String user_name = AppAcountCache.getLoginUserName();
                int  user_product_num = AppAcountCache.getLoginUserProductNumTotal();

                // Checks follow the on-screen row order, and each break leaves the switch. Only
                // the first unmet rule is toasted: with no avatar and no phone, the user sees just
                // the avatar prompt.
                if (TextUtils.isEmpty(image_head)) {
                    ToastUtil.show("请上传头像");
                    break;
                }

                if (TextUtils.isEmpty(user_name)) {
                    ToastUtil.show("请设置用户名");
                    break;
                }

                if (!CMStringFormat.isContainChinese(user_name)) {
                    ToastUtil.show("用户名必需包含中文");
                    break;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("请绑定手机号");
                    break;
                }

                // Requiring at least 1 matches refreshUI's productNum > 0 test.
                if (user_product_num < 1) {
                    ToastUtil.show("请朗读作品发布");
                    break;
                }

                ProxyActivityManager.getInstance().startActivity(getActivity(), UserAuthStep2Activity.class);
                // Closing this screen means pressing back in step two does not return here.
                finish();
            }
            break;
        }
    }

}
