// Stand-in for the unserved JMessage IM SDK: a message made only of the app's own values.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    public CustomContent() {
        super(ContentType.custom);
    }

    public void setBooleanValue(String key, boolean value) {
        setBooleanExtra(key, value);
    }

    public Boolean getBooleanValue(String key) {
        return getBooleanExtra(key);
    }
}
