/*
 * Callback for a long press on a media cell, given its holder, its current adapter position and
 * the pressed view.
 */
package com.renledex.quting.activity.main.chat.timeline.publish;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片格子的长按（开始拖动）
 */
public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v);
}
