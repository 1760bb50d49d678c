/*
 * Binds TopicInfo rows for the topic search list, with one layout registered for item type 0.
 * convert fills only rows of that type; others bind nothing. Each row shows an optional header
 * image, the name, introduction and read, work and article counts. Manager mode adds three
 * child-click buttons per row, which BaseQuickAdapter delivers to its item-child click listener.
 */
package com.renledex.quting.activity.search.topic;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

public class TopicSearchQuickAdapter extends BaseMultiItemQuickAdapter<TopicInfo, BaseViewHolder> {
    public final static int ITEM_VIEW_NORMAL_TYPE = 0;
    public final static int ITEM_VIEW_AD_TU_TWO = 4;
    public static final String TAG = "TopicSearchQuickAdapter";
    /**
     * False unless setIsManager is called; it must be set before rows are bound to take effect on
     * them.
     */
    private boolean mIsManager;
    private String mKeyWord;
    private Activity mActivity;
    public void setIsManager(boolean isManager) {
        this.mIsManager = isManager;
    }

    public TopicSearchQuickAdapter(Activity activity, List<TopicInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(ITEM_VIEW_NORMAL_TYPE, R.layout.fragment_topic_item_normal);
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfo topicInfo) {
        // The view type comes from each TopicInfo as a multi-item entity; only rows reporting
        // ITEM_VIEW_NORMAL_TYPE are filled.
        switch (helper.getItemViewType()) {
            case ITEM_VIEW_NORMAL_TYPE:
                if (topicInfo != null) {
                    showTopicInfo(helper, topicInfo);
                }
                break;
            default:
                break;
        }
    }

    private void showTopicInfo(BaseViewHolder helper, TopicInfo topicInfo) {

        if (topicInfo == null) {
            return;
        }
        // A row with no header image has its pending load cancelled and its image view emptied.
        if(!TextUtils.isEmpty(topicInfo.getTopicTopHeadImage())){
            ImageView imageView=helper.getView(R.id.iv_img);
            GlideUtils.loadRectangle(mContext,topicInfo.getTopicTopHeadImage(),imageView);
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_img));
        }
        helper.setText(R.id.tv_title, topicInfo.getTopicName());
        helper.setText(R.id.tv_content, topicInfo.getTopicIntroduce());
        // The read count goes through CMStringFormat.formatWan before the suffix; the work and
        // article counts are shown raw.
        helper.setText(R.id.tv_play_times, CMStringFormat.formatWan(topicInfo.getTopicReadTimes())+"阅读");
        helper.setText(R.id.tv_praise_times, topicInfo.getTopicProductNum() + "作品");
        helper.setText(R.id.tv_article_num, topicInfo.getTopicArticleNum() + "文章");

        // The channel label is hidden on every row, whatever the data.
        helper.setGone(R.id.tv_channel_name,false);
        if (mIsManager) {
            helper.addOnClickListener(R.id.button1);
            helper.addOnClickListener(R.id.button2);
            helper.addOnClickListener(R.id.button3);
        }
    }

}
