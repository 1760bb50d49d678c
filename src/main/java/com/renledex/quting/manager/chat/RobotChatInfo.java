/*
 * Holds one robot reply's Type and Content strings, with setters so a parser can fill it field by
 * field.
 */
package com.renledex.quting.manager.chat;

/**
 * 机器人回答（服务器转来的 XML 里 Response 的 Type 和 Content）
 */
public class RobotChatInfo {
    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
