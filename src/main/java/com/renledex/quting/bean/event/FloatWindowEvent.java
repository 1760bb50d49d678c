/*
 * Carries one on/off flag for the float window; it is false until set.
 */
package com.renledex.quting.bean.event;

public class FloatWindowEvent {

    public boolean floatOn;

    public void setFloatOn(boolean floatOn) {
        this.floatOn = floatOn;
    }

    public boolean isFloatOn() {
        return floatOn;
    }
}
