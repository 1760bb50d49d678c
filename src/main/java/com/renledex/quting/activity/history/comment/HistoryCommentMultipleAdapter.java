/*
 * Binds comment rows by item type. Types 0 and 1 take a news path and types 21 and 22 a product
 * path, and each path parses the comment's target JSON during binding. The parsed NewsInfo or
 * ProductUserInfo is stored back on the UserCommentInfo, which is how the fragment later finds the
 * object to open. Both paths fill the same author, time, comment text and counter views. The
 * product path also hosts a one-item nested ProductMultipleQuickAdapter whose clicks are forwarded
 * to this adapter's item click listener.
 */
package com.renledex.quting.activity.history.comment;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.bean.constant.ProductConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.AvatarImageView;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryCommentMultipleAdapter extends BaseMultiItemQuickAdapter<UserCommentInfo, BaseViewHolder> {
    public static final String TAG = "HistoryCommentMultipleAdapter";
    /**
     * Context used for rich text and emoticon rendering.
     */
    private Activity mActivity;

    public HistoryCommentMultipleAdapter(Activity activity, List<UserCommentInfo> listData) {
        super(listData);
        mActivity=activity;
        // Several item types share one layout; convert below decides how each is filled.
        addItemType(0, R.layout.fragment_comment_item_normal);
        addItemType(1, R.layout.fragment_comment_item_normal);

        addItemType(21, R.layout.fragment_comment_item_product);
        addItemType(22, R.layout.fragment_comment_item_product);
        addItemType(13, R.layout.fragment_comment_item_normal);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserCommentInfo info) {
        LogUtils.e(TAG,"content="+info.getCommentContent());
        // BaseMultiItemQuickAdapter takes the view type from the item, so this switch follows the
        // comment's own type.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
            case 1:
                showNewsBaseInfo(baseViewHolder, info);
                break;
            case 21:
            case 22:
                showProductInfo(baseViewHolder, info);
                break;

        }

    }
    private void showNewsBaseInfo(BaseViewHolder holder, UserCommentInfo info) {
        if (info == null || info.getCommentTargetInfoJson() == null) {
            return;
        }
        // Parsing runs on every bind, and the result is stored on the item even when null, so an
        // unparsable target leaves the row unfilled and gives the fragment nothing to open.
        NewsInfo newsInfo = JsonParserManager.parserNewsInfo(info.getCommentTargetInfoJson());
        info.setCommentTargetObj(newsInfo);
        if (newsInfo == null) {
            return;
        }

        AvatarImageView ivAvatar = holder.getView(R.id.iv_img_avatar);
        ivAvatar.setImageUrlAddV(info);
        // Authors with status 2 get a red name and everyone else the normal text color; the short
        // time goes in the introduction line in both cases.
        int userAuthStatus = info.getUserAuthStatus();
        String time = CMStringFormat.getShortTime(info.getCommentDate());
        if (userAuthStatus == 2) {  //已认证
            holder.setText(R.id.tv_user_introduce, time);
            holder.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
        } else {
            holder.setText(R.id.tv_user_introduce, time);
            holder.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));
        }
        holder.setText(R.id.tv_user_name, info.getUserName());


        // For example, origin "Daily" gives "@Daily:Title", with characters 0 to 5, the "@Daily"
        // label, colored blue.
        String lableOrigin = "@" + newsInfo.getNewsOrigin();
        SpannableString userNameAndIntroduction = CMStringFormat.getBlueSpannableString(lableOrigin + ":" + newsInfo.getNewsTitle(), 0, lableOrigin.length());
        TextView tvCommentInside = holder.getView(R.id.tv_comment2);

        LogUtils.e(TAG, "1 html=" + info.getCommentContentHtml());
        // HTML content takes priority; the plain content is used only when the HTML is null or
        // empty.
        if (!TextUtils.isEmpty(info.getCommentContentHtml())) {
            StringBuilder sb = new StringBuilder();
            sb.append(info.getCommentContentHtml());
            int fatherNameLength = info.getCommentContentHtml().length() + 2;

            // The quoted parent is appended as "//@name:html" only when the parent's plain content
            // is non-empty, though it is parsed from the parent's HTML field; any parse failure is
            // printed and the row shows just its own comment.
            if (!TextUtils.isEmpty(info.getCommentFatherContent())) {
                try {
                    UserCommentInfo fatherInfo = JsonParserManager.parserUserCommentInfoo(info.getCommentFatherContentHtml());
                    sb.append("//@" + fatherInfo.getUserName() + ":" + fatherInfo.getCommentContentHtml());
                    fatherNameLength += fatherInfo.getUserName().length() + 1;
                    LogUtils.e(TAG, "fatherNameLength=" + fatherNameLength);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtils.e(TAG, "2 html=" + sb.toString());
            // RichTextManager renders the combined HTML straight into the TextView rather than
            // through the holder.
            RichTextManager.getInstance().setText(mActivity, tvCommentInside, sb.toString());

        } else {
            LogUtils.e(TAG, "3 html=" + info.getCommentContent());
            // The plain path hands the text to SpanStringUtils to turn emoticon codes into spans,
            // passing it the tv_content view.
            holder.setText(R.id.tv_comment2, SpanStringUtils.getEmotionContent(
                    1, mActivity, holder.getView(R.id.tv_content), info.getCommentContent()));
        }


        // A zero count shows a word label instead of 0; any other count is shown as its number.
        holder.setText(R.id.tv_title, userNameAndIntroduction)
                .setText(R.id.tv_praise_times, newsInfo.getNewsPraiseTimes()==0?"点赞":newsInfo.getNewsPraiseTimes()+"")
                .setText(R.id.tv_replay_times, newsInfo.getNewsCommenTimes()==0?"评论":newsInfo.getNewsCommenTimes() + "")
                .setText(R.id.tv_read_times, newsInfo.getNewsReadTimes()==0?"听次":newsInfo.getNewsReadTimes() + "");


        // In this holder setGone(id, true) makes the view visible; only the first logo is loaded,
        // and rows without logos hide the image.
        if (newsInfo.getNewsItemLogos() != null && newsInfo.getNewsItemLogos().size() > 0) {
            holder.setGone(R.id.iv_img_right, true);
            GlideUtils.load(mContext, newsInfo.getNewsItemLogos().get(0), (ImageView) holder.getView(R.id.iv_img_right));
        } else {
            holder.setGone(R.id.iv_img_right, false);
        }

    }
    private void showProductInfo(BaseViewHolder holder, UserCommentInfo info) {
        LogUtils.e(TAG,"showProductInfo（） ");
        if(info==null||info.getCommentTargetInfoJson()==null){
            return;
        }
        // Product targets are parsed with fastjson directly, and as on the news path the result is
        // stored on the item before the null check.
        ProductUserInfo productUserInfo = JSON.parseObject(info.getCommentTargetInfoJson(),ProductUserInfo.class);
        info.setCommentTargetObj(productUserInfo);
        if (productUserInfo == null) {
            return;
        }

        // The item type is derived from the product type before the product is handed to the
        // nested adapter.
        productUserInfo.setProductItemType(ProductConstants.convertProductType2ProductItemType(productUserInfo.getProductType()));
        LogUtils.e(TAG,"showProductInfo（） itemtype="+productUserInfo.getItemType());

        AvatarImageView ivAvatar = holder.getView(R.id.iv_img_avatar);
        ivAvatar.setImageUrlAddV(info);
        int userAuthStatus = info.getUserAuthStatus();
        String time = CMStringFormat.getShortTime(info.getCommentDate());
        if (userAuthStatus == 2) {  //已认证
            holder.setText(R.id.tv_user_introduce, time);
            holder.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
        } else {
            holder.setText(R.id.tv_user_introduce, time);
            holder.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));
        }
        holder.setText(R.id.tv_user_name, info.getUserName());


        TextView tvCommentInside = holder.getView(R.id.tv_comment2);

        if (!TextUtils.isEmpty(info.getCommentContentHtml())) {
            StringBuilder sb = new StringBuilder();
            sb.append(info.getCommentContentHtml());
            int fatherNameLength = info.getCommentContentHtml().length() + 2;

            if (!TextUtils.isEmpty(info.getCommentFatherContent())) {
                try {
                    UserCommentInfo fatherInfo = JsonParserManager.parserUserCommentInfoo(info.getCommentFatherContentHtml());
                    sb.append("//@" + fatherInfo.getUserName() + ":" + fatherInfo.getCommentContentHtml());
                    fatherNameLength += fatherInfo.getUserName().length() + 1;
                    LogUtils.e(TAG, "fatherNameLength=" + fatherNameLength);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            RichTextManager.getInstance().setText(mActivity, tvCommentInside, sb.toString());

        } else {
            holder.setText(R.id.tv_comment2, SpanStringUtils.getEmotionContent(
                    1, mActivity, holder.getView(R.id.tv_content), info.getCommentContent()));
        }

        // Product counters follow the same zero-to-label rule as news rows, using praise, comment
        // and play counts.
        holder.setText(R.id.tv_praise_times, productUserInfo.getProductPraiseTimes()==0?"点赞":productUserInfo.getProductPraiseTimes()+"")
                .setText(R.id.tv_replay_times, productUserInfo.getProductCommentTimes()==0?"评论":productUserInfo.getProductCommentTimes() + "")
                .setText(R.id.tv_read_times, productUserInfo.getProductPlayTimes()==0?"听次":productUserInfo.getProductPlayTimes() + "");

        RecyclerView recyclerViewProduct = holder.getView(R.id.rv_sub_comment);
        // The nested list is built once per view holder; each bind gives it the row's product.
        if(recyclerViewProduct.getAdapter()==null){
            RecyclerViewUtil.setLayoutManagerLine(recyclerViewProduct,mActivity);
            ProductMultipleQuickAdapter adapter = new ProductMultipleQuickAdapter(mActivity, new ArrayList<ProductUserInfo>());
            adapter.setShowMode(16);
            // 点击内嵌作品时按外层评论条目处理
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Clicks on the nested product are routed to this adapter's own item listener
                    // using the outer row position at click time.
                    getOnItemClickListener().onItemClick(adapter,view,holder.getLayoutPosition());
                }
            });
            recyclerViewProduct.setAdapter(adapter);
        }
        // A fresh one-item list is set on every bind, replacing whatever product the recycled
        // holder showed before.
        List<ProductUserInfo> productList = new ArrayList<>();
        productList.add(productUserInfo);
        ((ProductMultipleQuickAdapter) recyclerViewProduct.getAdapter()).setNewData(productList);


    }
}
