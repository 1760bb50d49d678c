/*
 * Carries one recognition callback to EventBus subscribers. The type is fixed at construction and
 * the other fields are filled according to it: the volume pair for RecognizedVolume, the contents
 * array and result JSON for partial results, a single content string and result JSON for final
 * results, and a code and message for errors. Fields not set for a type keep Java defaults, 0 or
 * null, so subscribers should check the type before reading.
 */
package com.renledex.quting.manager.tts.recognizer.recogize.info;

public class RecogniseResultEvent {
    public RecogniseEventType recogniseEventType;
    public int volume, volumePercent;
    public int errorCode;
    public String errorMsg;
    public String recogResult;
    public String recognizedContent;
    public String[] recognizedContents;

    public RecogniseResultEvent(RecogniseEventType recogniseEventType) {
        this.recogniseEventType = recogniseEventType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Takes the percentage first and the raw level second; swapping the arguments would store each
     * value in the other field without any error.
     */
    public void setVolume(int volumePercent, int volume) {
        this.volume = volume;
        this.volumePercent = volumePercent;
    }

    private void setVolumePercent(int volumePercent) {
        this.volumePercent = volumePercent;
    }

    private void setVolume(int volume) {
        this.volume = volume;
    }

    public String[] getRecognizedContents() {
        return recognizedContents;
    }

    public String getRecogResult() {
        return recogResult;
    }

    public String getRecognizedContent() {
        return recognizedContent;
    }

    public RecogniseEventType getRecogniseEventType() {
        return recogniseEventType;
    }

    public void setRecogResult(String recogResult) {
        this.recogResult = recogResult;
    }

    public void setRecognizedContents(String[] recognizedContents) {
        this.recognizedContents = recognizedContents;
    }

    public void setRecognizedContent(String recognizedContent) {
        this.recognizedContent = recognizedContent;
    }

    public void setRecogniseEventType(RecogniseEventType recogniseEventType) {
        this.recogniseEventType = recogniseEventType;
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    public int getVolume() {
        return volume;
    }
}
