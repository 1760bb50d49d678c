/*
 * Shows a mixed list of comments and ad slots, choosing each row's layout by its item view type.
 * The constructor registers five layouts. convert fills comment rows with the avatar, name, time,
 * reply count, praise count and content. For two of the ad types, it loads a native express ad
 * into the row's container. When a comment replies to another comment, the content shows the
 * comment followed by "//@name:text" built from the parent comment. Taps on the row and its child
 * views are only registered here; whoever listens for child clicks on the adapter handles them.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

import java.util.List;

/**
 * 新大阅读评论  回复  广告 列表展示
 */
public class ReadMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<UserCommentInfo,
        BaseViewHolder> {

    public static final String TAG = "ReadMultipleItemQuickAdapter";
    /**
     * Item view type values. Each item's type picks the layout registered for it in the
     * constructor.
     */
    public static final int ITEM_VIEW_COMMENT = 0;// 评论
    public static final int ITEM_VIEW_AD_BANNER = 101;// 广告 banner
    public static final int ITEM_VIEW_AD_TU_TOP = 102;// 广告
    public static final int ITEM_VIEW_AD_TU_TWO = 103;// 广告
    public static final int ITEM_VIEW_AD_TU_THREE = 104;// 广告

    /**
     * Used as the context for loading ads, rendering rich text and building emotion spans.
     */
    private Activity mActivity = null;

    public ReadMultipleItemQuickAdapter(Activity activity, List<UserCommentInfo> data) {
        super(data);
        mActivity = activity;
        // Each addItemType pairs one view type with its layout, and BaseMultiItemQuickAdapter
        // inflates that layout for items of that type.
        addItemType(ITEM_VIEW_COMMENT, R.layout.activity_new_reading_item_commnet);
        addItemType(ITEM_VIEW_AD_BANNER, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(ITEM_VIEW_AD_TU_TOP, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_TU_TWO, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(ITEM_VIEW_AD_TU_THREE, R.layout.activity_new_reading_item_commnet_tu_three);
    }

    /**
     * 点赞状态
     *
     * @param isPraise
     * @param textView
     * @param likeCount
     */
    public void showPraiseTextView(boolean isPraise, TextView textView, int likeCount) {
        // Does nothing for a null view. A count of 0 shows the label "赞", and any other count
        // shows the number, e.g. 12 shows "12". The selected state follows isPraise, which convert
        // takes from the comment's checked flag.
        if (textView != null) {
            if (likeCount == 0) {
                textView.setText("赞");
            } else {
                textView.setText(likeCount + "");
            }
            textView.setSelected(isPraise);
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, UserCommentInfo item) {
        // The holder's view type picks the branch. Banner rows and the third image ad type have no
        // work here and keep their layout as inflated.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case ITEM_VIEW_AD_BANNER:
                // Banner 广告
                break;
            case ITEM_VIEW_AD_TU_TOP:
                // 图文 广告
                RelativeLayout adcontainer = helper.getView(R.id.adcontainer);
                // Loads an ad only into an empty container, so a holder whose container already
                // holds an ad is not loaded again when it is bound.
                if (adcontainer.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTop(mActivity, adcontainer);
                }
                break;
            case ITEM_VIEW_AD_TU_TWO:
                // 图文 广告
                RelativeLayout adcontainerTwo = helper.getView(R.id.adcontainer);
                if (adcontainerTwo.getChildCount() == 0) {
                    QQAdNativeExpress.showADTuTwo(mActivity, adcontainerTwo);
                }
                break;
            case ITEM_VIEW_COMMENT:

                UserCommentInfo userCommentInfo = item;

                if (userCommentInfo != null) {
                    String imageUrl = userCommentInfo.getUserHeadImage();
                    LogUtils.e(TAG, "imageUrl=" + imageUrl);
                    // With no avatar URL, no image load starts for the avatar view.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        GlideUtils.loadRound(mContext, imageUrl, ((ImageView) helper.getView(R
                                .id.iv_avatar)));
                    }

                    int count = userCommentInfo.getCommentReplayTimes();// 回复的总数
                    // A count of 0 shows just "回复", while 5 shows "5回复".
                    helper.setText(R.id.tv_reply, (count == 0 ? "" : count) + "回复");
                    helper.setText(R.id.tv_name, userCommentInfo.getUserName());
                    // The time is set only when the comment has a date, and it is followed by a
                    // "·" separator.
                    if (userCommentInfo.getCommentDate() != null) {
                        helper.setText(R.id.tv_time, CMStringFormat.getShortTime
                                (userCommentInfo.getCommentDate()) + "·");
                    }
                    LogUtils.d(TAG, "times =" + userCommentInfo.getCommentPraiseTimes());
                    showPraiseTextView(userCommentInfo.isChecked(), (TextView) helper.getView(R
                            .id.tv_like_count), userCommentInfo.getCommentPraiseTimes());

                    TextView mContent = (TextView) helper.getView(R.id.tv_content);
                    LogUtils.e(TAG, "getCommentContentHtml=" + userCommentInfo
                            .getCommentContentHtml());
                    // The HTML content is preferred; the plain content is used only when the HTML
                    // content is empty.
                    if (!TextUtils.isEmpty(userCommentInfo.getCommentContentHtml())) {

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(userCommentInfo.getCommentContentHtml());
                        int fatherBodyLen = userCommentInfo.getCommentContentHtml().length() + 2;

                        if (!TextUtils.isEmpty(userCommentInfo.getCommentFatherContent())) {
                            try {
                                UserCommentInfo fatherInfo = JsonParserManager//
                                        .parserUserCommentInfoo(userCommentInfo
                                                .getCommentFatherContentHtml());
                                // Appends the parent as "//@name:content". For example, "hi"
                                // replying to user Tom's "ok" becomes "hi//@Tom:ok".
                                stringBuilder.append("//@" + fatherInfo.getUserName() + ":" +
                                        fatherInfo.getCommentContentHtml());

                                fatherBodyLen = fatherInfo.getUserName().length() + 1 +
                                        fatherBodyLen;

                                LogUtils.e(TAG, "fatherNameLength=" + fatherBodyLen);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The HTML branch renders the built string through RichTextManager and
                        // adds no color span.
                        RichTextManager.getInstance().setText(mActivity, mContent, stringBuilder
                                .toString());
                    } else if (!TextUtils.isEmpty(userCommentInfo.getCommentContent())) {

                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(userCommentInfo.getCommentContent());
                        // bodyLen marks where the parent's "@name" starts, because "//" fills the
                        // two characters right after the content. With "hi" (length 2), bodyLen is
                        // 4, and index 4 of "hi//@Tom:ok" is '@'.
                        int bodyLen = userCommentInfo.getCommentContent().length() + 2;
                        int fatherBodyLen = bodyLen;

                        if (!TextUtils.isEmpty(userCommentInfo.getCommentFatherContent())) {

                            try {
                                UserCommentInfo fatherInfo = JsonParserManager//
                                        .parserUserCommentInfoo(userCommentInfo
                                                .getCommentFatherContent());
                                stringBuilder.append("//@" + fatherInfo.getUserName() + ":" +
                                        fatherInfo.getCommentContent());

                                // Adds the name length plus one for the '@'. With "Tom", the
                                // result is 3 + 1 + 4 = 8, so characters 4 to 8 cover "@Tom".
                                fatherBodyLen = fatherInfo.getUserName().length() + 1 +
                                        fatherBodyLen;

                                LogUtils.e(TAG, "fatherNameLength=" + fatherBodyLen);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 特殊处理
                            SpannableString spannableString = SpanStringUtils.getEmotionContent
                                    (1, mActivity,
                                            (TextView) helper.getView(R.id.tv_content),
                                            stringBuilder.toString());
                            // If the parent was not parsed, fatherBodyLen still equals bodyLen and
                            // no color is applied.
                            if (fatherBodyLen > bodyLen) {
                                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor
                                                ("#406599")), // 给被回复的用户名设置前景色
                                        bodyLen, fatherBodyLen, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                            helper.setText(R.id.tv_content, spannableString);
                        } else {

                            // A comment without a parent goes through the same emotion conversion,
                            // without any color span.
                            helper.setText(R.id.tv_content, SpanStringUtils.getEmotionContent(1,
                                    mActivity,
                                    (TextView) helper.getView(R.id.tv_content), stringBuilder
                                            .toString()));

                        }
                    }
                    // 用户删除自己
                    if (AppAcountCache.getLoginUserId() == userCommentInfo.getCommentUserId()) {

                        helper.setVisible(R.id.tv_delete, true);
                    } else {
                        helper.setVisible(R.id.tv_delete, false);
                    }

                    // BaseQuickAdapter passes taps on these child views to its item-child click
                    // listener, and the tapped view's id tells which action was chosen.
                    helper.addOnClickListener(R.id.layout_item)//回复整个listView
                            .addOnClickListener(R.id.tv_like_count)//点赞
                            .addOnClickListener(R.id.tv_reply)//回复
                            .addOnClickListener(R.id.iv_avatar)  //头像
                            .addOnClickListener(R.id.tv_delete)  //删除
                            .addOnClickListener(R.id.tv_name);  //昵称
                }

                break;
        }

    }

}
