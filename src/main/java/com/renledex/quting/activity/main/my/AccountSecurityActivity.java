/*
 * Shows the bound phone number and lets the user set or change the login password. Tapping the
 * phone row opens the login screen in bind-phone mode. Saving checks the password locally, posts
 * it encrypted to the account API and, on a verified reply, replaces the cached login with the
 * returned user info. It then redraws the labels through onResume, the same method that picks up a
 * newly bound phone when the user comes back from the login screen.
 */
package com.renledex.quting.activity.main.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账号安全：绑定（更换）手机号，设置登录密码（手机号+密码登录用）
 */
public class AccountSecurityActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_account_security);
        ((TextView) findViewById(R.id.tv_title)).setText("账号安全");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_user_phone).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    /**
     * Reads AppAcountCache on every call, so the labels follow the latest cached login both after
     * binding a phone and after a password save.
     */
    @Override
    public void onResume() {
        String phone = AppAcountCache.getLoginPhone();
        ((TextView) findViewById(R.id.tv_phone)).setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
        ((TextView) findViewById(R.id.tv_tips)).setText(AppAcountCache.getLoginIsSetPassword() ? "修改密码" : "设置密码");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.rl_user_phone) {
            LoginActivity.startLoginActivity(getActivity(), LoginActivity.INT_CODE_BIND_PHONE);
        } else if (id == R.id.tv_save) {
            String pwd = ((EditText) findViewById(R.id.edit_content)).getText().toString();
            // CMStringFormat.isCorrectPWD decides; the toast tells the user the expected form, 6
            // to 18 letters and digits.
            if (!CMStringFormat.isCorrectPWD(pwd)) {
                ToastUtil.show("密码为6-18位字母和数字组合");
            } else {
                excuteSetPassword(pwd);
            }
        }
    }

    /**
     * Starts from OKHttpManager's base parameter JSON, adds the user id and new password, encrypts
     * it with RequRespUtil and sends it as a form body. The callback runs later, after this method
     * has returned.
     */
    private void excuteSetPassword(String pwd) {
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject json = httpManager.buildRequstParamJson();
        try {
            json.put("userId", AppAcountCache.getLoginUserId());
            json.put("userPassword", pwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<AppBean<AppData>> call = httpManager.getLoginAccountApi().updateUserPassword(httpManager.buildRequestFormBody(RequRespUtil.encryptReqJson(json).toString()));
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                AppBean<AppData> bean = response.body();
                // The failure case covers no body, a retCode other than "0000", or no data.
                // showError gets the server message when there is a body, else null, with "设置失败"
                // as its fallback text.
                if (bean == null || !"0000".equals(bean.retCode) || bean.data == null) {
                    ToastUtil.showError(bean == null ? null : bean.retMsg, "设置失败");
                    return;
                }
                // excuteRepsAppBean decodes the payload, with true as its second argument; the
                // decoded string is then parsed into UserInfo with Gson.
                AppDataDe de = RequRespUtil.excuteRepsAppBean(bean.data, true);
                UserInfo userInfo = JsonParserManager.parserByGson(de.app_service_resp_de, UserInfo.class);
                // The cache is updated only when the signature check passed and the user parsed;
                // otherwise the reply ends with no message at all.
                if (de.app_service_sign_check && userInfo != null) {
                    AppAcountCache.login(userInfo, de.app_service_resp_de);
                    ToastUtil.show("密码设置成功");
                    // Calls onResume directly so the phone and the set/change password label
                    // redraw from the new login state.
                    onResume();
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                ToastUtil.showNetError();
            }
        });
    }
}
