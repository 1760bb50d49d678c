/*
 * Holds one timed text row: its words, the stamp text with its time in milliseconds, and layout
 * positions; rows sort by time.
 */
package com.renledex.quting.manager.tts.lrc;

/**
 * 歌词每一行实体对象
 */
public class LrcRow implements Comparable<LrcRow> {

    public int rowId;
    private String RowData;
    /**
     * The raw stamp as written, such as "00:01.00", kept next to its parsed millisecond value.
     */
    public String TimeText;
    public boolean isResetedTime;
    public long CurrentRowTime;
    public int StartPositionY = 0;
    public int EndPositionY = 0;
    public int ContentHeight = 0;

    public boolean isResetedTime() {
        return isResetedTime;
    }

    public void setResetedTime(boolean resetedTime) {
        isResetedTime = resetedTime;
    }

    public LrcRow() {
    }

    public LrcRow(String rowData, String timeText, long currentRowTime) {
        RowData = rowData;
        TimeText = timeText;
        CurrentRowTime = currentRowTime;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public int getRowId() {
        return rowId;
    }

    public String getRowData() {
        return RowData;
    }

    public void setRowData(String rowData) {
        RowData = rowData;
    }

    public long getCurrentRowTime() {
        return CurrentRowTime;
    }

    public void setCurrentRowTime(long currentRowTime) {
        CurrentRowTime = currentRowTime;
    }

    @Override
    public int compareTo(LrcRow another) {
        // Orders rows by CurrentRowTime ascending, so Collections.sort puts earlier stamps first,
        // and equal times compare as 0.
        return (int) (this.CurrentRowTime - another.CurrentRowTime);
    }
}
