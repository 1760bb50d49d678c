/*
 * String constants used across the app for main-screen intent actions, local asset page addresses,
 * remote icon addresses and a shortcut key, plus one mutable process-wide flag. The action strings
 * are compared by value, so any sender and receiver must use the same constant.
 */
package com.renledex.quting.app;

public class GlobalConstants {
    public static class AppMainActions{
        // 添加  更多
        public static final String MAIN_HOST_ADD = "main_host_add";

        // 前往顶部新闻
        public static final String MAIN_HOST_GO_TOP_NEWS="MAIN_HOST_GO_TOP_NEWS";
        // 前往文章
        public static final String MAIN_HOST_GO_ARTITLE = "MAIN_HOST_GO_ARTITLE";

        // 前往外文
        public static final String MAIN_HOST_GO_FOREIGN_LANGUAGE = "MAIN_HOST_GO_FOREIGN_LANGUAGE";

        /**
         * These values equal the platform's standard view and send action strings, so they match
         * system intents.
         */
        public final static String ACTION_NAME_VIEW = "android.intent.action.VIEW";
        public final static String ACTION_NAME_SEND = "android.intent.action.SEND";
        // 进入到微信复制的框 的行为
        public final static String ACTION_NAME_GO_WX_COPY = "ACTION_NAME_GO_WX_COPY";

        //前往打卡
        public static final String ACTION_NAME_GO_REPORT_TIME = "ACTION_NAME_GO_REPORT_TIME";
        //前往社区
        public final static String ACTION_NAME_GO_CHAT = "ACTION_NAME_GO_CHAT";


    }
    /**
     * Action string that identifies the home-screen shortcut intent.
     */
    public static final String SHORT_CUT_FOR_STAR_FISH = "com.youinputmeread.MainHomeActivity.action.Shortcut";


    /**
     * Pages loaded from the app's bundled assets.
     */
    public static final String MAIN_PAGE_NEW_URL = "file:///android_asset/blank.html";
    public static final String MAIN_PAGE_INDEX_URL = "file:///android_asset/index.html";
    public static final String SHORT_CUT_KEY_NAME_URL = "SHORT_CUT_KEY_NAME_URL";
    public static final String CHAT_LOGO_URL = "https://static.example/icon/chat_logo.png";
    public static final String ADD_READ_URL="https://static.example/icon/add_logo.png";
    public static final String BAIDU_LOGO_URL = "https://static.example/icon/baidu_logo.png";
    public static final String CAMERA_READ_URL = "https://static.example/icon/camera_logo.png";

    /**
     * A plain static field, not final, that any part of the app can read or change for the life of
     * the process.
     */
    public static boolean mNeedReadWXCopyNow = false;
}
