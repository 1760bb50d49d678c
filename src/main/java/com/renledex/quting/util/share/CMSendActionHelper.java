/*
 * Launches other apps on the device through Android intents, always starting them from the
 * SpeechApplication context rather than an Activity. Install checks ask PackageManager for the
 * package; when it is missing, the user gets a toast and a store chooser for it, and the caller
 * proceeds to launch or share only when the check returns true. Text and image sharing funnel into
 * two private helpers that build an ACTION_SEND intent, pin it to an explicit component when a
 * package name is given, and wrap it in a chooser when a title is given. One lazily created
 * instance is returned by getInstance.
 */
package com.renledex.quting.util.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CMSendActionHelper {

    private static final String TAG = "CMSendShareActionHelper";

    /**
     * Set on the first getInstance call; the class keeps no other state, so every caller shares
     * this one object.
     */
    private static CMSendActionHelper mCMSendShareActionHelper;

    public static CMSendActionHelper getInstance() {
        if (mCMSendShareActionHelper == null) {
            mCMSendShareActionHelper = new CMSendActionHelper();
        }

        return mCMSendShareActionHelper;
    }



    /**
     * Returns isInstalledApp's answer; on false it has already shown the toast and opened the
     * store chooser, so callers that get false need do nothing more.
     */
    private boolean checkInstallApp(String appPackage, String app) {
        boolean isInstalled = isInstalledApp(appPackage);
        if (!isInstalled) {
            ToastUtil.show("请下载安装");
            openAppDetailOnMarket(appPackage,app);
        }

        return isInstalled;
    }

    /**
     * Launches the com.tencent.mm package when installed; otherwise returns false after the user
     * has been sent to the store.
     */
    public boolean checkOpenWeixinApp() {
        final String appPackage = "com.tencent.mm";
        final String app = "微信";

        return checkOpenApp(appPackage, app);
    }

    /**
     * The install check runs first so that openAppOnPhone is only reached for a package
     * PackageManager reports as present.
     */
    private boolean checkOpenApp(String appPackage, String app) {
        boolean isInstalled = checkInstallApp(appPackage, app);
        if (isInstalled) {
            openAppOnPhone(appPackage);
        }

        return isInstalled;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; the catch turns that,
     * and any other exception, into false, so true means the package was found.
     */
    public boolean isInstalledApp(String appPckage) {
        boolean installed = false;
        try {
            PackageManager packageManager = SpeechApplication.getInstance().getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(appPckage, 0);
            if (info != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    public void openAppDetailOnMarket(String appPckage, String app) {
        Uri uri = Uri.parse("market://details?id=" + appPckage);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToMarket = Intent.createChooser(goToMarket, "请下载：" + app);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SpeechApplication.getInstance().startActivity(goToMarket);

    }

    /**
     * Same pattern as the store link, but for any URL: every app handling ACTION_VIEW for that URI
     * is offered in the chooser.
     */
    public void openAppDetailOnBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent goToBrowser = new Intent(Intent.ACTION_VIEW, uri);
        goToBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        goToBrowser = Intent.createChooser(goToBrowser, "请用浏览器下载");
        goToBrowser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SpeechApplication.getInstance().startActivity(goToBrowser);

    }

    /**
     * getLaunchIntentForPackage gives null for a package with no launcher entry; checkOpenApp
     * calls this only after its install check.
     */
    public void openAppOnPhone(String appPacage) {
        Intent openApp = SpeechApplication.getInstance().getPackageManager().getLaunchIntentForPackage(appPacage);
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SpeechApplication.getInstance().startActivity(openApp);
    }

    /**
     * 发送到QQ的"我的电脑"
     *
     * @param imagePathUri
     */
    public void sendImageToQQPC(String imagePathUri) {
        // No title is passed, so no chooser appears and the explicit activity opens directly; if
        // it cannot be started, sendImage logs the exception.
        sendImage(imagePathUri, "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.qfileJumpActivity", null);
    }

    /**
     * 发送文字，title不为空时弹出选择框
     *
     * @param textMessage
     * @param title
     */
    public void sendText(String textMessage ,String title) {
        // Null package and class leave the intent implicit, so the system or the chooser decides
        // which app receives the text.
        sendText(textMessage, null, null, title);
    }

    /**
     * 发送到QQ的"我的电脑"
     *
     * @param textMessage
     */
    public void sendTextToQQPC(String textMessage) {
        sendText(textMessage, "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.qfileJumpActivity", null);
    }

    /**
     * 发送文字到QQ好友
     *
     * @param textMessage
     */
    public void sendTextToQQFriend(String textMessage) {
        // Targets one fixed activity in com.tencent.mobileqq with no chooser; sendText logs and
        // swallows the failure when that activity is absent.
        sendText(textMessage, "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity", null);
    }

    /**
     * 发送文字到微信好友
     *
     * @param textMessage
     */
    public void sendTextToWXFriend(String textMessage) {
        sendText(textMessage, "com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI", null);
    }

    public void sendTextToWeichat(String textMessage ,String title){
        checkInstallApp("com.tencent.mm", "微信");
    }

    public void sendTextToWeichatTimeLine(String textMessage, String title){
        checkInstallApp("com.tencent.mm", "微信");
    }

    public void sendTextToWeichatTimeLine(String textMessage){
        checkInstallApp("com.tencent.mm", "微信");
    }

    public void sendTextToWeichat(String textMessage){
        checkInstallApp("com.tencent.mm", "微信");
    }


    /**
     * 发送文字到新浪微博
     *
     * @param textMessage
     */
    public void sendTextToSinaWeibo(String textMessage) {

        // Sends only when installed; on false, checkInstallApp has already opened the store page.
        if (checkInstallApp("com.sina.weibo", "微博")) {
            sendText(textMessage, "com.sina.weibo",
                    "com.sina.weibo.composerinde.ComposerDispatchActivity", null);
        }
    }

    /**
     * 如果安装有QQ，则跳转到QQ，否则打开对话框
     *
     * @param textMessage
     */
    public void sendTextToQQ(String textMessage) {
        String app = "QQ";
        String appPckage ="com.tencent.mobileqq";
        if (checkInstallApp(appPckage, app)) {
            sendText(textMessage, "com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity", null);
        }
    }

    /**
     * Asks PackageManager for every activity accepting text/plain ACTION_SEND, builds one
     * package-limited intent per match while skipping com.tencent.mobileqq and com.tencent.mm
     * entries, and shows a chooser over the rest. For matches [mobileqq, mm, X, Y] the list
     * becomes [X, Y]: X's intent becomes the chooser target and Y's is passed as an initial
     * intent.
     */
    public void sendTextNOWeichat(String textMessage,
                           final String title) {

        Intent target = new Intent(Intent.ACTION_SEND);
        target.setType("text/plain");

        PackageManager pckManager = SpeechApplication.getInstance().getPackageManager();
        List<ResolveInfo> resInfo =  pckManager.queryIntentActivities(target, 0);

        if (!resInfo.isEmpty()) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            for (ResolveInfo resolveInfo : resInfo) {
                Intent targeted = new Intent(Intent.ACTION_SEND);
                targeted.setType("text/plain");
                ActivityInfo activityInfo = resolveInfo.activityInfo;

                // 排除QQ和微信
                if (activityInfo.packageName.contains("com.tencent.mobileqq")
                        ||  activityInfo.name.contains("com.tencent.mobileqq.activity.qfileJumpActivity")
                        || activityInfo.packageName.contains("com.tencent.mm") ||  activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    continue;
                }

                if (activityInfo.packageName.contains("com.tencent.mm") ||  activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
                    continue;
                }

                targeted.putExtra(Intent.EXTRA_TEXT, textMessage);
                // setPackage rather than setComponent limits the intent to the package and lets
                // the system resolve the activity inside it.
                targeted.setPackage(activityInfo.packageName);
                targetedShareIntents.add(targeted);
            }

            // remove(0) takes the first intent as the chooser's base and leaves the others for
            // EXTRA_INITIAL_INTENTS.
            Intent chooserIntent = Intent.createChooser(
                    targetedShareIntents.remove(0), title);
            if (chooserIntent == null) {
                return;
            }
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
            try {
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SpeechApplication.getInstance().startActivity(chooserIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SpeechApplication.getInstance(),
                        "Can't find share component to share",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 发送图片，packageName不为空时发送到指定组件
     *
     * @param imagePathUri
     */
    private void sendImage(String imagePathUri, String packageName,
                           String className, String title) {
        // Builds an image/jpeg ACTION_SEND whose EXTRA_STREAM is imagePathUri parsed as a Uri; any
        // exception while building or starting is logged under TAG and swallowed, so the caller
        // gets no signal of failure.
        try {
            // 图片的Uri
            Intent imageIntent = new Intent(Intent.ACTION_SEND);
            imageIntent.setType("image/jpeg");
            imageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePathUri));
            // With a non-empty packageName the intent goes to the exact activity className in that
            // package instead of being resolved by the system.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(packageName)) {
                ComponentName comp = new ComponentName(packageName, className);
                imageIntent.setComponent(comp);
            }
            // The chooser is a new intent, so it needs its own NEW_TASK flag for the launch from
            // the application context.
            if (!TextUtils.isEmpty(title)) {
                Intent target = Intent.createChooser(imageIntent, title);
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SpeechApplication.getInstance().startActivity(target);
            } else {
                SpeechApplication.getInstance().startActivity(imageIntent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG,e.toString());
        }
    }

    /**
     * Text counterpart of sendImage: EXTRA_TEXT carries the message, and the same packageName and
     * title rules decide between an explicit component, a chooser or plain resolution, with
     * exceptions logged and swallowed.
     */
    private void sendText(String textMessage, String packageName,
                          String className, String title) {
        try {
            Intent textIntent = new Intent(Intent.ACTION_SEND);
            textIntent.setType("text/plain");
            textIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            textIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(packageName)) {
                ComponentName comp = new ComponentName(packageName, className);
                textIntent.setComponent(comp);
            }
            if (!TextUtils.isEmpty(title)) {
                Intent target = Intent.createChooser(textIntent, title);
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SpeechApplication.getInstance().startActivity(target);
            } else {
                SpeechApplication.getInstance().startActivity(textIntent);
            }
        } catch (Exception e) {
            LogUtils.e(TAG,e.toString());
        }
    }
}
