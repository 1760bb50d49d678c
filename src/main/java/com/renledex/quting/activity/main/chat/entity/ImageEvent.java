/*
 * Holds an integer flag fixed at construction and an optional text content that can be set later;
 * content stays null when the one-argument constructor is used.
 */
package com.renledex.quting.activity.main.chat.entity;

public class ImageEvent {
    private int mFlag;
    private String content;

    public ImageEvent(int flag) {
        mFlag = flag;
    }

    public ImageEvent(int flag, String content) {
        mFlag = flag;
        this.content = content;
    }

    public int getFlag() {
        return mFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
