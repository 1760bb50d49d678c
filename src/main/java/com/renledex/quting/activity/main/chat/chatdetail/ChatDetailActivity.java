package com.renledex.quting.activity.main.chat.chatdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.group.CreateGroupActivity;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

/**
 * 群聊信息：群名、成员列表（点开成员资料），加成员，点群名进入群聊
 */
public class ChatDetailActivity extends BaseActivity {
    private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> mAdapter;
    private TextView mGroupName;
    private long mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_list);
        mGroupId = getIntent().getLongExtra(JGApplication.GROUP_ID, 0);
        ((TextView) findViewById(R.id.tv_title)).setText("聊天信息");
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView right = findViewById(R.id.tv_right);
        right.setText("添加成员");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        mGroupName = findViewById(R.id.tv_content);
        mGroupName.setVisibility(View.VISIBLE);
        mGroupName.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.chat_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
                helper.setText(R.id.tv_name, item.getUserInfo().getDisplayName());
                GlideUtils.loadRound(mContext, item.getUserInfo().getAvatar(), (ImageView) helper.getView(R.id.iv_img));
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            intent.putExtra(JGApplication.TARGET_ID, mAdapter.getItem(position).getUserInfo().getUserName());
            intent.putExtra(JGApplication.TARGET_APP_KEY, mAdapter.getItem(position).getUserInfo().getAppKey());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                if (i != 0) {
                    HandleResponseCode.onHandle(ChatDetailActivity.this, i, false);
                    return;
                }
                mGroupName.setText(groupInfo.getGroupName() + "（进入群聊）");
            }
        });
        JMessageClient.getGroupMembers(mGroupId, new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int i, String s, List<GroupMemberInfo> list) {
                if (i == 0) mAdapter.setNewData(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            setResult(JGApplication.RESULT_CODE_CHAT_DETAIL);
            finish();
        } else if (v.getId() == R.id.tv_right) {
            startActivity(new Intent(this, CreateGroupActivity.class).putExtra(JGApplication.GROUP_ID, mGroupId));
        } else {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(JGApplication.GROUP_ID, mGroupId);
            startActivity(intent);
        }
    }
}
