/*
 * Loads the contacts list. It makes sure the logged-in account has a local UserEntry, fetches the
 * friend list from the IM service and reconciles it with the stored FriendEntry rows. The sorted
 * rows are then handed to ContactsView. It also routes the view's button clicks, row taps and
 * letter-index touches. Because the view is always filled from the local table, a failed fetch
 * still shows the friends stored last time.
 */
package com.renledex.quting.activity.main.chat.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.add.friend.FriendRecommendActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.database.FriendEntry;
import com.renledex.quting.activity.main.chat.database.UserEntry;
import com.renledex.quting.activity.main.chat.group.GroupActivity;
import com.renledex.quting.activity.main.chat.util.pinyin.HanyuPinyin;
import com.renledex.quting.activity.main.chat.view.ContactsView;
import com.renledex.quting.app.proxy.ProxyActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录的数据：从 IM 服务取好友列表，同步到本地 FriendEntry，按拼音首字母排序后显示
 */
public class ContactsController implements View.OnClickListener, AdapterView.OnItemClickListener,
        ContactsView.OnLetterTouchListener {
    private final ContactsView mContactsView;
    private final Activity mContext;

    public ContactsController(ContactsView contactsView, Activity context) {
        mContactsView = contactsView;
        mContext = context;
    }

    public void initContacts() {
        UserInfo me = JMessageClient.getMyInfo();
        // With no logged-in user, an empty list is shown and the fetch is skipped.
        if (me == null) {
            mContactsView.setContacts(new ArrayList<FriendEntry>());
            return;
        }
        UserEntry user = JGApplication.getUserEntry();
        // The owner row is created once, so friend rows have an owner to point to.
        if (user == null) {
            user = new UserEntry(me.getUserName(), me.getAppKey());
            user.save();
        }
        final UserEntry owner = user;
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                // Reconciliation example: server friends A and B against stored B and C creates A,
                // updates B and deletes C.
                if (i == 0) {
                    List<FriendEntry> old = owner.getFriends();
                    for (UserInfo info : list) {
                        FriendEntry entry = FriendEntry.getFriend(owner, info.getUserName(), info.getAppKey());
                        if (entry == null) {
                            entry = new FriendEntry(info.getUserID(), info.getUserName(), info.getNotename(), info.getNickname(),
                                    info.getAppKey(), info.getAvatar(), null, null, owner);
                        } else {
                            // Matched rows are taken out of old so the cleanup loop below keeps
                            // them. findById returns null when nothing matches, and removing null
                            // changes nothing.
                            old.remove(findById(old, entry.getId()));
                        }
                        entry.displayName = info.getDisplayName();
                        entry.noteName = info.getNotename();
                        // Display name, note name and index letter are refreshed on every sync,
                        // for new and existing rows alike.
                        entry.letter = HanyuPinyin.getInstance().getLetter(entry.displayName);
                        entry.save();
                    }
                    for (FriendEntry gone : old) gone.delete();
                }
                // Runs after both success and failure, showing whatever is stored at that moment.
                mContactsView.setContacts(sortFriends(owner.getFriends()));
            }
        });
    }

    /**
     * Repeats the full load and sync.
     */
    public void refreshContact() {
        initContacts();
    }

    private static FriendEntry findById(List<FriendEntry> list, Long id) {
        for (FriendEntry f : list) if (f.getId().equals(id)) return f;
        return null;
    }

    /** 按显示名的拼音排序，非字母开头的排在最后 */
    public static List<FriendEntry> sortFriends(List<FriendEntry> friends) {
        // Sorts the given list in place and returns that same list.
        Collections.sort(friends, (a, b) -> HanyuPinyin.getInstance().compare(a.displayName, b.displayName));
        return friends;
    }

    /** “新的朋友”打开收到的好友请求，“群组”打开群组列表 */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_new_friend) {
            ProxyActivityManager.startActivity(mContext, FriendRecommendActivity.class);
        } else {
            // Any clicked view other than the new-friend entry opens the group list.
            mContext.startActivity(new Intent(mContext, GroupActivity.class));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the view's current contacts list.
        FriendEntry friend = mContactsView.getContacts().get(position);
        Intent intent = new Intent(mContext, FriendInfoActivity.class);
        intent.putExtra(JGApplication.TARGET_ID, friend.username);
        intent.putExtra(JGApplication.TARGET_APP_KEY, friend.appKey);
        intent.putExtra("fromContact", true);
        mContext.startActivity(intent);
    }

    @Override
    public void onLetterTouch(String letter) {
        mContactsView.setSelection(letter);
    }
}
