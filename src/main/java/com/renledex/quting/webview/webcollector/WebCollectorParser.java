/*
 * Turns page HTML into a NewsUserInfo holding a title, text blocks and image links, caches it by
 * URL, and reports success to a listener. Callers may first run excuteGetWebSiteInfo, whose server
 * lookup stores id, origin and logo per URL in one map. A later parse copies those into its
 * result, which is kept in a second map and read back through getNewsUserInfoByUrl. Parsing runs
 * on a shared thread pool, one parse at a time under the instance lock, and the outcome returns
 * through a Handler to the listener last passed to excuteParserHtml.
 */
package com.renledex.quting.webview.webcollector;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.edu.hfut.dmic.contentextractor.ContentExtractor;
import cn.edu.hfut.dmic.contentextractor.News;

import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.manager.net.ParserNewsController;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.webview.jsBrige.LoadIframeParserHtml;
import com.renledex.quting.webview.jsBrige.ThreadPoolExecutorTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebCollectorParser{
    private static WebCollectorParser mWebCollectorParser;
    private static final String TAG = "WebCollectorParser";
    private WebCollectorParserListener mWebCollectorParserListener;

    /**
     * Server lookup results by page URL; only entries with a positive news id are stored.
     */
    private Map<String,NewsUserInfo> mapUrlToNewsUserInfoOriginId = new HashMap<>();
    /**
     * Parsed results by page URL; a URL already present here is skipped by excuteParserHtml.
     */
    private Map<String,NewsUserInfo> mapUrlToNewsUserInfoContent = new HashMap<>();

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * first created the singleton. A message with what 0 reports success when arg1 is 1, and the
     * listener is read at delivery time, so it is whichever one excuteParserHtml stored last.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == 0 && mWebCollectorParserListener != null){
                mWebCollectorParserListener.onWebCollectorParser(msg.arg1 == 1);
            }
        }
    };

    public interface WebCollectorParserListener{
        void onWebCollectorParser(boolean isSuccess);
    }

    public static WebCollectorParser getInstance() {
        if (mWebCollectorParser == null){
            mWebCollectorParser = new WebCollectorParser();
        }
        return mWebCollectorParser;
    }

    /**
     * Empties both caches, so a URL parsed earlier would be parsed again on its next call.
     */
    private void init() {
        mapUrlToNewsUserInfoOriginId.clear();
        mapUrlToNewsUserInfoContent.clear();
    }

    /**
     * Returns null for an empty URL or for one whose parse has not yet stored a result.
     */
    public NewsUserInfo getNewsUserInfoByUrl(String url) {
        NewsUserInfo newsInfo = null;
        if(!TextUtils.isEmpty(url)){
            newsInfo = mapUrlToNewsUserInfoContent.get(url);
        }
        LogUtils.e(TAG,"getNewsUserInfoByUrl() newsInfo="+newsInfo
                +" url="+url);
        return newsInfo;
    }

    /**
     * 是否需要加载解析html
     */
    public boolean checkNeedLoadHtml(int penWebType, String url) {
        boolean need = false;
        // True only for penWebType 2 when the URL either fails CMStringFormat.isHostHttp or
        // contains the listed site; any other type returns false without looking at the URL.
        if(penWebType == 2){
            if(!CMStringFormat.isHostHttp(url) || url.contains("meiriyiwen.com")){
                need = true;
            }
        }
        LogUtils.e(TAG,"checkNeedLoadHtml() need="+need+" penWebType="+penWebType+" url="+url);
        return need;
    }

    public void excuteGetWebSiteInfo(final String url) {
        LogUtils.e(TAG,"excuteGetWebSiteInfo() url="+url);
        ParserNewsController.getInstance().getWebSiteInfoByUrl(0,url, new ParserNewsController.ParserNewsListener() {
            @Override
            public void onParserNewsSuccess(NewsUserInfo newsUserInfo) {
                // Errors and exceptions are ignored, so a failed lookup leaves no entry and a
                // later parse of this URL gets no id merged in.
                if(newsUserInfo != null && newsUserInfo.getNewsId() > 0){
                    mapUrlToNewsUserInfoOriginId.put(url,newsUserInfo);
                }
            }

            @Override
            public void onParserNewsError(String resultError) {

            }

            @Override
            public void onParserNewsException() {

            }
        });
    }

    /**
     * Fetches the iframe HTML on a pool thread, then hands it to excuteParserHtml, which queues a
     * second pool task for the parse itself.
     */
    public void excuteLoadIframeParser(final String src, final String url,final WebCollectorParserListener listener) {
        ThreadPoolExecutorTool.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String htmlContent = LoadIframeParserHtml.getInstance().getIframeHtml(src,url);
                excuteParserHtml(htmlContent,url,listener);
            }
        });
    }

    /**
     * 解析webview结果
     */
    public synchronized void excuteParserHtmlLock(final String htmlContent,final String url, final WebCollectorParserListener listener) {
        // Synchronized on the instance, so only one parse runs at a time. Any exception, including
        // a failed extraction, still sends a failure message, so each run sends exactly one
        // message.
        try {
            News news = ContentExtractor.getNewsByHtml(htmlContent);
            NewsUserInfo newsUserInfo = new NewsUserInfo();
            newsUserInfo.setNewsTitle(news.getTitle());
            newsUserInfo.setNewsUrl(url);
            // getAllElements lists the content element itself first and then every descendant, so
            // starting the loop at index 1 skips the root.
            Elements elements = news.getContentElement().getAllElements();

            List<String> listContents = new ArrayList<>();
            for (int i = 1; i < elements.size(); i++) {
                Element ele = elements.get(i);
                // Only leaf elements are kept, so text inside nested tags is taken once, from its
                // innermost element, and not again from each parent.
                if(ele != null && ele.childrenSize() > 0){
                    continue;
                }
                String elText = ele.text();
                if(!TextUtils.isEmpty(elText)){
                    listContents.add(elText);
                } else {
                    String src = ele.attr("data-src");
                    String srcOrigin = ele.attr("src");

                    if(!TextUtils.isEmpty(src)) {
                        if(CMStringFormat.isHttpUrl(src)){
                            listContents.add(src);
                        } else {
                            // A value not accepted by isHttpUrl gets the http: scheme prepended,
                            // which turns a protocol-relative value beginning with // into a full
                            // address.
                            src = "http:"+src;

                            listContents.add(src);
                        }
                    } else if(CMStringFormat.isNotEmpty(srcOrigin)){
                        if(CMStringFormat.isHttpUrl(srcOrigin)){
                            listContents.add(srcOrigin);
                        } else {
                            srcOrigin = "http:"+srcOrigin;

                            listContents.add(srcOrigin);
                        }
                    }
                }
            }

            // Each block is followed by a blank line; for blocks A and B the text is A, blank
            // line, B, blank line, ending with a trailing separator.
            StringBuilder builder = new StringBuilder();
            LogUtils.e(TAG,"excuteParserHtml() listContents="+listContents.size());
            for (int i = 0; i < listContents.size(); i++) {
                builder.append(listContents.get(i)+"\n\n");
            }
            newsUserInfo.setNewsContents(builder.toString());

            newsUserInfo.setNewsContentList(listContents);
            // Copies id, origin and logo from the lookup map only if that lookup finished before
            // this parse.
            checkAddNewsUserInfoOriginId(newsUserInfo);
            mapUrlToNewsUserInfoContent.put(url,newsUserInfo);
            LogUtils.e(TAG,"title="+newsUserInfo.getNewsTitle());
            LogUtils.e(TAG,"time="+newsUserInfo.getNewsPraiseTimes());

            Message message = mHandler.obtainMessage();
            message.arg1 = 0;
            // Success depends only on a non-empty title; a result with a title and an empty body
            // still reports true.
            if(!TextUtils.isEmpty(newsUserInfo.getNewsTitle())){
                message.arg1 = 1;
            }
            message.what = 0;
            mHandler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            Message message = mHandler.obtainMessage();
            message.arg1 = 0;
            message.what = 0;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 解析webview结果
     */
    public void excuteParserHtml(final String htmlContent, final String url, final WebCollectorParserListener listener) {
        mWebCollectorParserListener = listener;
        LogUtils.e(TAG,"excuteParserHtml() url="+url);
        ThreadPoolExecutorTool.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A URL that already has a parsed result, or empty HTML, is skipped, and in that
                // case this call sends no message to the listener.
                if(mapUrlToNewsUserInfoContent.get(url) == null && !TextUtils.isEmpty(htmlContent)){
                    excuteParserHtmlLock(htmlContent,url,listener);
                }
            }
        });
    }

    /**
     * 判断newsId
     */
    private void checkAddNewsUserInfoOriginId(NewsUserInfo newsInfo) {
        // Does nothing when the lookup map is empty, the URL is empty, or the stored lookup has no
        // positive id.
        if(mapUrlToNewsUserInfoOriginId != null && newsInfo != null
                && mapUrlToNewsUserInfoOriginId.size()>0 && !TextUtils.isEmpty(newsInfo.getNewsUrl())){
            NewsUserInfo newsInfoOrigin = mapUrlToNewsUserInfoOriginId.get(newsInfo.getNewsUrl());

            if(newsInfoOrigin != null && newsInfoOrigin.getNewsId() > 0){
                newsInfo.setNewsId(newsInfoOrigin.getNewsId());
                newsInfo.setNewsOrigin(newsInfoOrigin.getNewsOrigin());
                newsInfo.setNewsLogoUrl(newsInfoOrigin.getNewsLogoUrl());
            }
        }
        LogUtils.e(TAG,"checkAddNewsUserInfoOriginId() newsid="+newsInfo.getNewsId());
    }
}
