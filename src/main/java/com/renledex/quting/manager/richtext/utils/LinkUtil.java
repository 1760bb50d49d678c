/*
 * Wraps bare http and https URLs in text as anchor tags, leaving URLs that are already inside tags
 * unchanged.
 */
package com.renledex.quting.manager.richtext.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中的网址转为链接标签；已在标签里的网址不动
 */
public class LinkUtil {
    /**
     * The first group swallows whole a elements and any other tag so URLs inside them are kept;
     * the second matches a bare URL up to whitespace, an angle bracket or a quote.
     */
    private static final Pattern TAG_OR_URL = Pattern.compile(
            "(<a\\b[^>]*>.*?</a>|<[^>]*>)|(https?://[^\\s<>\"']+)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static String replaceUrl(String text) {
        // Null or empty text is returned unchanged.
        if (TextUtils.isEmpty(text)) return text;
        Matcher m = TAG_OR_URL.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String url = m.group(2);
            m.appendReplacement(sb, Matcher.quoteReplacement(url == null ? m.group() : "<a href='" + url + "'>" + url + "</a>"));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
