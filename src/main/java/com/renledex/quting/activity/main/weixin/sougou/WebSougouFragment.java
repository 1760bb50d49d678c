/*
 * Shows a search page in a WebView built in code and sends article links to WebViewActivity
 * instead of opening them in place. getInstance puts the start URL in the arguments bundle, and
 * onCreateView reads it back. The fragment must therefore be created through getInstance, or
 * getArguments returns null when the view is built.
 */
package com.renledex.quting.activity.main.weixin.sougou;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.renledex.quting.webview.agentwebX5.WebViewActivity;

/**
 * 搜狗微信搜索页：在页内搜索公众号文章，点开的文章(mp.weixin.qq.com)交给 WebViewActivity 朗读。
 */
public class WebSougouFragment extends Fragment {
    private static final String PARAM_URL = "PARAM_URL";

    public static WebSougouFragment getInstance(String url) {
        WebSougouFragment fragment = new WebSougouFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops this WebView from loading the article. When the fragment
                // has no activity, the hand-off is skipped and the link loads here instead.
                if (url.contains("mp.weixin.qq.com") && getActivity() != null) {
                    WebViewActivity.startActivityForRead(getActivity(), url);
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getArguments().getString(PARAM_URL));
        return webView;
    }
}
