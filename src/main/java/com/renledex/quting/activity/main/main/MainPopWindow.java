/*
 * Singleton popup that offers the current clipboard text near the bottom bar. checkShowPopWindow
 * shows the text only if it differs from both the last text seen (POP_CURENT_COPY_TEXT) and the
 * text the app copied itself (APP_COPY_TEXT), then records it as seen, so the same text is not
 * offered twice in a row. A click on the popup view dismisses it and forwards to the listener
 * passed in the latest checkShowPopWindow call.
 */
package com.renledex.quting.activity.main.main;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.util.PersistTool;

public class MainPopWindow implements View.OnClickListener {

    public static final String POP_CURENT_COPY_TEXT = "POP_CURENT_COPY_TEXT";
    private static final String APP_COPY_TEXT = "APP_COPY_TEXT";

    /**
     * Created lazily by getInstance. Its view is inflated with the application context, so it does
     * not depend on any one activity.
     */
    private static MainPopWindow mInstance;
    private View mView;
    private PopupWindow mPopupWindow;
    /**
     * Replaced on every checkShowPopWindow call, even when the popup is not shown.
     */
    private View.OnClickListener mOnlickListener;

    @Override
    public void onClick(View view) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        if (mOnlickListener != null) {
            mOnlickListener.onClick(view);
        }
    }

    private MainPopWindow() {
        mView = LayoutInflater.from(SpeechApplication.getInstance()).inflate(R.layout.main_pop_layout, null, false);
        mView.setOnClickListener(this);
        // The last argument makes the window focusable, so it takes key input. With the background
        // set below, a touch outside dismisses it.
        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.pop_style2);
        //设置touch事件
        mPopupWindow.setTouchable(true);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //这里如果返回true的话，touch事件将被拦截
                //拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        //noinspection deprecation
        mPopupWindow.setBackgroundDrawable(SpeechApplication.getInstance().getResources().getDrawable(R.drawable.popup_bg));
    }

    /**
     * Records text the app itself placed on the clipboard, so checkShowPopWindow does not offer it
     * back to the user.
     */
    public void copy(String content) {
        PersistTool.saveString(APP_COPY_TEXT, content);
    }

    public static MainPopWindow getInstance() {
        if (mInstance == null) {
            mInstance = new MainPopWindow();
        }
        return mInstance;
    }

    public void checkShowPopWindow(View parent, int offsetX, int offsetY, View.OnClickListener onClickListener) {
        this.mOnlickListener = onClickListener;
        String textNow = DiscoClipboardManager.getInstance().getNowCopyText();
        if (!TextUtils.isEmpty(textNow)) {
            String textHistory = PersistTool.getString(POP_CURENT_COPY_TEXT, "");
            String textAppCopy = PersistTool.getString(APP_COPY_TEXT, "");
            if (!textNow.equals(textHistory) && !textNow.equals(textAppCopy)) {
                TextView tvTitle = mView.findViewById(R.id.tv_content);
                tvTitle.setText(textNow);
                mPopupWindow.showAtLocation(parent, Gravity.TOP, offsetX, offsetY);
            }
            // The text is saved whether or not the popup appeared, so comparison is only against
            // the latest value seen. If the clipboard goes from A to B and back to A, A is offered
            // again.
            PersistTool.saveString(POP_CURENT_COPY_TEXT, textNow);
        }
    }
}
