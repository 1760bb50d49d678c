/*
 * Binds the RecyclerView field of TopicTopicFragment from the inflated view and clears it on
 * unbind. findRequiredViewAsType throws when recycler_view is missing or has a different type.
 * unbind works once per binding.
 */
package com.renledex.quting.activity.topic.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class TopicTopicFragment_ViewBinding implements Unbinder {
    private TopicTopicFragment target;

    public TopicTopicFragment_ViewBinding(TopicTopicFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TopicTopicFragment target = this.target;
        // Calling unbind again finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
