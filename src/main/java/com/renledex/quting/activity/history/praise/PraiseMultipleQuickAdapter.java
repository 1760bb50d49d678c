/*
 * Binds praise-history rows of three registered kinds, chosen by each PraiseUserInfo's item type:
 * 4 for a praised comment, 1 for news and 2 for a product. Each bind parses the row's
 * praiseTargetInfoJson into the matching bean and stores it back with setPraiseTargetObj, the
 * object the fragment opens on a click or popup action. Product rows host a nested list adapter
 * whose clicks are forwarded to this adapter's own click listener. Counts of zero appear as text
 * labels in place of numbers.
 */
package com.renledex.quting.activity.history.praise;

import android.app.Activity;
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
import com.renledex.quting.bean.PraiseInfo;
import com.renledex.quting.bean.PraiseUserInfo;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.data.ChannelListData;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.AvatarImageView;
import com.renledex.quting.view.emotionkeyboard.SpanStringUtils;

import java.util.ArrayList;
import java.util.List;

public class PraiseMultipleQuickAdapter extends BaseMultiItemQuickAdapter<PraiseUserInfo, BaseViewHolder> {
    public static final String TAG = "PraiseMultipleQuickAdapter";

    /**
     * Used to set up the nested product list and to render emotion text; image loads use the base
     * adapter's mContext.
     */
    private Activity mActivity;

    public PraiseMultipleQuickAdapter(Activity activity, List<PraiseUserInfo> data) {
        super(data);
        mActivity = activity;

        // BaseMultiItemQuickAdapter picks the layout registered here from each row's item type.
        addItemType(4, R.layout.fragment_comment_item_normal);
        addItemType(1, R.layout.fragment_history_item_normal);
        addItemType(2, R.layout.fragment_history_item_product_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, PraiseUserInfo item) {
        // The view type equals the row's item type, so each case binds one kind of row.
        switch (helper.getItemViewType()) {
            case 4:  //评论
                if (item != null) {
                    showCommentInfo(helper, item);
                }
                break;
            case 1:

                if (item != null) {
                    showNewsBaseInfo(helper, item);
                }
                break;
            case 2:
                if (item != null) {

                    // The product JSON is parsed again on every bind and stored as the row's
                    // target object.
                    ProductUserInfo productData = FastJsonHelper.parserJsonToObject(item.getPraiseTargetInfoJson(), ProductUserInfo.class);
                    item.setPraiseTargetObj(productData);
                    RecyclerView rvSubComment = helper.getView(R.id.rv_sub_comment);
                    // The nested adapter is created once per view holder; each bind gives it the
                    // row's product.
                    if (rvSubComment.getAdapter() == null) {
                        RecyclerViewUtil.setLayoutManagerLine(rvSubComment, mActivity);
                        ProductMultipleQuickAdapter productAdapter = new ProductMultipleQuickAdapter(mActivity, new ArrayList<ProductUserInfo>());
                        rvSubComment.setAdapter(productAdapter);
                        productAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A tap on the nested product is reported as a tap on the outer
                                // row, using the holder's current layout position so a recycled
                                // holder reports the row it now shows.
                                getOnItemClickListener().onItemClick(adapter, view, helper.getLayoutPosition());
                            }
                        });
                    }
                    // The nested list holds exactly this one product, replacing whatever the
                    // recycled holder showed before.
                    List<ProductUserInfo> productUserInfoList = new ArrayList<>();
                    productUserInfoList.add(productData);
                    ((ProductMultipleQuickAdapter) rvSubComment.getAdapter()).setNewData(productUserInfoList);
                }
                break;
        }
    }

    private void showNewsBaseInfo(BaseViewHolder helper, PraiseUserInfo item) {
        if (item != null) {
            // The parsed news bean is stored before the null check; when it is null the row's
            // views are left as they were.
            NewsInfo newsInfo = FastJsonHelper.parserJsonToObject(item.getPraiseTargetInfoJson(), NewsInfo.class);
            item.setPraiseTargetObj(newsInfo);
            if (newsInfo != null) {
                AvatarImageView ivImgAvatar = helper.getView(R.id.iv_img_avatar);
                ivImgAvatar.setImageUrlAddV(item);

                int userAuthStatus = item.getUserAuthStatus();
                String introduceText = CMStringFormat.getShortTime(item.getPraiseUpdateDate());
                // Auth status 2 colours the user name red and any other status uses the normal
                // text colour; the introduction line shows the short praise time either way.
                if (userAuthStatus == 2) {
                    helper.setText(R.id.tv_user_introduce, introduceText);
                    helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
                } else {
                    helper.setText(R.id.tv_user_introduce, introduceText);
                    helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));
                }
                helper.setText(R.id.tv_user_name, item.getUserName());

                // Zero counts show a label in place of a number: 0 praises shows 点赞, 12 praises
                // shows 12.
                helper.setText(R.id.tv_title, newsInfo.getNewsTitle())
                        .setText(R.id.tv_praise_times, newsInfo.getNewsPraiseTimes() == 0 ? "点赞" : "" + newsInfo.getNewsPraiseTimes())
                        .setText(R.id.tv_replay_times, newsInfo.getNewsCommenTimes() == 0 ? "评论" : "" + newsInfo.getNewsCommenTimes())
                        .setText(R.id.tv_read_times, newsInfo.getNewsReadTimes() == 0 ? "听次" : "" + newsInfo.getNewsReadTimes());

                // The praise count is always shown in its selected state.
                helper.getView(R.id.tv_praise_times).setSelected(true);

                // The right-hand image is shown only when the news has at least one item logo, and
                // then it loads the first.
                if (newsInfo.getNewsItemLogos() != null && newsInfo.getNewsItemLogos().size() > 0) {
                    helper.setGone(R.id.iv_img_right, true);
                    String newsLogoUrl = newsInfo.getNewsItemLogos().get(0);
                    GlideUtils.load(mContext, newsLogoUrl, (ImageView) helper.getView(R.id.iv_img_right));
                } else {
                    helper.setGone(R.id.iv_img_right, false);
                }
            }
        }
    }

    private void showCommentInfo(BaseViewHolder helper, PraiseUserInfo item) {
        if (item != null) {
            // A comment bean that does not parse stops the bind before anything is stored on the
            // row.
            UserCommentInfo commentInfo = FastJsonHelper.parserJsonToObject(item.getPraiseTargetInfoJson(), UserCommentInfo.class);
            if (commentInfo == null) return;
            item.setPraiseTargetObj(commentInfo);
            // Only comment types 0 and 1 are bound; their target is news, parsed from the
            // comment's own target JSON and stored on the comment.
            if (commentInfo.getCommentType() == 0 || commentInfo.getCommentType() == 1) {
                NewsInfo newsInfo = FastJsonHelper.parserJsonToObject(commentInfo.getCommentTargetInfoJson(), NewsInfo.class);
                commentInfo.setCommentTargetObj(newsInfo);
                if (newsInfo == null) return;

                // A news JSON that does not parse leaves the row unbound.
                String newsLogoUrl = newsInfo.getNewsLogoUrl();
                // The round logo loads only for a non-empty http URL.
                if (!TextUtils.isEmpty(newsLogoUrl) && UrlUtils.isHttpUrl(newsLogoUrl)) {
                    GlideUtils.loadRound(mContext, newsLogoUrl, (ImageView) helper.getView(R.id.iv_favite));
                }

                // The time here uses the long format, unlike the short time shown in news rows.
                helper.setText(R.id.tv_name, newsInfo.getNewsOrigin())
                        .setText(R.id.tv_title, newsInfo.getNewsTitle())
                        .setText(R.id.tv_praise_times, newsInfo.getNewsPraiseTimes() == 0 ? "点赞" : "" + newsInfo.getNewsPraiseTimes())
                        .setText(R.id.tv_replay_times, newsInfo.getNewsCommenTimes() == 0 ? "评论" : "" + newsInfo.getNewsCommenTimes())
                        .setText(R.id.tv_read_times, newsInfo.getNewsReadTimes() == 0 ? "听次" : "" + newsInfo.getNewsReadTimes())
                        .setText(R.id.tv_time, CMStringFormat.getLangTime(item.getPraiseUpdateDate()));
                helper.getView(R.id.tv_praise_times).setSelected(true);

                if (newsInfo.getNewsItemLogos() != null && newsInfo.getNewsItemLogos().size() > 0) {
                    helper.setGone(R.id.iv_img_right, true);
                    String newsLogoUrl2 = newsInfo.getNewsItemLogos().get(0);
                    GlideUtils.load(mContext, newsLogoUrl2, (ImageView) helper.getView(R.id.iv_img_right));
                } else {
                    helper.setGone(R.id.iv_img_right, false);
                }
                helper.getView(R.id.tv_praise_times).setSelected(true);

                // The comment text is set only for praise type 4, with emotion codes rendered as
                // spans by SpanStringUtils.
                if(item.getPraiseType()== 4){
                    helper.setText(R.id.tv_comment, SpanStringUtils.getEmotionContent(1,this.mActivity, (TextView) helper.getView(R.id.tv_content), commentInfo.getCommentContent()));
                }
            }
        }
    }

    /**
     * Fills a product row from praiseTargetInfoJson parsed as ProductInfo, storing the bean as the
     * row's target object.
     */
    private void showProductInfo(BaseViewHolder helper, PraiseInfo item) {
        if (item != null) {
            ProductInfo productInfo = FastJsonHelper.parserJsonToObject(item.getPraiseTargetInfoJson(), ProductInfo.class);
            item.setPraiseTargetObj(productInfo);
            if (productInfo != null) {
                // productBgImages is parsed as a JSON list of image URLs; a value of 3 characters
                // or fewer, such as the 2-character empty array [], hides the image.
                if (productInfo.getProductBgImages() != null && productInfo.getProductBgImages().length() > 3) {
                    helper.setGone(R.id.iv_img, true);
                    List<String> jsonList = JSON.parseObject(productInfo.getProductBgImages(), List.class);
                    if (jsonList != null && jsonList.size() > 0) {
                        String newsLogoUrl = jsonList.get(0);
                        GlideUtils.load(mContext, newsLogoUrl, (ImageView) helper.getView(R.id.iv_img));
                    }
                } else {
                    helper.setGone(R.id.iv_img, false);
                }

                String productIconUrl = productInfo.getProductIconUrl();
                if (!TextUtils.isEmpty(productIconUrl) && UrlUtils.isHttpUrl(productIconUrl)) {
                    GlideUtils.loadRound(mContext, productIconUrl, (ImageView) helper.getView(R.id.iv_favite));
                }

                // The channel name is hidden when the product type has no title in ChannelListData
                // and shown with that title otherwise.
                String channelTitle = ChannelListData.getInstance().getChannelTitleByCode(productInfo.getProductType());
                if (TextUtils.isEmpty(channelTitle) && (helper.getView(R.id.tv_channel_name) != null)) {
                    helper.setGone(R.id.tv_channel_name, false);
                } else {
                    helper.setGone(R.id.tv_channel_name, true);
                    helper.setText(R.id.tv_channel_name, channelTitle);
                }
                helper.getView(R.id.tv_praise_times).setSelected(true);
                helper.setText(R.id.tv_name, productInfo.getProductUserName())
                        .setText(R.id.tv_title, productInfo.getProductArticleTitle())
                        .setText(R.id.tv_praise_times, productInfo.getProductPraiseTimes() == 0 ? "点赞" : "" + productInfo.getProductPraiseTimes())
                        .setText(R.id.tv_replay_times, productInfo.getProductCommentTimes() == 0 ? "评论" : "" + productInfo.getProductCommentTimes())
                        .setText(R.id.tv_read_times, productInfo.getProductPlayTimes() == 0 ? "听次" : "" + productInfo.getProductPlayTimes())
                        .setText(R.id.tv_time, CMStringFormat.getLangTime(item.getPraiseUpdateDate()));
            }
        }
    }
}
