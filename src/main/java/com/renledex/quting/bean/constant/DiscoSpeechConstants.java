/*
 * Holds keys for speech settings, four key-number codes from 0 to 3, and a token expiry of 30 *
 * 1000L, which the L suffix makes the long 30000.
 */
package com.renledex.quting.bean.constant;

public class DiscoSpeechConstants {


    public static final String DISCO_SPEECH_ID = "discoSpeechId";
    public static final String DISCO_SPEECH_INFO = "discoSpeechInfo";
    // 阿里的真实的 APP KEY
    public static final String DISCO_SPEECH_ALIYUN_APP_KEY = "discoSpeechAliyunAppKey";
    // 阿里的校验 TOKEN
    public static final String DISCO_SPEECH_ALIYUN_TOKEN = "discoSpeechAliyunToken";
    // 阿里的真实的 APP KEY 标号
    public static final String DISCO_SPEECH_ALIYUN_KEY_NO = "discoSpeechAliyunAppNO";


    /**
     *
     *  阿里的 apk 使用的 key 编号
     */
    public static class DiscoSpeechAliyunAppNOs {
        /**
         * The numbers are consecutive ints from 0 to 3, while the key that carries them is the
         * string discoSpeechAliyunAppNO.
         */
        public static final int DISCO_SPEECH_ALIYUN_APP_NO_0= 0;
        public static final int DISCO_SPEECH_ALIYUN_APP_NO_1= 1;
        public static final int DISCO_SPEECH_ALIYUN_APP_NO_2= 2;
        public static final int DISCO_SPEECH_ALIYUN_APP_NO_3= 3;
    }

    /**
     *  阿里的 token 过期 时间
     */
    public static final long DISCO_SPEECH_ALIYUN_TOKEN_EXPIRE_TIME= 30 * 1000L;


}
