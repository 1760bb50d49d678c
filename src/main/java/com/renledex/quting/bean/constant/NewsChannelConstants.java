/*
 * Channel field names, two cache-key names and the numeric channel categories for articles.
 * NEWS_TITLE, NEWS_TYPE, NEWS_URL and NEWS_STATUS hold the same strings as in NewsConstants.
 * NEWS_ID here is "id" rather than "newsId", so the identifier name is not interchangeable between
 * the two classes.
 */
package com.renledex.quting.bean.constant;

public class NewsChannelConstants {
    //频道
    public static final String NEWS_ID = "id";
    public static final String NEWS_TITLE = "newsTitle";
    public static final String NEWS_TYPE = "newsType";
    public static final String NEWS_URL = "newsUrl";
    public static final String NEWS_STATUS = "newsStatus";

    /**
     * Both key names have values identical to their own constant names.
     */
    public static final String NEWS_NEWS_REDIS_KEY = "NEWS_NEWS_REDIS_KEY";
    public static final String NEWS_ARTICLE_REDIS_KEY = "NEWS_ARTICLE_REDIS_KEY";



    /**
     * The codes fall into three groups: 101 to 109 for writing genres, 171 to 175 for children and
     * school levels, and 198 to 200 for representative, ranking and other. The numbers between
     * these groups are unassigned.
     */
    public static class NewsChannelType{
        public static final int NEWS_TYPE_ARTICLE_NORMAL = 101;//文章
        public static final int NEWS_TYPE_ARTICLE_POETRY = 102;//诗词
        public static final int NEWS_TYPE_ARTICLE_MODERN = 103;//现代诗歌
        public static final int NEWS_TYPE_ARTICLE_PROSE = 104;//散文
        public static final int NEWS_TYPE_ARTICLE_ARGUMENT = 105;//经史
        public static final int NEWS_TYPE_ARTICLE_COMPOSITION = 106;//作文
        public static final int NEWS_TYPE_ARTICLE_BLESSINGS = 107;//祝福语
        public static final int NEWS_TYPE_ARTICLE_MOOD = 108;//心情
        public static final int NEWS_TYPE_ARTICLE_TONGUE_TWISTER = 109;//绕口令
        public static final int NEWS_TYPE_ARTICLE_CHILDREN_SONGS = 171;//儿歌大全
        public static final int NEWS_TYPE_ARTICLE_PRIMARY_SCHOOL = 172;//小学生
        public static final int NEWS_TYPE_ARTICLE_JUNIOR_MIDDLE_SCHOOL = 173;//初中生
        public static final int NEWS_TYPE_ARTICLE_HIGH_SCHOOL = 174;//高中生
        public static final int NEWS_TYPE_ARTICLE_UNIVERSITY = 175;//大学生
        public static final int NEWS_TYPE_ARTICLE_MAIN_ACTIVITY = 198;//代表网
        public static final int NEWS_TYPE_ARTICLE_ORDLIST = 199;//经典排名
        public static final int NEWS_TYPE_ARTICLE_OTHERS = 200;//其它
    }
}
