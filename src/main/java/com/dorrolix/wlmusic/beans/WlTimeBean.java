/*
 * Mutable snapshot carried by event 4097. WlHomeActivity treats both values as milliseconds, for
 * the seek bar range and for the mm:ss text.
 */
package com.dorrolix.wlmusic.beans;

/**
 * 播放进度：当前与总时长(毫秒)。
 */
public class WlTimeBean {
    private int currSecs;
    private int totalSecs;

    public int getCurrSecs() {
        return currSecs;
    }

    public void setCurrSecs(int currSecs) {
        this.currSecs = currSecs;
    }

    public int getTotalSecs() {
        return totalSecs;
    }

    public void setTotalSecs(int totalSecs) {
        this.totalSecs = totalSecs;
    }
}
