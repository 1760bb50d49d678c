/*
 * String names for image fields, plus integer codes for where an image came from, its review state
 * and the screen it is used on.
 */
package com.renledex.quting.bean.constant;

public class ImageConstants {

    public static final String IMAGE_ID = "imageId";
    public static final String IMAGE_FROM = "imageFrom";
    public static final String IMAGE_USER_NAME = "imageUserName";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IMAGE_TYPE = "imageType";
    public static final String IMAGE_STATUS = "imageStatus";
    public static final String IMAGE_KEY_WORD = "imageKeyWord";
    public static final String IMAGE_TYPE_LIST = "imageTypeList";

    public static final String IMAGE_LIST = "imageList";



    /**
     * Sources are numbered from 1, so 0 matches no source.
     */
    public static class ImageFrom{
        public static final int IMAGE_FROM_ALBUM = 1;
        public static final int IMAGE_FROM_CAMERA = 2;
        public static final int IMAGE_FROM_WEB = 3;
    }

    /**
     * Codes 0 to 5 have the same numbers and names as ProductConstants.ProductStatus: save, no
     * review, normal, review error, down and delete. Code 6 is the one value beyond that shared
     * run.
     */
    public static class ImageStatus{
        public static final int IMAGE_STATUS_SAVE = 0;
        public static final int IMAGE_STATUS_NO_REVIEW = 1;
        public static final int IMAGE_STATUS_NORMAL = 2;
        public static final int IMAGE_STATUS_REVIEW_ERROR = 3;
        public static final int IMAGE_STATUS_DOWN = 4;
        public static final int IMAGE_STATUS_DELETE = 5;
        public static final int IMAGE_STATUS_DELETE_USER = 6;//用户删除图片
    }

    /**
     * -1 marks an undefined use. 104 and 106 equal
     * ProductConstants.ProductTypes.PRODUCT_TYPE_FOLLOW and PRODUCT_TYPE_RECOMMEND.
     */
    public static class ImageType{//图片在哪里使用的就叫哪个
        public static final int IMAGE_TYPE_NO = -1;//未定义
        public static final int IMAGE_TYPE_FOLLOW = 104;//关注
        public static final int IMAGE_TYPE_RECOMMEND = 106;//推荐
    }
}
