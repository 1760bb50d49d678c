/*
 * Converts Chinese text to toneless Latin letters with an ICU transliterator and builds contact
 * sort keys from the result. getLetter gives the uppercase index letter or #. compare orders names
 * by that letter with # last, then by the full romanized text ignoring case.
 */
package com.renledex.quting.activity.main.chat.util.pinyin;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * 汉字转拼音（无声调），用于联系人按拼音首字母排序和索引
 */
public class HanyuPinyin {
    private static volatile HanyuPinyin mInstance;
    /**
     * Han-Latin romanizes the text, then Latin-ASCII strips tone marks and other accents.
     */
    private final Transliterator mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static HanyuPinyin getInstance() {
        if (mInstance == null) {
            synchronized (HanyuPinyin.class) {
                if (mInstance == null) {
                    mInstance = new HanyuPinyin();
                }
            }
        }
        return mInstance;
    }

    /** 每个字的拼音首字母，如“李四”得 "ls"；非汉字原样保留 */
    public String getStringPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; text != null && i < text.length(); i++) {
            // Each character is transliterated on its own, so only the first letter of each
            // syllable is kept.
            String py = full(text.substring(i, i + 1));
            if (!py.isEmpty()) sb.append(py.charAt(0));
        }
        return sb.toString();
    }

    private String full(String text) {
        return TextUtils.isEmpty(text) ? "" : mTransliterator.transliterate(text).replace(" ", "");
    }

    /** 索引字母：拼音首字母大写，不是字母的归到 "#" */
    public String getLetter(String name) {
        String py = getStringPinYin(name);
        char c = py.isEmpty() ? '#' : Character.toUpperCase(py.charAt(0));
        // Names whose first romanized character is not A to Z, such as a digit or symbol, fall
        // under #.
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** 联系人排序：按索引字母（"#" 在最后），同字母按拼音 */
    public int compare(String a, String b) {
        String la = getLetter(a), lb = getLetter(b);
        // Example: 张三 (Z) against 李四 (L) differ in letter, so 李四 sorts first. A name under #
        // always sorts after any lettered name.
        if (!la.equals(lb)) return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
        // With the same letter, the full romanized texts with spaces removed decide the order.
        return full(a).compareToIgnoreCase(full(b));
    }
}
