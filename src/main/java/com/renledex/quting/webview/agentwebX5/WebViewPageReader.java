/*
 * Singleton that reads a web page aloud one item at a time. ParserNewsController parses a page URL
 * into a NewsInfo whose content list holds the title first, then the non-empty, non-URL lines. The
 * parsed result and its URL are cached, so a repeat request for the same URL skips parsing.
 * readText hands the article to ReadTextActivity through the history database, while
 * readPageOrPause toggles speech in place and moves one item forward on each SpeechFinish event
 * from EventBus. exit stops speech, unregisters from EventBus and clears the cache and position.
 */
package com.renledex.quting.webview.agentwebX5;

import android.app.Activity;
import android.text.TextUtils;

import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.ParserNewsController;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewPageReader {
    private static final String TAG = "WebViewPageReader";
    /**
     * Cached parse of the page at mCurrentNewsUrl; the two are checked together before the cache
     * is reused, and exit clears both.
     */
    private NewsInfo mCurrentNewsInfo;
    private WebViewPageReadListener mWebViewPageReadListener;
    private static WebViewPageReader mInstance;
    private String mCurrentNewsUrl;
    /**
     * Index into the content list of the item being spoken, where 0 is the title.
     */
    private int mCurrentIndex;
    /**
     * True while an item is being spoken; readItemOrPause uses it to choose between pausing and
     * speaking.
     */
    public boolean mIsWebPageReading = false;

    /**
     * Creates the single instance lazily; the inner check stops two threads that both saw null
     * from each creating one.
     */
    public static WebViewPageReader getInstance() {
        if (mInstance == null) {
            synchronized (WebViewPageReader.class) {
                if (mInstance == null) {
                    mInstance = new WebViewPageReader();
                }
            }
        }
        return mInstance;
    }

    public void exit() {
        SpeechManager.getInstance().stop();
        // After this, speech-finish events no longer move reading forward until readPageOrPause
        // registers again.
        EventBus.getDefault().unregister(this);
        mCurrentNewsUrl = null;
        mCurrentNewsInfo = null;
        mCurrentIndex = 0;
        mIsWebPageReading = false;
    }

    /**
     * Shows the article in ReadTextActivity instead of speaking here. Each call replaces the
     * shared listener, so only the latest caller hears about parse failures.
     */
    public void readText(Activity activity, OpenWebInfo mOpenWebInfo, WebViewPageReadListener mWebViewPageReadListener) {
        this.mWebViewPageReadListener = mWebViewPageReadListener;
        //在历史记录中已经存在时，直接开始阅读
        if (mOpenWebInfo != null && mCurrentNewsUrl != null && mOpenWebInfo.getOpenWebCurrentUrl().equals(mCurrentNewsUrl) && mCurrentNewsInfo != null) {
            DBReadTextManager.getInstance().saveToDBHistory(1, mCurrentNewsInfo);
            ReadTextActivity.startActivity(activity);
        } else {
            ParserNewsController.getInstance().excuteParserNewsByUrl(mOpenWebInfo.getOpenWebType(), mOpenWebInfo.getOpenWebCurrentUrl(), new ParserNewsController.ParserNewsListener() {
                @Override
                public void onParserNewsSuccess(NewsUserInfo mNewsInfo) {
                    String content = JsonParserManager.getContentFromJson(mNewsInfo.getNewsContents());
                    mNewsInfo.setNewsContents(content);
                    ArrayList<String> contentList = parseContentToReview(mNewsInfo.getNewsTitle(), content);
                    mNewsInfo.setNewsContentList(contentList);
                    DBReadTextManager.getInstance().saveToDBHistory(1, mNewsInfo);
                    ReadTextActivity.startActivity(activity);

                    // The page is cached only after the reader starts, so a later call for this
                    // URL takes the cached branch.
                    mCurrentNewsInfo = mNewsInfo;
                    mCurrentNewsUrl = mOpenWebInfo.getOpenWebCurrentUrl();
                }

                @Override
                public void onParserNewsException() {
                    // The false argument marks the failure as coming from readText;
                    // readPageOrPause passes true.
                    if (WebViewPageReader.this.mWebViewPageReadListener != null)
                        WebViewPageReader.this.mWebViewPageReadListener.onPageReadParserExcetion(false);
                }

                @Override
                public void onParserNewsError(String _errorText) {
                }
            });
        }
    }

    public void readPageOrPause(OpenWebInfo mOpenWebInfo, WebViewPageReadListener mWebViewPageReadListener) {
        this.mWebViewPageReadListener = mWebViewPageReadListener;
        // The guard is needed because EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        //在历史记录中已经存在时，直接开始阅读
        if (mOpenWebInfo != null && mCurrentNewsUrl != null && mOpenWebInfo.getOpenWebCurrentUrl().equals(mCurrentNewsUrl) && mCurrentNewsInfo != null) {
            // For the same URL with cached content, this toggles pause or speaks again from
            // mCurrentIndex without parsing.
            readItemOrPause();
        } else {
            ParserNewsController.getInstance().excuteParserNewsByUrl(mOpenWebInfo.getOpenWebType(), mOpenWebInfo.getOpenWebCurrentUrl(), new ParserNewsController.ParserNewsListener() {
                @Override
                public void onParserNewsSuccess(NewsUserInfo mNewsInfo) {
                    // Only the URL is cached here; startReadNewsInfo caches the NewsInfo and
                    // resets the index.
                    mCurrentNewsUrl = mOpenWebInfo.getOpenWebCurrentUrl();
                    startReadNewsInfo(mNewsInfo);
                }

                @Override
                public void onParserNewsException() {
                    if (WebViewPageReader.this.mWebViewPageReadListener != null)
                        WebViewPageReader.this.mWebViewPageReadListener.onPageReadParserExcetion(true);
                }

                @Override
                public void onParserNewsError(String _errorText) {
                }
            });
        }
    }

    /**
     * Title and paragraphs become one list, so index 0 is always the title. This resets
     * mCurrentIndex, so a new page starts from its title.
     */
    public void startReadNewsInfo(NewsInfo mNewsInfo) {
        String content = JsonParserManager.getContentFromJson(mNewsInfo.getNewsContents());
        ArrayList<String> contentList = parseContentToReview(mNewsInfo.getNewsTitle(), content);
        mNewsInfo.setNewsContents(content);
        mNewsInfo.setNewsContentList(contentList);
        mCurrentNewsInfo = mNewsInfo;
        mCurrentIndex = 0;
        // If the flag is still true from earlier speech, this call pauses instead of starting the
        // new page.
        readItemOrPause();
    }

    private void readItemOrPause() {
        // Works as a toggle: one call speaks and the next pauses. A pause keeps mCurrentIndex, so
        // the following call speaks that same item again from its start.
        if (mIsWebPageReading) {
            SpeechManager.getInstance().pause();
            if (mWebViewPageReadListener != null)
                mWebViewPageReadListener.onPageReadPause();
            mIsWebPageReading = false;
        } else {
            readItem();
        }
    }

    private void readItem() {
        // With nothing cached, the call does nothing and leaves the flag unchanged.
        if (mCurrentNewsInfo == null) return;

        LogUtils.e(TAG, "readItemOrPause() 3");
        List<String> contentList = mCurrentNewsInfo.getNewsContentList();
        // Example: a title plus two paragraphs gives size 3, so indexes 0 to 2 are spoken. When
        // item 2 finishes, the index becomes 3 and the end branch runs.
        if (contentList != null && contentList.size() > mCurrentIndex) {
            String reviewText = contentList.get(mCurrentIndex);
            if (mWebViewPageReadListener != null)
                mWebViewPageReadListener.onPageReadStart(reviewText);
            SpeechManager.getInstance().speakNormal(reviewText);
            mIsWebPageReading = true;
        } else {
            //播放结束，复位
            if (mWebViewPageReadListener != null)
                mWebViewPageReadListener.onPageReadEnd();
            // Resetting to 0 lets the next toggle start the same page again from its title.
            mCurrentIndex = 0;
            mIsWebPageReading = false;
        }
    }

    /**
     * Delivered on the main thread, so the index change and the next speak call run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent _event) {
        if (_event != null) {
            LogUtils.e(TAG, "onMessageEvent() event=" + _event +
                    " getSpeechEventType=" + _event.getSpeechEventType());
            if (_event.getSpeechEventType() == SpeechEventType.SpeechFinish) {
                // Each finish event moves forward one item and speaks it, so the whole list plays
                // through without further calls.
                mCurrentIndex++;
                readItem();
            }
        }
    }

    /**
     * Example: title T and content with the lines "a", an empty line, a URL line and "b" give [T,
     * a, b].
     */
    private ArrayList<String> parseContentToReview(String title, String content) {
        ArrayList<String> mContentList = new ArrayList<String>();
        mContentList.add(title);
        if (!TextUtils.isEmpty(content)) {
            // Java's split drops trailing empty strings, so content made only of newlines gives an
            // empty array. In that case the else branch adds the raw content as one item.
            String contentList[] = content.split("\n");
            if (contentList != null && contentList.length > 0) {
                for (int i = 0; i < contentList.length; i++) {
                    String text = contentList[i];
                    if (!TextUtils.isEmpty(text) && !UrlUtils.isHttpUrl(text)) {
                        mContentList.add(text);
                    }
                }
            } else {
                mContentList.add(content);
            }
        }
        return mContentList;
    }

    /**
     * Callbacks from the reader. The flag in onPageReadParserExcetion is true for readPageOrPause
     * failures and false for readText failures.
     */
    public interface WebViewPageReadListener {
        void onPageReadStart(String _readText);

        void onPageReadPause();

        void onPageReadEnd();

        void onPageReadParserExcetion(boolean mIsPageRead);
    }
}
