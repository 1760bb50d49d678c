// Stand-in for the unserved AgentWebX5 library: builds the committed X5WebView (served tbssdk X5 WebView)
// into a parent view with a progress bar, the app's chrome/web clients, the title callback, the
// page-to-app JavaScript bridge, downloads through the system DownloadManager, file chooser results,
// back-key navigation and the web view's lifecycle.
package com.just.agentwebX5;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.just.agentwebX5.jsbridge.MyJavascriptInterface;
import com.just.agentwebX5.util.AgentWebX5Listener;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AgentWebX5 {
    private static final int REQUEST_FILE = 596;
    private final Activity mActivity;
    private final X5WebView mWebView;
    private ValueCallback<Uri[]> mFileCallback;

    /**
     * strict 时移除系统 WebView 自带的、可被网页利用的 JS 接口
     */
    public enum SecurityType {default_check, strict}

    private AgentWebX5(AgentBuilder b) {
        mActivity = b.activity;
        mWebView = new X5WebView(mActivity);
        final ProgressBar bar = b.indicator ? new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal) : null;
        b.parent.addView(mWebView, b.params);
        if (bar != null) {
            b.parent.addView(bar, new ViewGroup.LayoutParams(-1, (int) (3 * mActivity.getResources().getDisplayMetrics().density)));
        }
        (b.settings != null ? b.settings : WebDefaultSettingsManager.getInstance()).toSetting(mWebView);
        final WebChromeClient chrome = b.chromeClient != null ? b.chromeClient : new WebChromeClient();
        final ChromeClientCallbackManager.ReceivedTitleCallback titleCallback = b.titleCallback;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (bar != null) {
                    bar.setProgress(newProgress);
                    bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                chrome.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleCallback != null) titleCallback.onReceivedTitle(view, title);
                chrome.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return chrome.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                mFileCallback = callback;
                mActivity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_FILE);
                return true;
            }
        });
        mWebView.setWebViewClient(new DefaultWebClient(mActivity, b.webClient, b.openWays, b.interceptUnknownScheme));
        if (b.listener != null) {
            mWebView.addJavascriptInterface(new MyJavascriptInterface(mWebView, b.listener), "nativeCallbackHandler");
        }
        if (b.parallelDownload) {
            mWebView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                    ((DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(
                            new DownloadManager.Request(Uri.parse(url)).setMimeType(mimeType)
                                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)));
        }
        if (b.securityType == SecurityType.strict) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebView getX5WebView() {
        return mWebView;
    }

    public void executeJs(String js) {
        mWebView.evaluateJavascript(js, null);
    }

    /**
     * 返回键先在网页里后退，网页不能后退时返回 false
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE && mFileCallback != null) {
            mFileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFileCallback = null;
        }
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
        }

        public void onResume() {
            mWebView.onResume();
        }

        public void onDestroy() {
            if (mWebView.getParent() instanceof ViewGroup) ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams params;
        private boolean indicator, parallelDownload, interceptUnknownScheme;
        private WebDefaultSettingsManager settings;
        private ChromeClientCallbackManager.ReceivedTitleCallback titleCallback;
        private WebChromeClient chromeClient;
        private WebViewClient webClient;
        private AgentWebX5Listener listener;
        private DefaultWebClient.OpenOtherPageWays openWays;
        private SecurityType securityType = SecurityType.default_check;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams params) {
            this.parent = parent;
            this.params = params;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        /**
         * Does nothing here. The library sets the default colour of the progress indicator at this
         * point.
         */
        public AgentBuilder defaultProgressBarColor() {
            return this;
        }

        public AgentBuilder setWebSettings(WebDefaultSettingsManager settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder openParallelDownload() {
            parallelDownload = true;
            return this;
        }

        public AgentBuilder setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            titleCallback = callback;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient client) {
            chromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            webClient = client;
            return this;
        }

        public AgentBuilder setAgentWebX5Listener(AgentWebX5Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 中间件 WebChromeClient：给出时取代 setWebChromeClient 的那个
         */
        public AgentBuilder useMiddleWareWebChrome(WebChromeClient client) {
            // The library wraps the given client in a middleware chain. Here it just replaces the
            // client, so one set through setWebChromeClient is dropped.
            if (client != null) chromeClient = client;
            return this;
        }

        public AgentBuilder useMiddleWareWebClient(WebViewClient client) {
            // Replaces any client set by setWebViewClient instead of chaining around it as the
            // library's middleware does.
            if (client != null) webClient = client;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            openWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownScheme() {
            interceptUnknownScheme = true;
            return this;
        }

        public AgentBuilder setSecutityType(SecurityType type) {
            securityType = type;
            return this;
        }

        /**
         * Both this and ready() are no-ops here. Everything is built in go(), unlike the library,
         * which builds the agent in these earlier steps.
         */
        public AgentBuilder createAgentWeb() {
            return this;
        }

        public AgentBuilder ready() {
            return this;
        }

        public AgentWebX5 go(String url) {
            AgentWebX5 agentWeb = new AgentWebX5(this);
            if (url != null) agentWeb.mWebView.loadUrl(url);
            return agentWeb;
        }
    }
}
