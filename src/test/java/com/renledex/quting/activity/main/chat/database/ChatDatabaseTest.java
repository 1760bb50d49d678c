/*
 * Exercises the ActiveAndroid-backed local tables for users, friend recommendations and friends.
 * It checks that rows belong to the UserEntry saved with them and are found by username plus the
 * "local" key. State changes, column Update statements and deletes are checked by reading the rows
 * back.
 */
package com.renledex.quting.activity.main.chat.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.activeandroid.query.Update;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    @Test
    public void friendsAndRequestsAreKeptPerUser() {
        UserEntry me = new UserEntry("alice", "local");
        me.save();
        UserEntry other = new UserEntry("bob", "local");
        other.save();
        assertEquals(me.getId(), UserEntry.getUser("alice", "local").getId());

        new FriendRecommendEntry(2L, "carol", "", "卡罗", "local", null, "卡罗", "我是卡罗",
                FriendInvitation.INVITED.getValue(), me, 0).save();
        // carol's recommendation was saved under me, so looking it up under other finds nothing.
        assertNull(FriendRecommendEntry.getEntry(other, "carol", "local"));
        FriendRecommendEntry entry = UserEntry.getUser("alice", "local").getRecommends().get(0);
        assertEquals("我是卡罗", entry.reason);
        // state holds FriendInvitation values as strings. ACCEPTED reads back as "accepted".
        entry.state = FriendInvitation.ACCEPTED.getValue();
        entry.save();
        assertEquals("accepted", FriendRecommendEntry.getEntry(me, "carol", "local").state);
        FriendRecommendEntry.deleteEntry(entry);
        assertEquals(0, me.getRecommends().size());

        // 改备注名：FriendInfoActivity 按用户名更新本地好友
        new FriendEntry(2L, "carol", null, "卡罗", "local", null, "卡罗", "K", me).save();
        // Both Update statements match on Username alone, not on the owning user. Here only one
        // carol row exists.
        new Update(FriendEntry.class).set("DisplayName=?", "小卡").where("Username=?", "carol").execute();
        new Update(FriendEntry.class).set("Letter=?", "X").where("Username=?", "carol").execute();
        FriendEntry friend = FriendEntry.getFriend(me, "carol", "local");
        assertEquals("小卡", friend.displayName);
        assertEquals("X", friend.letter);
        // The friend's user reference resolves back to the same UserEntry id as me.
        assertEquals(me.getId(), friend.user.getId());
        friend.delete();
        assertNull(FriendEntry.getFriend(me, "carol", "local"));
    }
}
