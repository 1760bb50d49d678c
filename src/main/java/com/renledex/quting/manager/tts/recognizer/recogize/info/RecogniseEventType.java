package com.renledex.quting.manager.tts.recognizer.recogize.info;

/**
 * Tells subscribers which RecogniseResultEvent fields are filled for a given event.
 */
public enum RecogniseEventType {

    RecognizedReady,            // 识别准备
    RecognizedBegin,            // 开始识别
    RecognizedEnd,              // 结束识别
    RecognizedFinish,           // 识别结束
    RecognizedLongFinish,       // 长时间语音识别结束
    RecognizedVolume,           // 当前音量
    RecognizedPartialResult,    // 分段返回的
    RecognizedFinalResult,      // 最终结果
    RecognizedFinishError,      // 识别错误
}
