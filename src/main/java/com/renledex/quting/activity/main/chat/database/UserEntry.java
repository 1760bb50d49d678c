/*
 * Persists a local chat account keyed by username plus app key. FriendEntry and
 * FriendRecommendEntry rows point back to it through their User column, and getFriends and
 * getRecommends load them by that link.
 */
package com.renledex.quting.activity.main.chat.database;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * 本机登录过的聊天用户，好友与好友请求记录都挂在它下面
 */
@Table(name = "users")
public class UserEntry extends Model {
    @Column(name = "Username")
    public String username;
    @Column(name = "AppKey")
    public String appKey;

    public UserEntry() {
    }

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    public static UserEntry getUser(String username, String appKey) {
        // Both columns must match, so the same username under a different app key is a different
        // user.
        return new Select().from(UserEntry.class).where("Username=? AND AppKey=?", username, appKey).executeSingle();
    }

    /**
     * Loads FriendEntry rows whose User column refers to this row.
     */
    public List<FriendEntry> getFriends() {
        return getMany(FriendEntry.class, "User");
    }

    public List<FriendRecommendEntry> getRecommends() {
        return getMany(FriendRecommendEntry.class, "User");
    }
}
