/*
 * Builds the JSON text a page script receives, always as a single "newsInfo" key wrapped by hand
 * around a fastjson-serialized NewsInfo, and runs JavaScript inside an X5WebView. The NewsInfo can
 * come from raw article text, a title and text pair, an existing NewsInfo, or a ProductInfo's
 * article fields. One lazily created instance is shared through getInstance.
 */
package com.renledex.quting.manager;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.util.CMStringFormat;
import com.just.agentwebX5.LogUtils;
import com.just.agentwebX5.X5WebView;

import java.util.ArrayList;

public class ArticleHtmlManager {
    private static final String TAG = "ArticleHtmlManager";
    private static ArticleHtmlManager mInstance;

    /**
     * Double-checked locking: the class lock is taken only while mInstance is still null, so later
     * calls return the existing instance without synchronizing.
     */
    public static ArticleHtmlManager getInstance() {
        if (mInstance == null) {
            synchronized (ArticleHtmlManager.class) {
                if (mInstance == null) {
                    mInstance = new ArticleHtmlManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Does nothing for a null view or an empty command. From KitKat on, the script runs through
     * evaluateJavascript with no result callback, so any return value is dropped. Older versions
     * load it as a "javascript:" URL.
     */
    public void executeJs(X5WebView mWebView, String jsCmd) {
        if (mWebView != null && !TextUtils.isEmpty(jsCmd)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LogUtils.e(TAG, "executeJs() ");
                mWebView.evaluateJavascript("javascript:" + jsCmd, null);
            } else {
                mWebView.loadUrl("javascript:" + jsCmd);
            }
        }
    }

    /**
     * Splits the text with CMStringFormat.getContentList and leaves the title unset.
     */
    public String getNewsInfoLocalJson(String newsContent) {
        NewsInfo mNewsInfo = new NewsInfo();
        mNewsInfo.setNewsContents(newsContent);
        mNewsInfo.setNewsContentList(CMStringFormat.getContentList(newsContent));
        return "{\"newsInfo\":" + JSON.toJSONString(mNewsInfo) + "}";
    }

    public String getNewsInfoLocalJson(NewsInfo newsInfo) {
        return "{\"newsInfo\":" + JSON.toJSONString(newsInfo) + "}";
    }

    /**
     * Unlike the one-string overload, this splits the text with
     * NewsContentParser.parseContentToReview and also sets the title.
     */
    public String getNewsInfoLocalJson(String newsTitle, String newsContent) {
        NewsInfo mNewsInfo = new NewsInfo();
        mNewsInfo.setNewsTitle(newsTitle);
        mNewsInfo.setNewsContents(newsContent);
        ArrayList<String> list =
                NewsContentParser.getInstance().parseContentToReview(newsContent);
        mNewsInfo.setNewsContentList(list);
        return "{\"newsInfo\":" + JSON.toJSONString(mNewsInfo) + "}";
    }

    public String getNewsInfoLocalJson(ProductInfo mProductInfo) {
        NewsInfo mNewsInfo = new NewsInfo();
        // For a null product an empty NewsInfo is still serialized, so the result keeps its
        // "newsInfo" key.
        if (mProductInfo != null) {
            ArrayList<String> list =
                    NewsContentParser.getInstance().parseContentToReview(mProductInfo.getProductArticleContent());
            mNewsInfo.setNewsContents(mProductInfo.getProductArticleContent());
            mNewsInfo.setNewsContentList(list);
            mNewsInfo.setNewsTitle(mProductInfo.getProductArticleTitle());
        }
        return "{\"newsInfo\":" + JSON.toJSONString(mNewsInfo) + "}";
    }
}
