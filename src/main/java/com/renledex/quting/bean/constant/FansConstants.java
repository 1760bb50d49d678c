/*
 * String names for fan-relationship fields, plus integer codes for the direction of a relationship
 * and its state. Each string value is the camel-case form of its constant name.
 */
package com.renledex.quting.bean.constant;

public class FansConstants {

    public static final String FANS_ID = "fansId";
    public static final String FANS_FROM_USER_ID = "fansFromUserId";
    public static final String FANS_TO_USER_ID = "fansToUserId";
    public static final String FANS_TYPE = "fansType";
    public static final String FANS_STATUS = "fansStatus";
    public static final String FANS_INFO = "fansInfo";
    public static final String FANS_LIST = "fansList";

    public static class FansType {
        public static final int FANS_TYPE_FANS = 0;
        public static final int FANS_TYPE_FOLLOW = 1;
    }

    /**
     * Code 0 means no relationship and 3 means a cancelled one, so a dropped link keeps a value
     * distinct from one that never existed.
     */
    public static class FansStatus {
        public static final int FANS_STATUS_NO = 0;
        public static final int FANS_STATUS_NORMAL = 1;
        public static final int FANS_STATUS_FOLLOWS = 2;
        public static final int FANS_STATUS_CANCEL = 3;
    }
}
