/*
 * Binds a mixed news feed to a RecyclerView through the multi-item quick adapter. Each NewsInfo's
 * item type selects one of the layouts registered in the constructor, and convert fills that
 * layout. Plain and picture news rows share showNewsBaseInfo, which sets the text fields and greys
 * the title when its URL has a read flag stored by setItemReaded. Ad rows either hand an empty
 * container to the banner or native-express helpers, or fill a feed-ad layout from the TTFeedAd
 * carried by the item after bindData registers the row's views with that ad.
 */
package com.renledex.quting.activity.main.news;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.glide.GlideUtils;
import com.qq.e.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Only item types that the constructor maps to a layout get a proper view; convert then switches
 * on the same numeric codes to decide how a recycled holder is filled.
 */
public class TodayNewsMultipleQuickAdapter extends BaseMultiItemQuickAdapter<NewsInfo, BaseViewHolder> {
    public static final String TAG = "NewsMultipleItemQuickAdapter";
    /**
     * Kept so the ad helpers, which take an Activity rather than the adapter's Context, can be
     * called during binding.
     */
    private Activity mActivity;


    /**
     * Ad row type codes; convert matches them by their literal values rather than through these
     * names.
     */
    public static final int ITEM_VIEW_AD_BANNER = 101;
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_WEN_TOP = 103;
    public static final int ITEM_VIEW_AD_TU_TWO = 104;
    public static final int ITEM_VIEW_AD_TU_TWO2 = 105;
    public static final int ITEM_VIEW_AD_TU_THREE = 106;

    public static final int  ITEM_VIEW_AD_TOU_TIAO = 601 ;


    /**
     * Each addItemType call links an item type code, as returned by the NewsInfo item, to a layout
     * resource. 0 and 11 to 13 are news rows, 101 to 106 are container-based ad rows, and 603 to
     * 606 are feed-ad rows.
     */
    public TodayNewsMultipleQuickAdapter(Activity activity, List<NewsInfo> data) {
        super(data);
        mActivity = activity;
        addItemType(0, R.layout.activity_news_read_item_normal);
        addItemType(11, R.layout.activity_news_read_item_right_pic);
        addItemType(12, R.layout.activity_news_read_item_center_pic);
        addItemType(13, R.layout.activity_news_read_item_3_pics);
        addItemType(101, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(102, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(103, R.layout.activity_new_reading_item_commnet_wen_top);
        addItemType(104, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(106, R.layout.activity_new_reading_item_commnet_tu_three);
        addItemType(603, R.layout.listitem_ad_small_pic);
        addItemType(604, R.layout.listitem_ad_large_pic);
        addItemType(605, R.layout.listitem_ad_group_pic);
        addItemType(606, R.layout.listitem_ad_large_video);
    }

    /**
     * Called by the base adapter for each visible position with a holder whose layout already
     * matches the item type, so every branch can assume the view ids of its own layout exist.
     */
    @Override
    protected void convert(BaseViewHolder helper, NewsInfo data) {
        switch (helper.getItemViewType()) {
            case 0:
                // 设置普通的文本新闻内容
                if (data != null) {
                    showNewsBaseInfo(helper, data);
                }
                break;
            // No child-count check here, so the banner helper is called again each time this row
            // is bound.
            case 101:
                // 设置广告内容
                RelativeLayout layout101 = helper.getView(R.id.adcontainer);
                AdsMangers.showBannerAD(mActivity, layout101, 2);
                break;
            case 103:
                // 设置广告内容
                RelativeLayout layout103 = helper.getView(R.id.adcontainer);
                // The container is filled only while empty, so a recycled holder that still holds
                // an ad view keeps it instead of requesting another.
                if (layout103.getChildCount() == 0) {
                    QQAdNativeExpress.showADWenTop(mActivity, layout103);
                }
                break;
            case 104:
                // 设置广告内容
                RelativeLayout layout104 = helper.getView(R.id.adcontainer);
                if (layout104.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTwo(mActivity, layout104);
                }
                break;
            case 106:
                // 设置广告内容
                RelativeLayout layout106 = helper.getView(R.id.adcontainer);
                if (layout106.getChildCount() == 0) {

                    QQAdNativeExpress.showADTuThree(mActivity, layout106);
                }
                break;
            // Right-picture and centre-picture rows differ only in layout, so both load just the
            // first logo URL into iv_img; a null or empty list leaves the image view unchanged.
            case 11://设置右侧图片
            case 12://中间图片
                if (data != null) {
                    //设置基本信息
                    showNewsBaseInfo(helper, data);
                    if (data.getNewsItemLogos() != null && data.getNewsItemLogos().size() > 0) {
                        GlideUtils.load(mContext, data.getNewsItemLogos().get(0)
                                , (ImageView) helper.getView(R.id.iv_img));
                    }
                }
                break;
            case 13://三图
                if (data != null) {
                    //设置基本信息
                    showNewsBaseInfo(helper, data);
                    // All three slots need at least three URLs (size > 2). With fewer, no image is
                    // loaded and the title and count are logged, e.g. two logos logs the title
                    // followed by "size=2".
                    if (data.getNewsItemLogos() != null && data.getNewsItemLogos().size() > 2) {
                        GlideUtils.load(mContext, data.getNewsItemLogos().get(0)
                                , (ImageView) helper.getView(R.id.iv_img1));
                        GlideUtils.load(mContext, data.getNewsItemLogos().get(1)
                                , (ImageView) helper.getView(R.id.iv_img2));
                        GlideUtils.load(mContext, data.getNewsItemLogos().get(2)
                                , (ImageView) helper.getView(R.id.iv_img3));
                    } else {
                        LogUtils.e(TAG, data.getNewsTitle() + "size="
                                + (data.getNewsItemLogos() == null ? 0 : data.getNewsItemLogos().size()));
                    }
                }
                break;
            // Small-picture feed ad: text fields come straight from the ad, and the icon is loaded
            // only when the SDK reports it valid.
            case 603:
                LogUtils.e(TAG,  "show = small");
                TTFeedAd feedAd4 = data.getTtFeedAd();
                bindData(helper, feedAd4);
                // Lets taps on the dislike icon reach the adapter's item-child click listener
                // instead of being handled as an ad click.
                helper.addOnClickListener(R.id.iv_listitem_dislike);
                helper.setText(R.id.tv_listitem_ad_title, feedAd4.getTitle());
                helper.setText(R.id.tv_listitem_ad_desc, feedAd4.getDescription());
                String str2 = "广告来源";
                // A null source falls back to a fixed label, so the field never shows text left
                // over from a reused row.
                helper.setText(R.id.tv_listitem_ad_source, feedAd4.getSource() != null ? feedAd4.getSource() : str2);
                TTImage icon2 = feedAd4.getIcon();
                if (icon2 != null && icon2.isValid()) {
                    ImageView listitemImageView = (ImageView) helper.getView(R.id.iv_listitem_icon);
                    GlideUtils.load(mContext,icon2.getImageUrl(),listitemImageView);
                }

                break;
            // Large-picture feed ad: only the first entry of the image list is shown, and only if
            // it is non-null and valid.
            case 604:
                LogUtils.e(TAG,  "show = large");
                TTFeedAd feedAd1 = data.getTtFeedAd();
                bindData(helper, feedAd1);
                helper.addOnClickListener(R.id.iv_listitem_dislike);
                helper.setText(R.id.tv_listitem_ad_desc, feedAd1.getDescription());
                String str1 = "广告来源";
                helper.setText(R.id.tv_listitem_ad_source, feedAd1.getSource() != null ? feedAd1.getSource() : str1);
                TTImage icon1 = feedAd1.getIcon();
                if (icon1 != null && icon1.isValid()) {
                    ImageView listitemImageView = (ImageView) helper.getView(R.id.iv_listitem_icon);
                    GlideUtils.load(mContext,icon1.getImageUrl(),listitemImageView);
                }
                if (feedAd1.getImageList() != null && !feedAd1.getImageList().isEmpty()) {
                    TTImage image = feedAd1.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageView listitemImage =  (ImageView) helper.getView(R.id.iv_listitem_image);
                        GlideUtils.load(mContext,image.getImageUrl(),listitemImage);
                        LogUtils.e(TAG, "url="+image.getImageUrl());
                    }
                }
                break;
            // Group-picture feed ad: images are loaded only when at least three exist. Each of the
            // first three is checked on its own, so one invalid image leaves just its slot
            // untouched.
            case 605:
                LogUtils.e(TAG,  "show = group");
                TTFeedAd feedAd2 = data.getTtFeedAd();
                bindData(helper, feedAd2);
                helper.addOnClickListener(R.id.iv_listitem_dislike);
                helper.setText(R.id.tv_listitem_ad_desc, feedAd2.getDescription());
                String str3 = "广告来源";
                helper.setText(R.id.tv_listitem_ad_source, feedAd2.getSource() != null ? feedAd2.getSource() : str3);
                if (feedAd2.getImageList() != null && feedAd2.getImageList().size() >= 3) {
                    TTImage image1 = feedAd2.getImageList().get(0);
                    TTImage image2 = feedAd2.getImageList().get(1);
                    TTImage image3 = feedAd2.getImageList().get(2);
                    if (image1 != null && image1.isValid()) {
                        ImageView listitemImage1 =  (ImageView) helper.getView(R.id.iv_listitem_image1);
                        GlideUtils.load(mContext,image1.getImageUrl(),listitemImage1);
                    }
                    if (image2 != null && image2.isValid()) {
                        ImageView listitemImage =  (ImageView) helper.getView(R.id.iv_listitem_image2);
                        GlideUtils.load(mContext,image2.getImageUrl(),listitemImage);
                    }
                    if (image3 != null && image3.isValid()) {
                        ImageView listitemImage =  (ImageView) helper.getView(R.id.iv_listitem_image3);
                        GlideUtils.load(mContext,image3.getImageUrl(),listitemImage);
                    }
                }
                break;

            // Video feed ad: only text is bound here, and the listener that is set has empty
            // callbacks, so video events are received but ignored.
            case 606:
                TTFeedAd feedAd3 = data.getTtFeedAd();
                bindData(helper, feedAd3);
                helper.addOnClickListener(R.id.iv_listitem_dislike);
                helper.setText(R.id.tv_listitem_ad_desc, feedAd3.getDescription());
                String str4 = "广告来源";
                helper.setText(R.id.tv_listitem_ad_source, feedAd3.getSource() != null ? feedAd3.getSource() : str4);
                feedAd3.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    public void onVideoLoad(TTFeedAd ad) {
                    }

                    public void onVideoError(int errorCode, int extraCode) {
                    }

                    public void onVideoAdStartPlay(TTFeedAd ad) {
                    }

                    public void onVideoAdPaused(TTFeedAd ad) {
                    }

                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                    }

                    public void onProgressUpdate(long current, long duration) {
                    }

                    public void onVideoAdComplete(TTFeedAd ad) {
                    }
                });

                break;
            default:
                break;

        }
    }

    //设置基本信息
    private void showNewsBaseInfo(BaseViewHolder helper, NewsInfo data) {
        if (data != null) {
            helper.setText(R.id.tv_title, data.getNewsTitle())
                    .setText(R.id.tv_time, CMStringFormat.getShortTime(data.getNewsCreateData()))
                    .setText(R.id.tv_author, data.getNewsAuthor())
                    .setText(R.id.tv_comment_num, data.getNewsReadTimes() + "听次");
            if (StringUtil.isEmpty(data.getNewsOrigin())) {
                // 如果为空，那么久不显示
                helper.setGone(R.id.tv_tag, false);
            } else {
                helper.setGone(R.id.tv_tag, true);
                helper.setText(R.id.tv_tag, data.getNewsOrigin());

            }


            //隐藏大标题布局
            View view = helper.getView(R.id.layout_big_title);
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            // 通过本地变量设置新闻通告是否已经阅读
            String url = data.getNewsUrl();
            // The title colour is changed only when the item has a URL. A read item gets the grey
            // "#999999", an unread one the dark "#343434".
            if (!TextUtils.isEmpty(url)) {
                boolean readed = isReaded(url);
                if (readed) {
                    helper.setTextColor(R.id.tv_title, Color.parseColor("#999999"));
                } else {
                    helper.setTextColor(R.id.tv_title, Color.parseColor("#343434"));
                }
            }
        }
    }

    /**
     * 保存已经阅读的地址
     *
     * @param url string
     */
    public void setItemReaded(String url) {
        PersistTool.saveBoolean("url_readed" + url, true);
    }

    /**
     * 是否已经阅读
     *
     * @param url string
     * @return boolean
     */
    private boolean isReaded(String url) {
        return PersistTool.getBoolean("url_readed" + url, false);
    }

    /**
     * Registers the row with the feed ad so the SDK can track impressions and clicks. The whole
     * item view is the plain click target, and the creative button, description and source views
     * are the creative targets.
     */
    private void bindData(BaseViewHolder helper, TTFeedAd ad) {
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(helper.itemView);

        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(helper.getView(R.id.btn_listitem_creative));
        creativeViewList.add(helper.getView(R.id.tv_listitem_ad_desc));
        creativeViewList.add(helper.getView(R.id.tv_listitem_ad_source));

        // A null ad registers nothing. Any exception from registration is printed and swallowed,
        // so the rest of convert still fills the row's text and images.
        if (ad != null) {
            try {
                ad.registerViewForInteraction(
                        (ViewGroup) helper.itemView,
                        clickViewList,
                        creativeViewList,
                        new TTNativeAd.AdInteractionListener() {
                            public void onAdClicked(View view, TTNativeAd ad) {
                            }

                            public void onAdCreativeClick(View view, TTNativeAd ad) {
                            }

                            public void onAdShow(TTNativeAd ad) {
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
