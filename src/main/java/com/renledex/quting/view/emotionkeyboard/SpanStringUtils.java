/*
 * Builds a SpannableString whose emoticon names are drawn as images sized to the target view's
 * text. Each bracketed token the pattern finds is looked up in EmotionUtils. Known ones get an
 * ImageSpan, unknown ones stay as plain text, and the characters themselves are never changed.
 */
package com.renledex.quting.view.emotionkeyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的表情名换成与文字等高的表情图片，文本本身不变
 */
public class SpanStringUtils {
    /**
     * One or more CJK ideographs or word characters inside square brackets, e.g. [微笑] or [ok]; a
     * space or a nested bracket stops a match.
     */
    private static final Pattern EMOTION = Pattern.compile("\\[([\u4e00-\u9fa5\\w])+\\]");

    public static SpannableString getEmotionContent(int emotionType, Context context, View view, String source) {
        SpannableString spannableString = new SpannableString(source == null ? "" : source);
        // Images are 1.3 times the text size, e.g. 40 px text gives 52 px; a view that is not a
        // TextView falls back to 15 sp.
        int size = (int) ((view instanceof TextView ? ((TextView) view).getTextSize()
                : 15 * context.getResources().getDisplayMetrics().scaledDensity) * 13 / 10);
        Matcher m = EMOTION.matcher(spannableString);
        while (m.find()) {
            Integer imgRes = EmotionUtils.getImgByName(emotionType, m.group());
            if (imgRes != null) {
                Drawable drawable = context.getResources().getDrawable(imgRes);
                drawable.setBounds(0, 0, size, size);
                // EXCLUSIVE_EXCLUSIVE keeps text typed right next to the emoticon out of the span.
                spannableString.setSpan(new ImageSpan(drawable), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
