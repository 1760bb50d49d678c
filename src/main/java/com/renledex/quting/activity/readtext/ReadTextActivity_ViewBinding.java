/*
 * Finds the reading screen's views under a root view and stores seven of them in the activity's
 * fields. It attaches click handlers for the read list, praise, comment, share and play logo.
 * Three views are both fields and click targets, and two are click targets only. Unbind clears the
 * fields and removes all five listeners.
 */
package com.renledex.quting.activity.readtext;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;
import com.renledex.quting.view.MusicButton;

public class ReadTextActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which makes a repeated unbind throw.
   */
  private ReadTextActivity target;

  /**
   * These five views are kept only so unbind can detach their click listeners.
   */
  private View view7f0902c3;

  private View view7f090674;

  private View view7f0906ed;

  private View view7f0906f6;

  private View view7f090715;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or the required lookups fail.
   */
  public ReadTextActivity_ViewBinding(ReadTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required and fails with the quoted description when the id is absent or the
   * view has the wrong class.
   */
  public ReadTextActivity_ViewBinding(final ReadTextActivity target, View source) {
    this.target = target;

    View view;
    target.mTextViewTTSName = Utils.findRequiredViewAsType(source, R.id.button_tts_name, "field 'mTextViewTTSName'", TextView.class);
    target.mTextViewStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'mTextViewStart'", TextView.class);
    // Looked up once and then cast, because the same view fills a field and receives clicks.
    view = Utils.findRequiredView(source, R.id.tv_read_list, "field 'mTextViewReadList' and method 'onReadListOnClick'");
    target.mTextViewReadList = Utils.castView(view, R.id.tv_read_list, "field 'mTextViewReadList'", TextView.class);
    view7f0906f6 = view;
    // Debounced: clicks arriving before the listener's posted re-enable has run are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReadListOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise, "field 'mTextViewPraise' and method 'onPraiseOnClick'");
    target.mTextViewPraise = Utils.castView(view, R.id.tv_praise, "field 'mTextViewPraise'", TextView.class);
    view7f0906ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPraiseOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTextViewComment' and method 'onCommentOnClick'");
    target.mTextViewComment = Utils.castView(view, R.id.tv_comment, "field 'mTextViewComment'", TextView.class);
    view7f090674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentOnClick(p0);
      }
    });
    target.mMusicButton = Utils.findRequiredViewAsType(source, R.id.tts_role_logo, "field 'mMusicButton'", MusicButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.seekBar_read, "field 'mProgressBar'", ProgressBar.class);
    // The share view and the play logo are bound for clicks only; the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.tv_share2, "method 'onShareOnClick'");
    view7f090715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_logo, "method 'onOnPlayClick'");
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOnPlayClick(p0);
      }
    });
  }

  /**
   * The target is nulled before anything else is cleared, so a second call is refused.
   */
  @Override
  public void unbind() {
    ReadTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTTSName = null;
    target.mTextViewStart = null;
    target.mTextViewReadList = null;
    target.mTextViewPraise = null;
    target.mTextViewComment = null;
    target.mMusicButton = null;
    target.mProgressBar = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    view7f0906f6.setOnClickListener(null);
    view7f0906f6 = null;
    view7f0906ed.setOnClickListener(null);
    view7f0906ed = null;
    view7f090674.setOnClickListener(null);
    view7f090674 = null;
    view7f090715.setOnClickListener(null);
    view7f090715 = null;
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
  }
}
