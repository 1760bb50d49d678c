/*
 * Defines the codes stored in the type and status columns of ReadTextDatabase. Type codes are
 * single bits, so lastVisitedReadTextInfosByType can select several types at once with a bitwise
 * AND, while lastHundredVisitedReadTextInfos keeps only types below 0x100000. Status codes are
 * plain values from 0 to 3.
 */
package com.renledex.quting.database.readtext;

/**
 * 阅读记录常量类
 */
public class ReadTextContants {
    /**
     * Each value is a distinct power of two. A new type needs an unused bit to stay separable by
     * the & filter. Any value at or above 0x100000 removes its rows from the main list.
     */
    public static class ReadTextTypes {
        // 1-读取内容模式为旧版本,即取cotent值
        public static final int READ_TEXT_TYPE_NEWS_MODE_OLD = 1;
        // 2-读取内容模式为图文内容,即取jsonImages、jsonContents、jsonLabels值
        public static final int READ_TEXT_TYPE_NEWS_MODE_NEW = 2;
        // 4 微信读屏复制阅读
        public static final int READ_TEXT_TYPE_WX_COPY_READ  = 4;
        // 8-语音消息转发分享阅读
        public static final int READ_TEXT_TYPE_TEXT_TO_SHARE  = 8;
        // 16-外部分享MP3文件，需要解析阅读
        public static final int READ_TEXT_TYPE_FILE_TO_SHARE  = 16;
        // 32-拍照精准阅读
        public static final int READ_TEXT_TYPE_CAMERA = 32;
        // 64-主页面手动输入
        public static final int READ_TEXT_TYPE_MAIN_INPUT  = 64;
        // 128-时间轴消息阅读
        public static final int READ_TEXT_TYPE_TIME_LINE_TEXT  = 128;
        // 256-聊天对话泡阅读
        public static final int READ_TEXT_TYPE_CHAT_MESSAGE  = 256;
        // 512-app或web内长按智能阅读
        public static final int READ_TEXT_TYPE_APP_WEB_LONGCLICK_READ  = 0x200;

        // 2048-阅读的是txt文件内容
        public static final int READ_TEXT_TYPE_LOCAL_FILE_TXT = 0x800;
        // 4096-阅读的doc文件内容
        public static final int READ_TEXT_TYPE_LOCAL_FILE_DOC = 0x1000;
        // 8192-阅读的pdf文件内容
        public static final int READ_TEXT_TYPE_LOCAL_FILE_PDF = 0x2000;

        // 0x10-0000
        public static final int READ_TEXT_TYPE_LINE_100 = 0x100_000;
        //汉语词典查单字
        public static final int READ_TEXT_TYPE_HANYU_WORD = 0x400_000;
        // 0x80_0000
        public static final int READ_TEXT_TYPE_FANYI = 0x800_000;
        // 0x100_0000
        public static final int READ_TEXT_TYPE_TEXT_TO_MP3 = 0x1000_000;
        // 0x200_0000
        public static final int READ_TEXT_TYPE_MP3_TO_TEXT = 0x2000_000;
        /**
         * 0x200_000 is 2097152, which lies between READ_TEXT_TYPE_LINE_100 and
         * READ_TEXT_TYPE_HANYU_WORD, so these rows are also left out of the main list.
         */
        public static final int READ_TEXT_TYPE_TIME_ALERM = 0x200_000;

    }

    /**
     * Sequential values, not bits. updateReadTextInfoItem writes a status only when it is above 0,
     * so READ_TEXT_STATUS_NORMAL can't be restored through it.
     */
    public static class ReadTextStatus {
        public static final int READ_TEXT_STATUS_NORMAL = 0;
        public static final int READ_TEXT_STATUS_DOWN   = 1;
        public static final int READ_TEXT_STATUS_BLACK  = 2;
        public static final int READ_TEXT_STATUS_DELETE  = 3;
    }
}
