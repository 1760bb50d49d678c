/*
 * Connects ImageViewPagerActivity to its layout: it finds each view by id, stores it in the
 * activity's fields, and sends clicks on five views to the activity's handlers. It keeps those
 * clicked views so that unbind can remove their listeners and drop every reference. Binding
 * happens once in the constructor, and unbind may run only once after it.
 */
package com.renledex.quting.activity.main.image;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class ImageViewPagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the bindings as already released.
   */
  private ImageViewPagerActivity target;

  /**
   * Clicked views are kept only so that unbind can detach their listeners.
   */
  private View view2131298060;

  private View view2131298068;

  private View view2131297879;

  private View view2131298030;

  private View view2131298049;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   */
  public ImageViewPagerActivity_ViewBinding(ImageViewPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImageViewPagerActivity_ViewBinding(final ImageViewPagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field when the id is missing or has
    // another type, so layout mismatches show up at bind time.
    target.mVpPics = Utils.findRequiredViewAsType(source, R.id.vp_pics, "field 'mVpPics'", ViewPager.class);
    target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onShareClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    view2131298068 = view;
    // DebouncingOnClickListener ignores a click that comes right after one it handled, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_save, "field 'mTvSave'", TextView.class);
    view2131298060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_praise_times, "field 'mPraiseTimes' and method 'onPraiseClicked'");
    target.mPraiseTimes = Utils.castView(view, R.id.tv_praise_times, "field 'mPraiseTimes'", TextView.class);
    view2131298030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPraiseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replay_times, "field 'mReplayTimes' and method 'onReplayClicked'");
    target.mReplayTimes = Utils.castView(view, R.id.tv_replay_times, "field 'mReplayTimes'", TextView.class);
    view2131298049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayClicked();
      }
    });
    // The back view has no field, only a handler, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onImage1Click'");
    view2131297879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage1Click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageViewPagerActivity target = this.target;
    // A second unbind throws instead of failing on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpPics = null;
    target.mTvIndicator = null;
    target.mContent = null;
    target.mTvShare = null;
    target.mTvSave = null;
    target.mPraiseTimes = null;
    target.mReplayTimes = null;

    // Detaching the listeners removes the views' references to the activity held by the anonymous
    // listeners.
    view2131298068.setOnClickListener(null);
    view2131298068 = null;
    view2131298060.setOnClickListener(null);
    view2131298060 = null;
    view2131298030.setOnClickListener(null);
    view2131298030 = null;
    view2131298049.setOnClickListener(null);
    view2131298049 = null;
    view2131297879.setOnClickListener(null);
    view2131297879 = null;
  }
}
