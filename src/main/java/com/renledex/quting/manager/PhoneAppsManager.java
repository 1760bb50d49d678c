/*
 * Finds the package name of the app most recently in the foreground and manages the usage-access
 * permission that newer Android versions need for that. Below Lollipop the top running task is
 * read from ActivityManager. From Lollipop on, usage statistics are queried, but only after
 * isUseGranted confirms the app has usage access. startGetPermission sends the user to the system
 * settings screen where that access is granted.
 */
package com.renledex.quting.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.renledex.quting.app.SpeechApplication;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PhoneAppsManager {
    public static PhoneAppsManager mInstance;

    public static PhoneAppsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneAppsManager();
        }
        return mInstance;
    }

    /**
     * Returns true on versions below Lollipop, where no usage-access grant is needed.
     */
    public boolean checkHasPermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (!isUseGranted()) {
                return false;
            }
        }
        return true;
    }

    public void startGetPermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Returns null when usage access is missing and an empty string when no usage stats were
     * found, so callers must handle both.
     */
    public String getPhoneTopAppPackage() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return getLowerVersionPackageName();
        } else {
            //高版本要考虑用户是否给了权限
            if (!isUseGranted()) {
                return null;
            } else
                return getHigherPackageName();
        }
    }

    private String getLowerVersionPackageName() {
        ActivityManager am = (ActivityManager) SpeechApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
        return info.topActivity.getPackageName();
    }

    private String getHigherPackageName() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) SpeechApplication.getInstance().getSystemService(Context.USAGE_STATS_SERVICE);
        long endTime = System.currentTimeMillis();
        // The window reaches 1,000,000 ms, about 16.7 minutes, back from now. Interval 0 asks
        // queryUsageStats for daily buckets.
        long interval = 1000 * 1000;
        long beginTime = endTime - interval;
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(0, beginTime, endTime);
        if (usageStatsList != null) {
            // Keys are last-used times, so the TreeMap's last key belongs to the most recent app.
            // When two entries share a time, the one later in the list wins.
            SortedMap<Long, UsageStats> sortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : usageStatsList) {
                sortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!sortedMap.isEmpty()) {
                return sortedMap.get(sortedMap.lastKey()).getPackageName();
            }
        }

        return "";
    }

    private boolean isUseGranted() {
        Context context = SpeechApplication.getInstance();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = -1;

        int Build_VERSION = Build.VERSION.SDK_INT;
        // This check includes Lollipop itself; below it mode stays -1 and access is reported
        // as not granted.
        if (Build_VERSION >= Build.VERSION_CODES.LOLLIPOP) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(),
                    context.getPackageName());
        }

        // Only MODE_ALLOWED counts as granted; any other mode, including the default mode, returns
        // false.
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        } else {
            return false;
        }
    }

}
