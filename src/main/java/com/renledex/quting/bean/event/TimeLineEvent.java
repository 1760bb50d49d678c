/*
 * Holds one flag telling listeners whether timeline data changed; it is fixed at construction and
 * can be reset through the setter.
 */
package com.renledex.quting.bean.event;

/**
 * 时间线数据变化Event
 */
public class TimeLineEvent {
    public boolean isDataChange; // 数据是否有变化


    public TimeLineEvent(boolean isDataChange) {
        this.isDataChange = isDataChange;
    }


    public void setDataChange(boolean dataChange) {
        isDataChange = dataChange;
    }

    public boolean isDataChange() {
        return isDataChange;
    }
}
