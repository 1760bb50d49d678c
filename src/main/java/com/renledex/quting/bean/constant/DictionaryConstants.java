/*
 * Defines string keys for dictionary entries and int codes for dictionary types and statuses.
 * Types group entries such as contact details, app version and update info, review reasons and
 * verification options. Statuses are 0 normal, 1 down and 2 deleted.
 */
package com.renledex.quting.bean.constant;

/**
 * Type codes are listed out of numeric order, ranging from 0 to 0x27 (39), and all are distinct.
 * Check the whole list before adding a value so that a new type does not reuse one.
 */
public class DictionaryConstants {

    //字典信息
    public static final String DICTIONARY_INFO = "dictionaryInfo";
    //字典列表
    public static final String DICTIONARY_LIST = "dictionaryList";
    //字典ID
    public static final String DICTIONARY_ID = "dictionaryId";
    /**
     * These field keys follow the same pattern as the ones above: each value is the constant's
     * name in camelCase.
     */
    public static final String DICTIONARY_CODE = "dictionaryCode";
    public static final String DICTIONARY_NAME = "dictionaryName";
    public static final String DICTIONARY_VALUE = "dictionaryValue";
    public static final String DICTIONARY_CONTENT = "dictionaryContent";
    public static final String DICTIONARY_SORT = "dictionarySort";
    public static final String DICTIONARY_TYPE = "dictionaryType";
    /**
     * Takes its values from DictionaryStatus, where normal is 0, unlike ChatGroupStatus, where
     * normal is 2.
     */
    public static final String DICTIONARY_STATUS = "dictionaryStatus";

    //类型
    public static class DictionaryTypes{
        //一般字典
        public static final int DICTIONARY_TYPE_NO_SET  = 0x0000;
        //联系我们  部分信息
        public static final int DICTIONARY_TYPE_CONNECT_US  = 0x001F;
        //版本信息  发布时间  当前版本 下载地址 等等 部分信息
        public static final int DICTIONARY_TYPE_APP_MAIN  = 0x0020;
        //话题 父类
        public static final int DICTIONARY_TYPE_TOPIC_TYPES  = 0x001A;
        //网站类型和标签
        public static final int DICTIONARY_TYPE_WEB_SITE_TYPES  = 0x001B;
        //更新  详细更新信息
        public static final int DICTIONARY_TYPE_APP_UPDATE_QT  = 0x0026;
        //广告  详细信息
        public static final int DICTIONARY_TYPE_APP_AD_NEW_QT  = 0x0027;
        //审核时候原因  听说信息
        public static final int DICTIONARY_TYPE_REVIEW_PRODUCT_REASON  = 0x0015;
        //审核时候原因  文章
        public static final int DICTIONARY_TYPE_REVIEW_ARTICLE_REASON  = 0x0016;
        //审核时候原因  音乐
        public static final int DICTIONARY_TYPE_REVIEW_MUSIC_REASON  = 0x0017;
        //用户 权限字典
        public static final int DICTIONARY_TYPE_USER_PERMISSION  = 0x0018;


        //认证相关类型
        //认证用户工种
        public static final int DICTIONARY_TYPE_AUTH_PERSONAL_JOB  = 0x000B;
        //认证用户等级
        public static final int DICTIONARY_TYPE_AUTH_USER_LEVEL  = 0x000C;
        //认证 证件类型
        public static final int DICTIONARY_TYPE_AUTH_PERSONAL_CERTIFICATE  = 0x000D;
        //组织类型
        public static final int DICTIONARY_TYPE_AUTH_GROUP_TYPE  = 0x000E;
        //组织签约人员数量
        public static final int DICTIONARY_TYPE_AUTH_GROUP_PEOPLE_NUM  = 0x000F;
        //组织证件类型
        public static final int DICTIONARY_TYPE_AUTH_GROUP_TYPE_CERTIFICATE  = 0x0010;




    }
    // 状态类型
    public static class DictionaryStatus{
        // 正常
        public static final int DICTIONARY_STATUS_NORMAL  = 0x0000;
        // 下架
        public static final int DICTIONARY_STATUS_DOWN  = 0x0001;
        // 删除
        public static final int DICTIONARY_STATUS_DELETE  = 0x0002;
    }

}
