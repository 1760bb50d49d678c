/*
 * Shows the page at the URL_KEY argument in a WebView with JavaScript enabled. A plain
 * WebViewClient keeps link navigation inside the view.
 */
package com.renledex.quting.webview.agentwebX5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * 通用网页 Fragment：显示参数 url_key 的网页，链接在页内打开。
 */
public class WebViewFragment extends Fragment {
    public static final String URL_KEY = "url_key";

    /**
     * 保留传入的 Bundle 本身，调用方随后放入的网址也能读到
     */
    public static WebViewFragment getInstance(Bundle bundle) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, a WebView passes link taps on to another app. The default client
        // loads them here instead.
        webView.setWebViewClient(new WebViewClient());
        // The arguments Bundle must hold URL_KEY by the time the view is created; getInstance
        // attaches it.
        webView.loadUrl(getArguments().getString(URL_KEY));
        return webView;
    }
}
