/*
 * Shows the friend recommendations stored on the current user's entry and lets the user accept one
 * or open its profile. Accepting calls the IM contact manager. On success the entry is saved as
 * accepted, two event-bus events announce the new friend and its single conversation, and the
 * friend is reported to the app's own server. Opening a row first fetches the user's info and
 * starts FriendInfoActivity only once that succeeds. A returned activity result can also change a
 * stored entry's state by list index.
 */
package com.renledex.quting.activity.main.chat.add.friend;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.database.FriendRecommendEntry;
import com.renledex.quting.activity.main.chat.database.UserEntry;
import com.renledex.quting.activity.main.chat.entity.Event;
import com.renledex.quting.activity.main.chat.entity.EventType;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.manager.net.ChatUserNetController;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private FriendRecommendAdapter friendRecommendAdapter;
    /**
     * The same list object the adapter shows; initView reverses it in place, and onActivityResult
     * indexes it.
     */
    private List<FriendRecommendEntry> mList;

    @Override
    public void initView(View view) {
        // Without a user entry nothing is set up: the list stays null and only an error is logged.
        UserEntry entry = JGApplication.getUserEntry();
        if (entry != null) {
            mList = entry.getRecommends();
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

            friendRecommendAdapter = new FriendRecommendAdapter();
            mRecyclerView.setAdapter(friendRecommendAdapter);
            // Binding makes the RecyclerView known to the adapter, which the later setEmptyView
            // call with a layout id relies on.
            friendRecommendAdapter.bindToRecyclerView(mRecyclerView);
            // All recommendations come at once from the user entry, so paging is turned off.
            friendRecommendAdapter.setEnableLoadMore(false);
            // item的点击事件
            friendRecommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, final int i)
                {
                    if((view == null) || (i < 0)) return;
                    switch(view.getId()){
                        case R.id.item_add_btn:
                            final FriendRecommendEntry userInfo = friendRecommendAdapter.getItem(i);
                            // Accepting is asynchronous. In the callback, i is the result code,
                            // with 0 taken as success, and it shadows the row position.
                            ContactManager.acceptInvitation(userInfo.username, userInfo.appKey, new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    if (i == 0) {
                                        userInfo.state = FriendInvitation.ACCEPTED.getValue();
                                        userInfo.save();
                                        ((TextView) view).setText("已添加");
                                        LogUtils.e(TAG, "2 已添加 userid=" + userInfo.getId());

                                        //跳转会话
                                        Conversation conversation = JMessageClient.getSingleConversation(userInfo.username);
                                        EventBus.getDefault().post(new Event.Builder()
                                                    .setType(EventType.addFriend)
                                                    .setFriendId(userInfo.getId())
                                                    .setConversation(conversation)
                                                    .build());
                                        // The second lookup creates the conversation when it is
                                        // missing, so the createConversation event carries a
                                        // freshly made one in that case.
                                        Conversation ct = JMessageClient.getSingleConversation(userInfo.username);
                                        if (ct == null) {
                                            ct = Conversation.createSingleConversation(userInfo.username);
                                        }
                                        EventBus.getDefault().post(new Event.Builder()
                                                    .setType(EventType.createConversation)
                                                    .setConversation(ct)
                                                    .build());
                                        // 把对象加入自己服务端好友
                                        ChatUserNetController.getInstance().updateChatUserFirendsToMyServer(userInfo.username);
                                    }
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
            // item详情页面
            friendRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i)
                {
                    final FriendRecommendEntry user = friendRecommendAdapter.getItem(i);
                    LogUtils.e(TAG, "onItemClick()");
                    if(user != null && view != null){
                        // The profile opens only after the user-info request returns code 0 and
                        // while the fragment is still attached to an activity.
                        JMessageClient.getUserInfo(user.username, new GetUserInfoCallback() {
                            @Override
                            public void gotResult(int i, String s, UserInfo userInfo) {
                                LogUtils.e(TAG, "gotResult() i=" + i);
                                if(i == 0 && getActivity() != null){
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), FriendInfoActivity.class);
                                    // The extras name the target user and app key; fromContact is
                                    // set to true for this entry point.
                                    intent.putExtra("targetId", user.username);
                                    intent.putExtra("targetAppKey", user.appKey);
                                    intent.putExtra("fromContact", true);
                                    getActivity().startActivity(intent);
                                }
                            }
                        });
                    }
                }
            });

            if (null != mList && mList.size() > 0) {
                // The reversal changes mList itself, so the indexes that onActivityResult later
                // reads follow the reversed order.
                Collections.reverse(mList);
                friendRecommendAdapter.setNewData(mList);
            } else {
                // With no recommendations, the no-data layout replaces the list.
                friendRecommendAdapter.setEmptyView(R.layout.layout_no_data_view);
            }

        } else {
            Log.e("FriendRecommendActivity", "Unexpected error: User table null");
        }
       }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled. btn_state 2 saves the entry as ACCEPTED and 1 saves it as
        // REFUSED; for example, position 3 with btn_state 1 marks mList's fourth entry refused.
        // Any other btn_state leaves the entry unchanged.
        if (resultCode == 2) {
            int index = data.getIntExtra("position", -1);
            int btnState = data.getIntExtra("btn_state", -1);
            FriendRecommendEntry entry = mList.get(index);

            if (2 == btnState) {
                entry.state = FriendInvitation.ACCEPTED.getValue();
                entry.save();
            } else if (1 == btnState) {
                entry.state = FriendInvitation.REFUSED.getValue();
                entry.save();
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jiguang_verification_friend;
    }

}
