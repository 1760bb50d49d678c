/*
 * Binds each group search result row by loading the group avatar as a rectangle, filling in the
 * name and description, and labelling the join button. Taps on that button reach the host screen
 * through the adapter's child-click listener.
 */
package com.renledex.quting.activity.main.chat.add.group;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.appinfo.ChatGroupInfo;
import com.renledex.quting.util.glide.GlideUtils;

/**
 * 群搜索结果：群头像、群名、群介绍和“加入”按钮（子控件点击）
 */
public class ChatGroupInfoAdapter extends BaseQuickAdapter<ChatGroupInfo, BaseViewHolder> {

    public ChatGroupInfoAdapter(Context context) {
        super(R.layout.jiguang_chat_user_item_normal);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGroupInfo item) {
        // The listener is registered before the null check, so the join button reports clicks even
        // in a row whose item is null.
        helper.addOnClickListener(R.id.tv_add);
        if (item == null) {
            return;
        }
        GlideUtils.loadRectangle(mContext, item.getChatGroupAvatar(), (ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_user_nane, item.getChatGroupName());
        // setGone's flag means visible, so a null or empty description hides the introduction
        // line.
        helper.setGone(R.id.tv_introduce, item.getChatGroupDesc() != null && !item.getChatGroupDesc().isEmpty());
        helper.setText(R.id.tv_introduce, item.getChatGroupDesc());
        helper.setText(R.id.tv_add, "加入");
    }
}
