/*
 * Binds each AlbumInfo into an ease_album_item row: cover image loaded through GlideUtils with the
 * held activity, the title, the play count followed by "播次" and the track count followed by "首".
 * When the manager flag is on, the row also shows a status label and a button. Taps on that button
 * go to the adapter's child click listener, and the label's text and color come from the album's
 * status code.
 */
package com.renledex.quting.activity.record.album;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.glide.GlideUtils;

/**
 * 专辑的Adapter
 */
@Deprecated
public class AlbumListAdapter extends BaseQuickAdapter<AlbumInfo, BaseViewHolder> {

    private static final String TAG = "AlbumListAdapter";
    /**
     * Context passed to GlideUtils for every image load, kept for the adapter's whole lifetime.
     */
    private Activity activity;
    /**
     * Starts false in the constructor and is changed only by setIsManagerList. convert reads it
     * per row, so rows already on screen keep their old look until they are bound again.
     */
    private boolean mIsManagerList ;


    public AlbumListAdapter(Activity activity) {
        super(R.layout.ease_album_item);
        this.activity = activity;
        mIsManagerList = false;
    }

    public void setIsManagerList(boolean isMangerList) {
        this.mIsManagerList = isMangerList;
    }

    /**
     * 专辑的item， {@link AlbumInfo}
     */
    @Override
    protected void convert(BaseViewHolder helper, AlbumInfo albumInfo) {
        // A null item binds nothing, so the reused holder keeps whatever its views last showed.
        if (albumInfo != null) {
            ImageView sdvAlbumHead = (ImageView) helper.getView(R.id.album_head_image);
            GlideUtils.load(activity, albumInfo.getAlbumHeadUrl(), sdvAlbumHead);
            helper.setText(R.id.tv_album_title, albumInfo.getAlbumTitle());
            helper.setText(R.id.tv_album_read_times, albumInfo.getAlbumReadTimes() + "播次");
            helper.setText(R.id.tv_album_product_num, albumInfo.getAlbumProductNumTotal() + "首");

            // In BaseQuickAdapter, setGone(id, true) makes the view visible. addOnClickListener
            // routes taps on the button to the adapter's child click listener instead of the row
            // click.
            if(mIsManagerList) {
                helper.setGone(R.id.tv_album_status, true);
                helper.setGone(R.id.dialog_ok_button, true);
                helper.addOnClickListener(R.id.dialog_ok_button);
                // Branches are tested in order and the first equal code wins. For example, status
                // 4 shows "已发布" in app_green, 64 and 32 use app_error, and any code not listed
                // shows "未知状态".
                if(albumInfo.getAlbumStatus() == 2)
                {
                    helper.setText(R.id.tv_album_status, "制作中");
                    helper.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_green));
                }
                else if(albumInfo.getAlbumStatus() == 4)
                {
                    helper.setText(R.id.tv_album_status, "已发布");
                    helper.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_green));
                }
                else if(albumInfo.getAlbumStatus() == 2)
                {
                    helper.setText(R.id.tv_album_status, "审核中");
                    helper.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_yellow));
                }
                else if(albumInfo.getAlbumStatus() == 64)
                {
                    helper.setText(R.id.tv_album_status, "未通过");
                    helper.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_error));
                }
                else if(albumInfo.getAlbumStatus() == 32)
                {
                    helper.setText(R.id.tv_album_status, "已被下架");
                    helper.setTextColor(R.id.tv_album_status, CMAndroidViewUtil.getColor(R.color.app_error));
                }
                else
                {
                    helper.setText(R.id.tv_album_status, "未知状态");
                }
            }
        }
    }
}
