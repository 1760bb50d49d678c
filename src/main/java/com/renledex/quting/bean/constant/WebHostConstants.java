/*
 * Gives the status codes of a web host record and the keys under which its fields are passed.
 * Those fields are id, owning site id, URL, name, type, value and status, plus keys for a single
 * host and for a list of hosts.
 */
package com.renledex.quting.bean.constant;

public class WebHostConstants {
    /**
     * Status codes compared with ==: NO is 0, NORMAL 2, DOWN 3, and 1 is not assigned. These do
     * not line up with WebSiteStatus, where 0 means normal.
     */
    public static class WebHostStatus {
        public static final int WEB_HOST_STATUS_NO=0X0000;
        public static final int WEB_HOST_STATUS_NORMAL=0X0002;
        public static final int WEB_HOST_STATUS_DOWN=0X0003;
    }

    /** 对应实体
     * {@link com.renledex.quting.bean.entity.WebHostInfo}
     * */
    public static final String WEB_HOST_INFO = "WebHostInfo";

    /** 对应实体
     * {@link com.renledex.quting.bean.example.WebHostInfoExample}
     * */
    public static final String WEB_HOST_INFO_LIST = "WebHostInfoList";

    /**
     * Int值
     * 对应Record.web_host_id
     */
    public static final String WEB_HOST_ID="webHostId";

    /**
     * Int值
     * 对应Record.web_host_web_site_id
     */
    public static final String WEB_HOST_WEB_SITE_ID="webHostWebSiteId";

    /**
     * String值
     * 对应Record.web_host_url
     */
    public static final String WEB_HOST_URL="webHostUrl";

    /**
     * String值
     * 对应Record.web_host_name
     */
    public static final String WEB_HOST_NAME="webHostName";

    /**
     * Int值
     * 对应Record.web_host_type
     */
    public static final String WEB_HOST_TYPE="webHostType";

    /**
     * String值
     * 对应Record.web_host_value
     */
    public static final String WEB_HOST_VALUE="webHostValue";

    /**
     * Int值
     * 对应Record.web_host_status
     */
    public static final String WEB_HOST_STATUS="webHostStatus";
}
