/*
 * Defines the integer codes that describe a topic: its kind, what a request asks for, what it
 * shows, who may see it and its review state. It also defines the string keys under which topic
 * fields are passed. Some groups are single-bit flags meant to be combined, and others are plain
 * enumerations compared by equality. The value of each key, not its Java name, is what both sides
 * must agree on, so changing a value breaks any exchange that still uses the old key.
 */
package com.renledex.quting.bean.constant;

/***
 * 话题相关常量
 */
public class TopicConstants {

    /**
     * These are sequential codes, not bit flags: 0x03 is the same bits as 0x01|0x02, so test a
     * topic type with == and never with &. 0x0A is not used, and TOPIC_TYPE_OTHERS sits apart at
     * 0x81.
     */
    public static class TopicTypes {
        public static final int TOPIC_TYPE_NO=0;
        public static final int TOPIC_TYPE_ALL=0x01;
        public static final int TOPIC_TYPE_CLASS_BASE=0x02;
        public static final int TOPIC_TYPE_STYLE=0x03;
        public static final int TOPIC_TYPE_SPECIAL=0x04;
        public static final int TOPIC_TYPE_RACE=0x05;
        public static final int TOPIC_TYPE_ALBUM=0x06;
        public static final int TOPIC_TYPE_COLUMN=0x07;
        public static final int TOPIC_TYPE_COURSE=0x08;
        public static final int TOPIC_TYPE_BOOK=0x09;
        public static final int TOPIC_TYPE_GROUP=0x0B;
        public static final int TOPIC_TYPE_AUTHOR=0x0C;
        public static final int TOPIC_TYPE_OTHERS=0x81;
    }

    /**
     * Single-bit values, so one request can ask for several kinds at once, for example
     * PRODUCT|COMMENT = 0x05, and a handler checks each with &.
     */
    public static class TopicRequestType{
        public static final int TOPIC_REQUEST_TYPE_PRODUCT=0X01;
        public static final int TOPIC_REQUEST_TYPE_ARTICLE=0X02;
        public static final int TOPIC_REQUEST_TYPE_COMMENT=0X04;
    }

    /**
     * Bit flags for what a topic displays. TOPIC through COMMENT share their values with the
     * matching TopicRelationType flags. CREATE here is 0x200, which in TopicRelationType is MUSIC,
     * while that class puts CREATE at 0x80000, so the two sets cannot be converted by copying the
     * number.
     */
    public static class TopicShowTypes{
        public static final int TOPIC_SHOW_TYPE_NO=0;
        public static final int TOPIC_SHOW_TYPE_TOPIC=0x01;
        public static final int TOPIC_SHOW_TYPE_PRODUCT=0x02;
        public static final int TOPIC_SHOW_TYPE_ARTICLE=0x04;
        public static final int TOPIC_SHOW_TYPE_STUDENT=0x08;
        public static final int TOPIC_SHOW_TYPE_COMMENT=0x10;
        public static final int TOPIC_SHOW_TYPE_CREATE=0x200;
    }

    /**
     * NORMAL is zero, meaning no flag set; the other three are single bits that may be combined
     * and tested with &.
     */
    public static class TopicPermission{
        public static final int TOPIC_PERMISSION_NORMAL=0x0;
        public static final int TOPIC_PERMISSION_STYLE=0x01;
        public static final int TOPIC_PERMISSION_PERSONAL=0x02;
        public static final int TOPIC_PERMISSION_GROUP=0x04;
    }

    /**
     * Sequential states from 1 to 5 with no zero entry, so a stored 0 matches none of them;
     * compare with ==. The values equal those of TopicRelationConstants.TopicRelationStatus.
     */
    public static class TopicStatus{
        public static final int TOPIC_STATUS_NO_REVIEW=0x0001;
        public static final int TOPIC_STATUS_NORMAL=0X0002;
        public static final int TOPIC_STATUS_REVIEW_ERROR=0X0003;
        public static final int TOPIC_STATUS_DOWN=0X0004;
        public static final int TOPIC_STATUS_DELETE=0X0005;
    }


    /**
     * 话题实体信息对应后台实体Topic TopicExample
     */
    public static final String TOPIC_INFO = "topicInfo";

    /**
     * 话题实体信息JSON LIST对应后台实体Topic TopicExample
     */
    public static final String TOPIC_LIST = "topicList";

    /**
     * 话题类型  话题类型，取值为 TopicTypes.
     * {@link TopicConstants.TopicTypes}
     */
    public static final String TOPIC_TYPE = "topicType";

    /**
     * 话题名称  话题名称
     */
    public static final String TOPIC_NAME = "topicName";

    /**
     * 话题顶部背景图片  图片url,已经拼好完整路径
     */
    public static final String TOPIC_TOP_BG_IMAGE = "topicTopBgImage";

    /**
     * 话题顶部头像图片  图片url,已经拼好完整路径
     */
    public static final String TOPIC_TOP_HEAD_IMAGE = "topicTopHeadImage";

    /**
     * 话题创建人员
     */
    public static final String TOPIC_CREATE_USER_ID = "topicCreateUserId";

    /**
     * 话题创建人员名称
     */
    public static final String TOPIC_CREATE_USER_NAME = "topicCreateUserName";

    /**
     * 话题创建人员头像
     */
    public static final String TOPIC_CREATE_USER_HEAD_IMAGE = "topicCreateUserHeadImage";

    /**
     * 父话题 id
     */
    public static final String TOPIC_FATHER_ID = "topicFatherId";

    /**
     * 话题id
     */
    public static final String TOPIC_ID = "topicId";

    /**
     * 话题请求类型
     * {@link com.renledex.quting.bean.constant.TopicConstants.TopicRequestType}
     */
    public static final String TOPIC_REQUEST_TYPE = "topicRequestType";

    /**
     * 话题介绍
     */
    public static final String TOPIC_INTRODUCE = "topicIntroduce";

    /**
     * 话题student数量
     */
    public static final String TOPIC_STUDENT_NUM="topicStudentNum";

    /**
     * 操作值
     */
    public static final String TOPIC_CONTENT="topicContent";

    /**
     * 话题阅读量
     */
    public static final String TOPIC_READ_TIMES="topicReadTimes";

    /**
     * 话题点赞量
     */
    public static final String TOPIC_LIKE_NUM="topicLikeNum";

    /**
     * 话题下商品数量
     */
    public static final String TOPIC_PRODUCTNUM="topicProductNum";

    /**
     * 话题下文章数量
     */
    public static final String TOPIC_ARTICLE_NUM="topicArticleNum";

    /**
     * 话题下音乐数量
     */
    public static final String TOPIC_MUSIC_NUM="topicMusicNum";

    /**
     * 话题下评论数量
     */
    public static final String TOPIC_COMMENT_NUM="topicCommentNum";

    /**
     * 话题下子话题个数
     */
    public static final String TOPIC_SON_NUM="topicSonNum";

    /**
     * 话题权限
     * {@link TopicConstants.TopicPermission}
     */
    public static final String TOPIC_PERMISSIONS="topicPermissions";

    /**
     * 话题状态
     */
    public static final String TOPIC_STATUS="topicStatus";

    /**
     * 话题展示方式
     * {@link TopicConstants.TopicShowTypes}
     */
    public static final String TOPIC_SHOW_TYPE="topicShowType";

    /**
     * 话题URL
     */
    public static final String TOPIC_URL="topicUrl";

    /**
     * 话题密码
     */
    public static final String TOPIC_PASSWORD="topicPassword";

    /**
     * 搜索话题的keyword
     */
    public static final String TOPIC_KEY_WORD="topicKeyWord";

}
