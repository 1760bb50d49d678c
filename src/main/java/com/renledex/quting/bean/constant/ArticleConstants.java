/*
 * Defines string keys for article fields and query paging, plus int codes for article types and
 * show modes. Each key is the camelCase form of its constant's name, and the int codes sit in
 * nested classes.
 */
package com.renledex.quting.bean.constant;

public class ArticleConstants {
    // 文章信息
    public static final String ARTICLE_INFO = "articleInfo";
    // 文章列表
    public static final String ARTICLE_LIST = "articleList";
    // 文章头部标题
    public static final String ARTICLE_TITLE = "articleTitle";
    // 文章类型
    public static final String ARTICLE_TYPE = "articleType";
    // 文章作者
    public static final String ARTICLE_AUTHOR = "articleAuthor";
    // 文章地址
    public static final String ARTICLE_URL = "articleUrl";
    // 文章logo地址
    public static final String ARTICLE_LOGO_URL = "articleLogoUrl";
    // 文章创建时间
    public static final String ARTICLE_CREATE_DATA = "articleCreateData";
    // 文章状态
    public static final String ARTICLE_STATUS = "articleStatus";
    // 文章内容
    public static final String ARTICLE_CONTENT = "articleContent";
    // 文章类型 表
    public static final String ARTICLE_TYPE_LIST = "articleTypeList";
    // 文章标题 显示 标签 json
    public static final String ARTICLE_HTML_JSON = "articleHtmlJson";
    // 文章标题 显示 标签
    public static final String ARTICLE_HTML_LABEL = "articleHtmlLabel";
    // 文章id
    public static final String ARTICLE_ID = "articleId";

    // 查询条件
    public static final String ARTICLE_PAGE_INDEX = "articlePageIndex";
    /**
     * Pairs with ARTICLE_PAGE_INDEX as the two query-condition keys for paging an article list.
     */
    public static final String ARTICLE_PAGE_SIZE = "articlePageSize";

    /**
     * Deprecated and empty, so it holds no status codes.
     */
    @Deprecated
    public static class ArticleStatus {
    }

    /**
     * The type codes are distinct but not contiguous (0, 1, 2, 11, 22, 91), so a new type must
     * pick an unused value. 0 is the default, and 91 marks a type that cannot be parsed.
     */
    public static class ArticleType {
        // 默认值
        public static final int ARTICLE_TYPE_NEWS_NORMAL = 0;
        // 置顶 类型
        public static final int ARTICLE_TYPE_ARTICLE_TOP = 1;
        // 视频 类型
        public static final int ARTICLE_TYPE_ARTICLE_VIDEO = 2;
        // 普通类型
        public static final int ARTICLE_TYPE_ARTICLE_NORMAL = 11;
        // 小说 普通类型
        public static final int ARTICLE_TYPE_NOVEL_NORMAL = 22;
        // 其他类型 无法解析 的
        public static final int ARTICLE_TYPE_DO_NOT_KNOW = 91;
    }

    /**
     *  文章 显示模式
     */
    public class ArticleShowMode{
        // 一般状态
        public static final int ARTICLE_SHOW_MODE_NORMAL = 0x0001;
        // 需要显示 更多
        public static final int ARTICLE_SHOW_MODE_NEED_SHOW_MORE = 0x0020;
    }

}
