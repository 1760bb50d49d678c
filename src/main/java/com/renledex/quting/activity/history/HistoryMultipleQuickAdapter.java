/*
 * Binds history rows of several types, each carrying its target as a JSON string, to two row
 * layouts. Types 0 and 1 are drawn as news rows and types 10 and 11 as product rows; types 12 and
 * 13 are registered but get no binding. While binding, each row's JSON is parsed into a news or
 * product object and stored back on the HistoryInfo, and a row tap later hands that object to
 * HistoryActivity. Product rows show the product through a nested one-item list whose taps are
 * forwarded as taps on the outer row.
 */
package com.renledex.quting.activity.history;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.constant.ProductConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * QuickAdapter model 配置类
 */

public class HistoryMultipleQuickAdapter extends BaseMultiItemQuickAdapter<HistoryInfo, BaseViewHolder> {

    /**
     * Activity used for the nested lists' layout managers and adapters; image loads use the
     * adapter's own context.
     */
    private Activity mActivity;

    /**
     * Each item type must be registered with a layout here, because a row's view type comes from
     * its HistoryInfo item type.
     */
    public HistoryMultipleQuickAdapter(Activity activity, List<HistoryInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(0, R.layout.fragment_history_item_normal);
        addItemType(1, R.layout.fragment_history_item_normal);
        addItemType(10, R.layout.fragment_history_item_product_normal);
        addItemType(11, R.layout.fragment_history_item_product_normal);

        addItemType(12, R.layout.fragment_history_item_normal);
        addItemType(13, R.layout.fragment_history_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder holder, HistoryInfo item) {
        LogUtils.e(TAG, "type=" + item.getHistoryType());
        // Types 12 and 13 fall to default, so their rows show only the layout's default contents.
        switch (holder.getItemViewType()) {
            case 0:
            case 1:
                if (item != null) {
                    showNewsBaseInfo(holder, item);
                }
                break;
            case 11:
            case 10:
                if (item != null) {
                    showProductBaseInfo(holder, item);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 新闻列表基本信息
     *
     * @param sourceView 加载新闻信息
     * @param info       新闻文章信息
     */
    private void showNewsBaseInfo(final BaseViewHolder sourceView, HistoryInfo info) {
        if (info != null) {
            // The parsed object is stored on the item so a tap can hand it on. When parsing fails,
            // nothing is stored and the row shows the deleted placeholders.
            NewsInfo tmpInfo = JsonParserManager.parserNewsInfo(info.getHistoryTargetInfoJson());
            if (tmpInfo != null) {
                info.setHistoryTargetObj(tmpInfo);

                // setGone(id, true) makes the view visible. When any logos exist, the first one is
                // shown on the right; otherwise the image is removed from the layout.
                if (tmpInfo.getNewsItemLogos() != null && tmpInfo.getNewsItemLogos().size() > 0) {
                    sourceView.setGone(R.id.iv_img_right, true);
                    GlideUtils.load(mContext, tmpInfo.getNewsItemLogos().get(0),
                            (ImageView) sourceView.getView(R.id.iv_img_right));
                } else {
                    sourceView.setGone(R.id.iv_img_right, false);
                }

                int type = info.getHistoryStatus();

                String logoUrl = tmpInfo.getNewsLogoUrl();
                AvatarImageView avatarImageView = sourceView.getView(R.id.iv_img_avatar);
                avatarImageView.setImageUrlAddV(logoUrl);
                LogUtils.e("setImageUrlAddV() ");

                sourceView.setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(tmpInfo
                        .getNewsCreateData()));
                sourceView.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));

                String strPraiseTimes = "点赞";
                String strReadTimes = "听次";
                String strCommenTimes = "评论";
                // A count of 0 shows the label instead of a number: 0 praises shows the praise
                // label, while 12 shows "12".
                sourceView.setText(R.id.tv_title, tmpInfo.getNewsTitle())
                        .setText(R.id.tv_praise_times, tmpInfo.getNewsPraiseTimes() != 0 ? "" +
                                tmpInfo.getNewsPraiseTimes() : strPraiseTimes)
                        .setText(R.id.tv_replay_times, tmpInfo.getNewsCommenTimes() != 0 ? "" +
                                tmpInfo.getNewsCommenTimes() : strCommenTimes)
                        .setText(R.id.tv_read_times, tmpInfo.getNewsReadTimes() != 0 ? "" +
                                tmpInfo.getNewsReadTimes() : strReadTimes)
                        .setText(R.id.tv_user_name, tmpInfo.getNewsOrigin());

            } else {
                // The name, title and count fields are all overwritten here, so a reused holder
                // does not keep the previous row's text in them.
                sourceView.setText(R.id.tv_user_name, "").setText(R.id.tv_title, "已经删除")
                        .setText(R.id.tv_praise_times, "点赞")
                        .setText(R.id.tv_replay_times, "评论")
                        .setText(R.id.tv_read_times, "听次");
            }
        }
    }

    public static final String TAG = "HistoryMultipleQuickAdapter";
    /**
     * 产品列表基本信息
     *
     * @param sourceView 加载产品信息
     * @param info       产品文章信息
     */
    private void showProductBaseInfo(final BaseViewHolder sourceView, final HistoryInfo info) {
        if (info != null) {
            // 解析JSon文字
            ProductUserInfo productUserInfo = JSON.parseObject(info.getHistoryTargetInfoJson(),
                    ProductUserInfo.class);
            // The product's item type is set from its product type through ProductConstants. The
            // object is then stored on the history item for tap handling.
            if (productUserInfo != null) {
                productUserInfo.setProductItemType(ProductConstants.convertProductType2ProductItemType(productUserInfo
                        .getProductType()));
                info.setHistoryTargetObj(productUserInfo);
                RecyclerView recyclerView = sourceView.getView(R.id.rv_sub_comment);
                LogUtils.e(TAG, "item getItemType=" + productUserInfo.getItemType());
                // The nested list is set up once per holder; each bind gives it the row's product.
                // The null check runs after getAdapter(), so a null recyclerView would already
                // have thrown.
                if (recyclerView.getAdapter() == null && recyclerView != null) {
                    LogUtils.e(TAG, "item in");
                    RecyclerViewUtil.setLayoutManagerLine(recyclerView, mActivity);
                    ProductMultipleQuickAdapter subAdapter = new
                            ProductMultipleQuickAdapter(mActivity, new ArrayList<>());
                    // Taps in the nested list go to this adapter's own item click listener with
                    // the outer row's layout position, read at tap time. They therefore act like
                    // taps on the history row and reach HistoryFragment's handler.
                    subAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            getOnItemClickListener().onItemClick(adapter, view,
                                    sourceView.getLayoutPosition());
                        }
                    });
                    recyclerView.setAdapter(subAdapter);
                }
                // The nested list always holds exactly this one product, and setNewData replaces
                // whatever the holder showed before.
                List<ProductUserInfo> subProductInfos = new ArrayList<>();
                subProductInfos.add(productUserInfo);
                ((ProductMultipleQuickAdapter) recyclerView.getAdapter()).setNewData(subProductInfos);
            }
        }
    }
}
