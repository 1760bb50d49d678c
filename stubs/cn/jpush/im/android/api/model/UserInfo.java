// Stand-in for the unserved JMessage IM SDK: a user of the on-device IM service. Friendship and note
// names are as the logged-in user sees them; the nickname is the one the user was registered with,
// no other profile (avatar, region) is set through it.
package cn.jpush.im.android.api.model;

import cn.jpush.im.api.BasicCallback;

import java.io.File;

public class UserInfo {
    public enum Gender {
        male, female, unknown
    }

    final long id;
    final String name;
    String nickname;

    UserInfo(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getUserID() {
        return id;
    }

    public String getUserName() {
        return name;
    }

    public String getAppKey() {
        return IMStore.APP_KEY;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return null;
    }

    public File getAvatarFile() {
        return null;
    }

    public String getRegion() {
        return null;
    }

    /**
     * Always unknown in this stub; JMessage returns the gender the user set.
     */
    public Gender getGender() {
        return Gender.unknown;
    }

    public String getNotename() {
        return IMStore.note(name);
    }

    public String getDisplayName() {
        String note = getNotename();
        return note != null && !note.isEmpty() ? note : nickname != null && !nickname.isEmpty() ? nickname : name;
    }

    public boolean isFriend() {
        return IMStore.isFriend(name);
    }

    public void updateNoteName(String noteName, BasicCallback callback) {
        IMStore.done(callback, IMStore.setNote(name, noteName));
    }

    public void removeFromFriendList(BasicCallback callback) {
        IMStore.done(callback, IMStore.unfriend(name));
    }
}
