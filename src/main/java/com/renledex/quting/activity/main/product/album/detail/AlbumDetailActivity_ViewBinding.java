/*
 * Connects AlbumDetailActivity's annotated view fields to views in its layout and clears them
 * again. The constructor looks up each view by id, checks its type and stores it in the matching
 * field; unbind sets the same fields back to null.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class AlbumDetailActivity_ViewBinding implements Unbinder {
  private AlbumDetailActivity target;

  /**
   * Uses the window's decor view as the root to search, so all of the activity's content views can
   * be found.
   */
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws when an id is missing or has the wrong type, naming the field in
   * the message, so a layout change shows up as an error here.
   */
  public AlbumDetailActivity_ViewBinding(AlbumDetailActivity target, View source) {
    this.target = target;

    target.mTextViewProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_num, "field 'mTextViewProductNum'", TextView.class);
    target.mTextViewBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTextViewBack'", TextView.class);
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'mTextViewRecommend'", TextView.class);
    target.mTextViewProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTextViewProductTitle'", TextView.class);
    target.mTextViewChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'mTextViewChannelName'", TextView.class);
    target.mTextViewPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTextViewPersonName'", TextView.class);
    target.editorRecommendHtml = Utils.findRequiredViewAsType(source, R.id.tv_editor_recommend_html, "field 'editorRecommendHtml'", TextView.class);
    target.mTextViewProductTimes = Utils.findRequiredViewAsType(source, R.id.tv_product_play_times, "field 'mTextViewProductTimes'", TextView.class);
    target.mAllBGView = Utils.findRequiredViewAsType(source, R.id.tv_all_bg, "field 'mAllBGView'", ImageView.class);
    target.mTitleBar = Utils.findRequiredView(source, R.id.rl_title_bar, "field 'mTitleBar'");
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_head_image, "field 'mHeadImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AlbumDetailActivity target = this.target;
    // A binding can be cleared only once; a second unbind call throws because target was set to
    // null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewProductNum = null;
    target.mTextViewBack = null;
    target.mTextViewTitle = null;
    target.mTextViewRecommend = null;
    target.mTextViewProductTitle = null;
    target.mTextViewChannelName = null;
    target.mTextViewPersonName = null;
    target.editorRecommendHtml = null;
    target.mTextViewProductTimes = null;
    target.mAllBGView = null;
    target.mTitleBar = null;
    target.mHeadImageView = null;
  }
}
