package com.renledex.quting.manager.tts.recognizer.recogize;

/**
 * Callbacks from a recognition engine to RecogniseManager, one for each RecogniseEventType.
 */
public interface RecogniseManagerListener {

    void onRecognizedReady();

    void onRecognizedBegin();

    void onRecognizedEnd();

    void onRecognizedLongFinish();

    /**
     *  结束 识别
     */
    void onRecognizedFinish();

    /**
     * 音量变化
     */
    void onRecognizedVolume(int volumePercent, int volume);

    /**
     * 识别分段返回
     * @param recognizedContents 全部内容
     * @param recogResult json
     */
    void onRecognizedPartialResult(String[] recognizedContents, String recogResult);

    /**
     * 识别的最终结果
     * @param recognizedContent 结果内容
     * @param recogResult json
     */
    void onRecognizedFinalResult(String recognizedContent, String recogResult);

    /**
     * finishCode is not copied into the posted event; only errorCode and descMessage reach
     * subscribers.
     */
    void onRecognizedFinishError(int finishCode, int errorCode, String descMessage);
}
