/*
 * Shows a dialog asking the user to download the other app and, when confirmed, opens the download
 * URL from resources with ACTION_VIEW.
 */
package com.renledex.quting.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renledex.quting.R;

/**
 * 朗诵汇作品的提示：这类作品要到朗诵汇 App 收听，提示用户下载（地址见 langsonghui_apk_url）。
 */
public class LangsonghuiUtil {

    /**
     * 显示下载提示，返回是否显示了
     */
    public static boolean checkDownLangsonghuiApk(final Activity activity, int userId, String userName) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // An empty name drops the mention, e.g. name abc gives 收听@abc 的朗诵作品 and no name gives
        // 收听朗诵作品.
        String who = TextUtils.isEmpty(userName) ? "" : "@" + userName + " 的";
        new AlertDialog.Builder(activity).setTitle("下载朗诵汇")
                .setMessage("收听" + who + "朗诵作品、参与朗诵，请下载朗诵汇App")
                .setPositiveButton("去下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(activity.getString(R.string.langsonghui_apk_url))));
                        } catch (Exception e) {
                            // A URL that no app can handle, or a bad URL, ends in a toast instead
                            // of a crash.
                            ToastUtil.show("无法打开下载地址");
                        }
                    }
                }).setNegativeButton("取消", null).show();
        // True means the dialog was shown, not that the user chose to download.
        return true;
    }
}
