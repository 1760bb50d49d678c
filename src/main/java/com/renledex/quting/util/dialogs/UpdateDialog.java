/*
 * Decides from the server's update bean whether to prompt for an app upgrade and, if so, fills in
 * and shows this dialog. checkShow compares the installed version code with the bean's latest and
 * minimum codes, decodes the Base64 release notes and wires the two buttons. In forced mode the
 * dialog cannot be cancelled and either button closes the activity. Construct it with a non-null
 * bean, then call checkShow.
 */
package com.renledex.quting.util.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renledex.quting.bean.UpdateAppBean;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.encrypt.Base64;

/**
 * 应用升级提示（字典类型 38）：服务端版本高于本机时提示；本机低于最低版本时强制升级（不能关闭）。
 */
public class UpdateDialog extends AlertDialog {
    private static final String TAG = "UpdateDialog";
    private final Activity mActivity;
    private final UpdateAppBean mBean;

    public UpdateDialog(Activity activity, UpdateAppBean bean) {
        super(activity);
        mActivity = activity;
        mBean = bean;
    }

    /**
     * 需要升级时显示，返回是否显示了
     */
    public boolean checkShow() {
        int myCode = PhoneManager.getInstance().getMyAppVersionCode();
        // Nothing shows when updates are switched off, when the server version is not newer (equal
        // counts as not newer), or when the activity is closing.
        if (!mBean.app_update_on || mBean.app_version_code <= myCode || mActivity.isFinishing()) {
            return false;
        }
        // e.g. installed 5, latest 8 and minimum 6 make a forced update; with minimum 5 the update
        // is optional.
        final boolean force = myCode < mBean.min_version_code;
        setTitle("发现新版本 " + (mBean.app_version_name == null ? "" : mBean.app_version_name));
        String content = "";
        try {
            if (mBean.app_update_cotent != null) {
                // The notes arrive Base64-encoded. Bad input only logs and leaves the notes empty,
                // and the file size line is still appended.
                content = new String(Base64.decode(mBean.app_update_cotent.toString()));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "content " + e);
        }
        if (!TextUtils.isEmpty(mBean.app_file_size)) {
            content += "\n安装包大小：" + mBean.app_file_size;
        }
        setMessage(content);
        setCancelable(!force);
        setButton(BUTTON_POSITIVE, "立即更新", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null or malformed address, or no app able to open it, throws here; the toast
                // is shown in place of a crash.
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBean.app_download_url)));
                } catch (Exception e) {
                    ToastUtil.show("无法打开下载地址");
                }
                // Forced mode closes the activity after either button, even after the download
                // page opens.
                if (force) {
                    mActivity.finish();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, force ? "退出" : "以后再说", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (force) {
                    mActivity.finish();
                }
            }
        });
        show();
        return true;
    }
}
