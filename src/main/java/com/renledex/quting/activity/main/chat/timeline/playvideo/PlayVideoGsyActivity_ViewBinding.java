/*
 * Binds the activity's three ButterKnife fields. The constructor looks up each required view by id
 * in the source view and assigns it to the matching public field. unbind nulls those fields, and
 * after one unbind a second call throws.
 */
package com.renledex.quting.activity.main.chat.timeline.playvideo;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.tiktok.view.ControllerView;
import com.bytedance.tiktok.view.LikeView;
import com.renledex.quting.R;

public class PlayVideoGsyActivity_ViewBinding implements Unbinder {
  private PlayVideoGsyActivity target;

  public PlayVideoGsyActivity_ViewBinding(PlayVideoGsyActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole content
    // of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public PlayVideoGsyActivity_ViewBinding(PlayVideoGsyActivity target, View source) {
    this.target = target;

    target.likeView = Utils.findRequiredViewAsType(source, R.id.likeview, "field 'likeView'", LikeView.class);
    target.controllerView = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controllerView'", ControllerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.seekBar_read, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayVideoGsyActivity target = this.target;
    // target doubles as a "still bound" flag: it is cleared below, so a repeat unbind hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.likeView = null;
    target.controllerView = null;
    target.mProgressBar = null;
  }
}
