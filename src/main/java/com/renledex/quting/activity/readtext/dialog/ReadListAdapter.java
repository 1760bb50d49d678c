/*
 * Binds ReadTextInfo rows into a single-layout list, loading each row's favicon, showing its title
 * or, when the title is empty, its content, and marking the one row whose id equals the stored
 * reading id with an accent title color and a visible audio icon. setReadingItem only stores that
 * id and a playing flag, so the caller must rebind the rows afterwards (the dialog calls
 * notifyDataSetChanged) for the marking to move. When the marked row is bound, the flag picks
 * between starting and stopping the icon's frame animation.
 */
package com.renledex.quting.activity.readtext.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

public class ReadListAdapter extends BaseMultiItemQuickAdapter<ReadTextInfo, BaseViewHolder> {
    public static final String TAG = "ReadListAdapter";

    /**
     * The only view type registered in the constructor, and convert binds holders of this type
     * alone.
     */
    public static final int ITEM_VIEW_NOMAL = 0;
    private Activity mActivity;
    /**
     * Stays 0 until setReadingItem is called, so before that any item whose id is 0 is treated as
     * the reading one.
     */
    private int readingId;
    private boolean mIsReading;

    public ReadListAdapter(Activity activity, List<ReadTextInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(ITEM_VIEW_NOMAL, R.layout.fragment_dialog_read_list_item);
    }

    /**
     * Only records state; rows already on screen keep their old look until they are bound again.
     */
    public void setReadingItem(int readId, boolean isReading) {
        this.readingId = readId;
        this.mIsReading = isReading;
    }

    @Override
    protected void convert(BaseViewHolder holder, ReadTextInfo info) {
        if (holder.getItemViewType() == ITEM_VIEW_NOMAL) {
            if (null == info)
                return;
            String imageUrl = info.getFaviconUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Loading is skipped when the activity is null or finishing; convert does not
                // clear the image itself, so an empty URL leaves whatever the recycled view
                // already showed.
                if (null != mActivity && !mActivity.isFinishing()) {
                    GlideUtils.loadRound(mActivity, imageUrl, (ImageView) holder.getView(R.id.iv_favite));
                }
            }

            LogUtils.e(TAG, "name=" + info.getReadTextTitle() + "  imageUrl=" + imageUrl);

            // Registers the delete view so taps on it go to the adapter's item-child click
            // listener rather than the row click listener.
            holder.addOnClickListener(R.id.text_view_delete);

            // A null or empty title falls back to the text content.
            if (!TextUtils.isEmpty(info.getReadTextTitle())) {
                holder.setText(R.id.tv_title, info.getReadTextTitle());
            } else {
                holder.setText(R.id.tv_title, info.getReadTextContent());
            }

            // Both branches set the color and the icon visibility because rows are recycled, and a
            // view that once showed the reading item must be reset when it is bound to another
            // item.
            if (readingId == info.getReadTextId()) {
                holder.setTextColor(R.id.tv_title, Color.parseColor("#2498f0"));
                holder.setVisible(R.id.text_view_audio_icon, true);
                if (mIsReading) {
                    // The flag from setReadingItem decides whether the icon animates or is held
                    // still.
                    startPlaying((ImageView) holder.getView(R.id.text_view_audio_icon));
                } else {
                    stopPlay((ImageView) holder.getView(R.id.text_view_audio_icon));
                }
            } else {
                holder.setTextColor(R.id.tv_title, Color.parseColor("#555555"));
                holder.setVisible(R.id.text_view_audio_icon, false);
            }

        }
    }


    private void startPlaying(ImageView imageView) {
        // The resource is set before getDrawable so the check below sees the new drawable; the
        // animation only starts if that resource inflates to an AnimationDrawable.
        imageView.setImageResource(R.drawable.tts_sound_palying);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        }
    }

    private void stopPlay(ImageView imageView) {
        // Stops whatever animation the icon currently holds; does nothing if its drawable is not
        // an AnimationDrawable, and the drawable is not swapped back.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }


}
