/*
 * Base activity for pages that host an AgentWebX5 web view. It sends page HTML and iframe source
 * to the WebCollectorParser singleton, with itself as the listener. It routes named callbacks from
 * the page to speech, the clipboard, translation, a dictionary page or history storage. It also
 * relays key, pause, resume, activity-result and destroy events to mAgentWebX5. Subclasses must
 * assign mAgentWebX5 before any of those lifecycle or key methods run, because each one uses it
 * without a null check.
 */
package com.renledex.quting.webview.agentwebX5;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.webview.webcollector.WebCollectorParser;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.util.AgentWebX5Listener;
import com.tencent.smtt.sdk.WebView;

public class WebViewBaseActivity extends BaseActivity implements AgentWebX5Listener,
        WebCollectorParser.WebCollectorParserListener {
    /**
     * Set by subclasses and shared by every lifecycle and key handler below.
     */
    public AgentWebX5 mAgentWebX5;

    @Override
    public void onGetHtmlSource(String coreContent, String currentUrl) {
        // Passes itself as the listener, so the parse outcome comes back through
        // onWebCollectorParser, which does nothing here unless a subclass overrides it.
        WebCollectorParser.getInstance().excuteParserHtml(coreContent, currentUrl, this);
    }

    @Override
    public void onGetIframe(String iframe, String currentUrl) {
        WebCollectorParser.getInstance().excuteLoadIframeParser(iframe, currentUrl, this);
    }

    @Override
    public void onWebCollectorParser(boolean mIsParserSuccess) {
    }

    @Override
    public void onLongClickImage(int type, String imgUrl) {
    }

    @Override
    public void onGetImgArray(String src, String imgArray) {
    }

    @Override
    public void executeCallback(String callbackName, String mCallbackValue) {
        LogUtils.e(TAG, "executeCallback() title=" + callbackName + " value=" + mCallbackValue);
        // Both the callback name and its value must be non-empty, or nothing is dispatched.
        if (TextUtils.isEmpty(callbackName) || TextUtils.isEmpty(mCallbackValue)) return;

        // Names are matched exactly against the escaped labels; only the last branch uses a plain
        // ASCII name, and its value is logged and saved to history rather than opened.
        if (callbackName.equals("\u6717\u8bfb")) {
            SpeechManager.getInstance().speakNormal(mCallbackValue);
        } else if (callbackName.equals("\u590d\u5236")) {
            DiscoClipboardManager.getInstance().copyText(mCallbackValue);
        } else if (callbackName.equals("\u7ffb\u8bd1")) {
            // This also stores the value in WebViewHelper's static keyword, so the no-argument
            // startWebViewForFanyi overload reuses it later.
            WebViewHelper.startWebViewForFanyi(this, mCallbackValue);
        } else if (callbackName.equals("\u6c49\u8bed")) {
            WebViewActivity.startActivity(this, "https://app.example//hanyuWord?hanyuKeyWord=" + mCallbackValue);
        } else if (callbackName.equals("callback-hanyu-keyword-json")) {
            LogUtils.e(TAG, "callback-hanyu-keyword-json value=" + mCallbackValue);
            DBReadTextManager.getInstance().saveHanyuTextToDBHistory(mCallbackValue);
        }
    }

    /**
     * Dispatches a single left-shift key-down with zero timestamps to the view; any exception is
     * swallowed, so a failed dispatch leaves no trace.
     */
    public synchronized static void emulateShiftHeld(WebView view) {
        try {
            KeyEvent shiftPressEvent = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
            shiftPressEvent.dispatch(view);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWebX5 reports the key as handled, the activity's default key handling is
        // skipped.
        if (mAgentWebX5.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        mAgentWebX5.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mAgentWebX5.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("Info", "result:" + requestCode + " result:" + resultCode);
        // Forwards every result whatever its request code, so AgentWebX5 decides which results
        // belong to a file upload started from the page.
        mAgentWebX5.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The base destroy runs before the web view's own teardown, which is the reverse of the
        // order used in onPause.
        super.onDestroy();
        mAgentWebX5.getWebLifeCycle().onDestroy();
    }
}
