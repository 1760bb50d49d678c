/*
 * Holds a speech-stream id, token, token expiry time and app key for the Aliyun speech service,
 * each with a plain getter and setter.
 */
package com.renledex.quting.bean;

public class DiscoSpeechInfo {

    /**
     * Boxed Integer, so it is null until set.
     */
    private Integer discoSpeechId;//语音ID
    private String discoSpeechAliyunToken;//语音流Token
    /**
     * Primitive long that defaults to 0; this class does not fix its time unit and never compares
     * it with the clock.
     */
    private long discoSpeechAliyunTokenExpireTime;//语音流Token过期时间
    private String discoSpeechAliyunAppKey;//语音流AppKey

    public void setDiscoSpeechAliyunAppKey(String discoSpeechAliyunAppKey) {
        this.discoSpeechAliyunAppKey = discoSpeechAliyunAppKey;
    }

    public Integer getDiscoSpeechId() {
        return discoSpeechId;
    }

    public void setDiscoSpeechAliyunTokenExpireTime(long discoSpeechAliyunTokenExpireTime) {
        this.discoSpeechAliyunTokenExpireTime = discoSpeechAliyunTokenExpireTime;
    }

    public void setDiscoSpeechAliyunToken(String discoSpeechAliyunToken) {
        this.discoSpeechAliyunToken = discoSpeechAliyunToken;
    }

    public long getDiscoSpeechAliyunTokenExpireTime() {
        return discoSpeechAliyunTokenExpireTime;
    }

    public void setDiscoSpeechId(Integer discoSpeechId) {
        this.discoSpeechId = discoSpeechId;
    }

    public String getDiscoSpeechAliyunAppKey() {
        return discoSpeechAliyunAppKey;
    }

    public String getDiscoSpeechAliyunToken() {
        return discoSpeechAliyunToken;
    }
}
