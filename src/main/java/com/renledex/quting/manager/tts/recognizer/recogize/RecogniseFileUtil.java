/*
 * Names four fixed PCM files in the "recognise" working directory; each call creates the directory
 * if needed and returns the same path each time, so writing again overwrites the file.
 */
package com.renledex.quting.manager.tts.recognizer.recogize;

import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;

import java.io.File;

/**
 * 录音识别的 PCM 文件：两段交替录制的分段文件，和两份交替合并的总文件（应用目录下 recognise/）
 */
public class RecogniseFileUtil {

    public static File getOutSavePcm1Path() {
        return SpeechFileUtil.getFile("recognise", "out_save_1.pcm");
    }

    public static File getOutSavePcm2Path() {
        return SpeechFileUtil.getFile("recognise", "out_save_2.pcm");
    }

    public static File getOutSavePcmTotal1Path() {
        return SpeechFileUtil.getFile("recognise", "out_save_total_1.pcm");
    }

    public static File getOutSavePcmTotal2Path() {
        return SpeechFileUtil.getFile("recognise", "out_save_total_2.pcm");
    }
}
