/*
 * Binds each UserInfo row to one item layout: an avatar, the name, the id, and counts of works,
 * follows, fans and likes, each with a Chinese label. The avatar badge uses the signed-in
 * account's type from AppAcountCache, not the row's own type.
 */
package com.renledex.quting.activity.main.my.review.auth;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.view.AvatarImageView;

public class AuthUserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> implements View.OnClickListener {

    public AuthUserAdapter(){
        super(R.layout.activity_auth_user_item_normal);
        initMapDataItems();
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo element) {
        // A null element skips binding, so a recycled view keeps whatever the previous row bound
        // to it.
        if (element != null){
            AvatarImageView imageView = (AvatarImageView) helper.getView(R.id.iv_img_avatar);
            imageView.setImageUrlAddV(element.getUserHeadImage(),false, AppAcountCache.getUserType());
            helper.setText(R.id.tv_author,element.getUserName());
            helper.setText(R.id.tv_user_id,"Id：" + element.getUserId());
            helper.setText(R.id.tv_product_num,"作品：" + element.getUserProductNum());
            helper.setText(R.id.tv_follow_num,"关注：" + element.getUserFollowNum());
            helper.setText(R.id.tv_fans_num,"粉丝：" + element.getUserFansNum());
            helper.setText(R.id.tv_praise_times,"获赞：" + element.getUserPraiseNum());
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void initMapDataItems(){
    }

}
