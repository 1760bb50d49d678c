// Stand-in for the unpublished module of Baidu's speech recognition demo (com.baidu.aip.asrwakeup3.core):
// the recognizer's callbacks, each doing nothing unless overridden.
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

public class StatusRecogListener {
    public void onAsrReady() {
    }

    public void onAsrBegin() {
    }

    public void onAsrVolume(int volumePercent, int volume) {
    }

    public void onAsrEnd() {
    }

    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
    }

    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
    }

    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
    }

    public void onAsrLongFinish() {
    }

    public void onAsrOnlineNluResult(String nluResult) {
    }

    public void onAsrFinish(RecogResult recogResult) {
    }

    public void onAsrExit() {
    }
}
