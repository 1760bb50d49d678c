/*
 * String names for review requests, covering the target, identity images and number, group
 * details, job, level and extra information. Integer codes give what is being reviewed and how far
 * a request has progressed.
 */
package com.renledex.quting.bean.constant;

public class ReviewConstants {

    public static final String REVIEW_ID = "reviewId";
    public static final String REVIEW_TYPE = "reviewType";
    public static final String REVIEW_TARGET_ID = "reviewTargetId";
    public static final String REVIEW_STATUS = "reviewStatus";
    /**
     * Identity images use three fixed numbered names rather than one list name, so there is room
     * for at most three.
     */
    public static final String REVIEW_USER_IDENTITY_IMAGE1 = "reviewUserIdentityImage1";
    public static final String REVIEW_USER_IDENTITY_IMAGE2 = "reviewUserIdentityImage2";
    public static final String REVIEW_USER_IDENTITY_IMAGE3 = "reviewUserIdentityImage3";
    public static final String REVIEW_USER_IDENTITY_NO = "reviewUserIdentityNo";
    public static final String REVIEW_GROUP_TYPE = "reviewGroupType";
    public static final String REVIEW_USER_LEVEL = "reviewUserLevel";
    public static final String REVIEW_GROUP_NAME = "reviewGroupName";
    public static final String REVIEW_GROUP_IMAGES = "reviewGroupImages";
    public static final String REVIEW_PERSONAL_JOB = "reviewPersonalJob";
    public static final String REVIEW_USER_NAME = "reviewUserName";
    public static final String REVIEW_GROUP_PEOPEL_NUMBER_TYPE = "reviewGroupPeopelNumberType";
    public static final String REVIEW_GROUP_LICENSE_VALIDITY = "reviewGroupLicenseValidity";
    public static final String REVIEW_INFO = "reviewInfo";
    public static final String REVIEW_INFOS = "reviewInfos";
    public static final String REVIEW_LIST = "reviewList";
    public static final String REVIEW_ADD_INFO = "reviewAddInfo";
    /**
     * This value begins with an upper-case letter, unlike the other values in the class.
     */
    public static final String REVIEW_PRODUCT_LRCINFO = "ReviewProductLrcInfo";

    /**
     * 审核类型，注意产品的Type也要放到这里
     */
    public static class ReviewType {
        /**
         * Review types run from 1 to 4. Product type codes such as 110 or 400 from
         * ProductConstants do not appear among them.
         */
        public static final int REVIEW_TYPE_ARTICLE = 1;
        public static final int REVIEW_TYPE_PRODUCT = 2;
        public static final int REVIEW_TYPE_MUSIC = 3;
        public static final int REVIEW_TYPE_PRODUCT_LRC = 4;
    }

    /**
     * 审核状态，注意产品的Status也要放到这里
     */
    public static class ReviewStatus {
        /**
         * The numbering follows ProductStatus only up to 2. Here 3 is manager-approved and 4 is a
         * review error, while ProductStatus uses 3 for review error and 4 for taken down, so the
         * same number means different states in the two classes.
         */
        public static final int REVIEW_STATUS_NO_REQUEST = 0;
        public static final int REVIEW_STATUS_NO_REVIEW = 1;
        public static final int REVIEW_STATUS_NORMAL = 2;//用户有审核权限，提交时可以直接Finish
        public static final int REVIEW_STATUS_MANAGER_NORMAL = 3;
        public static final int REVIEW_STATUS_REVIEW_ERROR = 4;
        public static final int REVIEW_STATUS_REVIEW_FINISHED = 5;
    }

}
