/*
 * Drives a local HTML editor in both directions. The constructor enables scripts and DOM storage,
 * exposes JsBridge and loads the page. Each editing method builds a call such as "RE.bold()"
 * through exec, with text arguments quoted by q. Page events and the page-finished notice reach
 * the single listener on the UI thread.
 */
package com.renledex.quting.activity.article.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * 文章富文本编辑器：WebView 载入 assets/toutiao_editor.html（标题+正文可编辑），
 * 格式命令调用页面的 RE.*，页面事件经 AndroidEditor.callback(事件名, 内容) 回到监听
 */
public class ToutiaoRichEditor extends WebView {
    public interface OnToutiaoRichEditorListener {
        void onH5ToAndroidCallback(String eventName, String eventJson);

        void onPageFinished();
    }

    private OnToutiaoRichEditorListener mListener;

    /**
     * Its method runs on a background bridge thread. callback therefore posts to the WebView's
     * thread and reads mListener only when the posted task runs, so a listener set later is still
     * used.
     */
    public class JsBridge {
        @JavascriptInterface
        public void callback(final String eventName, final String eventJson) {
            post(() -> {
                if (mListener != null) mListener.onH5ToAndroidCallback(eventName, eventJson);
            });
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ToutiaoRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new JsBridge(), "AndroidEditor");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Tells the host that the editor page has finished loading.
                if (mListener != null) mListener.onPageFinished();
            }
        });
        loadUrl("file:///android_asset/toutiao_editor.html");
    }

    public void setOnH5ToAndroidListenerr(OnToutiaoRichEditorListener listener) {
        mListener = listener;
    }

    private void exec(String js) {
        // The script's return value is dropped (null callback), so calls like draft() and
        // content() can only answer through JsBridge.callback.
        evaluateJavascript("RE." + js, null);
    }

    private static String q(String s) {
        // JSON quoting yields a valid script string literal, with quotes and escapes. Null is sent
        // as an empty string.
        return JSONObject.quote(s == null ? "" : s);
    }

    public void setBold() {
        exec("bold()");
    }

    public void setUnderline() {
        exec("underline()");
    }

    public void setHeading() {
        exec("heading()");
    }

    public void setUnderYinhao() {
        exec("quote()");
    }

    public void set3Spots() {
        exec("ul()");
    }

    public void setpassage123() {
        exec("ol()");
    }

    public void insertHr() {
        exec("hr()");
    }

    public void setGoBack() {
        exec("undo()");
    }

    public void setGoAhead() {
        exec("redo()");
    }

    /** @人：ownerId 为文章作者 */
    public void setAt(int ownerId, int atId, String atName) {
        // Example: atId 12 and atName "abc" run RE.tag(2,12,"@abc").
        exec("tag(2," + atId + "," + q("@" + atName) + ")");
    }

    public void setTopic(int type, int topicId, String keyWord) {
        // The topic type is the first argument, and a keyword "news" becomes "#news#".
        exec("tag(" + type + "," + topicId + "," + q("#" + keyWord + "#") + ")");
    }

    public void edAddimgsrc(String url) {
        exec("img(" + q(url) + ")");
    }

    public void edAddVideosrc(String coverUrl, String videoUrl) {
        exec("video(" + q(coverUrl) + "," + q(videoUrl) + ")");
    }

    public void setHtml(String title, String html, int articleId) {
        exec("set(" + q(title) + "," + q(html) + ")");
    }

    public void setDraft(String title, String html, int articleId) {
        setHtml(title, html, articleId);
    }

    public void getDraft() {
        exec("draft()");
    }

    public void setGetContent() {
        exec("content()");
    }

    public void setSend() {
        exec("send()");
    }
}
