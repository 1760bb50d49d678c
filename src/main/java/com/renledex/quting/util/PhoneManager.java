/*
 * A lazily created singleton bound to the application context. It checks connectivity, reads this
 * app's version, opens the dialer, SMS and new-contact screens, plays raw sounds and vibrates.
 * Every activity launch goes through start. start adds the new-task flag needed when launching
 * from a non-activity context and turns a missing handler into a toast.
 */
package com.renledex.quting.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.ContactsContract;

import com.renledex.quting.app.SpeechApplication;

/**
 * 手机相关：网络状态、版本号、拨号、短信、通讯录、提示音、震动。
 */
public class PhoneManager {
    private static final String TAG = "PhoneManager";
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile PhoneManager instance;
    private final Context mContext;

    private PhoneManager() {
        mContext = SpeechApplication.getInstance();
    }

    public static PhoneManager getInstance() {
        if (instance == null) {
            synchronized (PhoneManager.class) {
                if (instance == null) {
                    instance = new PhoneManager();
                }
            }
        }
        return instance;
    }

    public boolean checkNetworkEnable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as offline.
        return info != null && info.isConnected();
    }

    private PackageInfo packageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (Exception e) {
            LogUtils.e(TAG, "packageInfo " + e);
            // Callers then fall back to version code 0 and an empty version name.
            return null;
        }
    }

    public int getMyAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getMyAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "start " + e);
            ToastUtil.show("没有可用的应用");
        }
    }

    public void callDial(String phone) {
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void sendSms(String phone) {
        start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    /**
     * 打开系统新建联系人界面，预填号码、姓名和单位
     */
    public void saveToContact(String phone, String name, String group) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, group);
        start(intent);
    }

    public void playMediaRaw(int rawId) {
        // create returns null when the resource cannot be prepared, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(mContext, rawId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each player releases itself when it finishes, so callers keep no reference.
                mp.release();
            }
        });
        player.start();
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // A fixed 80 ms pulse, skipped when there is no vibrator service.
            vibrator.vibrate(80);
        }
    }
}
