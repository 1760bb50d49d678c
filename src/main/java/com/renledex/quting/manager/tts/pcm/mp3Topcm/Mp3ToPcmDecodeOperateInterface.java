package com.renledex.quting.manager.tts.pcm.mp3Topcm;

/**
 * MP3 解码为 PCM 的过程回调（在主线程）
 */
public interface Mp3ToPcmDecodeOperateInterface {
    /**
     * @param progress 0-100
     */
    void updateDecodeProgress(int progress);

    /**
     * The pcmFilePath that was passed in.
     */
    void decodeSuccess(String decodeFileUrl);

    /**
     * An exception's toString or a fixed message.
     */
    void decodeFail(String errorMsg);
}
