/*
 * Implemented by the activity that hosts a page. MyJavascriptInterface calls it on the UI thread,
 * and AgentWebX5LongClickUtil finds it by casting the WebView's context.
 */
package com.just.agentwebX5.util;

/**
 * 网页回调给界面的事件（经 MyJavascriptInterface 及长按菜单）
 */
public interface AgentWebX5Listener {
    /**
     * 选中文字后点了菜单项（朗读、复制、翻译、汉语）
     */
    void executeCallback(String callbackName, String callbackValue);

    void onGetHtmlSource(String html, String currentUrl);

    void onGetIframe(String iframe, String currentUrl);

    void onGetImgArray(String src, String imgArray);

    /**
     * 长按图片或链接后选了菜单项，actionId 见 HomePopData.ACTION_*
     */
    void onLongClickImage(int actionId, String url);
}
