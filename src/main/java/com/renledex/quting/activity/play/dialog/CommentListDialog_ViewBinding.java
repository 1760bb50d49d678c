/*
 * Fills CommentListDialog's five annotated view fields from the inflated layout when it is
 * constructed, and sets them back to null on unbind.
 */
package com.renledex.quting.activity.play.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class CommentListDialog_ViewBinding implements Unbinder {
  private CommentListDialog target;

  public CommentListDialog_ViewBinding(CommentListDialog target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing from the layout or the
    // view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.textViewReplay = Utils.findRequiredViewAsType(source, R.id.tv_replay, "field 'textViewReplay'", TextView.class);
    target.layout_replay = Utils.findRequiredViewAsType(source, R.id.layout_replay, "field 'layout_replay'", RelativeLayout.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentListDialog target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvTitle = null;
    target.textViewReplay = null;
    target.layout_replay = null;
    target.tv_back = null;
  }
}
