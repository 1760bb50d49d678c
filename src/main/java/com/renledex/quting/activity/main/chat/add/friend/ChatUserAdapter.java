/*
 * Binds each searched chat user to one row of the search result list: avatar, name with a gender
 * icon, and an optional signature line. Taps on the row's tv_add view go to the owning screen's
 * child-click listener rather than being handled here.
 */
package com.renledex.quting.activity.main.chat.add.friend;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.glide.GlideUtils;

public class ChatUserAdapter extends BaseQuickAdapter<ChatUserInfo,BaseViewHolder> {


    public ChatUserAdapter() {
        super(R.layout.jiguang_chat_user_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatUserInfo item) {
        // Registered before the null check, so even a row with no item reports tv_add taps to
        // SearchForAddFriendActivity, which opens the verification screen.
        helper.addOnClickListener(R.id.tv_add);
        if(item != null){
            GlideUtils.loadRectangle(mContext, item.getChatUserAvatar(), (ImageView) helper.getView(R.id.iv_img));
            helper.setText(R.id.tv_user_nane, item.getChatUserNickName());
            // 设置性别
            if(item.getChatUserGender() > 0){
                // Gender 1 picks the male icon and any other positive value the other icon; 0 or
                // below takes the else branch.
                boolean isMale = ((item.getChatUserGender() == 1) ? true : false);
                CMAndroidViewUtil.setTextViewLeftDrawable((TextView) helper.getView(R.id.tv_user_nane), isMale?R.mipmap.person_user_male:R.mipmap.person_user_falmale);
            }else{
                CMAndroidViewUtil.setTextViewLeftDrawable((TextView) helper.getView(R.id.tv_user_nane), 0);
            }
            // 设置签名
            if(TextUtils.isEmpty(item.getChatUserSignature())){
                // setGone with false hides the view, so a row without a signature collapses
                // instead of showing a recycled row's old text.
                helper.setGone(R.id.tv_introduce, false);
            }else{
                helper.setGone(R.id.tv_introduce, true);
                helper.setText(R.id.tv_introduce, item.getChatUserSignature());
            }
        }
    }

}
