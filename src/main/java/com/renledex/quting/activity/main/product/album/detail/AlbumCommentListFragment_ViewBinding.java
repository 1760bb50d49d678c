/*
 * Looks up the required recycler_view in the given root view and assigns it to the fragment's
 * mRecyclerView field. unbind clears the field and the stored fragment reference.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class AlbumCommentListFragment_ViewBinding implements Unbinder {
  private AlbumCommentListFragment target;

  public AlbumCommentListFragment_ViewBinding(AlbumCommentListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlbumCommentListFragment target = this.target;
    // A second unbind throws, because the fragment reference was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
