/*
 * Holds a label's name and an int for its left icon. Three constructors build it from nothing,
 * from a name only, or from a name plus icon. An icon that is never given stays 0, and a name that
 * is never given stays null.
 */
package com.renledex.quting.bean;

public class UserLabelInfo {
    public UserLabelInfo() {
    }

    public UserLabelInfo(String lebelName, int lebelLeftIcon) {
        this.lebelName = lebelName;
        this.lebelLeftIcon = lebelLeftIcon;
    }

    public UserLabelInfo(String lebelName) {
        this.lebelName = lebelName;
    }

    private  String lebelName;
    private int lebelLeftIcon;
    public void setLebelLeftIcon(int lebelLeftIcon) {
        this.lebelLeftIcon = lebelLeftIcon;
    }

    public void setLebelName(String lebelName) {
        this.lebelName = lebelName;
    }

    public String getLebelName() {
        return lebelName;
    }

    public int getLebelLeftIcon() {
        return lebelLeftIcon;
    }
}
