/*
 * Builds the settings screen: onCreate loads the layout, sends clicks on the rows to onClick, and
 * sets which rows are visible from the ad and login state. onClick opens the sub-screens through
 * ProxyActivityManager, opens a link in the browser, shows the privacy confirm dialog or confirms
 * logout. Logout clears the cached account, notifies observers and posts a MyHomeDataEvent before
 * closing the screen.
 */
package com.renledex.quting.activity.main.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.main.my.review.AppManagerActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.bean.event.MyHomeDataEvent;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.manager.tts.set.TTSActivity;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.share.CMSendActionHelper;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseProxyActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_settings);// 设置布局文件
		((TextView) findViewById(R.id.tv_title)).setText("设置");
		// 设置返回按鈕
		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.rl_tts_set).setOnClickListener(this);
		findViewById(R.id.rl_my_apps).setOnClickListener(this);
		findViewById(R.id.rl_edit_person_info).setOnClickListener(this);
		findViewById(R.id.rl_account_security).setOnClickListener(this);
		findViewById(R.id.rl_privacy).setOnClickListener(this);
		//实名认证
		findViewById(R.id.rl_auth).setOnClickListener(this);
		findViewById(R.id.rl_contact_us).setOnClickListener(this);
		findViewById(R.id.rl_about).setOnClickListener(this);

		findViewById(R.id.rl_manager).setOnClickListener(this);

		findViewById(R.id.tv_logout).setOnClickListener(this);


		// The real-name auth row is hidden here with no condition, and onClick has no case for it,
		// so its listener does nothing.
		findViewById(R.id.rl_auth).setVisibility(View.GONE);

		View rl_manager=findViewById(R.id.rl_manager);

		// The apps row is only ever made visible here; when ads are off it keeps whatever
		// visibility the layout gives it.
		if (AdsMangers.isAdOn(false)) {

			findViewById(R.id.rl_my_apps).setVisibility(View.VISIBLE);
		}

		LogUtils.e(TAG, "oncreate");

		// The manager row's visibility is only changed for a logged-in user; when logged out it
		// keeps the layout's default. When logged in, it is shown only if hasThePermission returns
		// true for the listed permission values.
		if (AppAcountCache.getLoginIsLogined()) {
			LogUtils.e(TAG, "getLoginIsLogined");

			boolean hasManagerPermission= AppAcountCache.hasThePermission(32,64,128,256,512,1024,2048,UserConstants.UserPermissions.USER_PERMISSION_REVIEW_GROUP_PERSGONNEL_MUSIC);
			rl_manager.setVisibility(hasManagerPermission? View.VISIBLE : View.GONE);
			LogUtils.e(TAG, "hasManagerPermission="+hasManagerPermission);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.rl_tts_set: {
				ProxyActivityManager.getInstance().startActivity(getActivity(), TTSActivity.class);
				break;
			}
			case R.id.rl_my_apps: {
				CMSendActionHelper.getInstance().
						openAppDetailOnBrowser("https://apps.example");
				break;
			}
			case R.id.rl_privacy: {

				// In the privacy dialog the first listener closes this settings screen and the
				// second stores checkAppAgreement as true in PersistTool; EaseDialogUtil decides
				// which button each one belongs to.
				EaseDialogUtil.showConfirmDialog(getActivity(), "感谢您选择使用示例听书！在使用我们的服务前，请你阅读" +
								"<a href='https://app.example/privacy_policy_qt.html'>《隐私保护指引》</a>和" +
								"<a href='https://app.example/privacy_agreement_qt.html'>《服务许可协议》</a>" +
								"的全部内容，了解您的个人信息的使用情况与自和选择的权利。<br>我们将严格按照协议指引为您提供服务，并以先进的安全的技术全天候为您 的隐私保驾护航。",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();

							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PersistTool.saveBoolean(
										"checkAppAgreement", true);
							}
						}, false);
			}
			break;
			case R.id.rl_about: {
				ProxyActivityManager.getInstance().startActivity(getActivity(), AboutActivity.class);

				break;
			}
			case R.id.rl_account_security: {
				ProxyActivityManager.getInstance().startActivity(getActivity(), AccountSecurityActivity.class);
				break;
			}
			case R.id.rl_edit_person_info: {
				ProxyActivityManager.getInstance().startActivity(getActivity(), MyselfInfoActivity.class);
				break;
			}

			case R.id.rl_manager: {

				ProxyActivityManager.getInstance().startActivity(getActivity(),
						AppManagerActivity.class);
				break;
			}

			case R.id.rl_contact_us: {
				ProxyActivityManager.getInstance().startActivity(getActivity(),
						ContactUsActivity.class);
				break;
			}

			case R.id.tv_back: {
				finish();
				break;
			}
			case R.id.tv_logout: {
				// The account is cleared before observers are notified and the event is posted, so
				// both see it already cleared. The event marks both the account data and the
				// fragment as changed, and only then does the screen close.
				EaseDialogUtil.showConfirmDialog(getActivity(), "退出确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppAcountCache.logout();
						UserNetController.mEaseObservable.notifyObservers();
						MyHomeDataEvent event=new MyHomeDataEvent();
						event.setMainAcountDataChange(true);
						event.setFragmentChange(true);
						EventBus.getDefault().post(event);
						finish();

					}
				});

				break;
			}
		}
	}
}
