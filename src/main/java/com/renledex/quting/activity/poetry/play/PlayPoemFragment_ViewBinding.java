/*
 * Looks up the poem-playing fragment's views in a given root view and stores them in the
 * fragment's fields. It also attaches click handlers for pause and back, and unbind later clears
 * those fields and detaches both handlers. The constructor needs the root view to be inflated
 * already, and unbind may run only once per binding.
 */
package com.renledex.quting.activity.poetry.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.renledex.quting.view.AvatarImageView;
import com.warkiz.widget.IndicatorSeekBar;

import me.wcy.lrcview.LrcView;

public class PlayPoemFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private PlayPoemFragment target;

  /**
   * Pause view kept only so unbind can remove its click listener.
   */
  private View view7f090269;

  /**
   * Back view, kept for the same reason; the fragment has no field for it.
   */
  private View view7f090657;

  /**
   * Each required lookup fails with an exception carrying the quoted description when the id is
   * missing under source or, for typed lookups, when the view has another class.
   */
  public PlayPoemFragment_ViewBinding(final PlayPoemFragment target, View source) {
    this.target = target;

    View view;
    target.mAllView = Utils.findRequiredView(source, R.id.rl_all, "field 'mAllView'");
    target.mAllBG = Utils.findRequiredViewAsType(source, R.id.tv_all_bg, "field 'mAllBG'", ImageView.class);
    // One lookup serves both the field and the click handler, so the view is found first and then
    // cast.
    view = Utils.findRequiredView(source, R.id.iv_pause, "field 'mPauseButton' and method 'onPauseOnClick'");
    target.mPauseButton = Utils.castView(view, R.id.iv_pause, "field 'mPauseButton'", ImageView.class);
    view7f090269 = view;
    // The debouncing listener drops clicks that arrive before the re-enable it posts to the main
    // thread has run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseOnClick(p0);
      }
    });
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewRecommends = Utils.findRequiredViewAsType(source, R.id.tv_rerecommends, "field 'mTextViewRecommends'", TextView.class);
    target.mTextViewPraise = Utils.findRequiredViewAsType(source, R.id.tv_praise, "field 'mTextViewPraise'", TextView.class);
    target.mTextViewComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTextViewComment'", TextView.class);
    target.mTextViewFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow_me, "field 'mTextViewFollow'", TextView.class);
    target.mTextViewCommentBottom = Utils.findRequiredViewAsType(source, R.id.textview_comment, "field 'mTextViewCommentBottom'", TextView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_img_avatar, "field 'mHeadImageView'", AvatarImageView.class);
    target.mLrcView = Utils.findRequiredViewAsType(source, R.id.au_lrcView, "field 'mLrcView'", LrcView.class);
    target.mImageViewShareToWX = Utils.findRequiredViewAsType(source, R.id.iv_share_icon, "field 'mImageViewShareToWX'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.seekBar_read, "field 'mProgressBar'", IndicatorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onBackClick'");
    view7f090657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  /**
   * Throws if called twice; clearing the fields stops the fragment from referencing these views.
   */
  @Override
  public void unbind() {
    PlayPoemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllView = null;
    target.mAllBG = null;
    target.mPauseButton = null;
    target.mTextViewName = null;
    target.mTextViewRecommends = null;
    target.mTextViewPraise = null;
    target.mTextViewComment = null;
    target.mTextViewFollow = null;
    target.mTextViewCommentBottom = null;
    target.mHeadImageView = null;
    target.mLrcView = null;
    target.mImageViewShareToWX = null;
    target.mProgressBar = null;

    // Removing the listeners breaks the link from each view back to the fragment, which the
    // anonymous listener holds.
    view7f090269.setOnClickListener(null);
    view7f090269 = null;
    view7f090657.setOnClickListener(null);
    view7f090657 = null;
  }
}
