/*
 * ActiveAndroid model for one stored friend of one logged-in account. The user column ties each
 * row to its owner, so the same friend stored under two accounts is two separate rows.
 * ContactsController creates, updates and deletes these rows.
 */
package com.renledex.quting.activity.main.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * 本地保存的好友（通讯录），letter 是显示名拼音的首字母，用于排序和索引
 */
@Table(name = "friends")
public class FriendEntry extends Model {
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
    /**
     * The index letter, computed by ContactsController from the display name.
     */
    @Column(name = "Letter")
    public String letter;
    /**
     * The owner account; it is part of the lookup key in getFriend.
     */
    @Column(name = "User")
    public UserEntry user;

    public FriendEntry() {
    }

    public FriendEntry(Long uid, String username, String noteName, String nickName, String appKey, String avatar,
                       String displayName, String letter, UserEntry user) {
        this.uid = uid;
        this.username = username;
        this.noteName = noteName;
        this.nickName = nickName;
        this.appKey = appKey;
        this.avatar = avatar;
        this.displayName = displayName;
        this.letter = letter;
        this.user = user;
    }

    /**
     * Finds a friend by owner, user name and app key. A null owner returns null, and executeSingle
     * gives the first match or null.
     */
    public static FriendEntry getFriend(UserEntry user, String username, String appKey) {
        return user == null ? null : new Select().from(FriendEntry.class)
                .where("User=? AND Username=? AND AppKey=?", user, username, appKey).executeSingle();
    }
}
