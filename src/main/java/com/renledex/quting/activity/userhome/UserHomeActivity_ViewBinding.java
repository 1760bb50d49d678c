/*
 * Connects the UserHomeActivity fields marked with BindView to their views and later clears them
 * again. The constructor looks up each id in the source view and assigns the result to the
 * matching field; unbind sets those thirteen fields back to null so the activity no longer
 * references its views.
 */
package com.renledex.quting.activity.userhome;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.renledex.quting.R;
import com.renledex.quting.view.AvatarImageView;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

public class UserHomeActivity_ViewBinding implements Unbinder {
    private UserHomeActivity target;

    public UserHomeActivity_ViewBinding(UserHomeActivity target) {
        // Without an explicit source the activity window's decor view is searched, which contains
        // the whole content layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public UserHomeActivity_ViewBinding(UserHomeActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the id is absent or the view
        // has a different type, so every id listed here must exist in the layout.
        target.tv_auth_button = Utils.findRequiredViewAsType(source, R.id.tv_auth_button, "field 'tv_auth_button'", TextView.class);
        target.mTextViewFollowNum = Utils.findRequiredViewAsType(source, R.id.tv_follow_num, "field 'mTextViewFollowNum'", TextView.class);
        target.mTextViewFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTextViewFansNum'", TextView.class);
        target.mTextViewPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_get_praise_num, "field 'mTextViewPraiseNum'", TextView.class);
        target.mTextViewIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'mTextViewIntroduce'", TextView.class);
        target.mImageViewPerson = Utils.findRequiredViewAsType(source, R.id.iv_img_avatar, "field 'mImageViewPerson'", AvatarImageView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appBarLayout'", AppBarLayout.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.mTextViewButton1 = Utils.findRequiredViewAsType(source, R.id.tv_button1, "field 'mTextViewButton1'", TextView.class);
        target.mTextViewButton2 = Utils.findRequiredViewAsType(source, R.id.tv_button2, "field 'mTextViewButton2'", TextView.class);
        target.tv_my_user_name = Utils.findRequiredViewAsType(source, R.id.tv_my_user_name, "field 'tv_my_user_name'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserHomeActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so the binding stops referencing the activity even
        // though the fields are reset through the local copy.
        this.target = null;

        target.tv_auth_button = null;
        target.mTextViewFollowNum = null;
        target.mTextViewFansNum = null;
        target.mTextViewPraiseNum = null;
        target.mTextViewIntroduce = null;
        target.mImageViewPerson = null;
        target.appBarLayout = null;
        target.mFlowLayout = null;
        target.mTextViewButton1 = null;
        target.mTextViewButton2 = null;
        target.tv_my_user_name = null;
        target.tvTitle = null;
        target.mBanner = null;
    }
}
