// Stand-in for the unserved JMessage IM SDK: the kind of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, video, file, location, custom, prompt, eventNotification
}
