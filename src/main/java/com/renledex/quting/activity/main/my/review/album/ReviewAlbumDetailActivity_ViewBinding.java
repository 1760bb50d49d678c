/*
 * Binds the activity's @BindView fields to views by id and clears them again. ButterKnife.bind in
 * onCreate creates it with the window's decor view as the search root. Each lookup fails with an
 * exception naming the field if the id is missing or the view has the wrong type, so the layout
 * must contain all twelve views.
 */
package com.renledex.quting.activity.main.my.review.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

/**
 * Holds the activity only between construction and unbind.
 */
public class ReviewAlbumDetailActivity_ViewBinding implements Unbinder {
  private ReviewAlbumDetailActivity target;

  public ReviewAlbumDetailActivity_ViewBinding(ReviewAlbumDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns every annotated field before onCreate continues, so the activity's later code can use
   * them directly.
   */
  public ReviewAlbumDetailActivity_ViewBinding(ReviewAlbumDetailActivity target, View source) {
    this.target = target;

    target.mTextViewProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'mTextViewProductNum'", TextView.class);
    target.mTextViewBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTextViewBack'", TextView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTextViewRecommend'", TextView.class);
    target.mTextViewProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTextViewProductTitle'", TextView.class);
    target.mTextViewChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'mTextViewChannelName'", TextView.class);
    target.mTextViewChannelNameReset = Utils.findRequiredViewAsType(source, R.id.tv_channel_name_reset, "field 'mTextViewChannelNameReset'", TextView.class);
    target.mTextViewPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTextViewPersonName'", TextView.class);
    target.mTextViewProductTimes = Utils.findRequiredViewAsType(source, R.id.tv_product_play_times, "field 'mTextViewProductTimes'", TextView.class);
    target.mAllBGView = Utils.findRequiredViewAsType(source, R.id.tv_all_bg, "field 'mAllBGView'", ImageView.class);
    target.mTitleBar = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBar'");
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_head_image, "field 'mHeadImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Throws if unbind runs a second time. Otherwise it drops the target and sets each bound field
    // to null so the views can be released.
    ReviewAlbumDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewProductNum = null;
    target.mTextViewBack = null;
    target.mTextViewTitle = null;
    target.mTextViewRecommend = null;
    target.mTextViewProductTitle = null;
    target.mTextViewChannelName = null;
    target.mTextViewChannelNameReset = null;
    target.mTextViewPersonName = null;
    target.mTextViewProductTimes = null;
    target.mAllBGView = null;
    target.mTitleBar = null;
    target.mHeadImageView = null;
  }
}
