/*
 * Binds a list of ProductPlayInfo rows to different layouts by view type: user comments, article
 * paragraphs, an actions row, a no-comments tip and several ad slots. The constructor maps each
 * type number to a layout. convert then fills a recycled holder according to its type, reading the
 * item's fields and the two display flags set through setHideTips and setShowKaiTi. Comment rows
 * join the reply text with an optional parent comment parsed from JSON and color the parent's
 * name. Ad rows hand their container to ad helpers, and the large-picture feed ad row registers
 * its views for clicks through bindData.
 */
package com.renledex.quting.activity.play;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductPlayMultipleQuickAdapter extends BaseMultiItemQuickAdapter<ProductPlayInfo,BaseViewHolder>{

    /**
     * Activity passed to the emotion-span builder and to the ad helpers, which need an Activity
     * rather than the adapter's plain context.
     */
    private Activity mActivity;
    /**
     * An item's type must equal one of the numbers registered in the constructor to get a layout.
     * Actions and no-comment rows have no case in convert, so they show their layout exactly as
     * inflated.
     */
    public static final int ITEM_VIEW_COMMENT = 1;
    public static final int ITEM_VIEW_ARTICLE = 3;
    public static final int ITEM_VIEW_ACTIONS = 4;
    public static final int ITEM_VIEW_NO_COMMENT = 5;

    public static final int ITEM_VIEW_AD_BANNER = 101;
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_TU_TWO = 103;
    public static final int ITEM_VIEW_AD_TU_THREE = 104;
    public static final int ITEM_VIEW_AD_TOU_TIAO = 601;
    public static final String TAG = "ProductPlayMultipleQuickAdapter";

    /**
     * When true, image paragraphs keep their tip view gone. When false, the tip is shown under the
     * image.
     */
    private boolean isHideTips = false;
    private boolean isShowKaiTi = false;
    /**
     * Loaded once per adapter instance from the app's assets and applied to text paragraphs only
     * while isShowKaiTi is true.
     */
    private  Typeface typeface = Typeface.createFromAsset(
            SpeechApplication.getInstance().getAssets(),
            "font/stkaiti.ttf");
    /**
     * convert reads the flag at bind time, so rows already on screen change only when they are
     * bound again.
     */
    public void setHideTips(boolean hideTips) {
        isHideTips = hideTips;
    }

    /**
     * Like setHideTips, this affects only rows bound after the call.
     */
    public void setShowKaiTi(boolean showKaiTi) {
        isShowKaiTi = showKaiTi;
    }

    public ProductPlayMultipleQuickAdapter(Activity activity,List<ProductPlayInfo> data) {
        super(data);
        mActivity = activity;
        // Registers a layout for each view type. The feed-ad type 604 also uses that literal
        // number in convert's switch.
        addItemType(ITEM_VIEW_COMMENT, R.layout.activity_new_reading_item_commnet);
        addItemType(ITEM_VIEW_ARTICLE, R.layout.activity_new_text_review_content);
        addItemType(ITEM_VIEW_ACTIONS, R.layout.activity_new_reading_item_actions);
        addItemType(ITEM_VIEW_NO_COMMENT, R.layout.activity_no_comments_tips);
        addItemType(ITEM_VIEW_AD_BANNER, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(ITEM_VIEW_AD_TU_TOP, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_TU_TWO, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(ITEM_VIEW_AD_TU_THREE, R.layout.activity_new_reading_item_commnet_tu_three);
        //头条大图信息流广告
        addItemType(604, R.layout.listitem_ad_large_pic);
    }

    /**
     * A count of zero shows the placeholder label "赞", and any other count shows the number, so 3
     * displays "3". The selected state carries whether the current user has liked it. A null view
     * is ignored.
     */
    public void showPraiseTextView(boolean isPraise, TextView textView, int praiseTimes) {
        if(null != textView) {
            if(praiseTimes == 0) {
                textView.setText("赞");
            } else {
                textView.setText(praiseTimes + "");
            }
            textView.setSelected(isPraise);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductPlayInfo item) {

        // Dispatches on the holder's view type, which the base adapter takes from the item's type.
        // Types with no case here are left as inflated.
        switch (holder.getItemViewType()){
            case  ITEM_VIEW_COMMENT:
                if(null != item) {
                    String imageUrl = item.getUserHeadImage();
                    LogUtils.e(TAG,"imageUrl=" + imageUrl);
                    // The avatar is loaded only for a non-empty URL, so an empty URL leaves
                    // whatever image the recycled view already had.
                    if(!TextUtils.isEmpty(imageUrl)) {
                        GlideUtils.loadRound(mContext, imageUrl, (ImageView) holder.getView(R.id.iv_avatar));
                    }

                    int commentReplayTimes = item.getCommentReplayTimes();
                    // A count of 0 gives just "回复", while 5 gives "5回复".
                    String replyStrings = (commentReplayTimes == 0 ? "" : commentReplayTimes) + "回复";
                    holder.setText(R.id.tv_reply, replyStrings);
                    holder.setText(R.id.tv_name, item.getUserName());
                    // The time is written only for a positive timestamp, with a trailing "·"
                    // separator before the next field.
                    if(item.getCommentData() > 0) {
                        holder.setText(R.id.tv_time, CMStringFormat.getShortTime(item.getCommentData()) + "·");
                    }
                    LogUtils.d(TAG,"times =" + item.getCommentPraiseTimes());
                    showPraiseTextView(item.isChecked(),(TextView) holder.getView(R.id.tv_like_count), item.getCommentPraiseTimes());
                    if(!TextUtils.isEmpty(item.getCommentContent())){
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(item.getCommentContent());
                        // The parent part is appended as "//@name:text", so its "@" sits two
                        // characters past the end of the reply's own content.
                        int fatherNameStart = item.getCommentContent().length() + 2;
                        int fatherNameLength = fatherNameStart;
                        if(!TextUtils.isEmpty(item.getCommentFatherContent())){
                            try{
                                // Any exception from parsing or reading the parent is printed and
                                // swallowed, and the row falls back to whatever text was built so
                                // far.
                                UserCommentInfo userCommentInfo = JsonParserManager.parserUserCommentInfoo(item.getCommentFatherContent());
                                stringBuilder.append("//@"+userCommentInfo.getUserName()+":"+userCommentInfo.getCommentContent());
                                // The end covers "@" plus the parent user's name, e.g. content
                                // "abc" and name "Tom" give a span from 5 to 9. If parsing fails
                                // the end equals the start and no span is set.
                                fatherNameLength += userCommentInfo.getUserName().length()+1;
                                LogUtils.e(TAG,"fatherNameLength=" + fatherNameLength);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The joined text becomes a SpannableString through SpanStringUtils
                            // before the name color is added, so the color span lands on the final
                            // spannable shown in tv_content.
                            SpannableString emotionStr = SpanStringUtils.getEmotionContent(1,mActivity, (TextView) holder.getView(R.id.tv_content), stringBuilder.toString());
                            if (fatherNameLength > fatherNameStart) {
                                emotionStr.setSpan(new ForegroundColorSpan(Color.parseColor("#575d8f")), fatherNameStart,  fatherNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                            holder.setText(R.id.tv_content, emotionStr);
                        }else{
                            // Without a parent comment, only the reply's own content goes through
                            // the emotion-span conversion.
                            holder.setText(R.id.tv_content, SpanStringUtils.getEmotionContent(1,mActivity, (TextView) holder.getView(R.id.tv_content), stringBuilder.toString()));
                        }

                    }
                    // The delete button is shown only on the logged-in user's own comments.
                    if(AppAcountCache.getLoginUserId() == item.getCommentUserId()) {
                        holder.setVisible(R.id.tv_delete, true);
                    } else {
                        holder.setVisible(R.id.tv_delete, false);
                    }
                    // These views are registered as child-click targets, so taps on them reach the
                    // adapter's child click listener, which tells them apart by view id.
                    holder.addOnClickListener(R.id.layout_item).addOnClickListener(R.id.tv_like_count)
                            .addOnClickListener(R.id.tv_reply).addOnClickListener(R.id.iv_avatar)
                            .addOnClickListener(R.id.tv_delete).addOnClickListener(R.id.tv_name);
                }
                break;
            case ITEM_VIEW_ARTICLE:
                // paragraphType 2 marks an image paragraph, and paragraphContent then holds the
                // image path. In that case the text view is hidden and the image block is shown.
                // Any other value is treated as text and does the reverse.
                if(item.paragraphType == 2){
                    holder.setGone(R.id.tv_content,false);
                    holder.setGone(R.id.layout_image,true);
                    holder.setGone(R.id.tv_tip,!isHideTips);
                    String imagePath = item.paragraphContent;
                    ImageView ivImages = holder.getView(R.id.iv_images);
                    // Glide is given the application instance, so the load is tied to the
                    // application rather than to the Activity.
                    Glide.with(SpeechApplication.getInstance())
                            .load(imagePath)
                            .into(ivImages);
                }else{
                    holder.setGone(R.id.tv_content,true);
                    holder.setGone(R.id.layout_image,false);
                    holder.setGone(R.id.tv_tip,false);
                    holder.setText(R.id.tv_content, item.paragraphContent);
                    // The custom typeface is applied only while the flag is set.
                    if(isShowKaiTi){
                        TextView tvContent = holder.getView(R.id.tv_content);
                        tvContent.setTypeface(typeface);
                    }
                }
                break;
            case ITEM_VIEW_AD_BANNER:
                //广点通 banner广告
                RelativeLayout bannerContainer = (RelativeLayout)holder.getView(R.id.adcontainer);
                // Unlike the image-text ad rows below, the banner helper is called on every bind,
                // without first checking the container's children.
                AdsMangers.showBannerAD(mActivity,bannerContainer ,2);
                break;
            case ITEM_VIEW_AD_TU_TOP:
                //广电通 插入图文信息流广告
                RelativeLayout adcontainer = (RelativeLayout)holder.getView(R.id.adcontainer);
                // An ad is requested only into an empty container. A recycled holder that already
                // shows an ad keeps it instead of requesting another.
                if(adcontainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTop(mActivity, adcontainer);
                }
                break;
            case ITEM_VIEW_AD_TU_TWO:
                //广电通 插入图文信息流广告
                RelativeLayout adcontainer2 = (RelativeLayout)holder.getView(R.id.adcontainer);
                // The same empty-container check as the top slot, so each holder loads this ad at
                // most once.
                if(adcontainer2.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTwo(mActivity, adcontainer2);
                }
                break;
            case ITEM_VIEW_AD_TU_THREE:
                //广电通 插入图文信息流广告
                LogUtils.e(TAG,"show ad ITEM_VIEW_AD_TU_THREE");
                RelativeLayout adcontainer3 = (RelativeLayout)holder.getView(R.id.adcontainer);
                // The same empty-container check as the other image-text slots.
                if(adcontainer3.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuThree(mActivity, adcontainer3);
                }
                break;
            case 604:
                LogUtils.e(TAG,"show = large");
                // The item carries the already-loaded feed ad. Its views are registered for
                // interaction before the text and images are filled in.
                TTFeedAd feedAd = item.getTtFeedAd();
                bindData(holder,feedAd);
                holder.addOnClickListener(R.id.iv_listitem_dislike);
                holder.setText(R.id.tv_listitem_ad_desc, feedAd.getDescription());
                // Falls back to the label "广告来源" when the ad gives no source.
                holder.setText(R.id.tv_listitem_ad_source, feedAd.getSource() == null ? "广告来源" : feedAd.getSource());
                TTImage icon = feedAd.getIcon();
                // The icon is loaded only when the ad supplies one and reports it as valid.
                if (icon != null && icon.isValid()) {
                    ImageView ivAvatar = holder.getView(R.id.iv_listitem_icon);
                    GlideUtils.load(mContext,icon.getImageUrl(),ivAvatar);
                }
                // Only the first valid image of the ad's list is shown. An empty or null list
                // leaves the image view untouched.
                if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
                    TTImage image = feedAd.getImageList().get(0);
                    if (image != null && image.isValid()) {
                        ImageView ivImages = holder.getView(R.id.iv_listitem_image);
                        GlideUtils.load(mContext,image.getImageUrl(),ivImages);
                        LogUtils.e(TAG,"url="+image.getImageUrl());
                    }
                }
                break;
        }

    }
    /**
     * Registers the whole item view as the ad's click area and the creative button as its
     * call-to-action view. The listener's callbacks are empty, so the adapter takes no action of
     * its own on click, creative click or show.
     */
    private void bindData(BaseViewHolder holder,TTFeedAd feedAd) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(holder.itemView);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(holder.getView(R.id.btn_listitem_creative));
        feedAd.registerViewForInteraction((ViewGroup) holder.itemView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, TTNativeAd ad) {


            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {

            }

            @Override
            public void onAdShow(TTNativeAd ad) {

            }
        });
    }

}
