/*
 * Thin wrappers over android.util.Base64. Encoding gives one line with no breaks. Decoding with
 * DEFAULT also accepts line breaks, and throws IllegalArgumentException on bad padding.
 */
package com.renledex.quting.util.encrypt;

/**
 * Base64 文本与字节互转（标准字母表，不换行），交给 android.util.Base64 完成。
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
    }
}
