/*
 * Carries one text-to-speech event: its SpeechEventType, which the constructor sets and which can
 * change later, plus optional payload fields for the spoken text, utterance id, progress, raw data
 * bytes, a PCM file and an error message. The fields are public and also have getters and setters,
 * so both routes read and write the same state. Fields that are never set stay null or 0.
 */
package com.renledex.quting.manager.tts.synthesizer.speech.info;

import java.io.File;

public class SpeechResultEvent {
    public SpeechEventType speechEventType;
    public File FileSpeechPcm;
    public String speechContent;
    public String utteranceId;
    public int progress;
    public byte[] data;
    public String errorMsg;

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * through.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getSpeechContent() {
        return speechContent;
    }

    public void setSpeechContent(String speechContent) {
        this.speechContent = speechContent;
    }

    public SpeechResultEvent(SpeechEventType speechEventType) {
        this.speechEventType = speechEventType;
    }

    public String getUtteranceId() {
        return utteranceId;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getProgress() {
        return progress;
    }

    public File getFileSpeechPcm() {
        return FileSpeechPcm;
    }

    public void setUtteranceId(String utteranceId) {
        this.utteranceId = utteranceId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileSpeechPcm(File fileSpeechPcm) {
        FileSpeechPcm = fileSpeechPcm;
    }

    public void setSpeechEventType(SpeechEventType speechEventType) {
        this.speechEventType = speechEventType;
    }

    public SpeechEventType getSpeechEventType() {
        return speechEventType;
    }
}
