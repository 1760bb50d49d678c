/*
 * Lists the groups the user belongs to, opens a group chat on tap, and offers a button that starts
 * CreateGroupActivity. The list is rebuilt on each onResume. First the group ids are fetched, then
 * each group's info is fetched separately and appended as it arrives. A generation counter makes
 * callbacks from an earlier load drop their results once a newer load has started.
 */
package com.renledex.quting.activity.main.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.base.BaseActivity;

import java.util.List;

/**
 * 我的群组列表，点进群聊；右上角建群
 */
public class GroupActivity extends BaseActivity {
    private BaseQuickAdapter<GroupInfo, BaseViewHolder> mAdapter;
    /**
     * Incremented on each reload; a group-info callback adds its result only if the generation it
     * captured is still current.
     */
    private int mLoadGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText("群组");
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView right = findViewById(R.id.tv_right);
        right.setText("创建");
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<GroupInfo, BaseViewHolder>(R.layout.chat_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, GroupInfo item) {
                helper.setText(R.id.tv_name, item.getGroupName());
            }
        };
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            GroupInfo group = mAdapter.getItem(position);
            Intent intent = new Intent(this, ChatActivity.class);
            // ChatActivity receives the group id as its conversation key and the group name as its
            // title.
            intent.putExtra(JGApplication.GROUP_ID, group.getGroupID());
            intent.putExtra(JGApplication.CONV_TITLE, group.getGroupName());
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: resuming twice gives gen 1, then 2. Late callbacks from load 1 then see gen !=
        // mLoadGen and are discarded, so no group is listed twice.
        final int gen = ++mLoadGen;
        // Clears the previous list so that returning from another screen starts from an empty
        // list.
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int i, String s, List<Long> list) {
                if (i != 0) {
                    HandleResponseCode.onHandle(GroupActivity.this, i, false);
                    return;
                }
                // Each id gets its own request, so rows appear in callback order rather than id
                // order.
                for (long id : list) {
                    JMessageClient.getGroupInfo(id, new GetGroupInfoCallback() {
                        @Override
                        public void gotResult(int code, String msg, GroupInfo groupInfo) {
                            // Failed lookups for single groups are skipped without a toast; only a
                            // failed id list shows one.
                            if (code == 0 && gen == mLoadGen) mAdapter.addData(groupInfo);
                        }
                    });
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_right) {
            startActivity(new Intent(this, CreateGroupActivity.class));
        }
    }
}
