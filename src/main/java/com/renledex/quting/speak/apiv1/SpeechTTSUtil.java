/*
 * Routes speech audio by switching the speakerphone: setPhoneHou turns it on and setPhoneQian
 * turns it off.
 */
package com.renledex.quting.speak.apiv1;

import android.content.Context;
import android.media.AudioManager;

import com.renledex.quting.app.SpeechApplication;

/**
 * 朗读声音的走向：没插耳机时外放（后置扬声器），插上耳机时走耳机
 */
public class SpeechTTSUtil {

    private static void setSpeakerphoneOn(boolean on) {
        AudioManager audioManager = (AudioManager) SpeechApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        // Both switches do nothing if the audio service is missing. Otherwise the mode is set to
        // normal before the speakerphone flag.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(on);
        }
    }

    /**
     * 外放
     */
    public static void setPhoneHou() {
        setSpeakerphoneOn(true);
    }

    /**
     * 耳机
     */
    public static void setPhoneQian() {
        setSpeakerphoneOn(false);
    }
}
