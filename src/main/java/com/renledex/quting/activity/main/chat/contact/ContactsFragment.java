/*
 * Shows the chat contacts screen, joining a ContactsView to a ContactsController that handles its
 * clicks, list events and side bar touches. Contacts are reloaded whenever the shared login
 * observable notifies, and refreshed on each resume when logged in to the chat service. Each
 * resume also rebuilds the static group and friend caches on JGApplication through asynchronous
 * JMessage calls. The add button opens a popup whose chosen action starts the create group, add
 * friend or join group screen.
 */
package com.renledex.quting.activity.main.chat.contact;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.main.chat.add.friend.SearchForAddFriendActivity;
import com.renledex.quting.activity.main.chat.add.group.SearchForAddGroupActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.group.CreateGroupActivity;
import com.renledex.quting.activity.main.chat.util.ThreadUtil;
import com.renledex.quting.activity.main.chat.view.ContactsView;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, Observer,
        HomePopWindow.HomePopWindowListener {

    private ContactsView mContactsView;
    private ContactsController mContactsController;

    private Activity mContext;
    /**
     * Generation counter for group loads, e.g. resume one sets 1 and resume two sets 2, so a late
     * answer from resume one compares 1 with 2 and is dropped.
     */
    private int mGroupLoadGen;

    @Override
    public void onClick(View view) {
        // Only the add button is handled here; any other view id falls through and does nothing.
        switch (view.getId()){
            case R.id.tv_add:
                int[] location = new int[2];
                // The button's on-screen coordinates anchor the popup, and passing this fragment
                // routes the chosen item to onEditItemClick.
                view.getLocationOnScreen(location);
                HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_HOME,
                        view,
                        location[0],
                        location[1],
                        this);
                break;
        }
    }

    /**
     * 同过此方法Fragment加载视图布局
     */
    @Override
    public void initView(View view) {
        mContactsView = (ContactsView) view.findViewById(R.id.contacts_view);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen density is passed on as the font scale.
        float fontSize = metrics.density;
        // Scale against a 720x1280 reference, taking the smaller ratio so both axes fit, e.g.
        // 1080x2340 gives min(1.5, 1.83) = 1.5.
        float divider = Math.min(metrics.widthPixels / 720f, metrics.heightPixels / 1280f);

        mContactsView.initModule(divider, fontSize);
        mContactsController = new ContactsController(mContactsView, getActivity());
        // The same controller receives the view's clicks, list events and side bar touches.
        mContactsView.setOnClickListener(mContactsController);
        mContactsView.setListener(mContactsController);
        mContactsView.setSideBarTouchListener(mContactsController);
        mContactsController.initContacts();

        //监听登录状态
        LoginActivity.mEaseObservableLoginedChat.addObserver(this);


        view.findViewById(R.id.add_friend_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchForAddFriendActivity.class));
            }
        });

    }


    @Override
    public void update(Observable observable, Object data) {
        // The notification data is ignored; any login change simply reloads the contacts from
        // scratch.
        mContactsController.initContacts();
    }

    @Override
    public void onDestroy() {
        // Removing the observer first keeps the static observable from notifying a destroyed
        // fragment.
        LoginActivity.mEaseObservableLoginedChat.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mContactsView.showContact();

        // Without a chat login the contacts are not refreshed, only a log line is written.
        if (JGApplication.isLoginedJG()) {
            LogUtils.e(TAG, "login ok");
            mContactsController.refreshContact();
        } else {
            LogUtils.e(TAG, "login error");
        }


        // 重新缓存群组信息和好友列表
        // Only the latest resume's answers are cached, so late ones from an earlier resume add no
        // duplicates.
        final int gen = ++mGroupLoadGen;
        // The cache is emptied before the loads start, so it refills only as group answers arrive.
        JGApplication.mGroupInfoList.clear();
        ThreadUtil.runInThread(new Runnable() {
            @Override
            public void run() {
                JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
                    @Override
                    public void gotResult(int i, String s, List<Long> list) {
                        // A nonzero code drops the whole ID list, leaving the group cache empty
                        // until the next resume.
                        if (i == 0) {
                            for (long groupID : list) {
                                // One info request per group ID, each adding its own entry on
                                // success.
                                JMessageClient.getGroupInfo(groupID, new GetGroupInfoCallback() {
                                    @Override
                                    public void gotResult(int i, String s, GroupInfo groupInfo) {
                                        if (i == 0 && gen == mGroupLoadGen) {
                                            JGApplication.mGroupInfoList.add(groupInfo);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

        // The old friend list is emptied at once and only replaced when the request succeeds, so a
        // failed request leaves it empty.
        if (JGApplication.mFriendInfoList != null) {
            JGApplication.mFriendInfoList.clear();
        }
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                if (i == 0) {
                    JGApplication.mFriendInfoList = list;
                }
            }
        });

    }

    @Override
    public void onEditItemClick(View itemV, int itemType, int action, String actionString,
                                int position) {
        FragmentActivity fragmentActivity = getActivity();
        // The network and login check applies only inside MainActivity; other hosts go straight to
        // the action.
        if (fragmentActivity != null
                && fragmentActivity instanceof MainActivity) {
            if (!((MainActivity) fragmentActivity).checkNetEnableLogined()) {
                return;
            }
        }
        // An action matching none of the three constants starts nothing.
        if (action == HomePopData.ACTION_CHAT_CREATE_GROUP) {
            startActivity(new Intent(getActivity(), CreateGroupActivity.class));
        } else if (action == HomePopData.ACTION_CHAT_ADD_FRIEND) {
            startActivity(new Intent(getActivity(), SearchForAddFriendActivity.class));
        } else if (action == HomePopData.ACTION_CHAT_JOIN_GROUP) {
            startActivity(new Intent(getActivity(), SearchForAddGroupActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jiguang_fragment_contacts;
    }

}
