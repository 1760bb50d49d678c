/*
 * Adapter for the emoticon category bar below the panel, with one icon per ImageModel built in
 * code. A tap first tells the listener, then marks that model selected, stores its position in
 * SharedPreferences under the model's flag, and redraws the item. Long taps only go to the
 * listener. The list passed in is used directly, so the caller's changes show after a notify call.
 */
package com.renledex.quting.view.emotionkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.activity.play.SharedPreferencedUtils;
import com.renledex.quting.view.emotionkeyboard.model.ImageModel;

import java.util.List;

/**
 * 表情面板底部的分类栏；点中的分类高亮，并按分类名记下位置
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<ImageModel> mData;
    private OnClickItemListener mOnClickItemListener;

    public interface OnClickItemListener {
        void onItemClick(View view, int position, List<ImageModel> datas);

        void onItemLongClick(View view, int position, List<ImageModel> datas);
    }

    public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
        mContext = context;
        mData = datas;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        mOnClickItemListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(mContext);
        // Cells are 60 dp wide; at density 2 that is 120 px, with 24 px side padding and 12 px top
        // and bottom padding.
        int w = (int) (60 * mContext.getResources().getDisplayMetrics().density);
        iv.setLayoutParams(new RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setPadding(w / 5, w / 10, w / 5, w / 10);
        return new RecyclerView.ViewHolder(iv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ImageModel model = mData.get(position);
        ImageView iv = (ImageView) holder.itemView;
        iv.setImageDrawable(model.icon);
        // Selected items get an opaque light grey background, the others a transparent one.
        iv.setBackgroundColor(model.isSelected ? 0xFFDDDDDD : 0);
        iv.setOnClickListener(v -> {
            // Reads the position at tap time rather than the bound position, so it stays right
            // after items move.
            int pos = holder.getAdapterPosition();
            if (mOnClickItemListener != null) mOnClickItemListener.onItemClick(v, pos, mData);
            mData.get(pos).isSelected = true;
            // Keyed by the model's flag, so each category keeps the position at which it was last
            // tapped.
            SharedPreferencedUtils.setInteger(mContext, mData.get(pos).flag, pos);
            notifyItemChanged(pos);
        });
        iv.setOnLongClickListener(v -> {
            if (mOnClickItemListener != null) mOnClickItemListener.onItemLongClick(v, holder.getAdapterPosition(), mData);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
