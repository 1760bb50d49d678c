/*
 * Describes rows that link a topic to another object. TopicRelationType says what kind of target a
 * row points at, TopicRelationStatus gives its review state, and the string keys name the row's
 * fields, including a second target id. TOPIC_RELATION_TARGET_ID2_DEFAULT_VALUE is the only int
 * outside the nested classes and is the default for that second target id.
 */
package com.renledex.quting.bean.constant;

/*
* 话题关系表常量
*/
public class TopicRelationConstants {
    /**
     * 话题关系类型 常量
     */
    public static class TopicRelationType {
        /**
         * Bit flags: each value from TOPIC up is a single distinct bit, so several relation types
         * can be OR'ed into one int and tested with &, while NO (0) carries no bit.
         */
        public static final int TOPIC_RELATION_TYPE_NO=0x0;
        public static final int TOPIC_RELATION_TYPE_TOPIC=0x01;
        public static final int TOPIC_RELATION_TYPE_PRODUCT=0x02;
        public static final int TOPIC_RELATION_TYPE_ARTICLE=0x04;
        public static final int TOPIC_RELATION_TYPE_STUDENT=0x08;
        public static final int TOPIC_RELATION_TYPE_COMMENT=0x10;
        public static final int TOPIC_RELATION_TYPE_POETRY=0x20;
        public static final int TOPIC_RELATION_TYPE_SALE_AD=0x40;
        public static final int TOPIC_RELATION_TYPE_TIME_LINE=0x80;
        /**
         * MUSIC (0x200) is listed before RECORD_PEN (0x100), so source order does not follow bit
         * order. Check the numbers, not the position, before adding a flag. 0x800 through 0x40000
         * are free.
         */
        public static final int TOPIC_RELATION_TYPE_MUSIC =0x200;
        public static final int TOPIC_RELATION_TYPE_RECORD_PEN =0x100;
        public static final int TOPIC_RELATION_TYPE_ALBUM=0x400;
        public static final int TOPIC_RELATION_TYPE_CREATE=0x80000;
    }

    /**
     * 话题关系表状态常量
     */
    public static class TopicRelationStatus {
        /**
         * Sequential states 1 to 5, not flags, so compare with ==; there is no zero state.
         */
        public static final int TOPIC_RELATION_STATUS_NO_REVIEW=0x0001;
        public static final int TOPIC_RELATION_STATUS_NORMAL=0X0002;
        public static final int TOPIC_RELATION_STATUS_REVIEW_ERROR=0X0003;
        public static final int TOPIC_RELATION_STATUS_DOWN=0X0004;
        public static final int TOPIC_RELATION_STATUS_DELETE=0X0005;
    }

    /**
     * 目标id2默认值
     */
    public static final int TOPIC_RELATION_TARGET_ID2_DEFAULT_VALUE=0;
    /**
     * id
     */
    public static final String TOPIC_RELATION_ID="topicRelationId";

    /**
     * 话题id
     */
    public static final String TOPIC_RELATION_TOPIC_ID="topicRelationTopicId";

    /**
     * 目标id
     */
    public static final String TOPIC_RELATION_TARGET_ID="topicRelationTargetId";

    /**
     * 目标id2,
     * 比如专辑音乐关系中
     * {@link com.renledex.quting.bean.constant.TopicRelationConstants#TOPIC_RELATION_TARGET_ID2_DEFAULT_VALUE}
     */
    public static final String TOPIC_RELATION_TARGET_ID2="topicRelationTargetId2";

    /**
     * 关系创建时间
     */
    public static final String TOPIC_RELATION_CREATE_DATE="topicRelationCreateDate";

    /**
     * 话题关系类型
     * {@link com.renledex.quting.bean.constant.TopicRelationConstants.TopicRelationType}
     */
    public static final String TOPIC_RELATION_TYPE="topicRelationType";

    /**
     * 保留备用1
     */
    public static final String TOPIC_RELATION_OTHER1="topicRelationOther1";


    /**
     * 保留备用2
     */
    public static final String TOPIC_RELATION_OTHER2="topicRelationOther2";

    /**
     * 话题实体信息对应后台实体TopicRelation TopicRelationExample
     */
    public static final String TOPIC_RELATION_INFO="topicRelationInfo";

    /**
     * 话题关系表实体信息JSON LIST对应后台实体TopicRelation TopicRelationExample
     */
    public static final String TOPIC_RELATION_LIST="topicRelationList";


    /**
     * 话题关系状态
     * {@link com.renledex.quting.bean.constant.TopicRelationConstants.TopicRelationStatus}
     */
    public static final String TOPIC_RELATION_STATUS="topicRelationStatus";
}
