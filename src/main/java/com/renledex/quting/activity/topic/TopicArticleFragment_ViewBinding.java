/*
 * When constructed, attaches the view with id recycler_view under the given root to the fragment's
 * mRecyclerView and fails if that view is missing or has the wrong type. unbind nulls the field
 * and throws if called a second time.
 */
package com.renledex.quting.activity.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class TopicArticleFragment_ViewBinding implements Unbinder {
  private TopicArticleFragment target;

  public TopicArticleFragment_ViewBinding(TopicArticleFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopicArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
