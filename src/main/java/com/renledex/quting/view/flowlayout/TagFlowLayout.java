/*
 * Fills the flow layout with one child per adapter item and reports taps together with the item
 * position. setAdapter registers changeAdapter as the adapter's change listener. After that, each
 * notifyDataChanged removes all children and rebuilds them from the adapter.
 */
package com.renledex.quting.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：按适配器生成标签，点标签回调其位置
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mTagAdapter = adapter;
        // The adapter keeps a single listener, so giving the same adapter to a second layout stops
        // updates to the first.
        adapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    public TagAdapter<?> getAdapter() {
        return mTagAdapter;
    }

    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = getTagView(mTagAdapter, i);
            // A final copy of i, so each click lambda captures its own position.
            final int position = i;
            tagView.setOnClickListener(v -> {
                // The field is read at click time, so a listener set after setAdapter still
                // receives taps. Its boolean result is not used.
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(v, position, this);
            });
            addView(tagView);
        }
    }

    /**
     * Binding T lets getItem's result be passed to getView even though the field's type is a
     * wildcard.
     */
    private <T> View getTagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }
}
