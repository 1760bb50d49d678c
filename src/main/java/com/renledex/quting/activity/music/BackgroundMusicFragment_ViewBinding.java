/*
 * ButterKnife binding for BackgroundMusicFragment: the constructor looks up R.id.recycler_view in
 * the source view and assigns it to mRecyclerView, failing if it is absent. unbind clears the
 * field and the target, and throws if it is called twice.
 */
package com.renledex.quting.activity.music;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class BackgroundMusicFragment_ViewBinding implements Unbinder {
  private BackgroundMusicFragment target;

  public BackgroundMusicFragment_ViewBinding(BackgroundMusicFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BackgroundMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
