/*
 * Binds an article's comment list, in which comment rows are mixed with four kinds of ad rows.
 * Each item's type selects a layout registered in the constructor and a branch in convert. Ad
 * branches fill the row's ad container. The comment branch fills the avatar, name, time, reply and
 * praise counts, colours the quoted parent author's name, and registers child views for click
 * callbacks.
 */
package com.renledex.quting.activity.readtext;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

import java.util.List;

/**
 * <pre>
 *     desc   :阅读评论adapter
 * </pre>
 */
public class ReadTextMultipleQuickAdapter extends BaseMultiItemQuickAdapter<UserCommentInfo, BaseViewHolder> {

    public static final String TAG = "NewMultipleItemQuickAdapter";
    /**
     * Item types returned by each list item; each one selects the layout added for it in the
     * constructor.
     */
    public static final int ITEM_VIEW_COMMENT = 1;//评论信息
    public static final int ITEM_VIEW_AD_BANNER = 101;//广告
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_TU_TWO = 103;
    public static final int ITEM_VIEW_AD_TU_THREE = 104;

    private Activity mActivity;

    public ReadTextMultipleQuickAdapter(Activity activity, List<UserCommentInfo> data) {
        super(data);
        this.mActivity = activity;
        addItemType(ITEM_VIEW_COMMENT, R.layout.activity_new_reading_item_commnet);
        addItemType(ITEM_VIEW_AD_BANNER, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(ITEM_VIEW_AD_TU_TOP, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_TU_TWO, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(ITEM_VIEW_AD_TU_THREE, R.layout.activity_new_reading_item_commnet_tu_three);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCommentInfo item) {
        // The row type comes from the holder, which was created for the item's type.
        switch (helper.getItemViewType()) {
            case ITEM_VIEW_AD_TU_TOP:
                RelativeLayout adContainer = helper.getView(R.id.adcontainer);
                // An ad is requested only into an empty container, so a recycled row that already
                // shows an ad does not load another.
                if (adContainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTop(mActivity, adContainer);
                }
                break;
            case ITEM_VIEW_AD_TU_TWO:
                adContainer = helper.getView(R.id.adcontainer);
                if (adContainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTwo(mActivity, adContainer);
                }
                break;
            case ITEM_VIEW_AD_TU_THREE:
                LogUtils.e(TAG, "show ad ITEM_VIEW_AD_TU_THREE");
                adContainer = helper.getView(R.id.adcontainer);
                if (adContainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuThree(mActivity, adContainer);
                }
                break;
            case ITEM_VIEW_AD_BANNER:
                adContainer = helper.getView(R.id.adcontainer);
                // The banner has no empty check and is requested on every bind.
                AdsMangers.showBannerAD(mActivity, adContainer, 2);
                break;
            case ITEM_VIEW_COMMENT:
                // A null comment leaves the row as it was created or last bound.
                if (item == null) return;
                String imageUrl = item.getUserHeadImage();
                LogUtils.e(TAG, "imageUrl=" + imageUrl);
                if (!TextUtils.isEmpty(imageUrl))
                    GlideUtils.loadRound(mContext, imageUrl, (ImageView) helper.getView(R.id.iv_avatar));
                int replyCount = item.getCommentReplayTimes();
                // A count of 0 shows only "回复", and 3 shows "3回复".
                helper.setText(R.id.tv_reply, (replyCount == 0 ? "" : replyCount) + "回复");
                helper.setText(R.id.tv_name, item.getUserName());
                // Without a date, the time text is left as it was.
                if (item.getCommentDate() != null)
                    helper.setText(R.id.tv_time, CMStringFormat.getShortTime(item.getCommentDate()) + "·");
                int times = item.getCommentPraiseTimes();
                LogUtils.d(TAG, "times =" + item.getCommentPraiseTimes());
                showPraiseTextView(item.isChecked(), helper.getView(R.id.tv_like_count), times);

                //评论显示内容
                if (!TextUtils.isEmpty(item.getCommentContent())) {
                    StringBuilder mBuilder = new StringBuilder();
                    mBuilder.append(item.getCommentContent());
                    // The coloured range covers "@" plus the parent's user name. For content "hi"
                    // and parent user "Tom" the text is "hi//@Tom:…", so the start is 2+2=4 (the
                    // "@") and the end is 4+3+1=8, just before the colon.
                    int contentNameLength = item.getCommentContent().length();
                    contentNameLength += 2;////@:的占用为+2
                    int fatherNameLength = contentNameLength;
                    //有父亲节点
                    if (!TextUtils.isEmpty(item.getCommentFatherContent())) {
                        try {
                            // Any exception in this block, such as a failed parse, goes to the
                            // catch.
                            UserCommentInfo replyInfo = JsonParserManager.parserUserCommentInfoo(item.getCommentFatherContent());
                            mBuilder.append("//@" + replyInfo.getUserName() + ":" + replyInfo.getCommentContent());
                            fatherNameLength = fatherNameLength + replyInfo.getUserName().length() + 1;
                            LogUtils.e(TAG, "fatherNameLength=" + fatherNameLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The start is clamped to the built text's length and the end set
                            // equal to it, giving an empty range that stays within the text. For
                            // content "hi", the start 4 becomes 2.
                            contentNameLength = Math.min(contentNameLength, mBuilder.length());
                            fatherNameLength = contentNameLength;
                        }

                        SpannableString spannableString = SpanStringUtils
                                .getEmotionContent(1, mActivity,
                                        (TextView) helper.getView(R.id.tv_content), mBuilder.toString());
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#575d8f")), contentNameLength, fatherNameLength,
                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                        helper.setText(R.id.tv_content, spannableString);
                    }
                    //没有父亲节点
                    else {
                        // Without a parent, no colour span is applied.
                        helper.setText(R.id.tv_content, SpanStringUtils
                                .getEmotionContent(1, mActivity,
                                        (TextView) helper.getView(R.id.tv_content), mBuilder.toString()));
                    }
                }
                //显示或者隐藏删除按钮，本人只能操作自己的
                if (AppAcountCache.getLoginUserId() == item.getCommentUserId()) {
                    // Both branches set visibility because rows are reused and would otherwise
                    // keep the previous comment's state.
                    helper.setVisible(R.id.tv_delete, true);
                } else {
                    helper.setVisible(R.id.tv_delete, false);
                }

                // These child ids are reported, with the clicked view, to the
                // OnItemChildClickListener set on the adapter.
                helper.addOnClickListener(R.id.layout_item).
                        addOnClickListener(R.id.tv_like_count).
                        addOnClickListener(R.id.tv_reply)
                        .addOnClickListener(R.id.iv_avatar)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.tv_name);
                break;
            default:
                break;
        }
    }

    /**
     * 显示点赞数和点赞状态
     *
     * @param TextView
     */
    public void showPraiseTextView(boolean isLiked, TextView TextView, int count) {
        if (TextView != null) {
            if (count == 0)
                TextView.setText("赞");
            else
                TextView.setText("" + count);
            TextView.setSelected(isLiked);
        }
    }
}
