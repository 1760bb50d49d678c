// Stand-in for the unserved JMessage IM SDK: a message's content and its extras (string, number or
// boolean values by key); each receiver gets its own copy.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageContent implements Cloneable {
    private final ContentType type;
    private Map<String, Object> extras = new HashMap<>();

    protected MessageContent(ContentType type) {
        this.type = type;
    }

    public ContentType getContentType() {
        return type;
    }

    public void setStringExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setNumberExtra(String key, Number value) {
        extras.put(key, value);
    }

    public void setBooleanExtra(String key, boolean value) {
        extras.put(key, value);
    }

    public String getStringExtra(String key) {
        Object v = extras.get(key);
        return v instanceof String ? (String) v : null;
    }

    public Number getNumberExtra(String key) {
        Object v = extras.get(key);
        return v instanceof Number ? (Number) v : null;
    }

    public Boolean getBooleanExtra(String key) {
        Object v = extras.get(key);
        return v instanceof Boolean ? (Boolean) v : null;
    }

    public MessageContent copy() {
        try {
            MessageContent c = (MessageContent) clone();
            c.extras = new HashMap<>(extras);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
