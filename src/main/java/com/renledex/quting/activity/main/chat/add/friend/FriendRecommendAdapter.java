/*
 * Renders one recommendation row with avatar, name, reason and a state area that holds either an
 * add button or a status label. Each bind also asks the IM server whether the user is already a
 * friend. If so, it saves the entry as accepted and posts an addFriend event when no local friend
 * record exists. Add-button taps go to FriendFragment through the child-click listener, and a
 * delete action opened by swiping removes the row and its stored entry.
 */
package com.renledex.quting.activity.main.chat.add.friend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.database.FriendEntry;
import com.renledex.quting.activity.main.chat.database.FriendRecommendEntry;
import com.renledex.quting.activity.main.chat.entity.Event;
import com.renledex.quting.activity.main.chat.entity.EventType;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;
import com.renledex.quting.activity.main.chat.view.SwipeLayout;
import com.renledex.quting.util.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class FriendRecommendAdapter extends BaseQuickAdapter<FriendRecommendEntry,BaseViewHolder> {
    public FriendRecommendAdapter() {
        super(R.layout.jiguang_item_friend_recomend);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FriendRecommendEntry item) {
        if (item == null) {
            return;
        }
        GlideUtils.loadRound(mContext, item.avatar, (ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_user_nane, item.displayName);
        helper.setText(R.id.item_reason,item.reason);
        final TextView addBtn = (TextView) helper.getView(R.id.item_add_btn);
        final TextView stateView = (TextView) helper.getView(R.id.item_state);
        SwipeLayout swpLayout = (SwipeLayout) helper.getView(R.id.swp_layout);
        final TextView txtDel = (TextView) helper.getView(R.id.txt_del);
        // 查询对方是否已是好友，是则标记为已添加
        JMessageClient.getUserInfo(item.username, new GetUserInfoCallback() {
            @Override
            public void gotResult(int i, String s, UserInfo
                    userInfo) {
                if (i == 0) {
                    if (userInfo.isFriend()) {
                        item.state = FriendInvitation.ACCEPTED.getValue();
                        item.save();
                        FriendEntry friend = FriendEntry.getFriend(JGApplication.getUserEntry(),
                                item.username, item.appKey);
                        // The event is posted only when no FriendEntry exists for this user under
                        // the current user entry, so a friend already stored locally is not
                        // announced again.
                        if (friend == null) {
                            EventBus.getDefault().post(new Event.Builder()
                                    .setType(EventType.addFriend)
                                    .setFriendId(item.getId())
                                    .build());
                        }
                    }
                }
            }
        });
        // Only INVITED rows show the add button and register it for child clicks; every other
        // state hides it and shows a gray label.
        if (item.state.equals(FriendInvitation.INVITED.getValue())) {
            addBtn.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            helper.addOnClickListener(R.id.item_add_btn);
        } else if (item.state.equals(FriendInvitation.ACCEPTED.getValue())) {
            addBtn.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            stateView.setTextColor(mContext.getResources().getColor(R.color.gray));
            stateView.setText("已添加");
        } else {
            if (item.state.equals(FriendInvitation.INVITING.getValue())) {
                addBtn.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(mContext.getString(R.string.friend_inviting));
                stateView.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else if (item.state.equals(FriendInvitation.BE_REFUSED.getValue())) {
                addBtn.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setTextColor(mContext.getResources().getColor(R.color.gray));
                stateView.setText(mContext.getString(R.string.decline_friend_invitation));
            } else {
                addBtn.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.setTextColor(mContext.getResources().getColor(R.color.gray));
                stateView.setText(mContext.getString(R.string.refused));
            }
        }
        // 侧滑删除推荐记录
        swpLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                // Each time the row opens, this replaces any earlier click listener on the delete
                // view.
                txtDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it matches where the row is now
                        // rather than where it was bound; the stored entry is deleted after the
                        // adapter drops the row.
                        remove(helper.getAdapterPosition());
                        FriendRecommendEntry.deleteEntry(item);
                        notifyDataSetChanged();  //删除后刷新recycleview
                    }
                });
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
            }
        });
    }
}
