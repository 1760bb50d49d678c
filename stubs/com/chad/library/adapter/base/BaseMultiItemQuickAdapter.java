// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x: an adapter whose rows take the layout
// registered for their item's type (a type with no layout gets an empty row).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.widget.Space;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item == null ? Integer.MIN_VALUE : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int id = layouts.get(viewType);
        // The library throws here instead, as it finds no layout for the type.
        return createBaseViewHolder(id == 0 ? new Space(parent.getContext()) : mLayoutInflater.inflate(id, parent, false));
    }
}
