/*
 * Builds a seven-column grid of the classic emotion images from EmotionUtils, followed by one
 * extra delete cell at the end. Every cell is a square ImageView about 40dp wide. Clicks go to the
 * listener that GlobalOnItemClickManagerUtils supplies for the same type. That listener receives
 * the AdapterView and the position, so getItem gives it the emotion name, or null for the delete
 * cell.
 */
package com.renledex.quting.view.emotionkeyboard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renledex.quting.R;
import com.renledex.quting.view.emotionkeyboard.EmotionUtils;
import com.renledex.quting.view.emotionkeyboard.GlobalOnItemClickManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 经典表情页：表情网格，最后一格是删除键
 */
public class EmotiomComplateFragment extends Fragment {
    private static final int COLUMNS = 7;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int type = EmotionUtils.EMOTION_CLASSIC_TYPE;
        // Cell order follows the key order of the map that getEmojiMap returns. The new ArrayList
        // is a separate list, so appending to it leaves that map unchanged.
        final List<String> names = new ArrayList<>(EmotionUtils.getEmojiMap(type).keySet());
        // The single null entry marks the trailing delete cell, which getView recognises.
        names.add(null);
        // Converts 40dp to pixels, for example 40 × 3.0 = 120 px on a density-3 screen.
        final int cell = (int) (40 * getResources().getDisplayMetrics().density);
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return names.size();
            }

            @Override
            public String getItem(int position) {
                return names.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled views are reused as they are. Layout params and padding are set again
                // on every bind, so all cells keep the same size.
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(parent.getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                // Insets the image by a sixth of the cell on each side: with 120 px cells that is
                // 20 px, leaving 80 px for the image.
                iv.setPadding(cell / 6, cell / 6, cell / 6, cell / 6);
                String name = getItem(position);
                iv.setImageResource(name == null ? R.drawable.emotion_delete : EmotionUtils.getImgByName(type, name));
                return iv;
            }
        });
        gridView.setOnItemClickListener(GlobalOnItemClickManagerUtils.getInstance(getActivity()).getOnItemClickListener(type));
        return gridView;
    }
}
