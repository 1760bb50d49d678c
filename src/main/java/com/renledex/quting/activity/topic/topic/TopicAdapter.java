/*
 * Binds TopicInfo rows for the topic list. Every row uses the single item type 0, laid out with
 * fragment_topic_item_normal, which shows a header image, the topic name and the topic content.
 * Each row registers its tv_collection view for child clicks, so taps on it reach the fragment's
 * OnItemChildClickListener.
 */
package com.renledex.quting.activity.topic.topic;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.List;

public class TopicAdapter extends BaseMultiItemQuickAdapter<TopicInfo, BaseViewHolder> {
    private Activity mActivity;
    public static final int ITEM_VIEW_ARTICLE_NORMAL = 0;

    public TopicAdapter(Activity mainActivity, List<TopicInfo> data) {
        super(data);
        this.mActivity = mainActivity;
        // Item type 0 maps to the normal topic layout. The multi-item base class uses each
        // TopicInfo's getItemType to choose its layout.
        addItemType(ITEM_VIEW_ARTICLE_NORMAL, R.layout.fragment_topic_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicInfo topicInfo) {
        if (topicInfo == null) {
            return;
        }
        // Registering the child view here is what lets the adapter report tv_collection taps to
        // the item-child listener set by the fragment.
        helper.addOnClickListener(R.id.tv_collection);
        // Only type 0 is bound. An item reporting any other type gets its view holder without any
        // data set on it.
        switch (topicInfo.getItemType()) {
            case ITEM_VIEW_ARTICLE_NORMAL:
                //展示帖子的基本信息
                showTopicInfoBaseInfo(helper, topicInfo);
                break;
        }
    }

    private void showTopicInfoBaseInfo(BaseViewHolder helper, TopicInfo topicInfo) {
        if (topicInfo != null) {
            ImageView imageView = helper.getView(R.id.iv_img);
            // The image is loaded through GlideUtils with the adapter's mContext.
            GlideUtils.loadRectangle(mContext,topicInfo.getTopicTopHeadImage(),imageView);
            helper.setText(R.id.tv_title, topicInfo.getTopicName())
                    .setText(R.id.tv_content, topicInfo.getTopicContent());
        }
    }
}
