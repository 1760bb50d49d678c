/*
 * String names for opening a web page: its type, status, source and logo URLs, whether its title
 * must be fetched, and the resulting image URL and title. Bit codes give the purpose of the
 * request.
 */
package com.renledex.quting.bean.constant;

public class OpenWebConstants {

    public static final String OPEN_WEB_TYPE = "openWebType";//使用的类型
    public static final String OPEN_WEB_STATUS = "openWebStatus";//使用的是什么状态
    public static final String OPEN_WEB_ORIGIN_URL = "openWebOriginUrl";//网页原始URL
    public static final String OPEN_WEB_LOGO_URL = "openWebLogoUrl";//网页LogoURL
    public static final String OPEN_WEB_NEED_GET_TITLE = "openWebNeedGetTitle";//需要从网页获取title
    public static final String OPEN_WEB_RESULT_GET_IMAGE_URL = "openWebResultGetImageUrl";//图片URL
    public static final String open_Web_Title = "openWebTitle";//标题


    /**
     * These two values begin with an upper-case letter, unlike the other camel-case values in the
     * class.
     */
    public static final String OPEN_WEB_INFO = "OpenWebInfo";
    public static final String OPEN_WEB_INFO_LIST = "OpenWebInfoList";

    /**
     * 不同类型，不同处理
     */
    public static class OpenWebTypes {
        /**
         * Each code is a distinct power of two (1, 2, 4, 8), so each purpose occupies its own bit
         * and several can be combined with bitwise OR. For example, 2 | 4 = 6 sets both the
         * reading and the image-fetching bits.
         */
        public static final int OPEN_WEB_TYPE_NORMAL = 1;
        public static final int OPEN_WEB_TYPE_FOR_READ = 2;
        public static final int OPEN_WEB_TYPE_FOR_GET_IMAGE = 4;
        public static final int OPEN_WEB_TYPE_FOR_FANYI = 8;
    }

}
