/*
 * String names for history records and their paging, with integer codes for which list a record
 * belongs to, what kind of target it points at, and whether it is pinned, normal or deleted.
 */
package com.renledex.quting.bean.constant;

public class HistoryConstants {
    public static final String HISTORY_INFO_LIST = "historyInfoList";
    public static final String HISTORY_INFO = "historyInfo";
    /**
     * The value is written in snake_case, unlike the camel-case values around it, so a lookup has
     * to use exactly "history_id".
     */
    public static final String HISTORY_ID = "history_id";
    public static final String HISTORY_TARGET_ID = "historyTargetId";
    public static final String HISTORY_TYPE = "historyType";
    public static final String HISTORY_SUB_TYPE = "historySubType";
    public static final String HISTORY_TARGET_TYPE = "historyTargetType";
    public static final String HISTORY_STATUS = "historyStatus";
    public static final String HISTORY_PAGE_INDEX = "historyPageIndex";
    public static final String HISTORY_PAGE_SIZE = "historyPageSize";
    public static final String HISTORY_TYPE_FLAG = "historyTypeFlag";

    /**
     * Codes 0 to 4 are consecutive and pick the kind of list. HistoryType below is a separate
     * scheme whose codes are grouped by target.
     */
    public static class HistoryTypeFlag {
        public static final int HISTORY_TYPE_HISTORY = 0;
        public static final int HISTORY_TYPE_COLLECTION = 1;
        public static final int HISTORY_TYPE_COMMENT = 2;
        public static final int HISTORY_TYPE_PRAISE = 3;
        public static final int HISTORY_TYPE_PUSH = 4;
    }

    /**
     * Each target has a base in steps of ten, and its collection variant is that base plus one, as
     * with album 20 and album collection 21. So a value modulo ten is 0 for a plain entry and 1
     * for a collection, and the tens give the target.
     */
    public static class HistoryType {
        public static final int HISTORY_TYPE_NORMAL = 0;
        public static final int HISTORY_TYPE_COLLECTION = 1;
        public static final int HISTORY_TYPE_PRODUCT = 10;
        public static final int HISTORY_TYPE_PRODUCT_COLLECTION = 11;
        public static final int HISTORY_TYPE_ALBUM = 20;
        public static final int HISTORY_TYPE_ALBUM_COLLECTION = 21;

        public static final int HISTORY_TYPE_TOPIC= 30;
        public static final int HISTORY_TYPE_TOPIC_COLLECTION = 31;
    }

    /**
     * Codes start at 1 and none is 0, so an int left at its default of 0 matches none of these
     * states.
     */
    public static class HistoryStatus {
        public static final int HISTORY_STATUS_TOP = 1;
        public static final int HISTORY_STATUS_NORMAL = 2;
        public static final int HISTORY_STATUS_DELETE = 3;
    }
}
