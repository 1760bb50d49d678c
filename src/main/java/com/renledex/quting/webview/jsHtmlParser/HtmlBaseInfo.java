/*
 * Holds one parse result: the text segments to speak, the title, a detail-page flag, a status code
 * and the page url. It has only getters and setters, and it is filled by HtmlParser and copied by
 * LoadIframeParserHtml.
 */
package com.renledex.quting.webview.jsHtmlParser;

import java.util.ArrayList;

public class HtmlBaseInfo {

    /**
     * Callers may store a list that another object keeps modifying; HtmlParser hands in its own
     * working list.
     */
    private ArrayList<String> itemsToSpeech;
    private String htmlTitle;
    private String htmlTime;
    private String htmlOrigin;//来源
    private String htmlWebsiteName;//网站名称
    /**
     * HtmlParser sets this to true when more than 3 items were collected.
     */
    private boolean isNewsDetailPage;

    /**
     * One of the HtmlData.ParserStatus codes. A new instance starts at 0, which is
     * PARSER_NO_START.
     */
    private int parserStatus;
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setIsNewsDetailPage(boolean isNewsDetailPage) {
        this.isNewsDetailPage = isNewsDetailPage;
    }

    public boolean isNewsDetailPage() {
        return isNewsDetailPage;
    }

    public int getParserStatus() {
        return parserStatus;
    }

    public void setParserStatus(int parserStatus) {
        this.parserStatus = parserStatus;
    }

    /**
     * Returns the stored reference, not a copy.
     */
    public ArrayList<String> getItemsToSpeech() {
        return itemsToSpeech;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public String getHtmlTime() {
        return htmlTime;
    }

    public String getHtmlOrigin() {
        return htmlOrigin;
    }

    public String getHtmlWebsiteName() {
        return htmlWebsiteName;
    }

    public void setItemsToSpeech(ArrayList<String> itemsToSpeech) {
        this.itemsToSpeech = itemsToSpeech;
    }

    public void setHtmlTitle(String htmlTitle) {
        this.htmlTitle = htmlTitle;
    }

    public void setHtmlTime(String htmlTime) {
        this.htmlTime = htmlTime;
    }

    public void setHtmlOrigin(String htmlOrigin) {
        this.htmlOrigin = htmlOrigin;
    }

    public void setHtmlWebsiteName(String websiteName) {
        this.htmlWebsiteName = websiteName;
    }

}
