// Stand-in for the unserved DetailScrollView library (com.levylin.detailscrollview): the article's
// X5 web view that sits in DetailScrollView above the comment list.
package com.levylin.detailscrollview.views;

import android.content.Context;
import android.util.AttributeSet;

import com.just.agentwebX5.X5WebView;

public class DetailX5WebView extends X5WebView {
    public DetailX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
