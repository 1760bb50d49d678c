// Stand-in for the unserved AgentWebX5 library's WebDefaultSettingsManager: the default settings of the
// served X5 (tbssdk) WebView.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class WebDefaultSettingsManager {
    private static volatile WebDefaultSettingsManager mInstance;

    public static WebDefaultSettingsManager getInstance() {
        if (mInstance == null) {
            synchronized (WebDefaultSettingsManager.class) {
                if (mInstance == null) {
                    mInstance = new WebDefaultSettingsManager();
                }
            }
        }
        return mInstance;
    }

    void toSetting(WebView webView) {
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        // AgentWeb switches to cache-first when offline; this stub never does.
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setMediaPlaybackRequiresUserGesture(false);
    }
}
