/*
 * Loading dialog built from a layout the caller supplies. An optional tv_tips view holds the
 * message, which showTips can change later.
 */
package com.renledex.quting.util.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;

/**
 * 加载中对话框：布局由调用方给出，其中 id 为 tv_tips 的 TextView 显示提示文字。
 */
public class LoadingDialog extends Dialog {
    private final TextView mTipsView;

    public LoadingDialog(Activity activity, int layoutId, String msg) {
        super(activity, R.style.LoadingDialogTheme);
        View view = getLayoutInflater().inflate(layoutId, null);
        setContentView(view);
        mTipsView = view.findViewById(R.id.tv_tips);
        showTips(msg);
    }

    public void showTips(String msg) {
        if (mTipsView != null) {
            mTipsView.setText(msg);
            // Null or empty text hides the view, so no blank line is left. If the layout has no
            // tv_tips, every call does nothing.
            mTipsView.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
