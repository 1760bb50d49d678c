/*
 * Shows a group's details: a header with avatar, name, description and a dissolve action, followed
 * by the member list. Both are loaded asynchronously by refresh on every onResume, so changes made
 * on other screens show when the user returns. Edits open separate picker or text screens. Their
 * results go to ChatGroupController, whose success callback calls refresh again. Header actions
 * wait for the first group info to arrive, while the name line at the top always opens the group
 * chat.
 */
package com.renledex.quting.activity.main.chat.chatdetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.group.CreateGroupActivity;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.appinfo.ChatGroupInfo;
import com.renledex.quting.manager.net.ChatGroupController;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

/**
 * 群聊信息：群名、成员列表（点开成员资料），加成员，点群名进入群聊；改群头像、群名称、群简介，群主可解散该群
 */
public class ChatDetailActivity extends BaseActivity implements ChatGroupController.ChatGroupInfoListener {
    /**
     * Request codes that tell onActivityResult which edit screen has returned.
     */
    private static final int GET_GO_GROUP_NAME_CODE = 1;
    private static final int GET_GO_GROUP_DESCRIBE_CODE = 2;
    private static final int GET_GO_GROUP_IMAGE_CODE = 3;
    private BaseQuickAdapter<GroupMemberInfo, BaseViewHolder> mAdapter;
    private TextView mGroupName;
    private long mGroupId;
    private View mHeader;
    /**
     * Null until the first successful getGroupInfo; onClick reads the current name and description
     * from it.
     */
    private GroupInfo mGroupInfo;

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
        // Each member row shows the user's display name and a round avatar.
        mAdapter = new BaseQuickAdapter<GroupMemberInfo, BaseViewHolder>(R.layout.chat_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, GroupMemberInfo item) {
                helper.setText(R.id.tv_name, item.getUserInfo().getDisplayName());
                GlideUtils.loadRound(mContext, item.getUserInfo().getAvatar(), (ImageView) helper.getView(R.id.iv_img));
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The editable group fields sit in a header above the members, and their clicks are
        // handled in onClick.
        mHeader = getLayoutInflater().inflate(R.layout.chat_detail_header, recyclerView, false);
        mAdapter.addHeaderView(mHeader);
        for (int id : new int[]{R.id.iv_groupAvatar, R.id.tv_group_name_content, R.id.tv_group_describe_content, R.id.tv_dissolve}) {
            mHeader.findViewById(id).setOnClickListener(this);
        }
        // Opens the tapped member's profile, identified by user name and app key.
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
        refresh();
    }

    private void refresh() {
        // Group info and members come from two independent calls; either may finish first or fail
        // on its own.
        JMessageClient.getGroupInfo(mGroupId, new GetGroupInfoCallback() {
            @Override
            public void gotResult(int i, String s, GroupInfo groupInfo) {
                // On failure the error is reported and the header keeps its previous contents.
                if (i != 0) {
                    HandleResponseCode.onHandle(ChatDetailActivity.this, i, false);
                    return;
                }
                mGroupInfo = groupInfo;
                // The top line also acts as the button into the group chat.
                mGroupName.setText(groupInfo.getGroupName() + "（进入群聊）");
                ((TextView) mHeader.findViewById(R.id.tv_group_name_content)).setText("群名称：" + groupInfo.getGroupName());
                ((TextView) mHeader.findViewById(R.id.tv_group_describe_content)).setText("群简介：" + (groupInfo.getGroupDescription() == null ? "" : groupInfo.getGroupDescription()));
                GlideUtils.loadRound(ChatDetailActivity.this, groupInfo.getAvatar(), (ImageView) mHeader.findViewById(R.id.iv_groupAvatar));
                // The dissolve action is visible only when the logged-in user is the group owner.
                mHeader.findViewById(R.id.tv_dissolve).setVisibility(groupInfo.getGroupOwner().equals(JMessageClient.getMyInfo().getUserName()) ? View.VISIBLE : View.GONE);
            }
        });
        JMessageClient.getGroupMembers(mGroupId, new RequestCallback<List<GroupMemberInfo>>() {
            @Override
            public void gotResult(int i, String s, List<GroupMemberInfo> list) {
                // The member list is replaced only on success; a failure silently keeps the old
                // list.
                if (i == 0) mAdapter.setNewData(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            // Returns RESULT_CODE_CHAT_DETAIL to any caller that started this page for a result.
            setResult(JGApplication.RESULT_CODE_CHAT_DETAIL);
            finish();
        } else if (v.getId() == R.id.tv_right) {
            // Adding members reuses the group creation screen, given this group's id.
            startActivity(new Intent(this, CreateGroupActivity.class).putExtra(JGApplication.GROUP_ID, mGroupId));
        } else if (mGroupInfo == null && v != mGroupName) {
            // Until the group info has loaded, header actions are ignored. The name line is let
            // through because opening the chat needs only the id.
            return;
        } else if (v.getId() == R.id.iv_groupAvatar) {
            UpdateGetImageVideoActivity.startActivityForSquareImage(this, GET_GO_GROUP_IMAGE_CODE);
        } else if (v.getId() == R.id.tv_group_name_content) {
            // The editor is prefilled with the current name and given 16 as its limit argument;
            // the description uses 160.
            InputTextToReadActivity.startActivityForGetContent(this, "编辑群名称", mGroupInfo.getGroupName(), 16, GET_GO_GROUP_NAME_CODE);
        } else if (v.getId() == R.id.tv_group_describe_content) {
            InputTextToReadActivity.startActivityForGetContent(this, "编辑群简介", mGroupInfo.getGroupDescription(), 160, GET_GO_GROUP_DESCRIBE_CODE);
        } else if (v.getId() == R.id.tv_dissolve) {
            new AlertDialog.Builder(this).setMessage("解散后群成员都将退出该群，确定解散？").setNegativeButton("取消", null)
                    .setPositiveButton("解散", (dialog, which) -> {
                        // The page closes at once without waiting for the delete, and the
                        // controller is called without a listener.
                        ChatGroupController.getInstance().excuteDeleteChatGroupInfo((int) mGroupId);
                        finish();
                    }).show();
        } else {
            // Only the name line reaches this branch, since every other view with this listener is
            // handled above.
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(JGApplication.GROUP_ID, mGroupId);
            startActivity(intent);
        }
    }

    /** 改好的群头像（上传后的网址）、群名称或群简介交给服务端，服务端同步到聊天服务 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are dropped, and empty results are ignored. Name and description text is
        // trimmed before it goes to the controller.
        if (resultCode != RESULT_OK || data == null) return;
        // The new avatar arrives as an already uploaded URL under PARAM_FILE_URL.
        if (requestCode == GET_GO_GROUP_IMAGE_CODE && !TextUtils.isEmpty(data.getStringExtra("PARAM_FILE_URL"))) {
            ChatGroupController.getInstance().excuteUpdateChatGroupAvater((int) mGroupId, data.getStringExtra("PARAM_FILE_URL"), this);
        } else if (requestCode == GET_GO_GROUP_NAME_CODE && !TextUtils.isEmpty(data.getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT))) {
            ChatGroupController.getInstance().excuteUpdateChatGroupName((int) mGroupId, data.getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT).trim(), this);
        } else if (requestCode == GET_GO_GROUP_DESCRIBE_CODE && !TextUtils.isEmpty(data.getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT))) {
            ChatGroupController.getInstance().excuteUpdateChatGroupDesc((int) mGroupId, data.getStringExtra(InputTextToReadActivity.PARAM_EDIT_CONTENT).trim(), this);
        }
    }

    @Override
    public void onUpdateChatGroupInfoSuccess(ChatGroupInfo chatGroupInfo) {
        // A successful update reloads the group from the IM service to show the new values, unless
        // the page is closing.
        if (!isFinishing()) refresh();
    }

    @Override
    public void onUpdateChatGroupInfoError(String error) {
        ToastUtil.show(error);
    }
}
