/*
 * Speech engine that holds a speed factor, a pitch offset and a server-issued token, and renders
 * text with the local EspeakTts engine using the voice for engine type 2. synthesizePcm runs on
 * the base class's synthesis thread. When the token is missing or near expiry, it requests a new
 * one and blocks that thread up to 10 seconds for the callback. forceRefreshTokenKey requests a
 * token without waiting.
 */
package com.renledex.quting.manager.tts.synthesizer.aliyun;

import com.renledex.quting.bean.DiscoSpeechInfo;
import com.renledex.quting.bean.constant.DiscoSpeechConstants;
import com.renledex.quting.manager.net.DiscoSpeechController;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManagerCache;
import com.renledex.quting.manager.tts.synthesizer.speech.SynthTTSBase;
import com.renledex.quting.util.LogUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ttsengine.EspeakTts;

/**
 * 阿里云语音合成：发音人为名字，语速倍数（1.0 为正常），音调 -500~500（0 为正常）。
 * 合成要用服务器发放的 token（getAliyunTTSToken），没有或快过期时先取，取不到则报错。
 */
public class SynthAliyunTTSNew extends SynthTTSBase {
    private static volatile SynthAliyunTTSNew mInstance;
    private volatile float mSpeed;
    private volatile int mPitch;
    private volatile String mToken;
    /**
     * Expiry in seconds as sent by the server; isTokenValid multiplies it by 1000 to compare with
     * milliseconds.
     */
    private volatile long mTokenExpireTime;//秒

    public static SynthAliyunTTSNew getInstance() {
        if (mInstance == null) {
            synchronized (SynthAliyunTTSNew.class) {
                if (mInstance == null) {
                    mInstance = new SynthAliyunTTSNew();
                }
            }
        }
        return mInstance;
    }

    //从保存的设置开始
    private SynthAliyunTTSNew() {
        SpeechManagerCache cache = SpeechManagerCache.getInstance();
        mSpeaker = cache.getCurrentWebRoleEngineName(2);
        mSpeed = cache.getCurrentTTSSpeedAliyun();
        mPitch = cache.getCurrentTTSPitchAliyun();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setPitch(int pitch) {
        mPitch = pitch;
    }

    /**
     * 重新向服务器取 token
     */
    public void forceRefreshTokenKey() {
        requestToken(null);
    }

    private boolean isTokenValid() {
        // Valid only while more than the constant margin, in milliseconds, remains before expiry.
        return mToken != null && mTokenExpireTime * 1000 - System.currentTimeMillis() > DiscoSpeechConstants.DISCO_SPEECH_ALIYUN_TOKEN_EXPIRE_TIME;
    }

    /**
     * The latch is counted down on both success and error, so a waiting caller is released either
     * way; null means nobody is waiting.
     */
    private void requestToken(final CountDownLatch latch) {
        DiscoSpeechController.getInstance().excuteGetAliyunSpeechToken(new DiscoSpeechController.SpeechGetTokenListener() {
            @Override
            public void onGetSpeechTokenSuccess(DiscoSpeechInfo discoSpeechInfo, int type) {
                mToken = discoSpeechInfo.getDiscoSpeechAliyunToken();
                mTokenExpireTime = discoSpeechInfo.getDiscoSpeechAliyunTokenExpireTime();
                if (latch != null) latch.countDown();
            }

            @Override
            public void onGetSpeechTokenError(String errorMsg) {
                LogUtils.e(TAG, "onGetSpeechTokenError() " + errorMsg);
                if (latch != null) latch.countDown();
            }
        });
    }

    @Override
    protected byte[] synthesizePcm(String text) throws Exception {
        if (!isTokenValid()) {
            CountDownLatch latch = new CountDownLatch(1);
            requestToken(latch);
            // The await result is not used; validity is checked again instead, which covers both a
            // timeout and a failed request.
            latch.await(10, TimeUnit.SECONDS);
            if (!isTokenValid()) throw new Exception("获取语音token失败");
        }
        // Speed 1.0 gives a rate of 175 and 1.5 gives 262. Pitch -500, 0 and 500 map to 0, 50 and
        // 100; integer division turns -5 into 50.
        return EspeakTts.synthesize(text, getVoice(2), (int) (175 * mSpeed), 50 + mPitch / 10);
    }
}
