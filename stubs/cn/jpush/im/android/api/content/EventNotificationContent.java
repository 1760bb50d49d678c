// Stand-in for the unserved JMessage IM SDK: a group event (members joined, left ...) told to a group.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class EventNotificationContent extends MessageContent {
    public enum EventNotificationType {
        group_member_added, group_member_removed, group_member_exit, group_info_updated,
        group_member_keep_silence, group_member_keep_silence_cancel
    }

    private final EventNotificationType type;
    private final String text;

    public EventNotificationContent(EventNotificationType type, String text) {
        super(ContentType.eventNotification);
        this.type = type;
        this.text = text;
    }

    public EventNotificationType getEventNotificationType() {
        return type;
    }

    public String getEventText() {
        return text;
    }
}
