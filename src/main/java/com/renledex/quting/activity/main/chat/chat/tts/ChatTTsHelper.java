/*
 * Wraps the shared SpeechManager for chat playback. A ChatTTSInfo's male flag picks a temporary
 * voice role, then non-empty text is spoken and kept for getReadingText.
 */
package com.renledex.quting.activity.main.chat.chat.tts;

import android.text.TextUtils;

import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.LogUtils;

public class ChatTTsHelper {
    private static final String TAG = "ChatTTsHelper";
    private static ChatTTsHelper mInstance;
    private String mReadingText;

    /**
     * Lazily creates the single helper on first call.
     */
    public static ChatTTsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new ChatTTsHelper();
        }
        return mInstance;
    }

    private ChatTTsHelper() {
        // Calling this first makes SpeechManager create its instance before any speak call.
        SpeechManager.getInstance();
    }

    public String getReadingText() {
        return mReadingText;
    }

    public void speak(String text) {
        // Null or empty text is ignored, so mReadingText and playback stay unchanged.
        if (!TextUtils.isEmpty(text)) {
            mReadingText = text;
            SpeechManager.getInstance().speakTemp(text);
        }
    }

    public void speak(ChatTTSInfo chatTTSInfo) {
        // Role 2 is chosen for male, role 1 otherwise; it is set even if the content is empty.
        if (chatTTSInfo.isMale) {
            SpeechManager.getInstance().setCurrentTempRole(2);
        } else {
            SpeechManager.getInstance().setCurrentTempRole(1);
        }
        speak(chatTTSInfo.TTSContent);
    }

    public boolean isSpeeking() {
        return SpeechManager.getInstance().isSpeeking();
    }

    public void stop() {
        LogUtils.e(TAG, "SpeachManager stop()");
        SpeechManager.getInstance().stop();
    }

    public void destory() {
        SpeechManager.getInstance().release();
    }
}
