/*
 * Defines keys for comments and their parent comments, plus int codes for comment status and
 * target type. A comment refers to its parent through the commentFatherId key, and
 * COMMENT_FATHER_ID_DEFAULT gives its default as the int 0.
 */
package com.renledex.quting.bean.constant;

/**
 * In CommentType each reply code is one more than its target's code: news 0 to 1, article 3 to 4,
 * product 21 to 22 (0x0015, 0x0016) and album 31 to 32 (0x001F, 0x0020). The article product-line
 * code 10 has no reply pair. Keep this spacing when adding a type.
 */
public class CommentConstants {

    //评论信息
    public static final String COMMENT_INFO = "commentInfo";
    //评论列表
    public static final String COMMENT_LIST = "commentList";
    //评论ID
    public static final String COMMENT_ID = "commentId";
    //评论父评论ID
    public static final String COMMENT_FATHER_ID = "commentFatherId";
    /**
     * Unlike the members around it, this is an int value, not a key string.
     */
    public static final int COMMENT_FATHER_ID_DEFAULT = 0;
    //评论针对类型
    public static final String COMMENT_TYPE = "commentType";
    //评论针对类型ID
    public static final String COMMENT_TARGET_ID = "commentTargetId";
    //评论内容
    public static final String COMMENT_CONTENT = "commentContent";
    //评论内容HTML
    public static final String COMMENT_CONTENT_HTML = "commentContentHtml";
    //评论状态
    public static final String COMMENT_STATUS = "commentStatus";
    //父评论内容
    public static final String COMMENT_FATHER_CONTENT = "commentFatherContent";
    //父评论内容HTML
    public static final String COMMENT_FATHER_CONTENT_HTML = "commentFatherContentHtml";
    //评论新闻页URL
    public static final String COMMENT_NEWS_URL = "commentNewsUrl";

    //评论状态
    public static class CommentStatus{
        //正常
        public static final int COMMENT_STATUS_NORMAL  = 0x0000;
        //优质评论
        public static final int COMMENT_STATUS_GOOD  = 0x0001;
        //用户删除
        public static final int COMMENT_STATUS_DELETE_BY_USER  = 0x0002;
        //后台删除
        public static final int COMMENT_STATUS_DELETE_BY_ACCOUNT  = 0x0003;
    }

    // 评论类型
    public static class CommentType{
        //针对新闻的评论
        public static final int COMMENT_TYPE_TO_NEWS  = 0x0000;
        //针对新闻评论的评论
        public static final int COMMENT_TYPE_TO_NEWS_REPLY  = 0x0001;
        //针对文章的评论
        public static final int COMMENT_TYPE_TO_ARTICLE  = 0x0003;
        //针对文章评论的评论
        public static final int COMMENT_TYPE_TO_ARTICLE_REPLY  = 0x0004;
        //针对文章专辑的评论
        public static final int COMMENT_TYPE_TO_ARTICLE_TO_PRODUCT_LINE  = 0x000A;

        //针对听说的的评论
        public static final int COMMENT_TYPE_TO_PRODUCT  = 0x0015;
        //针对听说的评论的评论
        public static final int COMMENT_TYPE_TO_PRODUCT_REPLY  = 0x0016;
        //针对专辑的评论
        public static final int COMMENT_TYPE_TO_ALBUM  = 0x001F;
        //针对专辑评论的评论
        public static final int COMMENT_TYPE_TO_ALBUM_REPLY  = 0x0020;
    }

}
