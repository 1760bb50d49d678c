/*
 * Represents a web link inserted as a mention: the editor shows the name as plain text, and
 * formatData turns it into an anchor whose href is the stored content, with the id and the type 8
 * as attributes. Equality and hashing cover id, name and content together.
 */
package com.renledex.quting.manager.richtext.tag;

import android.text.TextUtils;

import com.renledex.quting.R;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.mentions.edit.listener.InsertData;
import com.mentions.model.FormatRange;

import java.io.Serializable;

/**
 * Url标签
 */
public class UrlTag implements Serializable, InsertData {
    public static final String TAG_LINK_TYPE="8";

    private CharSequence urlContent;
    private CharSequence urlId;
    private CharSequence urlName;

    /**
     * The id starts as null and is set only through setUrlId; a null id is written into the anchor
     * as the text null.
     */
    public UrlTag(CharSequence relation, CharSequence name) {
        this.urlContent =relation;
        this.urlName =name;
    }

    public void setUrlId(CharSequence urlId) {
        this.urlId = urlId;
    }

    public CharSequence getUrlContent() {
        return urlContent;
    }

    public CharSequence getUrlId() {
        return urlId;
    }

    public CharSequence getUrlName() {
        return urlName;
    }

    public void setUrlContent(CharSequence urlContent) {
        this.urlContent = urlContent;
    }

    public void setUrlName(CharSequence urlName) {
        this.urlName = urlName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UrlTag tag = (UrlTag) o;

        // Each field is compared null-safely, and hashCode hashes the same three fields, so equal
        // tags hash alike.
        if (urlId != null ? !urlId.equals(tag.urlId) : tag.urlId != null) return false;
        if (urlName != null ? !urlName.equals(tag.urlName) : tag.urlName != null) return false;
        return urlContent != null ? urlContent.equals(tag.urlContent) : tag.urlContent == null;
    }

    @Override
    public int hashCode() {
        int result = urlId != null ? urlId.hashCode() : 0;
        result = 31 * result + (urlName != null ? urlName.hashCode() : 0);
        result = 31 * result + (urlContent != null ? urlContent.hashCode() : 0);
        return result;
    }

    @Override
    public CharSequence charSequence() {
        // The name is shown as is, without the @ that UserTag adds.
        return urlName;
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new UserConvert(this);
    }

    @Override
    public int getColor() {
        return CMAndroidViewUtil.getColor(R.color.link_blue);
    }

    /**
     * String.valueOf turns null into the text null before encoding, and TextUtils.htmlEncode
     * escapes quotes, so a name such as Bob's becomes Bob&#39;s and cannot close a single-quoted
     * attribute.
     */
    private static String htmlEncode(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private class UserConvert implements FormatRange.FormatData {

        private final UrlTag urlTag;

        /**
         * Unlike the user format there is no link_type attribute; the type attribute carries 8.
         */
        public static final String USER_FORMART= "<a href='%s' id='%s' type='%s'>@%s</a>";

        public UserConvert(UrlTag urlTag){
            this.urlTag = urlTag;
        }

        @Override
        public CharSequence formatCharSequence() {
            // The four arguments fill USER_FORMART: content as href, id, link type, and the name as link text.
            return String.format(USER_FORMART, htmlEncode(urlTag.getUrlContent()), htmlEncode(urlTag.getUrlId()), TAG_LINK_TYPE, htmlEncode(urlTag.getUrlName()));
        }
    }
}
