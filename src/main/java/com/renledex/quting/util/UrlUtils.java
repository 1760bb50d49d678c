/*
 * Tests web address schemes on trimmed, lower-cased text, and reads the host and query values
 * through android.net.Uri.
 */
package com.renledex.quting.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网址判断与解析。
 */
public class UrlUtils {

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && url.trim().toLowerCase().matches("^https?://.+");
    }

    /**
     * 以图片扩展名结尾的 http(s) 地址（参数部分不算）
     */
    public static boolean isImageHttpUrl(String url) {
        return isHttpUrl(url) && FileUtil.getImageFileExtension(url.trim()).toLowerCase()
                .matches("\\.(jpg|jpeg|png|gif|webp|bmp)");
    }

    public static String getHost(String url) {
        return Uri.parse(url).getHost();
    }

    /**
     * 地址参数 name 的值，没有时为 null
     */
    public static String getValueByName(String url, String name) {
        // Uri decodes the value, and a name that appears more than once yields its first value.
        return Uri.parse(url).getQueryParameter(name);
    }
}
