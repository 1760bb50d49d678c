/*
 * Fetches or receives a page's HTML, parses it on a pool thread, and delivers the result to a
 * listener through a Handler. Both execute methods store the listener and submit a task to the
 * shared pool. The iframe variant first downloads the page with OkHttp through getIframeHtml. Each
 * task then runs the shared HtmlParser under PARSE_LOCK, copies its result into a new HtmlBaseInfo
 * tagged with the url, and posts it as message 0, which the handler passes to the listener.
 */
package com.renledex.quting.webview.jsBrige;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renledex.quting.util.LogUtils;
import com.renledex.quting.webview.jsHtmlParser.HtmlBaseInfo;
import com.renledex.quting.webview.jsHtmlParser.HtmlParser;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;

public class LoadIframeParserHtml {

    /**
     * The handler reads this when each message is dispatched, not when the task is submitted, so
     * every result goes to whichever listener the most recent execute call set.
     */
    private IframeLoadHtmlListener mIframeLoadHtmlListener;

    private static LoadIframeParserHtml mIframeLoadHtml;

    /**
     * Assigned in the private constructor and used by getIframeHtml for blocking calls.
     */
    private static OkHttpClient mOkHttpClient;

    private static final String TAG = "IframeLoadHtml";

    /**
     * HtmlParser keeps its results in instance fields that each parse resets and refills, so a
     * parse and the reading of its result must not interleave with another task's parse.
     */
    private static final Object PARSE_LOCK = new Object();

    public static LoadIframeParserHtml getInstance() {

        if (mIframeLoadHtml == null) {
            mIframeLoadHtml = new LoadIframeParserHtml();
        }
        return mIframeLoadHtml;
    }

    private LoadIframeParserHtml() {
        mOkHttpClient = new OkHttpClient();

    }

    public void excuteLoadIframeParser(final String src, final String url, IframeLoadHtmlListener listener) {
        this.mIframeLoadHtmlListener = listener;
        LogUtils.d(TAG, "excuteLoadIframe() src=" + src + " url=" + url);
        ThreadPoolExecutorTool.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The fetch blocks, so it runs here on a pool thread; if the request fails, html
                // is the src string itself.
                String html = LoadIframeParserHtml.getInstance().getIframeHtml(src, url);
                synchronized (PARSE_LOCK) {
                HtmlParser.getInstance().parseHtml_HP(html, url);
                HtmlBaseInfo parsed = HtmlParser.getInstance().getItemsToSpeech();
                HtmlBaseInfo parserHtmlInfo = new HtmlBaseInfo();
                // The parser's list is cleared and reused by the next parse, so the listener gets
                // its own copy; without it, the delivered list could be emptied while still in
                // use.
                parserHtmlInfo.setItemsToSpeech(new ArrayList<>(parsed.getItemsToSpeech()));
                parserHtmlInfo.setHtmlTitle(parsed.getHtmlTitle());
                parserHtmlInfo.setIsNewsDetailPage(parsed.isNewsDetailPage());
                parserHtmlInfo.setParserStatus(parsed.getParserStatus());
                Message msg = mHandler.obtainMessage();
                // The parser is a shared singleton, so tasks on the pool hold PARSE_LOCK while
                // they use it and hand the listener a copy.
                parserHtmlInfo.setUrl(url);
                msg.obj = parserHtmlInfo;
                // The handler only acts on what == 0.
                msg.what = 0;
                mHandler.sendMessage(msg);
                }
            }
        });
    }

    public void excuteParseHtml_HP(final String html, final String url, IframeLoadHtmlListener listener) {
        this.mIframeLoadHtmlListener = listener;
        LogUtils.e(TAG, "excuteParseHtml_HP() html=" + html + " url=" + url);
        ThreadPoolExecutorTool.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (PARSE_LOCK) {
                HtmlParser.getInstance().parseHtml_HP(html, url);
                HtmlBaseInfo parsed = HtmlParser.getInstance().getItemsToSpeech();
                HtmlBaseInfo parserHtmlInfo = new HtmlBaseInfo();
                parserHtmlInfo.setItemsToSpeech(new ArrayList<>(parsed.getItemsToSpeech()));
                parserHtmlInfo.setHtmlTitle(parsed.getHtmlTitle());
                parserHtmlInfo.setIsNewsDetailPage(parsed.isNewsDetailPage());
                parserHtmlInfo.setParserStatus(parsed.getParserStatus());
                parserHtmlInfo.setUrl(url);
                Message msg = mHandler.obtainMessage();
                msg.obj = parserHtmlInfo;
                msg.what = 0;
                mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first creates
     * this instance, so listener callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Normal dispatch runs first; the listener is only called for what 0 with a non-null
            // HtmlBaseInfo payload and a set listener.
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                LogUtils.e(TAG, "mHandler() msg=1");
                if (msg.obj != null && (msg.obj instanceof HtmlBaseInfo)) {
                    LogUtils.e(TAG, "mHandler() msg=2");
                    HtmlBaseInfo info = (HtmlBaseInfo) msg.obj;
                    if (mIframeLoadHtmlListener != null) {
                        LogUtils.e(TAG, "mHandler() msg=3");
                        mIframeLoadHtmlListener.onParserHtmlBaseInfoOK(info);
                    }
                }
            }
        }
    };

    /**
     * Performs a synchronous GET and must run off the main thread. On success the whole response
     * body is read into a string.
     */
    public String getIframeHtml(String iframeSrc, String url) {
        // falls back to the src itself when it is empty or the request fails
        String iframeHtml = iframeSrc;
        LogUtils.d(TAG, "getIframeHtml() src=" + iframeSrc);

        if (!TextUtils.isEmpty(iframeSrc)) {

            Request request = new Request.Builder()
                    .url(iframeSrc)
                    .build();
            try {
                // body().string() reads the full body into memory and closes it. Any exception
                // from the call leaves iframeHtml as the src.
                iframeHtml = mOkHttpClient.newCall(request).execute().body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iframeHtml;
    }

    /**
     * Called on the Handler's thread with a fresh HtmlBaseInfo for each finished parse.
     */
    public interface IframeLoadHtmlListener {
        public void onParserHtmlBaseInfoOK(HtmlBaseInfo info);
    }
}
