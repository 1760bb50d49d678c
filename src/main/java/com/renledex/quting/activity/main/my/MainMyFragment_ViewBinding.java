/*
 * Binds the views of the profile fragment's layout to MainMyFragment's fields and later clears
 * them. The constructor looks up each id under the given root view and stores the result straight
 * into the target's fields, so the fragment must expose those fields to this package. unbind drops
 * the same fields and can run only once per binding.
 */
package com.renledex.quting.activity.main.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.renledex.quting.view.AvatarImageView;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import org.kakrot.tiktok.widget.ScaleScrollView;

public class MainMyFragment_ViewBinding implements Unbinder {
    private MainMyFragment target;

    /**
     * Each lookup is required: if an id is not found under source, or the view has the wrong
     * class, the ButterKnife helper throws and names the field in the message. A layout missing
     * any of these ids therefore fails at bind time, not later with a null field.
     */
    public MainMyFragment_ViewBinding(MainMyFragment target, View source) {
        this.target = target;

        target.finish = Utils.findRequiredView(source, R.id.finish, "field 'finish'");
        target.tab1 = Utils.findRequiredView(source, R.id.tab1, "field 'tab1'");
        target.tv_my_user_name = Utils.findRequiredViewAsType(source, R.id.tv_my_user_name, "field 'tv_my_user_name'", TextView.class);
        target.tv_auth_button = Utils.findRequiredViewAsType(source, R.id.tv_auth_button, "field 'tv_auth_button'", TextView.class);
        target.mTextViewFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTextViewFollowNum'", TextView.class);
        target.mTextViewFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTextViewFansNum'", TextView.class);
        target.mTextViewPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_get_praise_num, "field 'mTextViewPraiseNum'", TextView.class);
        target.mTextViewIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTextViewIntroduce'", TextView.class);
        target.mImageViewPerson = Utils.findRequiredViewAsType(source, R.id.iv_img_avatar, "field 'mImageViewPerson'", AvatarImageView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ImageView.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScaleScrollView.class);
        // finish, tab1 and this view use findRequiredView, so they are stored as plain View with
        // no cast.
        target.tv_main_app_23 = Utils.findRequiredView(source, R.id.tv_main_app_23, "field 'tv_main_app_23'");
    }

    @Override
    public void unbind() {
        MainMyFragment target = this.target;
        // A second unbind on the same binding throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.finish = null;
        target.tab1 = null;
        target.tv_my_user_name = null;
        target.tv_auth_button = null;
        target.mTextViewFollowNum = null;
        target.mTextViewFansNum = null;
        target.mTextViewPraiseNum = null;
        target.mTextViewIntroduce = null;
        target.mImageViewPerson = null;
        target.mBanner = null;
        target.mFlowLayout = null;
        target.mRecyclerView = null;
        target.scrollView = null;
        target.tv_main_app_23 = null;
    }
}
