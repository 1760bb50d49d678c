/*
 * Renders a mixed feed of ProductUserInfo rows and picks a layout for each item type registered in
 * the constructor. convert handles advertising rows first, for types above 100 and below 200,
 * filling either an express ad container or a feed ad; any other type of 100 or more gets nothing
 * bound. Type 2 rows are bound by showPoetryUserInfo. All remaining types share a common header,
 * counters and content section, and then a switch fills in their own media. mShowMode is a bit set
 * read on every bind: bits 2, 4, 8, 0x10 and 0x20 switch status labels, manager buttons,
 * suppressed clicks, a hidden interaction bar and a more button.
 */
package com.renledex.quting.activity.main.chat.timeline;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.ad.QQAdNativeExpress;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.data.PoetryChannelListData;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.FullyGridLayoutManager;
import com.renledex.quting.view.AvatarImageView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductMultipleQuickAdapter extends BaseMultiItemQuickAdapter<ProductUserInfo, BaseViewHolder> {

    public static final String TAG = "ProductMultipleQuickAdapter";

    /**
     * The default of 1 sets none of the tested bits (2, 4, 8, 0x10, 0x20), so by default clicks
     * are enabled and no status, manager or more controls are shown.
     */
    private int mShowMode = 1;
    private Activity mActivity;

    /**
     * Each addItemType maps an item type code to its layout; types 0 and 11 share the text layout.
     */
    public ProductMultipleQuickAdapter(Activity activity, List<ProductUserInfo> data) {
        super(data);
        this.mActivity = activity;
        addItemType(0, R.layout.product_layout_item_text);
        addItemType(1, R.layout.product_layout_item_album);
        addItemType(11, R.layout.product_layout_item_text);
        addItemType(12, R.layout.product_layout_item_image_one);
        addItemType(13, R.layout.product_layout_item_image_many);
        addItemType(14, R.layout.product_layout_item_video);
        addItemType(3, R.layout.activity_sale_ad_item_normal);
        addItemType(2, R.layout.activity_news_read_item_normal_big);

        //广告
        addItemType(101, R.layout.activity_new_reading_item_commnet_tu_top);
        addItemType(151, R.layout.listitem_ad_large_pic);
    }

    /**
     * The new mode applies only from the next bind, because no notify call is made here.
     */
    public void setShowMode(int showMode) {
        this.mShowMode = showMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductUserInfo item) {
        if (item == null) {
            return;
        }

        LogUtils.e(TAG, "convert() type=" + item.getItemType() + " postion=" + helper.getLayoutPosition());

        // Ad rows always return after the inner switch, so they never reach the common binding
        // below.
        if (item.getItemType() > 100 && item.getItemType() < 200) {
            //广告
            LogUtils.e(TAG, "ad type=" + helper.getItemViewType());

            // Switches on the holder's view type, which decides which layout's views are looked up
            // below.
            switch (helper.getItemViewType()) {
                case 101:
                    RelativeLayout adcontainer = (RelativeLayout) helper.getView(R.id.adcontainer);
                    // The express ad is requested only while the container is still empty, so a
                    // recycled holder that already shows an ad keeps it instead of loading another
                    // one on every rebind.
                    if (adcontainer.getChildCount() == 0) {
                        QQAdNativeExpress.showADTuTwo(mActivity, adcontainer);
                    }
                    break;
                case 151:
                    TTFeedAd ttAd = item.getTtFeedAd();
                    if (ttAd != null) {
                        //可以被点击的view, 也可以把convertView放进来意味item可被点击
                        bindData(helper, ttAd);
                        helper.addOnClickListener(R.id.iv_listitem_dislike);

                        helper.setText(R.id.tv_listitem_ad_desc, ttAd.getDescription());


                        helper.setText(R.id.tv_user_name, ttAd.getTitle())
                                .setText(R.id.tv_user_introduce, CMStringFormat.getShortTime(System.currentTimeMillis()));
                        TTImage image = ttAd.getIcon();
                        // The icon is loaded only when it is present and valid; otherwise the
                        // avatar view is left as it was.
                        if (image != null && image.isValid()) {
                            ImageView imageView = helper.getView(R.id.iv_img_avatar);
                            GlideUtils.loadRound(mContext, image.getImageUrl(), imageView);
                        }
                        //显示大图
                        if (ttAd.getImageList() != null && !ttAd.getImageList().isEmpty()) {
                            // Only the first image of the list is shown in the large image view.
                            TTImage image1 = ttAd.getImageList().get(0);
                            if (image1 != null && image1.isValid()) {
                                ImageView imageView = helper.getView(R.id.iv_listitem_image);
                                GlideUtils.load(mContext, image1.getImageUrl(), imageView);
                            }
                        }

                    } else {
                        LogUtils.e(TAG, "feed ad is null");
                    }
                    break;
            }
            return;
        }
        // Reached only by type exactly 100 or types of 200 and above, since 101 to 199 have
        // already returned; nothing is bound for them.
        if (item.getItemType() >= 100) {
            return;
        }
        if (item.getItemType() == 2) {
            //诗词频道的信息格式如下
            showPoetryUserInfo(helper, item);
            return;
        }

        // The title area, image and user name are clickable in every show mode; the bit-8 check
        // below only adds the counters and long clicks on top of these.
        helper.addOnClickListener(R.id.layout_big_title);
        helper.addOnClickListener(R.id.iv_img)
                .addOnClickListener(R.id.tv_user_name);

        AvatarImageView imageView = helper.getView(R.id.iv_img_avatar);
        imageView.setImageUrlAddV(item);

        helper.setText(R.id.tv_user_name, item.getProductUserName())
                .setText(R.id.tv_read_times, item.getProductPlayTimes() + "")
                .setText(R.id.tv_replay_times, item.getProductCommentTimes() + "")
                .setText(R.id.tv_praise_times, item.getProductPraiseTimes() + "");

        // The praise counter's selected state follows isLiked.
        helper.getView(R.id.tv_praise_times).setSelected(item.isLiked());

        if (TextUtils.isEmpty(item.getProductLocation())) {
            // An empty location hides the location view entirely instead of showing blank text.
            helper.setGone(R.id.tv_location, false);
        } else {
            helper.setGone(R.id.tv_location, true);
            helper.setText(R.id.tv_location, item.getProductLocation());
        }

        int userAuthStatus = item.getUserAuthStatus();
        String productDate = CMStringFormat.getShortTime(item.getProductDate());
        // An auth status of exactly 2 colours the user name app_red; every other value resets it
        // to text_text, so recycled rows do not keep the red colour.
        if (userAuthStatus == 2) {
            //作者认证成功之后
            helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
        } else {
            helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));
        }

        // With an empty auth result the introduce line shows only the date; otherwise the date and
        // the result are joined by a middle dot.
        if (TextUtils.isEmpty(item.getUserAuthResult())) {
            //没有认证结果的时候
            helper.setText(R.id.tv_user_introduce, productDate);
        } else {
            helper.setText(R.id.tv_user_introduce, productDate + " · " + item.getUserAuthResult());
        }

        // For example, mode 10 (8 | 2) shows the status labels but adds no counter clicks or long
        // presses, and the single-image and grid clicks further down are skipped as well.
        boolean noClick = (mShowMode & 8) > 0;
        if (!noClick) {
            //点击数字显示详情页面
            helper.addOnClickListener(R.id.iv_img)
                    .addOnClickListener(R.id.tv_user_name)
                    .addOnClickListener(R.id.tv_read_times)
                    .addOnClickListener(R.id.tv_replay_times)
                    .addOnClickListener(R.id.tv_praise_times)
                    .addOnLongClickListener(R.id.tv_user_name)
                    .addOnLongClickListener(R.id.iv_img);
        }


        //显示状态
        boolean showStatus = (mShowMode & 2) > 0;
        if (showStatus) {
            View moreView = helper.getView(R.id.tv_more);
            if (moreView != null) {
                moreView.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_more);
            }

            helper.addOnClickListener(R.id.tv_status);
            TextView tv_status = helper.getView(R.id.tv_status);
            // Status 2 hides both the label and the error line; status 1 shows an unselected label
            // with no error line; status 3 and every other value show a selected label plus
            // tv_error filled from productOther1.
            if (item.getProductStatus() == 2) {
                helper.setGone(R.id.tv_status, false);
                helper.setGone(R.id.tv_error, false);
            } else if (item.getProductStatus() == 1) {
                tv_status.setSelected(false);
                tv_status.setText("审核中");
                helper.setGone(R.id.tv_status, true);
                helper.setGone(R.id.tv_error, false);
            } else if (item.getProductStatus() == 3) {
                tv_status.setSelected(true);
                tv_status.setText("未通过");
                helper.setGone(R.id.tv_status, true);
                helper.setGone(R.id.tv_error, true);
                helper.setText(R.id.tv_error, item.getProductOther1());
            } else {
                helper.setGone(R.id.tv_status, true);
                tv_status.setSelected(true);
                tv_status.setText("已下架");
                helper.setGone(R.id.tv_error, true);
                helper.setText(R.id.tv_error, item.getProductOther1());
            }
        }


        // A non-empty files string is parsed as a JSON array of strings and stored on the item on
        // every bind, and the type 13 grid then reads that parsed list through getProductFileUrls.
        String productFileUrls = item.getProductFilesUrl();
        if (!TextUtils.isEmpty(productFileUrls)) {
            List<String> productFileUrlList = JSON.parseArray(productFileUrls, String.class);
            item.setProductFileUrls(productFileUrlList);
        }
        // An article title takes priority and is set as plain text; otherwise the recommend HTML
        // goes through RichTextManager; with neither, tv_content is hidden.
        if (TextUtils.isEmpty(item.getProductArticleTitle())) {
            if (TextUtils.isEmpty(item.getProductRecommendHtml())) {
                helper.setGone(R.id.tv_content, false);
            } else {
                helper.setGone(R.id.tv_content, true);
                TextView tv_content = helper.getView(R.id.tv_content);
                RichTextManager.getInstance().setText(mActivity, tv_content, item.getProductRecommendHtml());
            }
        } else {
            helper.setGone(R.id.tv_content, true);
            helper.setText(R.id.tv_content, item.getProductArticleTitle());
        }

        //管理员的操作
        boolean manager = (mShowMode & 4) > 0;
        if (manager) {
            // Bit 4 hides the tips layout, shows the manager layout and makes its three buttons
            // clickable.
            helper.setGone(R.id.layout_tips, false)
                    .setGone(R.id.layout_manager, true)
                    .addOnClickListener(R.id.button1)
                    .addOnClickListener(R.id.button2)
                    .addOnClickListener(R.id.button3);
        }
        //去掉互动显示，只有头像，名字，主要发布的内容
        boolean onlyShow = (mShowMode & 0x10) > 0;
        if (onlyShow) {
            // Bit 0x10 hides the bottom interaction layout and its divider line.
            helper.setGone(R.id.layout_bottom, false)
                    .setGone(R.id.view_line, false);
        }

        //显示更多按钮
        boolean manager2 = (mShowMode & 0x20) > 0;
        if (manager2) {
            // Either bit 2 or bit 0x20 makes tv_more visible and clickable; the null check covers
            // layouts that have no such view.
            View moreView = helper.getView(R.id.tv_more);
            if (moreView != null) {
                moreView.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.tv_more);
            }
        }

        // Types 11 and 1 add nothing beyond the common binding.
        switch (helper.getItemViewType()) {
            case 11:
                break;
            case 3:
                // Type 3 sets tv_title as rich text and then sets tv_content again from the
                // article content, replacing what the common section put there.
                if (TextUtils.isEmpty(item.getProductArticleTitle())) {
                    helper.setGone(R.id.tv_title, false);
                } else {
                    helper.setGone(R.id.tv_title, true);
                    TextView tv_title = helper.getView(R.id.tv_title);
                    RichTextManager.getInstance().setText(mActivity, tv_title,  item.getProductArticleTitle());
                }

                if (TextUtils.isEmpty(item.getProductArticleContent())) {
                    helper.setGone(R.id.tv_content, false);
                } else {
                    helper.setGone(R.id.tv_content, true);
                    helper.setText(R.id.tv_content, item.getProductArticleContent());
                }

                helper.setText(R.id.tv_time_length, CMStringFormat.getProductTimeLength(item.getProductTimeLength()));

                ImageView iv_bg = (ImageView) helper.getView(R.id.iv_bg);
                // The background is loaded with the application instance as its context rather
                // than the adapter's context.
                GlideUtils.load(SpeechApplication.getInstance(), item.getProductBgImage(), iv_bg);
                break;
            case 12:
                ImageView imageView1 = (ImageView) helper.getView(R.id.iv_product_bg);

                // The image URL is captured when the row is bound, and the click opens the pager
                // on a one-element list at index 0.
                String imageUrl = item.getProductFileUrl();

                GlideUtils.load(mContext, imageUrl, imageView1);
                if (!noClick) {
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> dataList = new ArrayList<>();
                            dataList.add(imageUrl);
                            ImageViewPagerActivity.startActivity(mActivity, dataList, item, 0);
                        }
                    });
                }
                break;
            case 1:
                break;
            case 14:
                helper.addOnClickListener(R.id.iv_product_bg)
                        .addOnClickListener(R.id.iv_play_icon);
                // A null file URL skips the load, leaving the background view as it was.
                if (item.getProductFileUrl() != null) {
                    ImageView imageView2 = (ImageView) helper.getView(R.id.iv_product_bg);
                    GlideUtils.load(mContext, item.getProductFileUrl(), imageView2);
                }
                break;
            case 13:
                RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler);
                // A new layout manager and a new ProductImageAdapter are created on every bind of
                // a type 13 row.
                FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // The spacing decoration is added only when none is present, so spacing does not
                // pile up on a recycled RecyclerView.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(mContext, 3), false));
                }
                ProductImageAdapter mAdapter = new ProductImageAdapter(mContext);
                PictureWindowAnimationStyle mWindowAnimationStyle = new PictureWindowAnimationStyle();
                mWindowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
                recyclerView.setAdapter(mAdapter);
                // With no parsed URLs the new adapter keeps its empty list, so the grid shows
                // nothing.
                if (item.getProductFileUrls() != null && item.getProductFileUrls().size() > 0) {
                    mAdapter.setList(item.getProductFileUrls());
                    if (!noClick) {
                        mAdapter.setOnItemClickListener(new com.luck.picture.lib.listener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Opens the pager on the whole URL list at the tapped position;
                                // the raw cast requires getProductFileUrls to hold an ArrayList.
                                ImageViewPagerActivity.startActivity(mActivity, (ArrayList) item.getProductFileUrls(), item, position);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Binds the type 2 layout: header, background image, title, author, duration, play and praise
     * counts, a channel tag and a recommendation line. Unlike the common path it adds no click
     * listeners and does not read mShowMode.
     */
    private void showPoetryUserInfo(BaseViewHolder helper, ProductUserInfo item) {
        if (item == null) {
            return;
        }
        //顶部用户信息
        AvatarImageView imageView = helper.getView(R.id.iv_img_avatar);
        imageView.setImageUrlAddV(item);

        helper.setText(R.id.tv_user_name, item.getProductUserName());

        ImageView imageView1 = helper.getView(R.id.iv_product_bg);
        GlideUtils.load(mActivity, item.getProductBgImage(), imageView1);

        int userAuthStatus = item.getUserAuthStatus();
        String productDate = CMStringFormat.getShortTime(item.getProductDate());
        if (userAuthStatus == 2) {
            //作者认证成功之后
            helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.app_red));
        } else {
            helper.setTextColor(R.id.tv_user_name, CMAndroidViewUtil.getColor(R.color.text_text));
        }

        if (TextUtils.isEmpty(item.getUserAuthResult())) {
            //没有认证结果的时候
            helper.setText(R.id.tv_user_introduce, productDate);
        } else {
            helper.setText(R.id.tv_user_introduce, productDate + " · " + item.getUserAuthResult());
        }

        String productArticleAuthor = item.getProductArticleAuthor();


        // The user name is set again here after the earlier set; an empty author shows a fixed
        // placeholder instead of the prefixed name.
        helper.setText(R.id.tv_title, item.getProductArticleTitle())
                .setText(R.id.tv_user_name, item.getProductUserName())
                .setText(R.id.tv_author, TextUtils.isEmpty(productArticleAuthor) ? "佚名" : "作者：" + productArticleAuthor)
                .setText(R.id.tv_time_length, CMStringFormat.getProductTimeLength(item.getProductTimeLength()))
                .setText(R.id.tv_play_times, item.getProductPlayTimes() + "播放")
                .setText(R.id.tv_praise_times, item.getProductPraiseTimes() + "赞");


        // The channel tag shows the title looked up from the product type and is hidden when no
        // title is found.
        String channelTitleByCode = PoetryChannelListData.getInstance().getChannelTitleByCode(item.getProductType());
        if (!TextUtils.isEmpty(channelTitleByCode)) {
            helper.setGone(R.id.tv_channel_name, true);
            helper.setText(R.id.tv_channel_name, channelTitleByCode);
        } else {
            helper.setGone(R.id.tv_channel_name, false);
        }

        // A top item overrides the tag text and forces the tag visible, even when no channel title
        // was found.
        if (item.getIsTopObject() > 0) {
            helper.setGone(R.id.tv_channel_name, true);
            helper.setText(R.id.tv_channel_name, "置顶");
        }

        String productRecommendText = item.getProductRecommendText();

        String productRecommend = item.getProductEditorRecommendText();

        TextView tv_recommend = (TextView) helper.getView(R.id.tv_recommend);
        // The recommendation text takes priority; the editor recommendation is used only when that
        // text is empty, with a prefix added; with neither, the line is hidden.
        if (!TextUtils.isEmpty(productRecommendText)) {
            helper.setGone(R.id.tv_recommend, true);
            RichTextManager.getInstance().setText(mActivity, tv_recommend, productRecommendText);
        } else if (!TextUtils.isEmpty(productRecommend)) {
            helper.setGone(R.id.tv_recommend, true);
            RichTextManager.getInstance().setText(mActivity, tv_recommend, "小编推荐：" + productRecommend);
        } else {
            helper.setGone(R.id.tv_recommend, false);
        }
    }

    /**
     * 将ad数据 data 绑定至 ViewHolder中
     */
    private void bindData(BaseViewHolder holder, TTFeedAd ad) {
        //可以被点击的view, 也可以把convertView放进来意味item可被点击
        List<View> clickViewList = new ArrayList<>();
        // The whole row counts as the ad's click area, and btn_listitem_creative is registered as
        // the creative view.
        clickViewList.add(holder.itemView);

        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViewList = new ArrayList<>();
        creativeViewList.add(holder.getView(R.id.btn_listitem_creative));
        //重要! 这个涉及到广告计费，必须正确调用。convertView必须使用ViewGroup。
        if (ad == null || holder.itemView == null) {
            // The null check runs after the view lists are built, so for a null ad only the
            // registration is skipped.
            LogUtils.e(TAG, "ad =" + ad);
            return;
        }
        // All three interaction callbacks are empty, so clicks, creative clicks and impressions
        // start no app-side action here.
        ad.registerViewForInteraction((ViewGroup) holder.itemView, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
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
