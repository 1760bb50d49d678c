/*
 * Binds a list of user comments and ad slots to a RecyclerView, choosing one of five row layouts
 * by the item type registered in the constructor. For comment rows, convert fills the avatar,
 * name, time, reply count and praise count, then builds the body text, appending a quoted parent
 * comment as "//@name:content" when one exists. Plain-text bodies go through emotion span
 * conversion and get the quoted "@name" colored, while HTML bodies are handed to the rich text
 * manager instead. Taps on a row's child views are registered here and handled by whoever listens
 * on the adapter.
 */
package com.renledex.quting.activity.play.dialog;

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
 * The multi-item base class picks each position's layout from the item's own type value, so every
 * UserCommentInfo in the list must report one of the constants below.
 */
public class CommentMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<UserCommentInfo, BaseViewHolder>{
    /**
     * Selects the normal user comment row; the other four values select ad container layouts.
     */
    public static final int ITEM_VIEW_COMMENT = 0;
    public static final int ITEM_VIEW_AD_BANNER = 101;
    public static final int ITEM_VIEW_AD_TU_TOP = 102;
    public static final int ITEM_VIEW_AD_TU_TWO = 103;
    public static final int ITEM_VIEW_AD_TU_THREE = 104;
    public static final String TAG = "CommentMultipleItemQuickAdapter";
    /**
     * Kept for the rich text and emotion span helpers, which are passed an Activity rather than
     * the adapter's context.
     */
    private Activity mActivity;

    public CommentMultipleItemQuickAdapter(Activity ctx,List<UserCommentInfo> data) {
        super(data);
        mActivity = ctx;
        // Each type is bound to its layout once, here; a type with no registered layout cannot be
        // inflated.
        addItemType(ITEM_VIEW_COMMENT, R.layout.activity_new_reading_item_commnet);
        addItemType(ITEM_VIEW_AD_BANNER, R.layout.activity_new_reading_item_commnet_banner);
        addItemType(ITEM_VIEW_AD_TU_TOP, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(ITEM_VIEW_AD_TU_TWO, R.layout.activity_new_reading_item_commnet_tu_two);
        addItemType(ITEM_VIEW_AD_TU_THREE, R.layout.activity_new_reading_item_commnet_tu_three);
    }

    /**
     * Shows the count, or the "赞" label when the count is zero, and marks the view selected when
     * the user has praised, so the layout's selector can style it. A null view is ignored.
     */
    public void showPraiseTextView(boolean isPraise,TextView textView,int commentPraiseTimes) {
        if(textView!=null) {
            if(commentPraiseTimes==0){
                textView.setText("赞");
            }else{
                textView.setText(commentPraiseTimes+"");
            }
            textView.setSelected(isPraise);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCommentInfo item) {
        switch (helper.getItemViewType()) {
            case ITEM_VIEW_COMMENT:
                if(item==null){
                    return;
                }
                String imageUrl = item.getUserHeadImage();
                LogUtils.e(TAG,"imageUrl="+imageUrl);
                if(!TextUtils.isEmpty(imageUrl)){
                    GlideUtils.loadRound(mContext,imageUrl,(ImageView)helper.getView(R.id.iv_avatar));
                }

                int commentReplayTimes = item.getCommentReplayTimes();
                // With three replies this reads "3回复"; with none, only "回复" is shown.
                helper.setText(R.id.tv_reply,(commentReplayTimes==0?"":commentReplayTimes)+"回复");
                helper.setText(R.id.tv_name,item.getUserName());
                if(item.getCommentDate()!=null){
                    // The date is passed as a long to the short time formatter and a dot separator
                    // is appended; with no date the time text is not set.
                    helper.setText(R.id.tv_time,CMStringFormat.getShortTime(item.getCommentDate().longValue())+"·");
                }
                showPraiseTextView(item.isChecked(),(TextView) helper.getView(R.id.tv_like_count),item.getCommentPraiseTimes());
                TextView textView_Content = (TextView) helper.getView(R.id.tv_content);
                // HTML content takes priority, and the plain content is used only when the HTML
                // field is empty.
                if(!TextUtils.isEmpty(item.getCommentContentHtml())) {
                    StringBuilder sb = new StringBuilder();
                    String mContent = sb.append(item.getCommentContentHtml()).toString();
                    int baseNameLength = mContent.length();
                    int fatherNameLength = baseNameLength+2;
                    if(!TextUtils.isEmpty(item.getCommentFatherContent())) {
                        try {
                            // If parsing throws, the exception is caught before anything is
                            // appended, so only the comment's own content is shown.
                            UserCommentInfo fatherComment = JsonParserManager.parserUserCommentInfoo(item.getCommentFatherContentHtml());
                            String fatherContent = "//@"+fatherComment.getUserName()+":"+fatherComment.getCommentContentHtml();
                            sb.append(fatherContent);
                            fatherNameLength += fatherComment.getUserName().length()+1;
                            LogUtils.e(TAG, "fatherNameLength=" + fatherNameLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The combined string, quote included, is rendered by the rich text manager
                    // with the Activity.
                    RichTextManager.getInstance().setText(mActivity, textView_Content, sb.toString());
                }else if(!TextUtils.isEmpty(item.getCommentContent())){
                    StringBuilder sb = new StringBuilder();
                    String mContent = sb.append(item.getCommentContent()).toString();
                    // start of the highlighted "@name" part after the "//" separator
                    int baseNameLength = mContent.length()+2;
                    int fatherNameLength = baseNameLength;
                    if(!TextUtils.isEmpty(item.getCommentFatherContent())) {
                        try {
                            // The parent comment is parsed back into a UserCommentInfo; a parse
                            // exception is caught before anything is appended.
                            UserCommentInfo fatherComment = JsonParserManager.parserUserCommentInfoo(item.getCommentFatherContent());
                            String fatherContent = "//@"+fatherComment.getUserName()+":"+fatherComment.getCommentContent();
                            sb.append(fatherContent);
                            // For own content "hi" and parent name "Bob", the text is
                            // "hi//@Bob:...", baseNameLength is 4 (the "@"), and fatherNameLength
                            // becomes 4+3+1=8 (the ":"), so the span covers "@Bob".
                            fatherNameLength += fatherComment.getUserName().length()+1;
                            LogUtils.e(TAG, "fatherNameLength=" + fatherNameLength);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The spannable is built from the whole combined text, and the offsets
                        // computed above are applied to it.
                        SpannableString spannableString = SpanStringUtils.getEmotionContent(1, mActivity, (TextView)helper.getView(R.id.tv_content), sb.toString());
                        // The two lengths stay equal when an exception skipped the length update,
                        // and then no color is applied.
                        if(fatherNameLength > baseNameLength){
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#575d8f"));
                            // Inclusive flags also extend the color to text inserted at either
                            // edge of the range.
                            spannableString.setSpan(foregroundColorSpan, baseNameLength, fatherNameLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        helper.setText(R.id.tv_content,spannableString);
                    }else{
                        // Without a parent comment, the body is just the comment's own content
                        // with the same emotion conversion.
                        helper.setText(R.id.tv_content, SpanStringUtils.getEmotionContent(1, mActivity,  (TextView)helper.getView(R.id.tv_content), sb.toString()));
                    }
                }
                // The delete button is shown only on the logged-in user's own comments.
                if(AppAcountCache.getLoginUserId() == item.getCommentUserId()){
                    helper.setVisible(R.id.tv_delete,true);
                }else{
                    helper.setVisible(R.id.tv_delete,false);
                }
                // These child ids are reported through the adapter's item child click listener,
                // letting the caller tell a like tap from a reply, avatar, name, delete or
                // whole-row tap.
                helper.addOnClickListener(R.id.layout_item)
                        .addOnClickListener(R.id.tv_like_count)
                        .addOnClickListener(R.id.tv_reply)
                        .addOnClickListener(R.id.iv_avatar)
                        .addOnClickListener(R.id.tv_delete)
                        .addOnClickListener(R.id.tv_name);
                break;
            // For the ad row types, the adcontainer view is looked up, and no ad content is bound
            // in this method.
            case ITEM_VIEW_AD_BANNER:
                RelativeLayout sBanner= helper.getView(R.id.adcontainer);
                break;
            case ITEM_VIEW_AD_TU_TOP:
                RelativeLayout sTangramBanner= helper.getView(R.id.adcontainer);
                int tu_top_childCount = sTangramBanner.getChildCount();
                break;
            case ITEM_VIEW_AD_TU_TWO:
                RelativeLayout adSensBanner2= helper.getView(R.id.adcontainer);
                int tu_two_childCount = adSensBanner2.getChildCount();
            case ITEM_VIEW_AD_TU_THREE:
                LogUtils.e(TAG, "show ad ITEM_VIEW_AD_TU_THREE");
                RelativeLayout sTuBanner= helper.getView(R.id.adcontainer);
                int tu_childCount = sTuBanner.getChildCount();
            default:
                break;
        }
    }
}
