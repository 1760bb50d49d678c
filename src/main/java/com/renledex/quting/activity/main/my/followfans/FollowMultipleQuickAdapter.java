/*
 * Binds follow or fan users to list rows in a multi-type adapter, where only the normal row type
 * has a layout registered. Each bound row gets the user's avatar, name, fan count, optional
 * signature, and a follow button whose label and selected state come from the user's fans status.
 * Taps on the button go to the adapter's item-child click listener instead of being handled here.
 */
package com.renledex.quting.activity.main.my.followfans;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.FansUserInfo;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

public class FollowMultipleQuickAdapter extends BaseMultiItemQuickAdapter<FansUserInfo,BaseViewHolder> {
    public static final String TAG =  "FollowMultipleQuickAdapter";

    public static final int  ITEM_VIEW_NORMAL_TYPE = 0;
    public static final int  ITEM_VIEW_AD_TU_TWO = 4;


    private Activity mActivity;



    public FollowMultipleQuickAdapter(Activity activity, List<FansUserInfo> data){
        super(data);
        mActivity = activity;

        // BaseMultiItemQuickAdapter picks the layout from each item's type, so an item whose type
        // is not registered here has no layout to inflate.
        addItemType(ITEM_VIEW_NORMAL_TYPE, R.layout.fragment_follow_item_normal);
    }



    @Override
    protected void convert(BaseViewHolder helper,final FansUserInfo item){
        // Only type 0 is bound; any other view type reaches no case and its row is left unfilled.
        switch (helper.getItemViewType()) {
            case ITEM_VIEW_NORMAL_TYPE:
                if(item!=null) {
                    showNewsBaseInfo(helper,item);
                }
                break;
        }
    }

    private void showNewsBaseInfo(BaseViewHolder holder,FansUserInfo item){

        if(item!=null) {
            // mContext is the adapter's own context from the library, not mActivity.
            GlideUtils.loadRound(mContext, item.getUserHeadImage(), (ImageView) holder.getView(R.id.iv_img));

            holder.setText(R.id.tv_title, item.getUserName())
                    .setText(R.id.tv_fans_num,item.getUserFansNum()+"");

            // The boolean is visibility, so false collapses the signature row when there is no
            // text and true shows it.
            if (TextUtils.isEmpty(item.getUserSign()) ){
                holder.setGone(R.id.tv_introduce,false);

            }else {
                holder.setGone(R.id.tv_introduce,true);

                holder.setText(R.id.tv_introduce, item.getUserSign());
            }


            int fans_status = item.getFansStatus();
            // Status 1 shows the followed label and status 2 shows the mutual label, both with the
            // button selected; any other value, 0 included, shows the plain follow label
            // unselected.
            if(fans_status == 1){
                holder.getView(R.id.tv_follow_me).setSelected(true);
                holder.setText(R.id.tv_follow_me,"已关注");

            }else if( fans_status == 2){
                holder.getView(R.id.tv_follow_me).setSelected(true);
                holder.setText(R.id.tv_follow_me,"互相关注");


            }else {
                holder.getView(R.id.tv_follow_me).setSelected(false);
                holder.setText(R.id.tv_follow_me,"关注");

            }

            // Registering the child id means a tap on the button reaches the item-child click
            // listener along with its row position.
            holder.addOnClickListener(R.id.tv_follow_me);

        }

    }




}
