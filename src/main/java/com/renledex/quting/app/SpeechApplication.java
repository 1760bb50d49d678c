/*
 * Process-wide setup for the app, run by Android before any component starts. attachBaseContext
 * installs MultiDex first, so classes in secondary dex files can load. onCreate then stores the
 * singleton, starts X5 web kernel initialization with a logging callback and initializes
 * swipe-back. It also installs a crash handler that appends the stack trace to a file on external
 * storage and exits, starts InitializeService, and sets the hidden-API warning flag by reflection.
 * getProxy lazily builds one HttpProxyCacheServer kept on this instance, so it depends on onCreate
 * having set the singleton.
 */
package com.renledex.quting.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.renledex.quting.service.InitializeService;
import com.renledex.quting.util.LogUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpeechApplication extends Application {
    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static SpeechApplication mEaseApplication;
    private static final String TAG = "SpeechApplication";

    private Activity mCurrentActivity;

    public static SpeechApplication getInstance() {
        return mEaseApplication;
    }

    /**
     * Builds the proxy on the first call and returns the same stored instance on every later call.
     */
    public static HttpProxyCacheServer getProxy() {
        SpeechApplication app = (SpeechApplication) SpeechApplication.getInstance().getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheServer newProxy() {

        // 1024 * 1024 * 1024 bytes caps the on-disk cache at 1 GiB.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024).build();
    }

    public class MyFileNameGenerator implements FileNameGenerator {

        @Override
        public String generate(String url) {
            String id = Uri.parse(url).getQueryParameter("videoId");
            return url;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG,"SpeechApplication onCreate()");
        // Assigned before the rest of setup so getInstance() is non-null for anything started
        // later in this method.
        mEaseApplication = this;
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                LogUtils.e(TAG, " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                LogUtils.e(TAG, "onCoreInitFinished()");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);
        // time1 is taken after initX5Environment returns, so time2 - time1 measures only the
        // swipe-back init.
        final long time1 = System.currentTimeMillis();

        // 滑动返回
        BGASwipeBackHelper.init(this, null);
        final long time2 = System.currentTimeMillis();
        LogUtils.e(TAG, "SpeechApplication onCreate() time1=" + (time2 - time1));

        // crash handler
        Thread.setDefaultUncaughtExceptionHandler(new CMUncaughtExceptionHandler("Read_Manager", "Read_Manager", true, true));

        // Started after the default crash handler is installed, so uncaught exceptions from this
        // point on reach that handler. time3 - time2 measures only this call.
        InitializeService.start(this);
        final long time3 = System.currentTimeMillis();
        LogUtils.e(TAG, "SpeechApplication onCreate() time2=" + (time3 - time2));

        // 关闭Android P Dialog
        closeAndroidPDialog();
    }

    /**
     * Runs before onCreate; MultiDex.install needs the base context that super.attachBaseContext
     * has just attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LogUtils.e(TAG,"SpeechApplication attachBaseContext()");
        MultiDex.install(this);
    }

    /**
     * Scans the running app processes for the given pid; returns null when the system list is null
     * or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    /**
     * Default handler for uncaught exceptions, installed in onCreate. mAppTAG is the log tag, and
     * mAppName is both the message prefix and the folder name.
     */
    class CMUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private String mAppTAG;
        private String mAppName;
        private boolean mIsSave;
        private boolean mIsUpload;

        public CMUncaughtExceptionHandler(String tag, String appName, boolean isSave, boolean isUpload) {
            mAppTAG = tag;
            mAppName = appName;
            mIsSave = isSave;
            mIsUpload = isUpload;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // The finally block calls System.exit(0) whether or not the file write succeeds, so
            // the process ends after every uncaught exception. A write failure is only printed.
            try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                Log.e(mAppTAG, mAppName + " 程序崩溃了!!!程序崩溃了!!!程序崩溃了!!!", ex);
                Log.e(mAppTAG, mAppName + " 程序崩溃了!!!程序崩溃了!!!程序崩溃了!!!", ex);

                //save error log
                ex.printStackTrace(printWriter);
                // Colons from this pattern stay in the header line inside the file. At 155 they
                // become '-' for the file name.
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
                String date = sDateFormat.format(new Date(System.currentTimeMillis()));
                // With the name passed in onCreate, this is <external
                // storage>/Read_Manager/Read_Manager_Log.
                File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + mAppName + "/" + mAppName + "_Log");
                if (!dir.exists()) {
                    Log.e(mAppTAG, "mkdirs");
                    dir.mkdirs();
                }
                // The name has one-second resolution and the writer appends, so two crashes within
                // the same second go into the same file.
                File f = new File(dir.getAbsolutePath(), date.replace(":", "-") + "_bug.txt");
                FileWriter fwriter = new FileWriter(f, true);
                fwriter.write("\r\n" + date + "\r\n");
                // Converts the trace's \n line endings to \r\n to match the header line.
                fwriter.write(writer.toString().replace("\n", "\r\n"));
                fwriter.flush();
                fwriter.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                System.exit(0);
            }
        }
    }

    /**
     * The two reflection blocks each catch their own exceptions, so a failure in the first does
     * not skip the second. The second gets the ActivityThread through currentActivityThread and
     * sets mHiddenApiWarningShown to true, so the platform treats its hidden-API warning dialog as
     * already shown.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
