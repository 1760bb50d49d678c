/*
 * Holds the codes and keys that search requests use. SearchType gives bit flags for the kinds of
 * content to search. The string keys name where the keyword, the result list, the type list and
 * each item's search info (also as JSON) are stored.
 */
package com.renledex.quting.bean.constant;

/***
 * 搜索常量类  各种类型的常量
 */
public class SearchConstants {

    /***
     * 返回的搜索类型
     * 1：搜索诗词  2：搜索文章  4：搜索评论  8：搜索文章标题
     */
    public static class SearchType {

        /**
         * Each value is a distinct single bit, so several types can be OR'ed into one int and
         * tested with &. For example, POETRY|COMMENT_PRODUCT gives 0x05, and 0x05 & 0x04 is
         * nonzero.
         */
        public static final int SEARCH_TYPE_PRODUCT_POETRY=0x01;
        public static final int SEARCH_TYPE_ARTICLE=0x02;
        public static final int SEARCH_TYPE_COMMENT_PRODUCT=0x04;
        public static final int SEARCH_TYPE_ARTICLE_SAME_TITLE=0x08;
        public static final int SEARCH_TYPE_USER=0x10;
        public static final int SEARCH_TYPE_TOPIC=0x20;
        public static final int SEARCH_TYPE_GROUP=0x40;
        /**
         * Bits 0x80 through 0x400 are not assigned, so a new type can take one of those without
         * clashing.
         */
        public static final int SEARCH_TYPE_NEWS=0x0800;
        public static final int SEARCH_TYPE_PRODUCT_ALBUM=0x1000;
        public static final int SEARCH_TYPE_PRODUCT_SALE_AD=0x2000;
        public static final int SEARCH_TYPE_PRODUCT_TIMELINE=0x4000;
        public static final int SEARCH_TYPE_ALBUM=0x8000;
    }

    /**
     * 搜索key_word
     */
    public static final String SEARCH_KEY_WORD="searchKeyWord";

    /**
     * 需要搜索的List
     */
    public static final String SEARCH_LIST="searchList";

    /**
     * 需要搜索的类型列表
     */
    public static final String SEARCH_TYPES="searchTypes";

    /***
     * 一个人或者一个东西的搜索类型信息
     */
    public static final String SEARCH_INFO="searchInfo";

    /***
     * 一个人或者一个东西的搜索类型信息的JSON
     */
    public static final String SEARCH_INFO_JSON="searchInfoJson";

}
