package com.renledex.quting.activity.main.chat.conversation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.database.FriendRecommendEntry;
import com.renledex.quting.activity.main.chat.database.UserEntry;
import com.renledex.quting.activity.main.chat.entity.Event;
import com.renledex.quting.activity.main.chat.entity.FriendInvitation;
import com.renledex.quting.activity.main.chat.timeline.ContactActivity;
import com.renledex.quting.activity.main.chat.util.TimeFormat;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.event.BottomBarLayoutEvent;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.glide.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;

/**
 * 消息 tab：会话列表（置顶的在前；最新消息、时间、未读数），点开聊天，长按置顶、取消置顶或删除；底栏显示未读总数。
 * 收到的好友请求记为待处理的 FriendRecommendEntry。
 */
public class ChatConversationFragment extends BaseFragment implements HomePopWindow.HomePopWindowListener {
    private BaseQuickAdapter<Conversation, BaseViewHolder> mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.chat_activity_list;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("消息");
        TextView right = view.findViewById(R.id.tv_right);
        right.setText("通讯录");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(v -> ProxyActivityManager.startActivity(getActivity(), ContactActivity.class));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.chat_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, Conversation item) {
                helper.setText(R.id.tv_name, item.getTitle());
                Message last = item.getLatestMessage();
                helper.setGone(R.id.tv_content, last != null);
                helper.setText(R.id.tv_content, last == null ? "" : summary(last));
                helper.setText(R.id.tv_time, last == null ? "" : new TimeFormat(mContext, last.getCreateTime()).getDetailTime());
                int unread = item.getUnReadMsgCnt();
                helper.setGone(R.id.tv_unread, unread > 0);
                helper.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
                Object target = item.getTargetInfo();
                if (target instanceof UserInfo) {
                    GlideUtils.loadRound(mContext, ((UserInfo) target).getAvatar(), (ImageView) helper.getView(R.id.iv_img));
                }
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> openChat(mAdapter.getItem(position)));
        mAdapter.setOnItemLongClickListener((adapter, v, position) -> {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            HomePopWindow.getInstance().setListViewPostion(position);
            HomePopWindow.getInstance().showPopWindow(TextUtils.isEmpty(mAdapter.getItem(position).getExtra()) ? HomePopWindow.HOME_POP_TYPE_CONVERSATION_NORMAL
                    : HomePopWindow.HOME_POP_TYPE_CONVERSATION_TOP, v, location[0], location[1], this);
            return true;
        });
        JMessageClient.registerEventReceiver(this);
        EventBus.getDefault().register(this);
    }

    /** 会话长按菜单（HomePopData.getChatConversationList / getChatConversationList2）的动作 */
    @Override
    public void onEditItemClick(View v, int type, int id, String url, int postion) {
        Conversation conv = mAdapter.getItem(postion);
        if (conv == null) return;
        if (id == HomePopData.ACTION_CONVERSATION_TO_TOP || id == HomePopData.ACTION_CONVERSATION_CANCEL_TOP) {
            conv.updateConversationExtra(id == HomePopData.ACTION_CONVERSATION_TO_TOP ? String.valueOf(System.currentTimeMillis()) : "");
        } else if (id == HomePopData.ACTION_CONVERSATION_DELETE && conv.getType() == ConversationType.single) {
            JMessageClient.deleteSingleConversation(conv.getTargetId(), conv.getTargetAppKey());
        } else if (id == HomePopData.ACTION_CONVERSATION_DELETE) {
            JMessageClient.deleteGroupConversation(((GroupInfo) conv.getTargetInfo()).getGroupID());
        }
        refresh();
    }

    private void openChat(Conversation conv) {
        if (conv == null) return;
        if (conv.getType() == ConversationType.single) {
            ChatActivity.startActivityUser(getActivity(), conv.getTargetId(), conv.getTargetAppKey(), conv.getTitle(), null);
        } else {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra(JGApplication.GROUP_ID, ((GroupInfo) conv.getTargetInfo()).getGroupID());
            intent.putExtra(JGApplication.CONV_TITLE, conv.getTitle());
            startActivity(intent);
        }
    }

    static String summary(Message msg) {
        switch (msg.getContentType()) {
            case text:
                return ((TextContent) msg.getContent()).getText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            case file:
                return "[文件]";
            case location:
                return "[位置]";
            case prompt:
                return ((PromptContent) msg.getContent()).getPromptText();
            case eventNotification:
                return ((EventNotificationContent) msg.getContent()).getEventText();
            default:
                return "[分享]";
        }
    }

    /** 重新取会话列表，并把未读总数告诉底栏（第 3 个 tab） */
    public void refresh() {
        if (mAdapter == null) return;
        int unread = 0;
        java.util.List<Conversation> list = JMessageClient.getConversationList();
        // 置顶的会话（extra 里是置顶时间）排在前面，后置顶的在前
        Collections.sort(list, (a, b) -> b.getExtra().compareTo(a.getExtra()));
        for (Conversation c : list) unread += c.getUnReadMsgCnt();
        mAdapter.setNewData(list);
        BottomBarLayoutEvent event = new BottomBarLayoutEvent();
        event.setPosition(2);
        event.setUnreadNum(unread);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void onEventMainThread(MessageEvent event) {
        refresh();
    }

    /** 别人发来的好友请求记为待处理，我发出的请求被接受则记为已添加 */
    public void onEvent(ContactNotifyEvent event) {
        UserInfo me = JMessageClient.getMyInfo();
        if (me == null || me.getUserName().equals(event.getFromUsername())) return;
        UserEntry user = JGApplication.getUserEntry();
        if (user == null) {
            user = new UserEntry(me.getUserName(), me.getAppKey());
            user.save();
        }
        FriendRecommendEntry entry = FriendRecommendEntry.getEntry(user, event.getFromUsername(), me.getAppKey());
        boolean invited = event.getType() == ContactNotifyEvent.Type.invite_received;
        if (entry == null) {
            if (!invited) return;
            // 请求人的昵称向聊天服务取，取到后再记下
            final UserEntry owner = user;
            final String name = event.getFromUsername(), reason = event.getReason();
            JMessageClient.getUserInfo(name, new GetUserInfoCallback() {
                @Override
                public void gotResult(int i, String s, UserInfo from) {
                    saveRequest(new FriendRecommendEntry(0L, name, "", from == null ? "" : from.getNickname(), me.getAppKey(), null,
                            from == null ? name : from.getDisplayName(), reason, null, owner, 0), true, reason);
                }
            });
            return;
        }
        saveRequest(entry, invited, event.getReason());
    }

    private static void saveRequest(FriendRecommendEntry entry, boolean invited, String reason) {
        entry.state = (invited ? FriendInvitation.INVITED : FriendInvitation.ACCEPTED).getValue();
        if (invited) entry.reason = reason;
        entry.save();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        JMessageClient.unRegisterEventReceiver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
