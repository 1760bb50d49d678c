/*
 * Speech engine that keeps an integer speed and pitch and renders text with the local EspeakTts
 * engine, using the voice found for engine type 1 and the speaker name loaded from the saved
 * settings.
 */
package com.renledex.quting.manager.tts.synthesizer.baidu;

import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManagerCache;
import com.renledex.quting.manager.tts.synthesizer.speech.SynthTTSBase;

import ttsengine.EspeakTts;

/**
 * 百度语音合成：发音人为数字编号，语速、音调 0-9（5 为正常）
 */
public class SynthBaiduTTS extends SynthTTSBase {
    private static volatile SynthBaiduTTS mInstance;
    private volatile int mSpeed;
    private volatile int mPitch;

    public static SynthBaiduTTS getInstance() {
        if (mInstance == null) {
            synchronized (SynthBaiduTTS.class) {
                if (mInstance == null) {
                    mInstance = new SynthBaiduTTS();
                }
            }
        }
        return mInstance;
    }

    //从保存的设置开始
    private SynthBaiduTTS() {
        SpeechManagerCache cache = SpeechManagerCache.getInstance();
        mSpeaker = cache.getCurrentWebRoleEngineName(1);
        mSpeed = cache.getCurrentTTSSpeedBaidu();
        mPitch = cache.getCurrentTTSPitchBaidu();
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setPitch(int pitch) {
        mPitch = pitch;
    }

    @Override
    protected byte[] synthesizePcm(String text) throws Exception {
        // Integer arithmetic: speed 5 gives a rate of 175, 0 gives 87 and 9 gives 245; pitch 5
        // gives 50 and 9 gives 90.
        return EspeakTts.synthesize(text, getVoice(1), 175 * (5 + mSpeed) / 10, mPitch * 10);
    }
}
