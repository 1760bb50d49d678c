// Stand-in for the unserved AgentWebX5 library's DefaultWebClient: a WebViewClient of the served X5
// (tbssdk) WebView that hands the page callbacks on to the app's client and opens links of other
// schemes (tel:, intent:, app links) in other apps as OpenOtherPageWays says.
package com.just.agentwebX5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {DERECT, ASK, DISALLOW}

    private final Activity mActivity;
    private final WebViewClient mClient;
    private final OpenOtherPageWays mWays;
    private final boolean mInterceptUnknownScheme;

    DefaultWebClient(Activity activity, WebViewClient client, OpenOtherPageWays ways, boolean interceptUnknownScheme) {
        mActivity = activity;
        mClient = client != null ? client : new WebViewClient();
        mWays = ways != null ? ways : OpenOtherPageWays.ASK;
        mInterceptUnknownScheme = interceptUnknownScheme;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mClient.shouldOverrideUrlLoading(view, url)) return true;
        if (url == null || url.startsWith("http:") || url.startsWith("https:")) return false;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean handled = intent.resolveActivity(mActivity.getPackageManager()) != null;
        if (handled && mWays == OpenOtherPageWays.DERECT) {
            mActivity.startActivity(intent);
        } else if (handled && mWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(mActivity).setMessage("是否打开其他应用？")
                    .setPositiveButton("打开", (d, w) -> mActivity.startActivity(intent))
                    .setNegativeButton("取消", null).show();
        }
        return handled || mInterceptUnknownScheme;
    }

    /**
     * Only page start and finish reach the app's client. AgentWeb passes its other callbacks on
     * too, such as load errors.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mClient.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mClient.onPageFinished(view, url);
    }
}
