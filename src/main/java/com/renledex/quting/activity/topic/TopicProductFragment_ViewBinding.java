/*
 * Binds the RecyclerView field of TopicProductFragment from the inflated view and clears it on
 * unbind. findRequiredViewAsType throws if recycler_view is missing or has another type. unbind
 * may run only once.
 */
package com.renledex.quting.activity.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renledex.quting.R;

public class TopicProductFragment_ViewBinding implements Unbinder {
    private TopicProductFragment target;

    public TopicProductFragment_ViewBinding(TopicProductFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TopicProductFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
