/*
 * Binds a list of image paths into a RecyclerView grid and loads each path into a cell with Glide,
 * centre-cropped, with a colour placeholder and full disk caching. setList keeps the given list by
 * reference, so remove and the delete handler change the caller's list in place.
 * setOnItemClickListener must be called before rows are bound, because onBindViewHolder attaches
 * the row click handler only when a listener is present at that moment.
 */
package com.renledex.quting.activity.main.chat.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.publish.OnItemLongClickListener;
import com.luck.picture.lib.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ProductImageAdapter extends RecyclerView.Adapter<ProductImageAdapter.ViewHolder> {

    public static final String TAG = "ProductImageAdapter";

    /**
     * Starts as an empty list, so getItemCount returns 0 before setList is called.
     */
    private List<String> list = new ArrayList<>();
    private LayoutInflater mInflater;

    private int selectMax = 9;

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    public ProductImageAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public List<String> getData() {
        // When list is null this returns a new empty list rather than the field, so anything added
        // to that result never reaches the adapter.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Positions at or past the size are ignored; no notify call is made, so the caller must notify
     * the RecyclerView after removing.
     */
    public void remove(int position) {
        if (list != null && position < list.size()) {
            list.remove(position);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Every row shares view type 0, so all rows use the single product_image_item layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.product_image_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The delete icon is made INVISIBLE on every bind, while its click listener is still
        // attached to this holder.
        viewHolder.mIvDel.setVisibility(View.INVISIBLE);
        viewHolder.mIvDel.setOnClickListener(v -> {
            // The position is read when the click happens, not taken from the bound position,
            // because earlier removals shift the rows.
            int index = viewHolder.getAdapterPosition();
            // 这里有时会返回-1造成数据下标越界
            if (index != RecyclerView.NO_POSITION && list.size() > index) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rows from index to the end are rebound so their positions stay current; for
                // example with 4 images, removing index 1 leaves 3, and notifyItemRangeChanged(1,
                // 3) covers the rest.
                notifyItemRangeChanged(index, list.size());
            }
        });

        // position indexes list directly, so the list must not shrink without a notify call before
        // the next bind.
        String path = list.get(position);

        Glide.with(viewHolder.itemView.getContext())
                .load(path)
                .centerCrop()
                .placeholder(R.color.app_color_f6)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.mImg);

        //itemView 的点击事件
        if (mItemClickListener != null) {
            // The handler reports the current adapter position at click time; rows bound before a
            // listener was set get no handler until they are bound again.
            viewHolder.itemView.setOnClickListener(v -> {
                int adapterPosition = viewHolder.getAdapterPosition();
                mItemClickListener.onItemClick(v, adapterPosition);
            });
        }
    }


    /**
     * Holds the image, delete icon and duration text views of one cell, looked up once by id when
     * the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;
        TextView tvDuration;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.fiv);
            mIvDel = (ImageView) itemView.findViewById(R.id.iv_del);
            tvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }
}
