/*
 * Shared constants: a preference key for the music volume, the action ids a channel entry can
 * trigger, and the channel type codes.
 */
package com.renledex.quting.app;

public class AppConstantsData {
    public static final String CURRENT_MUSIC_VOLUME = "CURRENT_MUSIC_VOLUME";
    /**
     * Action ids 0 to 5, each distinct, choose what tapping a channel does.
     */
    public static class ChannealActionId{
        public static final int NORMAL_URL = 0 ;//普通的链接
        public static final int BAIDU_CHANNEL = 1;//使用百度语音
        public static final int ADD_CHANNEL = 2;//前往添加
        public static final int FANYI_CHANNEL = 3;// 前往翻译
        public static final int CAMERA_CHANNEL = 4;// 前往拍照识别
        public static final int PINYIN_CHANNEL = 5;// 前往拼音
    }

    /**
     * Type codes are grouped by hundreds: 101 web home, 201 learn home, and 301 to 305 for content
     * channels.
     */
    public static final int CHANNEL_TYPE_WEB_HOME = 101;
    public static final int CHANNEL_TYPE_LEARN_HOME = 201;
    public static final int CHANNEL_TYPE_NEWS = 302;
    public static final int CHANNEL_TYPE_NOVEL = 303;
    public static final int CHANNEL_TYPE_ARTICLE = 304;
    public static final int CHANNEL_TYPE_FOREIGN = 305;
    public static final int CHANNEL_TYPE_TOOL = 301;
}
