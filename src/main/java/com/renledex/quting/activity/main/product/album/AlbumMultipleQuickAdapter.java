/*
 * Binds AlbumInfo items into one row layout, the only view type the constructor registers. Each
 * row gets a cover image, the title, the content, the play and work counts, and an optional editor
 * recommendation rendered as rich text. mShowMode is a bit mask set by the owner before data
 * arrives. It controls whether the channel name, the more button and the status label appear on
 * every row.
 */
package com.renledex.quting.activity.main.product.album;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.data.ChannelListData;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

/**
 * 专辑列表
 */
public class AlbumMultipleQuickAdapter extends BaseMultiItemQuickAdapter<AlbumInfo, BaseViewHolder> {
    public static final String TAG = "AlbumMultipleQuickAdapter";
    public static final int ALBUM_ITEM_TYPE_NORMAL = 0;

    private Activity mActivity;
    /**
     * Bit mask. Value 2 shows the channel name, and value 4 shows the more button and the status
     * label. The default 0 hides the name and the button.
     */
    private int mShowMode;

    public AlbumMultipleQuickAdapter(Activity activity, List<AlbumInfo> list) {
        super(list);
        mActivity = activity;
        addItemType(ALBUM_ITEM_TYPE_NORMAL, R.layout.activity_album_item_normal);
    }

    public void setShowMode(int showMode) {
        mShowMode = showMode;
    }

    @Override
    protected void convert(BaseViewHolder holder, AlbumInfo item) {
        // Only type 0 is registered in the constructor, so rows of any other type bind nothing.
        switch (holder.getItemViewType()) {
            case ALBUM_ITEM_TYPE_NORMAL:
                if (item != null) {
                    showNewsBaseInfo(holder, item);
                }
                break;
        }
    }

    private void showNewsBaseInfo(BaseViewHolder holder, AlbumInfo item) {
        if (item == null) {
            return;
        }
        GlideUtils.loadRectangle(mContext, item.getAlbumHeadUrl(), (ImageView) holder.getView(R.id.iv_img));
        holder.setText(R.id.tv_title, item.getAlbumTitle());
        holder.setText(R.id.tv_content, item.getAlbumContent());
        holder.setText(R.id.tv_play_times, CMStringFormat.formatWan(item.getAlbumReadTimes()) + "播放");
        holder.setText(R.id.tv_praise_times, item.getAlbumProductNum() + "作品");

        // The title is looked up from the album type. An empty title hides the view, and any other
        // title shows it with that text.
        String channelTitle = ChannelListData.getInstance().getChannelTitleByCode(item.getAlbumType());
        if (TextUtils.isEmpty(channelTitle)) {
            holder.setGone(R.id.tv_channel_name, false);
        } else {
            holder.setGone(R.id.tv_channel_name, true);
            holder.setText(R.id.tv_channel_name, channelTitle);
        }

        // These calls run after the lookup branch, so the mask decides the final visibility of the
        // channel name. The looked-up text is still in place when bit 2 is set.
        holder.setGone(R.id.tv_channel_name, (mShowMode & 2) > 0);
        holder.setGone(R.id.tv_more, (mShowMode & 4) > 0);
        holder.addOnClickListener(R.id.tv_more);//添加点击事件

        TextView tvEditorRecommendHtml = holder.getView(R.id.tv_editor_recommend_html);
        // Without recommendation HTML, the text is cleared so that a recycled row does not keep
        // the previous album's recommendation.
        if (tvEditorRecommendHtml != null && !TextUtils.isEmpty(item.getAlbumEditorRecommendHtml())) {
            RichTextManager.getInstance().setText(mActivity, tvEditorRecommendHtml, item.getAlbumEditorRecommendHtml(), CMAndroidViewUtil.getColor(R.color.link_red));
        } else {
            tvEditorRecommendHtml.setText(null);
        }

        // The label is filled only when bit 4 is set. Code 2 or 4 shows green text, 64 or 32 shows
        // the error color, and any other code shows the unknown-status label.
        if ((mShowMode & 4) > 0) {
            holder.setGone(R.id.tv_album_status, true);
            if (item.getAlbumStatus() == 2) {
                holder.setText(R.id.tv_album_status, "制作中");
                holder.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_green));
            } else if (item.getAlbumStatus() == 4) {
                holder.setText(R.id.tv_album_status, "已发布");
                holder.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_green));
            } else if (item.getAlbumStatus() == 2) {
                holder.setText(R.id.tv_album_status, "审核中");
                holder.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_yellow));
            } else if (item.getAlbumStatus() == 64) {
                holder.setText(R.id.tv_album_status, "未通过");
                holder.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_error));
            } else if (item.getAlbumStatus() == 32) {
                holder.setText(R.id.tv_album_status, "已被下架");
                holder.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_error));
            } else {
                holder.setText(R.id.tv_album_status, "未知状态");
            }
        }
    }
}
