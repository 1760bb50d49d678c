/*
 * Lets the user tick friends from their IM friend list, then either starts a new group or adds
 * them to an existing one. The GROUP_ID extra picks the mode. With 0, the selection goes into
 * JGApplication.selectedUser and SelectCreateGroupTypeActivity opens. Any other id adds the ticked
 * usernames to that group, syncs members to the app server and returns RESULT_OK. mSelected is
 * shared by the row binder, the click toggle and the confirm button label.
 */
package com.renledex.quting.activity.main.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoListCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.net.ChatGroupController;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从好友里选群成员：建群时交给 SelectCreateGroupTypeActivity（JGApplication.selectedUser），
 * 带 groupId 打开时把选中的好友加进该群
 */
public class CreateGroupActivity extends BaseActivity {
    /**
     * Usernames of the ticked friends in tick order; both the checkbox state and the button count
     * are read from it.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private BaseQuickAdapter<UserInfo, BaseViewHolder> mAdapter;
    private TextView mRight;
    /**
     * 0 when the intent has no GROUP_ID extra, which selects create mode.
     */
    private long mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_list);
        mGroupId = getIntent().getLongExtra(JGApplication.GROUP_ID, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(mGroupId == 0 ? "发起群聊" : "添加群成员");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mRight = findViewById(R.id.tv_right);
        mRight.setVisibility(View.VISIBLE);
        mRight.setOnClickListener(this);
        // Sets the initial label before any friend is ticked.
        updateRight();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.chat_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, UserInfo item) {
                helper.setText(R.id.tv_name, item.getDisplayName());
                helper.setGone(R.id.cb_select, true);
                // Checked state is derived from mSelected on every bind, so a recycled row never
                // keeps another friend's tick.
                helper.setChecked(R.id.cb_select, mSelected.contains(item.getUserName()));
                GlideUtils.loadRound(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_img));
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            String name = mAdapter.getItem(position).getUserName();
            // Toggle: remove returns false when the name was not ticked, and only then is it
            // added. Ticking and then unticking leaves the list as it was.
            if (!mSelected.remove(name)) mSelected.add(name);
            // Rebinds only this row so its checkbox reflects the new state.
            mAdapter.notifyItemChanged(position);
            updateRight();
        });
        ContactManager.getFriendList(new GetUserInfoListCallback() {
            @Override
            public void gotResult(int i, String s, List<UserInfo> list) {
                // On success the whole friend list replaces the adapter data; on failure a toast
                // is shown and the list stays empty.
                if (i == 0) mAdapter.setNewData(list);
                else HandleResponseCode.onHandle(CreateGroupActivity.this, i, false);
            }
        });
    }

    private void updateRight() {
        // For example, three ticked friends show 确定(3), while none shows the bare 确定.
        mRight.setText(mSelected.isEmpty() ? "确定" : "确定(" + mSelected.size() + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            // Create mode proceeds even with nothing ticked, and the next screen then receives an
            // empty list.
            if (mGroupId == 0) {
                // A copy is handed over, so later changes to mSelected do not alter what the next
                // screen reads.
                JGApplication.selectedUser = new ArrayList<>(mSelected);
                startActivity(new Intent(this, SelectCreateGroupTypeActivity.class));
                finish();
            } else if (mSelected.isEmpty()) {
                ToastUtil.show("请选择好友");
            } else {
                JMessageClient.addGroupMembers(mGroupId, mSelected, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        if (i == 0) {
                            // Once the IM server accepts the new members, the member list is
                            // pushed to the app's own server before the screen closes.
                            ChatGroupController.getInstance().updateChatGroupMebersToMyServer((int) mGroupId);
                            ToastUtil.show("添加成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            HandleResponseCode.onHandle(CreateGroupActivity.this, i, false);
                        }
                    }
                });
            }
        }
    }
}
