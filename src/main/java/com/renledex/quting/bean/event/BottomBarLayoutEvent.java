/*
 * Carries a bottom bar position and an unread count, both public fields that read 0 until set and
 * are also reachable through the setters and getters.
 */
package com.renledex.quting.bean.event;

public class BottomBarLayoutEvent {
    public int position;
    public int unreadNum;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }


    public int getPosition() {
        return this.position;
    }


    public int getUnreadNum() {
        return unreadNum;
    }
}
