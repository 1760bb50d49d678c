/*
 * Holds the duration and result string of a recognition payload as public fields, with plain
 * getters and setters.
 */
package com.renledex.quting.manager.tts.info;

public class AliRecordRecogResultInfoPayload {
    public long duration;
    public String result;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getDuration() {
        return duration;
    }

    public String getResult() {
        return result;
    }
}
