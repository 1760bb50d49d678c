/*
 * String names for products and their articles, albums, music, location and images, plus integer
 * codes for product types, list-item layouts, show modes, status and record purpose.
 * convertProductType2ProductItemType links the two numbering schemes. It uses the ProductTypeLines
 * values as range boundaries to map a product type to the smaller ProductItemTypes layout code.
 * ProductTypes supplies the exact timeline codes above 400. Boundary values, and anything outside
 * the ranges, map to 0.
 */
package com.renledex.quting.bean.constant;

/**
 * used for product
 */
public class ProductConstants {

    //产品ID
    public final static String PRODUCT_ID = "productId";
    //产品的Type
    public final static String PRODUCT_TYPE = "productType";
    //产品摘要
    public final static String PRODUCT_RECOMMEND_TEXT = "productRecommendText";
    //图片或者音频等
    public final static String PRODUCT_RECOMMEND_HTML = "productRecommendHtml";
    //编辑推荐
    public final static String PRODUCT_EDITOR_RECOMMEND_TEXT = "productEditorRecommendText";
    public final static String PRODUCT_EDITOR_RECOMMEND_HTML = "productEditorRecommendHtml";

    public final static String PRODUCT_USE_ID = "productUseId";
    public final static String PRODUCT_LIST_TOTAL_SIZE = "productListTotalSize";
    public final static String PRODUCT_ROLE_NO = "productRoleNo";
    public final static String PRODUCT_USER_NAME = "productUserName";//产品用户名
    public final static String PRODUCT_ICON_URL = "productIconUrl";//产品用户ICONURL
    public final static String PRODUCT_BG_IMAGES = "productBgImages";//产品背景图片,主要是用于显示录音的图片效果
    public final static String PRODUCT_BG_IMAGE = "productBgImage";//产品背景单选背景图片,主要是用于显示录音的图片效果
    public final static String PRODUCT_TIME_LENGTH = "productTimeLength";//产品时长
    public final static String PRODUCT_LOCATION = "productLocation";//地点位置
    public final static String PRODUCT_LOCATION_VALUE = "productLocationValue";//地点位置
    public static final String PRODUCT_MUSIC_ID = "productMusicId";//使用的音乐ID
    public static final String PRODUCT_MUSIC_NAME = "productMusicName";//使用的音乐名字

    //产品存储的文件URL，如果文章是文件的话，存储的是文件的URL
    public final static String PRODUCT_FILE_URL = "productFileUrl";
    public final static String PRODUCT_FILES_URL = "productFilesUrl";
    //有些属性单独进行存储，而不是直接使用产品
    public final static String PRODUCT_ARTICLE_ID = "productArticleId";
    public final static String PRODUCT_ARTICLE_TITLE = "productArticleTitle";
    public final static String PRODUCT_ARTICLE_CONTENT = "productArticleContent";
    public final static String PRODUCT_ARTICLE_AUTHOR = "productArticleAuthor";
    public final static String PRODUCT_ARTICLE_LRC_TEXT = "productArticleLrcText";

    public final static String PRODUCT_ALBUM_ID = "productAlbumId";
    public final static String PRODUCT_ALBUM_TITLE = "productAlbumTitle";
    public final static String PRODUCT_ALBUM_HEAD_URL = "productAlbumHeadUrl";

    public final static String PRODUCT_TYPE_TO = "productTypeTo";
    public final static String PRODUCT_TYPE_FROM = "productTypeFrom";
    public final static String PRODUCT_TYPE_SUB = "productTypeSub";

    public final static String PRODUCT_TYPE_LIST = "productTypeList";
    public final static String PRODUCT_IS_SAVE_LOCAL = "productIsSaveLocal";

    public final static String PRODUCT_INFO = "productInfo";//单一产品信息
    public final static String PRODUCT_LIST = "productList";//产品列表

    public final static String PRODUCT_ITEM_TYPE = "productItemType"; //产品类型，主要在首页显示产品样式中使用


    public final static String PRODUCT_POSITION = "productPosition";


    /**
     * 产品的类型，注意：包括文章的类型+产品的其它类型
     */
    public static class ProductTypeLines {
        /**
         * convertProductType2ProductItemType reads these values as exclusive boundaries, not exact
         * matches. 110, 170, 301 and 400 open the album, reading, advertisement and timeline
         * ranges. The method never tests 500, so 500 lands in the timeline branch and maps to 0.
         */
        public static final int PRODUCT_TYPE_TIME_LINE = 400;//动态
        public static final int PRODUCT_TYPE_ALBUM = 110;//文集
        public static final int PRODUCT_TYPE_POETRY = 170;//朗诵、读句子
        public static final int PRODUCT_TYPE_AD = 301;//广告
        public static final int PRODUCT_TYPE_RECORD_PEN = 500;//留声器
    }

    /**
     * The six modes are consecutive powers of two from 1 to 32, so any combination fits in six
     * bits. For example, SELF | SHARE = 2 | 8 = 10.
     */
    public class ProductShowMode {
        public static final int PRODUCT_SHOW_MODE_NORMAL = 1;
        public static final int PRODUCT_SHOW_MODE_SELF = 2;
        public static final int PRODUCT_SHOW_MODE_MANAGER = 4;
        public static final int PRODUCT_SHOW_MODE_SHARE = 8;
        public static final int PRODUCT_SHOW_MODE_NO_COMMENT = 16;
        public static final int PRODUCT_SHOW_MODE_NEED_SHOW_MORE = 32;
    }

    /**
     * 104 and 106 match ImageType's follow and recommend codes, and 400 equals
     * ProductTypeLines.PRODUCT_TYPE_TIME_LINE. Codes 401 to 404 are the only timeline types that
     * convertProductType2ProductItemType turns into a distinct item type.
     */
    public static class ProductTypes {
        public final static int PRODUCT_TYPE_NO = 0;
        public final static int PRODUCT_TYPE_FOLLOW = 104;
        public final static int PRODUCT_TYPE_RECOMMEND = 106;
        public final static int PRODUCT_TYPE_TIME_LINE_START = 400;//所有动态的开头
        public final static int PRODUCT_TYPE_TIME_LINE_TEXT_ONLY = 401;//文字气泡
        public final static int PRODUCT_TYPE_TIME_LINE_IMAGE_ONE = 402;//文字图片气泡
        public final static int PRODUCT_TYPE_TIME_LINE_IMAGES_MANY = 403;//录音文字+图片列+文字气泡
        public final static int PRODUCT_TYPE_TIME_LINE_TEXT_VIDEO = 404;//视频文字气泡
    }

    /**
     * Codes 1 to 3 are the range-based layouts. Codes 11 to 14 mirror the timeline types 401 to
     * 404 minus 390. The ad layouts 101 and 151 are never returned by
     * convertProductType2ProductItemType.
     */
    public static class ProductItemTypes {
        public final static int PRODUCT_ITEM_TYPE_NO = 0;
        public final static int PRODUCT_ITEM_TYPE_ALBUM = 1;
        public final static int PRODUCT_ITEM_TYPE_PEOTRY = 2;
        public final static int PRODUCT_ITEM_TYPE_SALE_AD = 3;
        public final static int PRODUCT_ITEM_TYPE_TIME_LINE_TEXT_ONLY = 11;//文字气泡
        public final static int PRODUCT_ITEM_TYPE_TIME_LINE_IMAGE_ONE = 12;//文字图片气泡
        public final static int PRODUCT_ITEM_TYPE_TIME_LINE_IMAGES_MANY = 13;//录音文字+图片列+文字气泡
        public final static int PRODUCT_ITEM_TYPE_LINE_TEXT_VIDEO = 14;//视频文字气泡
        public final static int PRODUCT_ITEM_TYPE_AD_QQ_BASE_PRODUCT = 101;//QQ广告
        public final static int PRODUCT_ITEM_TYPE_AD_TT_BASE_PRODUCT = 151;//TT广告
    }

    /**
     * 产品状态
     */
    public static class ProductStatus {

        /**
         * Codes 0 to 5 run in order from save to delete. 101 lies outside that run so it cannot
         * collide with a real state.
         */
        public static final int PRODUCT_STATUS_SAVE = 0;
        public static final int PRODUCT_STATUS_NO_REVIEW = 1;
        public static final int PRODUCT_STATUS_NORMAL = 2;
        public static final int PRODUCT_STATUS_REVIEW_ERROR = 3;
        public static final int PRODUCT_STATUS_DOWN = 4;
        public static final int PRODUCT_STATUS_DELETE = 5;
        public static final int PRODUCT_STATUS_ALL = 101;
    }

    /**
     * Record purposes are numbered 0 to 3, with 0 for an ordinary product.
     */
    public static class ProductRecordFor{
        public static final int PRODUCT_RECORD_FOR_PRODUCT = 0;
        public static final int PRODUCT_RECORD_FOR_SALE_AD = 1;
        public static final int PRODUCT_RECORD_FOR_MP3TOTEXT = 2;
        public static final int PRODUCT_RECORD_FOR_TEXTTOMP3 = 3;
    }

    /**
     * Maps a product type to a list-item layout by testing open ranges in order, so a boundary
     * value fails every test and keeps the initial 0. For example, 150 lies between 110 and 170
     * and gives 1. 200 gives 2 and 350 gives 3. 170 and 400 give 0, and 402 gives 12. Types at or
     * below 110, including 104 and 106, also give 0.
     */
    public static int convertProductType2ProductItemType(int productType) {
        int productItemType = 0;
        if ((productType > ProductTypeLines.PRODUCT_TYPE_ALBUM)&&(productType < ProductTypeLines.PRODUCT_TYPE_POETRY)) {
            productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_ALBUM;
        } else if ((productType > ProductTypeLines.PRODUCT_TYPE_POETRY)&&(productType < ProductTypeLines.PRODUCT_TYPE_AD)) {
            productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_PEOTRY;
        } else if ((productType > ProductTypeLines.PRODUCT_TYPE_AD)&&(productType < ProductTypeLines.PRODUCT_TYPE_TIME_LINE)) {
            productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_SALE_AD;
        } else if ((productType > ProductTypeLines.PRODUCT_TYPE_TIME_LINE)) {
            if (ProductTypes.PRODUCT_TYPE_TIME_LINE_TEXT_ONLY == productType) {
                productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_TIME_LINE_TEXT_ONLY;
            } else if (ProductTypes.PRODUCT_TYPE_TIME_LINE_IMAGE_ONE == productType) {
                productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_TIME_LINE_IMAGE_ONE;
            } else if (ProductTypes.PRODUCT_TYPE_TIME_LINE_IMAGES_MANY == productType) {
                productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_TIME_LINE_IMAGES_MANY;
            } else if (ProductTypes.PRODUCT_TYPE_TIME_LINE_TEXT_VIDEO == productType) {
                productItemType = ProductItemTypes.PRODUCT_ITEM_TYPE_LINE_TEXT_VIDEO;
            } else {
                productItemType = 0;
            }
        }


        return productItemType;
    }
}
