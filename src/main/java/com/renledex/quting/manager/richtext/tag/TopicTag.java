package com.renledex.quting.manager.richtext.tag;

import android.text.TextUtils;

import com.renledex.quting.R;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.mentions.edit.listener.InsertData;
import com.mentions.model.FormatRange;

import java.io.Serializable;

/**
 * @description: 话题标签
 */
public class TopicTag implements Serializable, InsertData {

    /**
     * TOPIC_TAG实体的HTML类型
     */
    public static final String TAG_LINK_TYPE="4";

    private  CharSequence topicName;
    private  int topicId;
    private int topicType;
    /**
     * This field takes part in equals and hashCode together with the topic fields. The constructor never sets it.
     */
    private CharSequence tagUrl;

    public TopicTag(CharSequence topicName, int topicId, int topicType){
        this.topicName=topicName;
        this.topicId = topicId;
        this.topicType = topicType;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setTopicName(CharSequence topicName) {
        this.topicName = topicName;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public CharSequence getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(CharSequence tagUrl) {
        this.tagUrl = tagUrl;
    }

    public CharSequence getTopicName() {
        return topicName;
    }

    public int getTopicId() {
        return topicId;
    }

    /**
     * Two topics are equal only when name, id, type and tagUrl all match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicTag tag = (TopicTag) o;

        if (topicId != tag.topicId || topicType != tag.topicType) return false;
        if (!TextUtils.equals(topicName, tag.topicName)) return false;
        return tagUrl != null ? tagUrl.equals(tag.tagUrl) : tag.tagUrl == null;
    }

    @Override
    public int hashCode() {
        // Only tagUrl and topicId are hashed. This stays consistent with equals because equals
        // compares both of them.
        int result = tagUrl != null ? tagUrl.hashCode() : 0;
        result = 31 * result + topicId;
        return result;
    }

    @Override
    public CharSequence charSequence() {
        // The topic name is wrapped in '#', for example "#news#".
        return "#" + topicName+"#";
    }

    @Override
    public FormatRange.FormatData formatData() {
        return new TagConvert(this);
    }

    @Override
    public int getColor() {
        return CMAndroidViewUtil.getColor(R.color.link_blue);
    }

    /**
     * String.valueOf turns null into the text "null" before encoding, so a null value shows as
     * that word.
     */
    private static String htmlEncode(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }


    private class TagConvert implements FormatRange.FormatData {

        private final TopicTag tag;

        /**
         * The &nbsp; entities put non-breaking spaces around the #name# text inside the link.
         */
        public static final String TAG_FORMAT= "<a href='%s' id='%s' type='%s' link_type='%s'>&nbsp;#%s#&nbsp;</a>";

        public TagConvert(TopicTag tag){
            this.tag = tag;
        }

        @Override
        public CharSequence formatCharSequence() {
            // The whole href is encoded once, so the '&' separators become &amp; in the attribute.
            // The name goes into the href unescaped before that single encoding.
            return String.format(TAG_FORMAT, htmlEncode("https://community.example/locallink/topic_page?id="+tag.getTopicId()+"&type="+tag.getTopicType()+"&name="+tag.getTopicName()+"&link_type="+TAG_LINK_TYPE),tag.getTopicId(), tag.getTopicType(),TAG_LINK_TYPE, htmlEncode(tag.getTopicName()));
        }
    }
}
