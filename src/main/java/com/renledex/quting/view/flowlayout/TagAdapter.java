/*
 * Keeps its own list of tag items for TagFlowLayout and builds each tag's view through the
 * subclass's getView. notifyDataChanged and clearData call the one registered listener, which
 * TagFlowLayout sets in setAdapter so that it rebuilds its children.
 */
package com.renledex.quting.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据：每个标签由子类的 getView 生成
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas = new ArrayList<>();
    private OnDataChangedListener mOnDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        // A null list gives an empty adapter. Items go into a new list, so later changes to the
        // caller's list are not seen.
        if (datas != null) mTagDatas.addAll(datas);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        // Does nothing until a layout has registered its listener.
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    public void clearData() {
        mTagDatas.clear();
        notifyDataChanged();
    }
}
