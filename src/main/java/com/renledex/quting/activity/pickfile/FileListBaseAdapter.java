/*
 * Adapter over a list owned by the caller; it keeps that list reference, so the caller must call
 * notifyDataSetChanged after changing it. Every row uses the same icon, picked from the category
 * fixed at construction.
 */
package com.renledex.quting.activity.pickfile;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;

import java.util.List;

/**
 * 本地文件列表：图标随分类，名称，大小与修改时间。
 */
public class FileListBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FileInfo> mFiles;
    private final FileCategoryHelper.FileCategory mCategory;

    public FileListBaseAdapter(Context context, List<FileInfo> files, FileCategoryHelper.FileCategory category) {
        mContext = context;
        mFiles = files;
        mCategory = category;
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return mFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a file when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every view is set again below, so no value from an
        // earlier row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pick_file, parent, false);
        }
        // The info line is size, two spaces, then time, e.g. 1536 bytes shows "1.5 KB" followed by
        // the time as yyyy-MM-dd HH:mm. DateFormat.format reads modifiedDate as epoch
        // milliseconds.
        FileInfo info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_file_icon)).setImageResource(mCategory == FileCategoryHelper.FileCategory.Music
                ? R.mipmap.pick_file_music : R.mipmap.pick_file_doc);
        ((TextView) convertView.findViewById(R.id.tv_file_name)).setText(info.fileName);
        ((TextView) convertView.findViewById(R.id.tv_file_info)).setText(Util.convertStorage(info.fileSize) + "  "
                + DateFormat.format("yyyy-MM-dd HH:mm", info.modifiedDate));
        return convertView;
    }
}
