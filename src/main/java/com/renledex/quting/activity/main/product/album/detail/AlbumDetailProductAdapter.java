/*
 * Renders each ProductUserInfo of an album as a numbered row in the normal product item layout.
 * Each row shows the title, the formatted duration, the play count and the praise count.
 * BaseQuickAdapter inflates the layout and calls convert for each item it binds.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.util.CMStringFormat;

public class AlbumDetailProductAdapter extends BaseQuickAdapter<ProductUserInfo,
        BaseViewHolder> {

    private static final String TAG = "AlbumDetailProductAdapter";

    private Activity activity;

    public AlbumDetailProductAdapter(Activity activity) {
        super(R.layout.fragment_album_product_item_normal);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductUserInfo baseInfo) {
        if (baseInfo == null || baseInfo == null)
            return;

        ProductUserInfo albumInfo = baseInfo;
        // The row number is one-based, taken from the adapter position, so position 0 shows "1".
        // The play and praise counts get their unit text appended, so 30 plays reads "30播放".
        helper.setText(R.id.tv_no, (helper.getAdapterPosition() + 1) + "")//序号
                .setText(R.id.tv_title, albumInfo.getProductArticleTitle())//标题
                .setText(R.id.tv_time_length, CMStringFormat.getProductTimeLength(  //时长
                        albumInfo.getProductTimeLength()))
                .setText(R.id.tv_play_times, albumInfo.getProductPlayTimes() + "播放")//播放次数
                .setText(R.id.tv_praise_times, albumInfo.getProductPraiseTimes() + "赞");//点赞次数
    }

}
