/*
 * Builds the parameter map for a recognizer start call. Every map carries a fixed pid, volume
 * callbacks turned on and an endpoint timeout of zero. Sound resources and input or output file
 * keys are added on request.
 */
package com.renledex.quting.manager.tts.recognizer.baidu.param;

import android.text.TextUtils;

import com.renledex.quting.R;

import java.util.HashMap;
import java.util.Map;

public class OnlineRecogParams {
    private static final String TAG = "OnlineRecogParams";

    private static OnlineRecogParams mInstance;

    /**
     * Double-checked lazy creation; the instance holds no state, so each fetch returns a fresh
     * map.
     */
    public static OnlineRecogParams getInstance() {
        if (mInstance == null) {
            synchronized (OnlineRecogParams.class) {
                if (mInstance == null) {
                    mInstance = new OnlineRecogParams();
                }
            }
        }
        return mInstance;
    }

    private OnlineRecogParams() {
    }

    /**
     * @return 用于在线识别
     */
    public Map<String, Object> fetch() {// 用于在线识别
        return fetch(false, null, null);
    }

    public Map<String, Object> fetch(String outFilePath) {// 用于在线识别
        return fetch(false, null, outFilePath);
    }

    public Map<String, Object> fetch(String inFilePath, String outFilePath) {// 用于在线识别
        return fetch(false, inFilePath, outFilePath);
    }

    /**
     * Each overload above passes false for withSound, so the sound entries appear only when this
     * method is called directly.
     */
    public Map<String, Object> fetch(boolean withSound, String inputFile, String outputFile) {
        Map<String, Object> res = new HashMap<String, Object>();
        res.put("pid", "15372");


        res.put("accept-audio-volume", true);
        if (withSound) {

            // The values are raw resource ids, not loaded audio.
            res.put("sound_start", R.raw.bdspeech_recognition_start);
            res.put("sound_end", R.raw.bdspeech_speech_end);
            res.put("sound_success", R.raw.bdspeech_recognition_success);
            res.put("sound_error", R.raw.bdspeech_recognition_error);
            res.put("sound_cancel", R.raw.bdspeech_recognition_cancel);
        }

        // Both branches set the same timeout; only a non-empty inputFile adds infile, and
        // otherwise audio comes live.
        if (!TextUtils.isEmpty(inputFile)) {
            res.put("vad.endpoint-timeout", 0); // 长语音
            res.put("infile", inputFile);//从本地音频文件识别
        } else {
            res.put("vad.endpoint-timeout", 0); // 长语音
        }


        // A non-empty outputFile turns on audio data delivery and names the file to save to.
        if (!TextUtils.isEmpty(outputFile)) {
            // 保存识别的音频
            res.put("accept-audio-data", true);
            res.put("outfile", outputFile);
        }
        return res;
    }

}
