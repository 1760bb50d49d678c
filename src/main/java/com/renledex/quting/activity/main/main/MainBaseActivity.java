/*
 * Shared base for the main screen: status-bar setup, a headset plug receiver that switches speech
 * output, analytics lifecycle calls and the first-run flow. checkAppAgreement shows the agreement
 * dialog until it is accepted once, with the flag persisted under checkAppAgreement.
 * requestPermisson then asks for the phone-state and storage permissions, and once they are
 * granted, checkMainApp loads the default web sites and schedules an update check 3 s later. The
 * class also records the last touch-down point, runs a double-back-to-exit timer, gates login-only
 * screens on network and login state, and maps HomePopWindow menu actions to screens.
 */
package com.renledex.quting.activity.main.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.main.chat.timeline.TimeLineActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.maindata.MainDataTool;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.WebSiteNetController;
import com.renledex.quting.service.InitializeService;
import com.renledex.quting.speak.apiv1.SpeechTTSUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;

/**
 * onCreate here only prepares the status bar, the receiver and the service. Subclasses call
 * checkAppAgreement themselves to start the agreement and permission flow.
 */
public class MainBaseActivity extends AppCompatActivity implements HomePopWindow.HomePopWindowListener {
    public static final String TAG = "MainActivity";

    /**
     * Holds the time of the last back press that showed the exit toast. Because it starts at 0,
     * the first press always shows the toast.
     */
    private long mExitTime = 0;
    /**
     * rawX and rawY hold the raw screen coordinates of the most recent ACTION_DOWN, updated before
     * any view receives the event.
     */
    public float rawX = 0;
    public float rawY = 0;
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy. Both must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * This request code is matched in onActivityResult to recognise scan results.
     */
    private static final int CAPTUREACTIVITY_GET_URL_REQUEST_CODE = 1;

    /**
     * 首次使用时确认用户协议，确认后申请权限
     */
    public void checkAppAgreement() {
        LogUtils.e(TAG, "checkAppAgreement() ");
        // The flag defaults to false. Declining finishes the activity without saving the flag, so
        // the dialog returns on the next launch until the user accepts.
        if (!PersistTool.getBoolean("checkAppAgreement", false)) {
            EaseDialogUtil.showConfirmDialog(this,
                    "感谢您选择使用示例应用！在使用我们的服务前，请你阅读<a href='https://privacy.example/privacy_policy.html'>《隐私保护指引》</a>和<a href='https://privacy.example/privacy_agreement.html'>《服务许可协议》</a>的全部内容，了解您的个人信息的使用情况与自和选择的权利。<br>我们将严格按照协议指引为您提供服务，并以先进的安全的技术全天候为您 的隐私保驾护航。",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The flag is saved before permissions are requested, so a later
                            // permission denial does not bring the agreement back.
                            PersistTool.saveBoolean("checkAppAgreement", true);
                            requestPermisson();
                        }
                    }, false);
        } else {
            requestPermisson();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls set a transparent status bar with light text. MainActivity switches to dark
        // text after this runs.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.changeStatusBarTextColor(this, false);
        registerHeadsetPlugReceiver();
        InitializeService.start(this);
    }

    private void registerHeadsetPlugReceiver() {
        // This applies the same setting used for state 0 (headset unplugged) as the starting
        // default, before any broadcast arrives.
        SpeechTTSUtil.setPhoneHou();
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetPlugIntentFilter = new IntentFilter();
        headsetPlugIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so the current state may be delivered to the
        // receiver right after registration, replacing the default set above.
        registerReceiver(headsetPlugReceiver, headsetPlugIntentFilter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long exitTime = System.currentTimeMillis();
                if ((exitTime - mExitTime) > 2000) {
                    mExitTime = exitTime;
                    String exitMessage = String.format("再按一次退出%s", getString(R.string.app_name));
                    ToastUtil.show(exitMessage);
                } else {
                    finish();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 检查APP是否需要更新了
     */
    private void checkMainApp() {
        LogUtils.e(TAG, "excuteInitDefaultWebSites() ");
        WebSiteNetController.getInstance().excuteInitDefaultWebSites();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainDataTool.getInstance().appCheckUpdate(MainBaseActivity.this);
            }
        }, 3000l);
    }

    /**
     * 弹出权限提醒框
     *
     * @param permissionDenied
     * @param requestCode
     */
    private void showPermissionsDialog(final String[] permissionDenied, final int requestCode) {
        new AlertDialog.Builder(this)
                .setTitle("权限提示").setMessage("当前功能缺少必要权限无法使用!\n如若需要，请单击【重新设置】")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("重新设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-runs the permission request flow for the same set; cancel does
                        // nothing.
                        requestPermisson();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * 申请权限
     */
    public void requestPermisson() {
        // INTERNET is a normal permission granted at install, so the runtime check actually turns
        // on the phone-state and storage entries.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //先判断有没有权限 ，没有就在这里进行权限的申请
        if (!AndPermission.hasPermissions(this, PERMISSIONS_STORAGE)) {
            // clone gives the library its own copy of the array, while the original array is still
            // passed to the denial dialog.
            AndPermission.with(this).runtime()
                    .permission(PERMISSIONS_STORAGE.clone())
                    .onGranted(permissions -> {
                        //用户同意了申请的权限
                        checkMainApp();
                    }).onDenied(permission -> {
                //申请的权限有不同意的，被禁止了，提示用户打开应用权限设置开启
                showPermissionsDialog(PERMISSIONS_STORAGE, 1);
            }).start();
        } else {
            checkMainApp();
        }
    }

    /**
     * 处理扫码页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CAPTUREACTIVITY_GET_URL_REQUEST_CODE && data != null) {
            if (data.getExtras() != null) {
                String url = data.getExtras().getString("scan_result", null);
                if (!TextUtils.isEmpty(url)) {
                    if (URLUtil.isNetworkUrl(url)) {
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume follow the activity lifecycle, so every subclass inherits the
        // session tracking.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching its registration in
        // onCreate.
        unregisterReceiver(headsetPlugReceiver);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    /**
     * 检查网络是否可用
     * return：是否登录
     */
    public boolean checkNetEnableLogined() {
        boolean isLogined = false;
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                isLogined = true;
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else {
            ToastUtil.showNetError();
        }
        return isLogined;

    }

    /**
     * 前往阅读页面
     */
    public void goReadTextActivity() {
        // The reader opens only when the check passes. Otherwise the check has already shown the
        // login screen or the error toast.
        if (checkNetEnableLogined()) {
            Intent intent = new Intent(this, ReadTextActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onEditItemClick(View clickedView, int resultCode, int menuActionId, String menuName, int position) {
        if (resultCode == 11) {
            if (menuActionId == HomePopData.ACTION_HOME_ARTICLE_PUBLISH) {
                Intent intent = new Intent(this, EditArticleActivity.class);
                startActivity(intent);
            } else if (menuActionId == HomePopData.ACTION_HOME_REAL_LIFE_READING) {
                RecordStep1Activity.startActivity(this, 0);
            } else if (menuActionId == HomePopData.ACTION_HOME_AD_SALE) {
                RecordStep1Activity.startActivity(this, 1);
            } else if (menuActionId == HomePopData.ACTION_HOME_SHUO_SHUO_PUBLISH) {
                ProxyActivityManager.getInstance();
                ProxyActivityManager.startActivity(this, TimeLineActivity.class, 1);
            } else if (menuActionId == HomePopData.ACTION_TO_READ_TEXT) {
                InputTextToReadActivity.startActivityMainAdd(this);
            }
        }
    }

    /**
     * 耳机插拔监听
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The log reads the extra with a default of 0, so it prints 0 even when the extra is
            // missing. The hasExtra check below keeps that default from being acted on.
            LogUtils.d(TAG, "onReceive=" + intent.getIntExtra("state", 0));
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    SpeechTTSUtil.setPhoneHou();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    SpeechTTSUtil.setPhoneQian();
                }
            }
        }
    }
}
