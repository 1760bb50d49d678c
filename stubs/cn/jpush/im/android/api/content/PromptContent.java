// Stand-in for the unserved JMessage IM SDK: a tip shown in the conversation, not sent by anyone.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
    private final String text;

    public PromptContent(String text) {
        super(ContentType.prompt);
        this.text = text;
    }

    public String getPromptText() {
        return text;
    }
}
