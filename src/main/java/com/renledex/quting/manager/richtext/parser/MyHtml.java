/*
 * Wraps Html.fromHtml so rich text can route links to a custom tag handler. With a handler, every
 * a tag is renamed to text, which Html passes to the handler instead of turning into a plain link.
 * Afterwards every URLSpan left in the result is swapped for a MyURLSpan in textColor at the same
 * range and flags.
 */
package com.renledex.quting.manager.richtext.parser;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.regex.Pattern;

/**
 * Html.fromHtml 的变体：有 tagHandler 时 a 标签交给它处理（@用户、#话题#、网页链接），
 * 其余链接换成 textColor 颜色的 MyURLSpan
 */
public class MyHtml {
    /**
     * Matches "<a" or "</a" only when followed by whitespace or ">", case-insensitively; "<abbr>"
     * is left alone, and group 1 keeps the slash.
     */
    private static final Pattern A_TAG = Pattern.compile("<(/?)a(?=[\\s>])", Pattern.CASE_INSENSITIVE);

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler, int textColor) {
        // Null input is treated as empty text rather than passed to Html.
        if (source == null) source = "";
        // For example "<a href='x'>y</a>" becomes "<text href='x'>y</text>", since Html handles a
        // itself and only unknown tags reach the handler.
        if (tagHandler != null) {
            // 套上 html/body：否则开头的 text 标签被当作根元素，到全文末尾才结束
            source = "<html><body>" + A_TAG.matcher(source).replaceAll("<$1text") + "</body></html>";
        }
        // Copied into a SpannableStringBuilder so spans can be replaced in place.
        SpannableStringBuilder builder = new SpannableStringBuilder(
                Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler));
        // Every URLSpan is replaced, whatever created it; the new span takes the old range and
        // flags before the old one is removed.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            MyURLSpan link = new MyURLSpan(span.getURL());
            link.setTextColor(textColor);
            builder.setSpan(link, builder.getSpanStart(span), builder.getSpanEnd(span), builder.getSpanFlags(span));
            builder.removeSpan(span);
        }
        return builder;
    }
}
