/*
 * Process-wide singleton holding at most one overlay view. tryShow adds it to the WindowManager
 * only when overlay permission is granted and nothing is showing, and hide removes it.
 * tryRequestPermission opens the system overlay settings and watches the requesting activity.
 * After a pause and the resume that follows, it checks the real permission, reports to the
 * fragment and, if granted, shows the window. Tapping the window reads the newest clipboard text
 * aloud and saves it to history.
 */
package com.renledex.quting.activity.main.weixin.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renledex.quting.R;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextContants;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.yhao.floatwindow.PermissionListener;

/**
 * 微信朗读的悬浮窗：在其它应用之上显示一个朗读按钮，点按朗读剪贴板里最新复制的文字并记入微信朗读历史(类型4)。
 * 需要悬浮窗权限；权限申请结果在界面恢复后按实际权限回调。
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile FloatWindowManager mInstance;

    /**
     * Set exactly while the overlay is attached; isShowing, tryShow and hide use it as the showing
     * flag.
     */
    private View mFloatView;
    private FloatWindowListener mFloatWindowListener;
    /**
     * The fragment waiting on the current request. It is cleared when the result is delivered, so
     * one request reports once.
     */
    private PermissionListener mPermissionListener;

    public interface FloatWindowListener {
        void onShow();

        void onHide();
    }

    public static FloatWindowManager getInstance() {
        if (mInstance == null) {
            synchronized (FloatWindowManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatWindowManager();
                }
            }
        }
        return mInstance;
    }

    public void setFloatWindowListener(FloatWindowListener listener) {
        mFloatWindowListener = listener;
    }

    public boolean isShowing() {
        return mFloatView != null;
    }

    public boolean checkInitHasPermission(Context context) {
        // Settings.canDrawOverlays needs API 23 or later; a null context counts as no permission.
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * 打开系统的悬浮窗权限设置页，用户返回后回调 onSuccess/onFail
     */
    public <T extends Fragment & PermissionListener> void tryRequestPermission(final T fragment) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Kept on the singleton rather than in the observer, so a newer request replaces the
        // fragment that will be told the result.
        mPermissionListener = fragment;
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName())));
        // 设置页盖住本界面后(ON_PAUSE)，回到本界面时(ON_RESUME)按实际权限回调
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            // A newly added observer of a resumed activity is sent ON_CREATE, ON_START and
            // ON_RESUME at once. Requiring a pause first skips that replay and waits for the
            // return from settings.
            private boolean mPaused;

            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    mPaused = true;
                } else if (event == Lifecycle.Event.ON_RESUME && mPaused) {
                    // Removed on the first real resume, so the permission is checked once per
                    // request.
                    owner.getLifecycle().removeObserver(this);
                    PermissionListener listener = mPermissionListener;
                    mPermissionListener = null;
                    if (listener == null) {
                        return;
                    }
                    if (checkInitHasPermission(activity)) {
                        listener.onSuccess();
                        // Shows the window right away once permission is granted; tryShow switches
                        // to the application context itself.
                        tryShow(activity);
                    } else {
                        listener.onFail();
                    }
                }
            }
        });
    }

    public void tryShow(Context context) {
        if (isShowing() || !checkInitHasPermission(context)) {
            return;
        }
        // The application context inflates the view and supplies the WindowManager, so the overlay
        // is not bound to the calling activity.
        Context app = context.getApplicationContext();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Placed at the end edge of the screen, vertically centred.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mFloatView = LayoutInflater.from(app).inflate(R.layout.layout_float_window_read, null);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readCopyText();
            }
        });
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(mFloatView, params);
        LogUtils.e(TAG, "tryShow()");
        if (mFloatWindowListener != null) {
            mFloatWindowListener.onShow();
        }
    }

    /**
     * Does nothing when not showing. The view is removed through the application context's
     * WindowManager, the same service tryShow added it with.
     */
    public void hide(Context context) {
        if (!isShowing()) {
            return;
        }
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView(mFloatView);
        mFloatView = null;
        if (mFloatWindowListener != null) {
            mFloatWindowListener.onHide();
        }
    }

    /**
     * Null or empty clipboard text shows a prompt instead. Otherwise the text is saved to history
     * under the WeChat copy-read type with an empty second argument, then spoken with
     * SpeechManager.
     */
    private void readCopyText() {
        String text = DiscoClipboardManager.getInstance().getNowCopyText();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show("请先复制要朗读的文字");
            return;
        }
        DBReadTextManager.getInstance().saveTextToDBHistory(ReadTextContants.ReadTextTypes.READ_TEXT_TYPE_WX_COPY_READ, "", text);
        SpeechManager.getInstance().speakNormal(text);
    }
}
