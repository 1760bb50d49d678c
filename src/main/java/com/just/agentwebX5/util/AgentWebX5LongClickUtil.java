/*
 * Shows a shared image/link popup on a long press in a WebView and hands the chosen item to that
 * page's screen. setLongClickView installs the handler. Each long press stores the WebView's
 * context as the listener, and onEditItemClick later forwards the item id and URL to it.
 */
package com.just.agentwebX5.util;

import android.view.View;

import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页长按图片或链接时弹出图片菜单（查看、复制地址、选择图片），选中项交给网页所在界面的 onLongClickImage
 */
public class AgentWebX5LongClickUtil implements HomePopWindow.HomePopWindowListener {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile AgentWebX5LongClickUtil mInstance;
    /**
     * There is one field for the whole app, so a menu choice goes to the screen of the most recent
     * long press.
     */
    private AgentWebX5Listener mListener;

    public static AgentWebX5LongClickUtil getInstance() {
        if (mInstance == null) {
            synchronized (AgentWebX5LongClickUtil.class) {
                if (mInstance == null) {
                    mInstance = new AgentWebX5LongClickUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 弹窗位置取界面最后一次按下的坐标（BaseActivity 记录）
     */
    public void setLongClickView(final WebView webView) {
        final View view = webView.getView();
        view.setOnLongClickListener(v -> {
            // Falls back to normal long-press handling unless the view is a system WebView and its
            // context implements the listener.
            if (!(v instanceof android.webkit.WebView) || !(webView.getContext() instanceof AgentWebX5Listener)) {
                return false;
            }
            mListener = (AgentWebX5Listener) webView.getContext();
            BaseActivity activity = webView.getContext() instanceof BaseActivity ? (BaseActivity) webView.getContext() : null;
            HomePopWindow.getInstance().showPopWindow(this, (android.webkit.WebView) v,
                    activity != null ? (int) activity.getRawX() : 0, activity != null ? (int) activity.getRawY() : 0);
            // The long press is consumed only if the popup actually opened.
            return HomePopWindow.getInstance().getPopupWindow().isShowing();
        });
    }

    @Override
    public void onEditItemClick(View v, int type, int id, String url, int postion) {
        if (mListener != null) mListener.onLongClickImage(id, url);
    }
}
