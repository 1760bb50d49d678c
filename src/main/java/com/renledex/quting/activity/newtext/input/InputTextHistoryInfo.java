/*
 * Plain holder for one history entry, read back by DBReadTextManager.getReadTextFromHistory.
 * toString returns only the text because the history list's ArrayAdapter shows each item through
 * toString, so this decides what a row displays.
 */
package com.renledex.quting.activity.newtext.input;

/**
 * 输入朗读页的历史文本一条：内容、对应 ReadTextInfo 的 id、输入类型。
 */
public class InputTextHistoryInfo {
    private String inputTextContent;
    private int readTextId;
    private int inputTextType;

    public String getInputTextContent() {
        return inputTextContent;
    }

    public void setInputTextContent(String inputTextContent) {
        this.inputTextContent = inputTextContent;
    }

    public int getReadTextId() {
        return readTextId;
    }

    public void setReadTextId(int readTextId) {
        this.readTextId = readTextId;
    }

    public int getInputTextType() {
        return inputTextType;
    }

    public void setInputTextType(int inputTextType) {
        this.inputTextType = inputTextType;
    }

    @Override
    public String toString() {
        return inputTextContent;
    }
}
