/*
 * Builds fixed file paths in per-app working directories; getFile prefers the app's external files
 * directory and falls back to internal storage, creating the directory on every call.
 */
package com.renledex.quting.manager.tts.synthesizer.speech;

import com.renledex.quting.app.SpeechApplication;

import java.io.File;

/**
 * 语音合成、音乐解码、混音用到的工作文件（应用目录下 speech/）
 */
public class SpeechFileUtil {

    public static File getFile(String dirName, String name) {
        File dir = SpeechApplication.getInstance().getExternalFilesDir(dirName);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the internal
        // fallback.
        if (dir == null) {
            dir = new File(SpeechApplication.getInstance().getFilesDir(), dirName);
        }
        // The mkdirs result is ignored; a directory that already exists is fine, and since names
        // are fixed, each returned file is overwritten by its next writer.
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * 合成的语音 PCM（16000Hz 16位 单声道）
     */
    public static File getSavePcmPath() {
        return getFile("speech", "speech_save.pcm");
    }

    /**
     * 换成 44100Hz 后的语音 PCM
     */
    public static File getSavePcmOKPath() {
        return getFile("speech", "speech_save_44100.pcm");
    }

    /**
     * 背景音乐解码出的 PCM
     */
    public static File getMusicPcmPath() {
        return getFile("speech", "music.pcm");
    }

    /**
     * 待转文字的 mp3 解码出的 PCM
     */
    public static File getSrcPcmPath() {
        return getFile("speech", "src.pcm");
    }

    /**
     * 语音与背景音乐混合后的 mp3
     */
    public static File getMixMp3Path() {
        return getFile("speech", "mix.mp3");
    }
}
