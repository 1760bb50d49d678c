/*
 * Persists one friend request owned by a local user as an ActiveAndroid row. getEntry finds a row
 * by owning user, username and app key, and deleteEntry removes a given row. The state column
 * holds a FriendInvitation value string, while btnState is a plain int whose meaning is set by
 * callers.
 */
package com.renledex.quting.activity.main.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 好友请求记录（我发出的或收到的），state 取 FriendInvitation 的值
 */
@Table(name = "friend_recommends")
public class FriendRecommendEntry extends Model {
    @Column(name = "Uid")
    public Long uid;
    @Column(name = "Username")
    public String username;
    @Column(name = "NoteName")
    public String noteName;
    @Column(name = "NickName")
    public String nickName;
    @Column(name = "AppKey")
    public String appKey;
    @Column(name = "Avatar")
    public String avatar;
    @Column(name = "DisplayName")
    public String displayName;
    @Column(name = "Reason")
    public String reason;
    @Column(name = "State")
    public String state;
    @Column(name = "User")
    public UserEntry user;
    @Column(name = "BtnState")
    public int btnState;

    public FriendRecommendEntry() {
    }

    public FriendRecommendEntry(Long uid, String username, String noteName, String nickName, String appKey, String avatar,
                                String displayName, String reason, String state, UserEntry user, int btnState) {
        this.uid = uid;
        this.username = username;
        this.noteName = noteName;
        this.nickName = nickName;
        this.appKey = appKey;
        this.avatar = avatar;
        this.displayName = displayName;
        this.reason = reason;
        this.state = state;
        this.user = user;
        this.btnState = btnState;
    }

    /**
     * Returns null without querying when user is null; otherwise returns the single row whose
     * User, Username and AppKey all match, via executeSingle.
     */
    public static FriendRecommendEntry getEntry(UserEntry user, String username, String appKey) {
        return user == null ? null : new Select().from(FriendRecommendEntry.class)
                .where("User=? AND Username=? AND AppKey=?", user, username, appKey).executeSingle();
    }

    /**
     * Null entries are ignored, so a caller can pass getEntry's result straight in without
     * checking it.
     */
    public static void deleteEntry(FriendRecommendEntry entry) {
        if (entry != null) entry.delete();
    }
}
