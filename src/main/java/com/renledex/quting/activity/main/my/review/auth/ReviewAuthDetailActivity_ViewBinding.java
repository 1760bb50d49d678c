/*
 * Connects ReviewAuthDetailActivity's annotated fields and click handlers to its views. The
 * one-argument constructor searches the window's decor view; the two-argument one finds each
 * required view by id, casts it, stores it in the target and gives both images a listener that
 * calls onImage1Click or onImage2Click. unbind clears those fields and listeners and may run once.
 */
package com.renledex.quting.activity.main.my.review.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class ReviewAuthDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private ReviewAuthDetailActivity target;

  /**
   * Kept so unbind can remove the click listeners from the same views.
   */
  private View image1View;
  private View image2View;

  public ReviewAuthDetailActivity_ViewBinding(ReviewAuthDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReviewAuthDetailActivity_ViewBinding(final ReviewAuthDetailActivity target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when a required view is missing.
    target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTextViewTitle'", TextView.class);
    target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.edit_text_user_name, "field 'mTextViewName'", TextView.class);
    target.mTextViewIdentity = Utils.findRequiredViewAsType(source, R.id.edit_user_identity, "field 'mTextViewIdentity'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_image1, "field 'mImageView1' and method 'onImage1Click'");
    target.mImageView1 = Utils.castView(view, R.id.iv_image1, "field 'mImageView1'", ImageView.class);
    image1View = view;
    // DebouncingOnClickListener forwards the click to doClick while holding back repeat clicks
    // that arrive together, so one tap opens one viewer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image2, "field 'mImageView2' and method 'onImage2Click'");
    target.mImageView2 = Utils.castView(view, R.id.iv_image2, "field 'mImageView2'", ImageView.class);
    image2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage2Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReviewAuthDetailActivity target = this.target;
    // A second call throws, because the first already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTitle = null;
    target.mTextViewName = null;
    target.mTextViewIdentity = null;
    target.mImageView1 = null;
    target.mImageView2 = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    image1View.setOnClickListener(null);
    image1View = null;
    image2View.setOnClickListener(null);
    image2View = null;
  }
}
