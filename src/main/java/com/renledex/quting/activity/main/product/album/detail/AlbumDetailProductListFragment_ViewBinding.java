/*
 * Finds the fragment's RecyclerView by id in the given source view and assigns it to
 * mRecyclerView, throwing if the view is missing or not a RecyclerView. unbind clears that field.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class AlbumDetailProductListFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind throws.
   */
  private AlbumDetailProductListFragment target;

  public AlbumDetailProductListFragment_ViewBinding(AlbumDetailProductListFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AlbumDetailProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
