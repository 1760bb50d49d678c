/*
 * Posts and cancels ongoing status notifications for the hourly time report and for copy-to-read.
 * It uses one low-importance channel and a separate fixed id per feature. Tapping either
 * notification opens the app's launch activity. Nothing is posted while the user has notifications
 * turned off for the app.
 */
package com.renledex.quting.manager.notifaction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

/**
 * 常驻通知：整点报时开启、微信复制朗读开启。点通知回到应用。
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "quting_state";
    /**
     * Distinct ids let both notifications coexist and be cancelled independently; each id also
     * serves as its PendingIntent request code.
     */
    private static final int ID_REPORT_TIME = 1001;
    private static final int ID_WX_COPY = 1002;
    private static volatile NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 通知权限被关闭时不显示，返回 false
     */
    public boolean showNotificationForReportTime(Context context) {
        // Passes on show's result, so callers learn when the notification was suppressed.
        return show(context, ID_REPORT_TIME, "整点报时已开启", "整点、半点为你报时");
    }

    public void hideNotificationForReportTime(Context context) {
        // Cancelling works whether or not the notification is currently showing.
        NotificationManagerCompat.from(context).cancel(ID_REPORT_TIME);
    }

    public void showNotificationForWXCopy(Context context) {
        // The result of show is dropped, so this caller cannot tell whether anything appeared.
        show(context, ID_WX_COPY, "微信复制朗读已开启", "在微信里复制文字即可朗读");
    }

    private boolean show(Context context, int id, String title, String text) {
        // When notifications are disabled for the app, nothing is posted and false is returned.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26; creating the same channel id again keeps the importance
            // the user already has.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "状态提醒", NotificationManager.IMPORTANCE_LOW));
        }
        // This may be null when the package has no launcher activity; the notification is then
        // posted without a tap action.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app icon id of 0 falls back to a system reminder icon, since a notification needs a
        // small icon.
        int icon = context.getApplicationInfo().icon;
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        // Ongoing makes the notification non-dismissable by swipe; only the hide call removes it.
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_popup_reminder)
                .setContentTitle(title).setContentText(text).setOngoing(true);
        if (intent != null) {
            // Using the id as request code keeps the two PendingIntents separate, and
            // FLAG_IMMUTABLE is required from API 31.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE));
        }
        // Posting again with the same id replaces the existing notification instead of adding a
        // second.
        manager.notify(id, builder.build());
        return true;
    }
}
