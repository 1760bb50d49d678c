/*
 * Turns editor text into a styled Spanned by rewriting URLs with LinkUtil and then parsing the
 * result as HTML through MyHtml with HtmlTagHandler.
 */
package com.renledex.quting.manager.richtext.parser;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.renledex.quting.manager.richtext.utils.LinkUtil;
import com.mentions.edit.text.listener.ParserConverter;

public class Parser implements ParserConverter{

    @Override
    public Spanned convert(CharSequence sequence) {
        // Null or empty input skips parsing and yields an empty span.
        if(TextUtils.isEmpty(sequence)) return new SpannableString("");
        return MyHtml.fromHtml(LinkUtil.replaceUrl(sequence.toString()),  null,new HtmlTagHandler(),-1);
    }
}
