/*
 * Bridges page scripts to the hosting screen. Each exposed method posts one AgentWebX5Listener
 * call onto the WebView's thread, passing the script's strings through unchanged.
 */
package com.just.agentwebX5.jsbridge;

import android.webkit.JavascriptInterface;

import com.just.agentwebX5.util.AgentWebX5Listener;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页里的 window.nativeCallbackHandler：JS 线程的调用转到界面线程交给 AgentWebX5Listener
 */
public class MyJavascriptInterface {
    private final WebView mWebView;
    private final AgentWebX5Listener mListener;

    public MyJavascriptInterface(WebView webView, AgentWebX5Listener listener) {
        mWebView = webView;
        mListener = listener;
    }

    @JavascriptInterface
    public void executeCallback(final String callbackName, final String callbackValue) {
        // The post is needed because JavascriptInterface methods run on a background thread, while
        // listener code may touch views.
        mWebView.post(() -> mListener.executeCallback(callbackName, callbackValue));
    }

    @JavascriptInterface
    public void getHtmlSource(final String html, final String url) {
        mWebView.post(() -> mListener.onGetHtmlSource(html, url));
    }

    @JavascriptInterface
    public void getIframeSource(final String iframe, final String url) {
        mWebView.post(() -> mListener.onGetIframe(iframe, url));
    }

    @JavascriptInterface
    public void getImgArray(final String src, final String imgArray) {
        mWebView.post(() -> mListener.onGetImgArray(src, imgArray));
    }
}
