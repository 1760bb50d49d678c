/*
 * Binds a mixed list of NewsUserInfo rows to different layouts, chosen by the item type each row
 * reports to the base multi-item adapter. Article rows (types 0, 11, 12, 13) share one
 * header-and-text routine, showNewsBaseInfo, and then load zero, one or three cover images.
 * Ad-slot rows pass their adcontainer to ad helpers. Feed-ad rows (603 to 606) read a TTFeedAd
 * from the row, register its views with the SDK, and fill in title, description, icon and images.
 * The mode set through setShowMode turns on management controls, and read state is kept per news
 * URL in persistent storage.
 */
package com.renledex.quting.activity.article.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.AvatarImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * convert has no default branch, so a row whose type has no case gets no data bound.
 */
public class ArticleMultipleQuickAdapter extends BaseMultiItemQuickAdapter<NewsUserInfo, BaseViewHolder> {

    /**
     * The five ad-slot codes sit beside the bare numbers used for article rows (0, 11 to 13) and
     * feed ads (603 to 606); each code used by a row must also be registered in the constructor.
     */
    public static final int ITEM_VIEW_AD_BANNER = 101;
    public static final int ITEM_VIEW_AD_TU_THREE = 106;
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_TU_TWO = 104;
    public static final int ITEM_VIEW_AD_WEN_TOP = 103;

    public static final String TAG = "ArticleMultipleQuickAdapter";

    /**
     * Handed to the ad helpers in convert, while image loading uses the base adapter's mContext.
     */
    private Activity mActivity;
    /**
     * Treated as bit flags, but only bit 0x20 is read, in showNewsBaseInfo. For example, mode 0x21
     * gives 0x21 & 0x20 = 0x20 > 0, so management is on; 0x01 gives 0, so it is off.
     */
    private int mShowMode;

    /**
     * Only rows bound after this call see the new mode, because nothing here asks the adapter to
     * refresh.
     */
    public void setShowMode(int mode) {
        mShowMode = mode;
    }


    /**
     * Registers one layout per type code; the base adapter reads each row's type to pick the
     * layout.
     */
    public ArticleMultipleQuickAdapter(Activity activity, List<NewsUserInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(0, R.layout.activity_news_read_item_normal);

        addItemType(11, R.layout.activity_news_read_item_right_pic);

        addItemType(12, R.layout.activity_news_read_item_center_pic);
        addItemType(13, R.layout.activity_news_read_item_3_pics);

        addItemType(ITEM_VIEW_AD_BANNER, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(ITEM_VIEW_AD_TU_TOP, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_WEN_TOP, R.layout.activity_new_reading_item_commnet_wen_top);
        addItemType(ITEM_VIEW_AD_TU_TWO, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(ITEM_VIEW_AD_TU_THREE, R.layout.activity_new_reading_item_commnet_tu_three);

        addItemType(603, R.layout.listitem_ad_small_pic);
        addItemType(604, R.layout.listitem_ad_large_pic);
        addItemType(605, R.layout.listitem_ad_group_pic);
        addItemType(606, R.layout.listitem_ad_large_video);
    }

    /**
     * Runs for each row as it is bound, often on a recycled holder, so a view that a branch does
     * not touch keeps whatever that holder showed before.
     */
    @Override
    protected void convert(BaseViewHolder holder, NewsUserInfo info) {
        // 绘制各类型的数据显示
        int itemType = holder.getItemViewType();
        switch (itemType) {

            // Right-picture and centre-picture rows use the same view ids, so one branch serves
            // both; only the first logo goes into iv_img, and a null or empty list loads nothing.
            case 11:
            case 12:    // 需要绘制基础数据的, 暂时统一处理
                if (info != null) {
                    showNewsBaseInfo(holder, info);
                    // 显示Item 图片
                    if (info.getNewsItemLogos() != null && info.getNewsItemLogos().size() > 0) {
                        GlideUtils.load(mContext, info.getNewsItemLogos().get(0), holder.getView(R.id.iv_img));
                    }
                }

                break;
            case 13:
                if (info != null) {
                    showNewsBaseInfo(holder, info);
                    // 显示Item 图片

                    if (info.getNewsItemLogos() != null && info.getNewsItemLogos().size() > 2) {
                        GlideUtils.load(mContext, info.getNewsItemLogos().get(0), holder.getView(R.id.iv_img1));
                        GlideUtils.load(mContext, info.getNewsItemLogos().get(1), holder.getView(R.id.iv_img2));
                        GlideUtils.load(mContext, info.getNewsItemLogos().get(2), holder.getView(R.id.iv_img3));

                    } else {
                        // This path is reached whenever fewer than three logos exist, so the logo
                        // list may be null here.
                        LogUtils.e(TAG, info.getNewsTitle() + "size=" + (info.getNewsItemLogos() == null ? 0 : info.getNewsItemLogos().size()));
                    }
                    if (info.getNewsItemLogos() == null || info.getNewsItemLogos().size() <= 0) {
                        LogUtils.e(TAG, info.getNewsTitle() + "size=" + (info.getNewsItemLogos() == null ? 0 : info.getNewsItemLogos().size()));
                    }
                }
                break;

            // Text-only rows get the shared header and text with no images.
            case 0:
                if (info != null) {
                    showNewsBaseInfo(holder, info);
                }
                break;

            case ITEM_VIEW_AD_BANNER:
                RelativeLayout rl = holder.getView(R.id.adcontainer);
                // Unlike the three native slots below, the banner helper is called on every bind,
                // even when the container already holds views.
                AdsMangers.showBannerAD(mActivity, rl, 2);
                break;
            case ITEM_VIEW_AD_WEN_TOP:
                rl = holder.getView(R.id.adcontainer);
                // If the helper has added a child, later binds of the same holder find a non-empty
                // container and skip the request, so the ad is loaded once per holder.
                if (rl.getChildCount() == 0) {
                    QQAdNativeExpress.showADWenTop(mActivity, rl);
                }
                break;
            case ITEM_VIEW_AD_TU_TWO:
                rl = holder.getView(R.id.adcontainer);
                if (rl.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTwo(mActivity, rl);
                }
                break;
            case ITEM_VIEW_AD_TU_THREE:
                rl = holder.getView(R.id.adcontainer);
                if (rl.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuThree(mActivity, rl);
                }
                break;
            case 603:
                LogUtils.e(TAG, "show = small");
                // Feed-ad branches read the ad straight from the row and register it before
                // filling any text.
                TTFeedAd ad1 = info.getTtFeedAd();
                bindData(holder, ad1);
                // The dislike icon is reported through the adapter's child-click listener, matched
                // by its id.
                holder.addOnClickListener(R.id.iv_listitem_dislike);
                holder.setText(R.id.tv_listitem_ad_title, ad1.getTitle()); //广告标题
                holder.setText(R.id.tv_listitem_ad_desc, ad1.getDescription()); //广告描述

                // The introduce line shows the time of binding, not a time taken from the ad, so
                // it changes each time the row is bound again.
                holder.setText(R.id.tv_user_name, ad1.getTitle())
                        .setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(System.currentTimeMillis()));

                TTImage icon1 = ad1.getIcon();

                // The icon loads only when it is present and valid; otherwise the avatar keeps its
                // previous image.
                if (icon1 != null && icon1.isValid()) {
                    // 显示用户头像图片
                    ImageView avatarImageView = holder.getView(R.id.iv_img_avatar);
                    GlideUtils.loadRound(mContext, icon1.getImageUrl(), avatarImageView);
                }

                break;

            case 604://大图类型广告
                TTFeedAd ad2 = info.getTtFeedAd();
                bindData(holder, ad2);
                holder.addOnClickListener(R.id.iv_listitem_dislike);
                holder.setText(R.id.tv_listitem_ad_desc, ad2.getDescription());

                holder.setText(R.id.tv_user_name, ad2.getTitle())
                        .setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(System.currentTimeMillis()));

                TTImage icon2 = ad2.getIcon();
                if (icon2 != null && icon2.isValid()) {
                    // 显示用户头像图片
                    ImageView avatarImageView = holder.getView(R.id.iv_img_avatar);
                    GlideUtils.loadRound(mContext, icon2.getImageUrl(), avatarImageView);
                }

                // Only the first image of the ad is shown; a null or empty list, or an invalid
                // first image, loads nothing.
                List<TTImage> imgList = ad2.getImageList();
                if (imgList != null && !imgList.isEmpty()) {
                    TTImage image = imgList.get(0);
                    if (image != null && image.isValid()) {
                        ImageView img = holder.getView(R.id.iv_listitem_image);
                        GlideUtils.load(mContext, image.getImageUrl(), img);
                        LogUtils.e(TAG, "url=" + image.getImageUrl());
                    }
                }
                break;
            // Video ads fill only the texts and the icon here; no image or video view is set in
            // this branch.
            case 606://视频类广告
                TTFeedAd ad6 = info.getTtFeedAd();
                bindData(holder, ad6);
                holder.addOnClickListener(R.id.iv_listitem_dislike);
                holder.setText(R.id.tv_listitem_ad_desc, ad6.getDescription());

                holder.setText(R.id.tv_user_name, ad6.getTitle())
                        .setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(System.currentTimeMillis()));

                TTImage icon6 = ad6.getIcon();
                if (icon6 != null && icon6.isValid()) {
                    // 显示用户头像图片
                    ImageView avatarImageView = holder.getView(R.id.iv_img_avatar);
                    GlideUtils.loadRound(mContext, icon6.getImageUrl(), avatarImageView);
                }
                break;
            case 605:
                LogUtils.e(TAG, "show = group");
                TTFeedAd ad5 = info.getTtFeedAd();

                bindData(holder, ad5);
                holder.addOnClickListener(R.id.iv_listitem_dislike);

                holder.setText(R.id.tv_listitem_ad_desc, ad5.getDescription());

                List<TTImage> imageList = ad5.getImageList();
                // Group ads need at least three images. Each of the first three loads only if it
                // is valid, so one bad image leaves just its own slot unset; with fewer than three
                // images, none load.
                if (imageList != null && imageList.size() >= 3) {
                    TTImage image1 = imageList.get(0);
                    TTImage image2 = imageList.get(1);
                    TTImage image3 = imageList.get(2);


                    if (image1 != null && image1.isValid()) {
                        ImageView img = holder.getView(R.id.iv_listitem_image1);
                        GlideUtils.load(mContext, image1.getImageUrl(), img);
                    }
                    if (image2 != null && image2.isValid()) {
                        ImageView img = holder.getView(R.id.iv_listitem_image2);
                        GlideUtils.load(mContext, image2.getImageUrl(), img);
                    }
                    if (image3 != null && image3.isValid()) {
                        ImageView img = holder.getView(R.id.iv_listitem_image3);
                        GlideUtils.load(mContext, image3.getImageUrl(), img);
                    }
                }


                holder.setText(R.id.tv_user_name, ad5.getTitle())
                        .setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(System.currentTimeMillis()));

                TTImage icon = ad5.getIcon();
                if (icon != null && icon.isValid()) {
                    // 显示用户头像图片
                    ImageView avatarImageView = holder.getView(R.id.iv_img_avatar);
                    GlideUtils.loadRound(mContext, icon.getImageUrl(), avatarImageView);
                }
                break;
        }
    }

    /**
     * Fills avatar, name line, title, time, author and listen count, adds management controls when
     * bit 0x20 is set, and greys the title once its URL is marked read.
     */
    private void showNewsBaseInfo(BaseViewHolder holder, NewsUserInfo info) {
        if (info == null) {
            return;
        }

        AvatarImageView avatarImageView = holder.getView(R.id.iv_img_avatar);
        avatarImageView.setImageUrlAddV(info);

        // 绘制base view
        holder.setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(info.getNewsCreateData()))
                .setText(R.id.tv_user_name, info.getUserName());

        // Status 2 shows the user name in app_red and any other value in text_text; setting a
        // colour on both paths stops a recycled holder from keeping the red.
        if (info.getUserAuthStatus() == 2) {
            holder.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
        } else {
            holder.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));
        }
        holder.addOnClickListener(R.id.layout_big_title);

        boolean isManager = (mShowMode & 0x20) > 0;//是否是管理状态
        // When the bit is clear this block is skipped, so tv_more, tv_status and tv_error keep
        // their layout default or their previous state.
        if (isManager) {
            TextView tvMore = holder.getView(R.id.tv_more);
            // getView finds views by id and returns null when the layout lacks tv_more, so it is
            // shown and made clickable only where it exists.
            if (tvMore != null) {
                tvMore.setVisibility(View.VISIBLE);
                holder.addOnClickListener(R.id.tv_more);
            }

            holder.addOnClickListener(R.id.tv_status);
            TextView tvStatus = holder.getView(R.id.tv_status);
            // In this helper, setGone(id, true) means visible. Status 0 hides both views; 11 shows
            // an unselected 审核中 label with no error; 12 shows a selected 未通过 label plus the
            // getUserOther1 text; any other value shows a selected 已下架 label with the same text.
            if (info.getNewsStatus() == 0) {
                holder.setGone(R.id.tv_status, false);
                holder.setGone(R.id.tv_error, false);

            } else if (info.getNewsStatus() == 11) {
                tvStatus.setSelected(false);
                tvStatus.setText("审核中");
                holder.setGone(R.id.tv_status, true);
                holder.setGone(R.id.tv_error, false);

            } else if (info.getNewsStatus() == 12) {
                tvStatus.setSelected(true);
                tvStatus.setText("未通过");
                holder.setGone(R.id.tv_status, true);
                holder.setGone(R.id.tv_error, true);
                holder.setText(R.id.tv_error, info.getUserOther1());

            } else {// 已下架
                holder.setGone(R.id.tv_status, true);
                tvStatus.setSelected(true);
                tvStatus.setText("已下架");
                holder.setGone(R.id.tv_error, true);
                holder.setText(R.id.tv_error, info.getUserOther1());
            }

        }


        // The listen count gets a 听次 suffix, so a value of 35 shows as 35听次.
        holder.setText(R.id.tv_title, info.getNewsTitle())
                .setText(R.id.tv_time, CMStringFormat.getShortTime(info.getNewsCreateData()))
                .setText(R.id.tv_author, info.getNewsAuthor())
                .setText(R.id.tv_comment_num, info.getNewsReadTimes() + "听次");

        // tv_tag is always hidden, while layout_big_title is visible only for news type 1.
        holder.setGone(R.id.tv_tag, false);
        // 是否显示话题
        holder.setGone(R.id.layout_big_title, info.getNewsType() == 1);

        holder.setVisible(R.id.view_line, true);
        String url = info.getNewsUrl();
        // The title colour is set only when the row has a URL: #999999 once it is read, #343434
        // before.
        if (!TextUtils.isEmpty(url)) {
            boolean isRead = isReaded(url);
            if (isRead) {
                holder.setTextColor(R.id.tv_title, Color.parseColor("#999999"));
            } else {
                holder.setTextColor(R.id.tv_title, Color.parseColor("#343434"));
            }
        }
    }

    /**
     * Stores true under url_readed followed by the URL; the row turns grey only the next time it
     * is bound, because this does not notify the adapter.
     */
    public void setItemReaded(String newsUrl) {
        PersistTool.saveBoolean("url_readed" + newsUrl, true);
    }

    /**
     * Uses the same key as setItemReaded; a URL that was never stored reads as false, meaning
     * unread.
     */
    private boolean isReaded(String newsUrl) {
        return PersistTool.getBoolean("url_readed" + newsUrl, false);
    }


    /**
     * Makes the whole row the ad's click area and btn_listitem_creative its creative button, so
     * the SDK handles the clicks; the listener's callbacks are empty, so nothing here reacts to
     * clicks or impressions.
     */
    private void bindData(BaseViewHolder holder, TTFeedAd ttFeedAd) {
        //注册广告
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.itemView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.getView(R.id.btn_listitem_creative));

        TTNativeAd.AdInteractionListener mListener = new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        };
        // The row's root view is cast to ViewGroup, so every feed-ad layout must have a ViewGroup
        // as its root.
        ttFeedAd.registerViewForInteraction((ViewGroup) holder.itemView, clickViews, creativeViews, mListener);
    }
}
