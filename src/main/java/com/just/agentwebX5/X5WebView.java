/*
 * A Tencent X5 WebView subclass that applies a fixed set of web settings and replaces the
 * text-selection menu with four fixed titles. When the framework starts a selection action mode
 * through either startActionModeForChild override, resolveActionMode clears that mode's menu, adds
 * the titles from mActionList and wires every item. Tapping an item reads the selected text, hands
 * it with the item title to the page's nativeCallbackHandler.executeCallback, and then finishes
 * the mode. mActionMode is the shared state that lets releaseAction close the mode whose menu was
 * last rewritten.
 */
package com.just.agentwebX5;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class X5WebView extends com.tencent.smtt.sdk.WebView {

    private Context mContext;
    /**
     * Menu titles in display order, filled once by init. Each title is both the menu label and the
     * value passed to the page callback.
     */
    private List<String> mActionList = new ArrayList<>();
    /**
     * The action mode whose menu was last rewritten. It is null after releaseAction has finished
     * it, or when the framework returned no mode.
     */
    private ActionMode mActionMode;
    private static final String TAG = "X5WebView";

    public X5WebView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor, used when inflating from XML, applies initWebViewSettings and makes
     * the inner view clickable; the one-argument constructor skips both.
     */
    public X5WebView(Context context, AttributeSet set) {
        super(context, set);
        initWebViewSettings();
        this.getView().setClickable(true);
        init(context);
    }

    private void initWebViewSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes loads go to the network even though app cache and DOM storage are
        // enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSetting.setMediaPlaybackRequiresUserGesture(false);

        // Remote debugging is turned on for both the system WebView and the X5 WebView, but only
        // on API 19 or later and only in debuggable builds.
        if (Build.VERSION.SDK_INT >= 19 && isDebuggableApp()) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit from the application info; a null context counts as not
     * debuggable.
     */
    private boolean isDebuggableApp() {
        Context context = getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private void init(Context context) {
        LogUtils.e(TAG, "X5WebView init()");
        this.mContext = context;
        setLongClickable(true);
        mActionList.add("朗读");
        mActionList.add("复制");
        mActionList.add("翻译");
        mActionList.add("汉语");
    }

    /**
     * Both overloads pass the mode the framework created through resolveActionMode, so the custom
     * menu applies whichever overload the system calls.
     */
    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionModeForChild(originalView, callback);
        LogUtils.e(TAG, "startActionMode 0");
        return resolveActionMode(actionMode);
    }

    @Override
    public ActionMode startActionModeForChild(View originalView, ActionMode.Callback callback, int type) {
        ActionMode actionMode = super.startActionModeForChild(originalView, callback, type);
        LogUtils.e(TAG, "startActionMode 3");
        return resolveActionMode(actionMode);
    }

    // Replaces the selection menu with the custom actions
    private ActionMode resolveActionMode(ActionMode actionMode) {
        // A null mode is returned unchanged and also clears mActionMode.
        if (null != actionMode) {
            final Menu menu = actionMode.getMenu();
            mActionMode = actionMode;
            menu.clear();
            for (int i = 0; i < mActionList.size(); i++) {
                menu.add(mActionList.get(i));
            }
            // Listeners are attached in a second pass over the menu, so each item added above gets
            // one.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The tapped item's title tells the page which action was chosen, and
                        // releaseAction then closes the menu.
                        getSelectedData((String) menuItem.getTitle());
                        releaseAction();
                        return true;
                    }
                });
            }

        }
        mActionMode = actionMode;
        return mActionMode;
    }

    //  获取选中数据
    private void getSelectedData(String title) {
        String js;
        IX5WebViewExtension webViewExtension = this.getX5WebViewExtension();
        LogUtils.e(TAG, "X5WebView getSelectedData() webViewExtension=" + webViewExtension);
        // With the X5 extension, the selection is read natively, leaves selection mode, and is
        // embedded as a JSON-quoted string literal. Without the extension, the script reads the
        // selection itself through whichever of the three browser selection APIs exists.
        if (webViewExtension != null) {
            String data = webViewExtension.getSelectionText();
            webViewExtension.leaveSelectionMode();
            js = "(function getSelectedText() {var txt= " + JSONObject.quote(data) + ";var title = " +
                    "\"" + title + "\"" + ";nativeCallbackHandler.executeCallback(title,txt);})()";
        } else {
            js = "(function getSelectedText() {var txt;var title = " +
                    "\"" + title + "\"" + ";if (window.getSelection) {txt = window.getSelection().toString();} else if (window.document.getSelection) {txt = window.document.getSelection().toString();} else if (window.document.selection) {txt = window.document.selection.createRange().text;}nativeCallbackHandler.executeCallback(title,txt);})()";
        }
        // From KitKat on, evaluateJavascript is used; older versions run the same script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript("javascript:" + js, null);
        } else {
            loadUrl("javascript:" + js);
        }
    }

    /**
     * Finishing the mode dismisses the selection menu; clearing the field makes a second call do
     * nothing.
     */
    private void releaseAction() {
        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }
    }
}
