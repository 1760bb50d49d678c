/*
 * String names for a praise record and its target, plus codes for what was praised and whether the
 * praise is active.
 */
package com.renledex.quting.bean.constant;

/**
 * 点赞
 */
public class PraiseConstants {

    public static final String PRAISE_ID = "praiseId";
    public static final String PRAISE_TARGET_ID = "praiseTargetId";
    public static final String PRAISE_TARGET_USER_ID = "praiseTargetUserId";
    public static final String PRAISE_TYPE = "praiseType";
    public static final String PRAISE_STATUS = "praiseStatus";
    public static final String PRAISE_INFO = "praiseInfo";
    public static final String PRAISE_LIST = "praiseList";
    public static final String PRAISE_TARGET_COMMEN_ID = "praiseTargetCommenId";//点赞所属父评论的ID
    public static final String PRAISE_TIMES = "praiseTimes";
    public static final String PRAISE_NEWS_URL = "praiseNewsUrl";
    public static final String PRAISE_USER_ID = "praiseUserId";


    /**
     * The target codes are the powers of two 1, 2, 4 and 8, so each target is a single bit. A mask
     * of 1 | 4 = 5 therefore covers both news and comments.
     */
    public static class PraiseType {
        public static final int PRAISE_TYPE_TO_NEWS = 1;//前端NEWS

        public static final int PRAISE_TYPE_TO_PRODUCT = 2;//前端产品

        public static final int PRAISE_TYPE_TO_COMMMENT = 4;

        public static final int PRAISE_TYPE_TO_ALBUM = 8;//前端产品集
    }

    /**
     * Code 0 means never praised, 1 means active and 2 means withdrawn, so a cancelled praise
     * stays distinguishable from one never given.
     */
    public static class PraiseStatus {
        public static final int PRAISE_STATUS_NO = 0;
        public static final int PRAISE_STATUS_PRAISED = 1;
        public static final int PRAISE_STATUS_CANCEL = 2;
    }

}
