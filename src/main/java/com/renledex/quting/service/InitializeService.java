/*
 * Runs the startup network tasks each time the service is started, then stops itself. Every start
 * syncs the default websites and refreshes the ad setting. It logs into the IM account only when a
 * user is logged in and the network is connected.
 */
package com.renledex.quting.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.maindata.MainDataTool;
import com.renledex.quting.manager.net.ChatUserNetController;
import com.renledex.quting.manager.net.WebSiteNetController;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;

/**
 * 启动时的后台初始化：每天同步一次默认网站列表，获取广告开关(字典39)，已登录时登录极光IM。
 * SpeechApplication 和 MainBaseActivity 都会调用 start，每一项重复执行都无妨。
 */
public class InitializeService extends Service {
    private static final String TAG = "InitializeService";

    public static void start(Context context) {
        context.startService(new Intent(context, InitializeService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.e(TAG, "onStartCommand()");
        WebSiteNetController.getInstance().excuteInitDefaultWebSites();
        MainDataTool.getInstance().appUpdateAds();
        if (AppAcountCache.getLoginIsLogined() && PhoneManager.getInstance().checkNetworkEnable()) {
            ChatUserNetController.getInstance().excuteLoginJiguang(AppAcountCache.getLoginUserId(), null);
        }
        // stopSelf(startId) stops the service only if no newer start has arrived, so overlapping
        // calls to start each finish. START_NOT_STICKY keeps the system from restarting the
        // service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
