/*
 * Defines the status and type codes of a web site record and the keys under which its fields are
 * passed. The fields are id, name, introduction, quality, logos, counts of collects, news, praise,
 * visits and fans, main host, types and status. Status values are an enumeration. Type values are
 * bit flags, so one site can carry several types in one int.
 */
package com.renledex.quting.bean.constant;

/**
 * 网站实体常量
 */
public class WebSiteConstants {

    public static class WebSiteStatus {
        /**
         * Sequential codes compared with ==; NORMAL is 0, so a status left at zero reads as
         * normal, unlike WebHostStatus where normal is 2.
         */
        public static final int WEB_SITE_STATUS_NORMAL=0X0000;
        public static final int WEB_SITE_STATUS_EXCEPTION=0X0001;
        public static final int WEB_SITE_STATUS_DOWN=0X0002;
        public static final int WEB_SITE_STATUS_BLACK=0X0003;
    }

    public static class WebSiteTypes {
        /**
         * NO (0) has no bit, and every other value is a single distinct bit. A site's types can
         * therefore be OR'ed, for example ARTICLE|NEWS = 0x03, and checked with &. Listing is not
         * in bit order (VIDEO 0x1000 comes before AUDIO 0x0800). 0x04, 0x80 through 0x200, and
         * 0x2000 through 0x8000 are unassigned.
         */
        public static final int WEB_SITE_TYPE_NO=0X0000;
        public static final int WEB_SITE_TYPE_ARTICLE=0X0001;
        public static final int WEB_SITE_TYPE_NEWS=0X0002;
        public static final int WEB_SITE_TYPE_FOREIGN=0X0008;
        public static final int WEB_SITE_TYPE_NOVEL=0X0010;
        public static final int WEB_SITE_TYPE_TOOL=0X0020;
        public static final int WEB_SITE_TYPE_WEICHAT=0X0040;
        public static final int WEB_SITE_TYPE_IMAGE=0X0400;
        public static final int WEB_SITE_TYPE_VIDEO=0X1000;
        public static final int WEB_SITE_TYPE_AUDIO=0X0800;
        public static final int WEB_SITE_TYPE_OTHERS=0X10000;
    }

    /** 对应实体
     * {@link com.renledex.quting.bean.entity.WebSiteInfo}
     * */
    public static final String WEB_SITE_INFO = "WebSiteInfo";

    /** 对应实体
     * {@link com.renledex.quting.bean.example.WebSiteInfoExample}
     * */
    public static final String WEB_SITE_INFO_LIST = "WebSiteInfoList";

    /**
     * int值
     * 对应Record.web_site_id
     */
    public static final String WEB_SITE_ID="webSiteId";

    /**
     * String值
     * webSiteName 对应Record.web_site_name
     */
    public static final String WEB_SITE_NAME="webSiteName";

    /**
     * String值
     * webSiteIndroduce
     * 对应Record.web_site_indroduce
     */
    public static final String WEB_SITE_INDRODUCE="webSiteIndroduce";

    /**
     * int值
     * webSiteQuality
     * 对应Record.web_site_quality
     */
    public static final String WEB_SITE_QUALITY="webSiteQuality";

    /**
     * String值
     * webSiteLogoDefault
     * 对应Record.web_site_logo_default
     */
    public static final String WEB_SITE_LOGO_DEFAULT="webSiteLogoDefault";

    /**
     * String值
     * webSiteLogoSeted
     * 对应Record.web_site_logo_seted
     */
    public static final String WEB_SITE_LOGO_SETED="webSiteLogoSeted";

    /**
     * Int值
     * 采集站点次数
     */
    public static final String webSiteCollectTimes="webSiteCollectTimes";

    /**
     * Int值
     * 新闻站点次数
     */
    public static final String webSiteNewsTimes="webSiteNewsTimes";

    /**
     * Int值
     * 点赞/喜欢站点次数
     */
    public static final String webSitePraiseTimes="webSitePraiseTimes";

    /**
     * int值
     * 关联WebHostInfo
     * 访问次数
     */
    public static final String WEB_SITE_VISIT_TIMES="webSiteVisitTimes";

    /**
     * int值
     * 关联WebHostInfo
     * 收藏次数
     */
    public static final String  WEB_SITE_FANS_TIMES="webSiteFansTimes";

    /**
     * int值
     * 关联WebHostInfo
     * 主站点webSiteMainHost
     */
    public static final String  WEB_SITE_MAIN_HOST="webSiteMainHost";

    /**
     * int值
     * 关联WebHostInfo
     * webSiteTypes
     */
    public static final String  WEB_SITE_TYPES="webSiteTypes";

    /**
     * int值
     * 关联WebHostInfo
     * webSiteType
     */
    public static final String  WEB_SITE_TYPE="webSiteType";

    /**
     * int值
     * 关联WebHostInfo
     * webSiteStauts
     */
    public static final String  WEB_SITE_STAUTS="webSiteStauts";
}
