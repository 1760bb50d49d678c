/*
 * Immutable seek target that WlHomeActivity wraps in event 4104 when the seek bar is released.
 */
package com.dorrolix.wlmusic.beans;

/**
 * 拖动进度事件的目标位置(毫秒，字符串形式)。
 */
public class WlSeekBeanWl {
    private String position;

    public WlSeekBeanWl(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
