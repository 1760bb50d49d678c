/*
 * ButterKnife binder for WeixinSpeechActivity: it looks up the tab layout and view pager by id
 * under a root view and assigns them to the activity's fields. unbind nulls those fields and can
 * be called only once.
 */
package com.renledex.quting.activity.main.weixin;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;

public class WeixinSpeechActivity_ViewBinding implements Unbinder {
  private WeixinSpeechActivity target;

  public WeixinSpeechActivity_ViewBinding(WeixinSpeechActivity target) {
    // With no root given, views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public WeixinSpeechActivity_ViewBinding(WeixinSpeechActivity target, View source) {
    this.target = target;

    target.mSlidingScaleTabLayout = Utils.findRequiredViewAsType(source, R.id.uc_tablayout, "field 'mSlidingScaleTabLayout'", SlidingScaleTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.uc_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WeixinSpeechActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingScaleTabLayout = null;
    target.mViewPager = null;
  }
}
