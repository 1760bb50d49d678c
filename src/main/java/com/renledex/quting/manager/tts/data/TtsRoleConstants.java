/*
 * Holds the integer codes that describe a text-to-speech voice role (engine, language, sex and
 * role-type category) and the key under which a role number is passed around.
 */
package com.renledex.quting.manager.tts.data;

public class TtsRoleConstants {
    /**传递音库角色编号的键*/
    public static final String TTS_ROLE_ID = "TtsRoleId";

    /**
     * Engine, language and sex codes all start at 1, so a TtsRoleInfo field left at its default 0
     * matches none of them.
     */
    public static class TtsRoleEngineTypes {
        public static final int ROLE_ENGINE_TYPE_BAIDU = 1;//百度音库
        public static final int ROLE_ENGINE_TYPE_ALIYUN = 2;//阿里云音库
    }

    public static class TtsRoleLanguages {
        public static final int ROLE_LANGUAGE_CHINESE = 1;//中文
        public static final int ROLE_LANGUAGE_ENGLISH = 2;//英语
    }

    public static class TtsRoleSex {
        public static final int ROLE_SEX_MALE = 1;//男声
        public static final int ROLE_SEX_FEMALE = 2;//女声
    }

    /**
     * Every value here is a distinct power of two, and 2 itself is not assigned, so several types
     * can be OR-ed into one int and tested with AND; for example MALE | CHILD is 8 + 128 = 136.
     */
    public static class TtsRoleTypes {
        public static final int ROLE_TYPE_MAIN = 1;// 主流
        public static final int ROLE_TYPE_FEMALE = 4;// 女声
        public static final int ROLE_TYPE_MALE = 8;// 男声
        public static final int ROLE_TYPE_BILINGUAL = 16;// 中英合成
        public static final int ROLE_TYPE_DIALECT = 32;// 方言
        public static final int ROLE_TYPE_ENGLISH = 64;// 英语
        public static final int ROLE_TYPE_CHILD = 128;// 童声
        public static final int ROLE_TYPE_ALL = 1024;// 全部
        public static final int ROLE_TYPE_MORE = 2048;// 更多
    }

}
