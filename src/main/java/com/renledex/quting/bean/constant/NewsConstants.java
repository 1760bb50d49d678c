/*
 * String names for news items and their counters, plus integer codes for item status, default
 * paging, content sub-keys and the layout of a list item. The read, praise and comment counters
 * and the channel and level names sit beside the plain fields. NewsType remains only as an empty,
 * deprecated holder.
 */
package com.renledex.quting.bean.constant;

public class NewsConstants {

    public static final String NEWS_ID = "newsId";
    public static final String NEWS_TITLE = "newsTitle";
    public static final String NEWS_AUTHOR = "newsAuthor";
    public static final String NEWS_URL = "newsUrl";
    public static final String NEWS_URL_HOST = "newsUrlHost";
    public static final String NEWS_ORIGIN = "newsOrigin";
    /**
     * Both date names spell "Data" rather than "Date", so the strings must be used exactly as
     * written.
     */
    public static final String NEWS_CREATE_DATA = "newsCreateData";
    public static final String NEWS_UPDATE_DATA = "newsUpdateData";
    public static final String NEWS_LOGO_URL = "newsLogoUrl";
    public static final String NEWS_CONTENTS = "newsContents";
    public static final String NEWS_CHANNEL_TYPE = "newsChannelType";
    //新闻类型，包括文章类型
    public static final String NEWS_TYPE = "newsType";
    //查询时需要包含几个图片以上的新闻
    public static final String NEWS_LEVEL = "newsLevel";

    public static final String NEWS_READ_TIMES = "newsReadTimes";
    public static final String NEWS_PRAISE_TIMES = "newsPraiseTimes";
    /**
     * The value keeps the stem "Commen", the same stem PraiseConstants uses in
     * "praiseTargetCommenId".
     */
    public static final String NEWS_COMMEN_TIMES = "newsCommenTimes";



    public static final String NEWS_STATUS = "newsStatus";
    public static final String NEWS_OTHER1 = "newsOther1";//源数据中实在找不到能分类的字段暂放于此
    //公共参数集合
    public static final String NEWS_INFO = "newsInfo";
    public static final String NEWS_LIST = "newsList";


    /**
     * Marked deprecated and declares no members, so it provides no codes.
     */
    @Deprecated
    public static class NewsType{
    }

    /**
     * Normal is 0 here, unlike ProductStatus, where 0 is save and 2 is normal. The two deletions
     * take 1 and 2 according to who deleted the item. Review states start at 11, with 12 for a
     * failed audit.
     */
    public static class NewsStatus{
        public static final int NEWS_STATUS_NORMAL = 0;
        public static final int NEWS_STATUS_DELETE_BY_AUTHOR = 1;//用户删除
        public static final int NEWS_STATUS_DELETE_BY_ADMIN = 2;//后台管理人员删除
        public static final int NEWS_STATUS_IN_REVIEW = 11;
        public static final int NEWS_STATUS_IN_REVIEW_AUDIT_FAILED = 12;

    }

    /**
     * Default paging is first index 0 with 20 items per page.
     */
    public static class NewsPage{
        public static final int NEWS_PAGE_DEFAULT_INDEX = 0;
        public static final int NEWS_PAGE_DEFAULT_SIZE = 20;
    }

    public static class NewsContent{
        public static final String NEWS_CONTENT_MAIN = "newsContentMain";
        public static final String NEWS_CONTENT_AUTHOR = "newsContentAuthor";
    }

    /**
     * The tens digit gives the media kind: 0 for text only, 1x for images, 2x for audio and 3x for
     * video. The units digit chooses the layout, so 13 is a three-image grid and 32 is a video
     * with a large image below it.
     */
    public static class NewsItemType{
        public static final int NEWS_ITEM_TYPE_ONLY_TEXT = 0;//只有纯文本
        public static final int NEWS_ITEM_TYPE_ONE_IMAGE_RIGHT = 11;//右侧一张小图
        public static final int NEWS_ITEM_TYPE_ONE_IMAGE_CENTER = 12;//中间一张大图
        public static final int NEWS_ITEM_TYPE_3_IMAGES = 13;//三张图片Grid
        public static final int NEWS_ITEM_TYPE_ONE_AUDIO = 21;//音频
        public static final int NEWS_ITEM_TYPE_ONE_VIDEO_RIGHT = 31;//视频+右侧大图
        public static final int NEWS_ITEM_TYPE_ONE_VIDEO_BOTTOM = 32;//视频+下方大图
    }

}
