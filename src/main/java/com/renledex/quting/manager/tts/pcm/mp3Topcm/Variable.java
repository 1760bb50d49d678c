package com.renledex.quting.manager.tts.pcm.mp3Topcm;

/**
 * 解码与混音共用的 PCM 字节序：false 为小端（Android 与解码器输出的 PCM 都是小端）
 */
public class Variable {
    /**
     * Not final, so a change applies to every reader.
     */
    public static boolean isBigEnding = false;
}
