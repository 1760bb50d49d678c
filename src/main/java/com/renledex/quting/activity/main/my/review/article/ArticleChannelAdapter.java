/*
 * Binds each ArticleChannelInfo to one checkbox row, showing its title and checked state. It
 * writes a change back to the item only when the checkbox is pressed. The setChecked call made
 * while binding a reused row therefore fires the listener without changing the model.
 * ReviewArticleDetailActivity then reads isChecked from the adapter data to pick channels.
 */
package com.renledex.quting.activity.main.my.review.article;

import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.info.ArticleChannelInfo;
import com.renledex.quting.util.LogUtils;

public class ArticleChannelAdapter extends BaseQuickAdapter<ArticleChannelInfo, BaseViewHolder> {
    private final static String TAG = "ArticleChannelAdapter";

    public ArticleChannelAdapter() {
        super(R.layout.article_channel_item);//指定adapter用户的item和填充的View
    }
    @Override
    protected void convert(BaseViewHolder helper, final ArticleChannelInfo item) {
        if(item != null){
            helper.setText(R.id.checkbox,item.getTitle());
            helper.setChecked(R.id.checkbox,item.isChecked());
            helper.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    LogUtils.e(TAG, compoundButton +"XX checked=" + b);
                    // Without this check, rebinding a recycled row would copy another item's state
                    // into this item.
                    if(compoundButton.isPressed()){
                        item.setChecked(b);
                    }
                }
            });
        }
    }
}
