/*
 * Shows picked images and videos in a grid for a post, with an add cell at the end while fewer
 * than selectMax items are chosen. The adapter works directly on the list passed to setList, so
 * delete or remove also changes the caller's list. Taps on the add cell go to
 * onAddPicClickListener. Taps and long presses on media cells go to the optional listeners with
 * the cell's current position, and the delete icon removes that item.
 */
package com.renledex.quting.activity.main.chat.timeline.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.renledex.quting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布说说的图片/视频格子，未选满时最后一格是“添加”
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1, TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Never null, because setList swaps a null argument for an empty list.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Cap on media items; once the list reaches it, the add cell disappears.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /**
     * Out-of-range positions are ignored. No notify call is made here, so the caller refreshes the
     * view itself.
     */
    public void remove(int position) {
        if (position >= 0 && position < list.size()) list.remove(position);
    }

    public void delete(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            // The range change after the removal rebinds the cells that follow, so the grid stays
            // in step with the shrunken list.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
        }
    }

    @Override
    public int getItemCount() {
        // Example: with 3 items and a max of 9 there are 4 cells; with 9 items there are exactly 9
        // cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits just past the last item. When the list is full, no position equals its
        // size, so every cell is a picture.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.product_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mImg.setImageResource(R.mipmap.btn_tool_add);
            holder.mImg.setOnClickListener(v -> mOnAddPicClickListener.onAddPicClick());
            holder.mIvDel.setVisibility(View.INVISIBLE);
            holder.tvDuration.setVisibility(View.GONE);
            return;
        }
        LocalMedia media = list.get(position);
        holder.mIvDel.setVisibility(View.VISIBLE);
        // Reads the holder's position at click time rather than the bound one, since earlier
        // deletions shift cells.
        holder.mIvDel.setOnClickListener(v -> delete(holder.getAdapterPosition()));
        boolean video = PictureMimeType.isHasVideo(media.getMimeType());
        holder.tvDuration.setVisibility(video ? View.VISIBLE : View.GONE);
        // Example: a duration of 125000 ms shows 2:05. Minutes are 125000 / 60000 = 2, and seconds
        // are 125 % 60 = 5, padded to two digits.
        holder.tvDuration.setText(media.getDuration() / 60000 + ":" + String.format("%02d", media.getDuration() / 1000 % 60));
        // Compressed items show their compressed file; all others show their original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        Glide.with(holder.itemView.getContext()).load(path).centerCrop().into(holder.mImg);
        holder.mImg.setOnClickListener(v -> {
            if (mItemClickListener != null) mItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.mImg.setOnLongClickListener(v -> {
            if (mItemLongClickListener != null) mItemLongClickListener.onItemLongClick(holder, holder.getAdapterPosition(), v);
            // Returning true consumes the long press so it is not also handled as a click.
            return true;
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg, mIvDel;
        final TextView tvDuration;

        ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
