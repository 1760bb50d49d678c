/*
 * Binds each MusicInfo to a fragment_background_music_item row, filling in the name, usage count,
 * author, formatted length and icon. It also registers the child views whose clicks the owning
 * screen handles through BaseQuickAdapter's item-child click listener. A manager flag, set through
 * setIsManager, adds three more clickable buttons to each row.
 */
package com.renledex.quting.activity.music;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.glide.GlideUtils;

public class BackgroundMusicAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> implements View.OnClickListener {

    /**
     * Read on every bind, so changing it only affects rows bound afterwards.
     */
    private boolean mIsManager;

    public BackgroundMusicAdapter() {
        super(R.layout.fragment_background_music_item);
        initMapDataItems();
    }

    public void setIsManager(boolean isManager) {
        this.mIsManager = isManager;
    }

    public void initMapDataItems() {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void convert(BaseViewHolder helper, final MusicInfo item) {
        // BackgroundMusicFragment's child-click handler checks these two ids to toggle a favourite
        // or to pick the track.
        helper.addOnClickListener(R.id.tv_use);
        helper.addOnClickListener(R.id.tv_collection);

        ImageView musicLogoView = (ImageView) helper.getView(R.id.music_logo);

        if (item != null) {
            helper.setText(R.id.tv_name, item.musicName);
            // The count is shown with a 作品 suffix, so 12 becomes "12作品".
            helper.setText(R.id.tv_used_times, item.getMusicUsedTimes() + "作品");
            helper.setText(R.id.tv_auther, item.musicAuthor);
            helper.setText(R.id.tv_time, CMStringFormat.getMusicTimeLength(item.musicTimeLength));
            GlideUtils.load(mContext, item.musicIconUrl, musicLogoView);
        }

        if (mIsManager) {
            // 管理界面按钮的点击事件
            helper.addOnClickListener(R.id.button1);
            helper.addOnClickListener(R.id.button2);
            helper.addOnClickListener(R.id.button3);
        }
    }
}
