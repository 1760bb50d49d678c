/*
 * Constants for custom chat messages: the two keys stored in a message's custom content, and the
 * values the type key may take.
 */
package com.renledex.quting.activity.main.chat.util;

/**
 * 自定义消息（分享作品、文章、专辑到聊天）的键和类型
 */
public class ChatHelper {
    /** CustomContent 里存放的键 */
    public static class CustomMessageParam {
        public static final String CUSTOM_MESSAGE_TYPE = "custom_message_type";
        public static final String CUSTOM_MESSAGE_CONTENT = "custom_message_content";
    }

    /** CUSTOM_MESSAGE_TYPE 的取值 */
    public static class CustomMessageTypes {
        /**
         * Type values are strings, so readers compare against these strings rather than against
         * numbers.
         */
        public static final String CUSTOM_MESSAGE_TYPE_NO = "0";
        public static final String CUSTOM_MESSAGE_TYPE_PRODUCT = "1";
        public static final String CUSTOM_MESSAGE_TYPE_ARTICLE = "2";
        public static final String CUSTOM_MESSAGE_TYPE_ALBUM = "3";
    }
}
