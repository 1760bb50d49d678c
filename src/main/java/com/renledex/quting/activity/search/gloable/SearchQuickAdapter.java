/*
 * Multi-type list adapter for search results: each SearchInfo's type picks a layout registered in
 * the constructor and, in convert, a bind method. Each bind method parses the item's JSON into a
 * bean, stores it back on the SearchInfo with setSearchTargetObj, and fills the row from it.
 * Article and product rows are not filled directly. They host a nested one-row RecyclerView whose
 * adapter is created once per holder, and clicks on that inner row are forwarded to this adapter's
 * own click listener. A type code with no case in convert leaves the row unbound.
 */
package com.renledex.quting.activity.search.gloable;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticleMultipleQuickAdapter;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 综合搜索系列适配器
 */
public class SearchQuickAdapter extends BaseMultiItemQuickAdapter<SearchInfo,BaseViewHolder> {

    public static final String TAG = "SearchQuickAdapter";
    // 广告
    public static final int ITEM_VIEW_AD_TU_TWO = 4;
    private String mKeyWord;
    /**
     * Passed to the nested adapters and to the layout-manager helper, so it must be a live
     * Activity for as long as rows are bound.
     */
    private Activity mActivity;

    public SearchQuickAdapter(Activity activity, List<SearchInfo> data) {
        super(data);
        mActivity = activity;
        // Each call maps a SearchInfo type code to a row layout. Codes 1, 2, 4096, 8192 and 16384
        // share the product layout, and 2048 uses the news layout. Type 2 gets the product layout
        // here, but convert binds it with showArticleBaseInfo.
        addItemType(2, R.layout.fragment_history_item_product_normal);
        addItemType(2048, R.layout.activity_news_read_item_normal);
        addItemType(4096, R.layout.fragment_history_item_product_normal);
        addItemType(1, R.layout.fragment_history_item_product_normal);
        addItemType(8192, R.layout.fragment_history_item_product_normal);
        addItemType(16384, R.layout.fragment_history_item_product_normal);
        addItemType(32, R.layout.fragment_topic_item_normal);
        addItemType(16, R.layout.fragment_follow_item_normal);
        addItemType(32768, R.layout.activity_album_item_normal);
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchInfo searchInfo) {
        // The view type comes from SearchInfo.getItemType, which is searchType. A value matching
        // no case leaves the recycled row showing whatever it last held.
        switch (holder.getItemViewType()){
            // 用户
            case 16:
                if (searchInfo!=null) showUserBaseInfo(holder,searchInfo);
                break;
            // 文章和专辑
            case 2:
            case 2048:
                if (searchInfo!=null) showArticleBaseInfo(holder,searchInfo);
                break;
            // 作品
            case 1:
            case 4096:
            case 8192:
            case 16384:
                if (searchInfo!=null) showProductBaseInfo(holder,searchInfo);
                break;
            // 专题
            case 32:
                if (searchInfo!=null) showTopicInfoBaseInfo(holder,searchInfo);
                break;
            // 专辑
            case 32768:
                if (searchInfo!=null) showAlbumBaseInfo(holder,searchInfo);
                break;
        }
    }

    /***
     * 显示用户基础资料
     * @param holder
     * @param searchInfo
     */
    private void showUserBaseInfo(BaseViewHolder holder, SearchInfo searchInfo) {
        if (searchInfo !=null){
            UserInfo userInfoTemp =
                    FastJsonHelper.parserJsonToObject(searchInfo.getSearchTargetJson(), UserInfo.class);
            // Stores the parsed user so later code can read it with getSearchTargetObj instead of
            // parsing again. The fan count is prefixed with an empty string so setText receives
            // text rather than an int.
            searchInfo.setSearchTargetObj(userInfoTemp);
            //头像
            GlideUtils.loadRound(mContext,userInfoTemp.getUserHeadImage(),(ImageView)holder.getView(R.id.iv_img));
            //名称
            holder.setText(R.id.tv_title,userInfoTemp.getUserName())
                    .setText(R.id.tv_fans_num,""+userInfoTemp.getUserFansNum());
            //介绍
            if (TextUtils.isEmpty(userInfoTemp.getUserSign())){
                // setGone takes a visible flag: false makes the view GONE and true makes it
                // VISIBLE. So an empty or null sign hides the intro line.
                holder.setGone(R.id.tv_introduce,false);
            }else{
                // Rows are recycled, so the intro must be shown again here after an earlier item
                // may have hidden it.
                holder.setGone(R.id.tv_introduce,true);
                holder.setText(R.id.tv_introduce,userInfoTemp.getUserSign());
            }
            //是否关注我
            holder.setGone(R.id.tv_follow_me,false);
        }
    }

    /***
     * 显示专题基础资料
     * @param holder
     * @param searchInfo
     */
    private void showTopicInfoBaseInfo(BaseViewHolder holder, SearchInfo searchInfo) {
        if (searchInfo !=null){
            TopicInfo topicInfoTemp =
                    FastJsonHelper.parserJsonToObject(searchInfo.getSearchTargetJson(), TopicInfo.class);
            searchInfo.setSearchTargetObj(topicInfoTemp);
            if (searchInfo!=null){
                //专题封面
                if (!TextUtils.isEmpty(topicInfoTemp.getTopicTopHeadImage())){
                    GlideUtils.loadRectangle(mContext,topicInfoTemp.getTopicTopHeadImage(),(ImageView)holder.getView(R.id.iv_img));
                }else{
                    // Clearing the image stops a recycled row from keeping the previous item's
                    // cover when this topic has none.
                    Glide.with(mContext).clear((ImageView)holder.getView(R.id.iv_img));
                }
                // 专题名称
                holder.setText(R.id.tv_title,topicInfoTemp.getTopicName())
                        .setText(R.id.tv_content,topicInfoTemp.getTopicIntroduce())
                        .setText(R.id.tv_play_times,CMStringFormat.formatWan(topicInfoTemp.getTopicReadTimes())+"阅读")
                        .setText(R.id.tv_praise_times,topicInfoTemp.getTopicProductNum()+"作品")
                        .setText(R.id.tv_article_num,topicInfoTemp.getTopicArticleNum()+"文章");
                // 隐藏所属频道
                holder.setGone(R.id.tv_channel_name,false);
            }
        }
    }

    /***
     * 显示专辑基础资料
     */
    private void showAlbumBaseInfo(BaseViewHolder holder, SearchInfo searchInfo) {
        // Same parse-and-store step as the other rows. The read count is shortened by
        // CMStringFormat.formatWan before the play label is appended.
        AlbumInfo albumInfo = FastJsonHelper.parserJsonToObject(searchInfo.getSearchTargetJson(), AlbumInfo.class);
        searchInfo.setSearchTargetObj(albumInfo);
        GlideUtils.loadRectangle(mContext, albumInfo.getAlbumHeadUrl(), (ImageView) holder.getView(R.id.iv_img));
        holder.setText(R.id.tv_title, albumInfo.getAlbumTitle())
                .setText(R.id.tv_content, albumInfo.getAlbumContent())
                .setText(R.id.tv_play_times, CMStringFormat.formatWan(albumInfo.getAlbumReadTimes()) + "播放")
                .setText(R.id.tv_praise_times, albumInfo.getAlbumProductNum() + "作品");
        // Both the channel name and the more view are hidden on every album row.
        holder.setGone(R.id.tv_channel_name, false);
        holder.setGone(R.id.tv_more, false);
    }

    /***
     * 文章和专辑
     * @param holder
     * @param searchInfo
     */
    private void showArticleBaseInfo(BaseViewHolder holder,SearchInfo searchInfo) {
        NewsUserInfo newsUserInfo=
                FastJsonHelper.parserJsonToObject(searchInfo.getSearchTargetJson(), NewsUserInfo.class);
        // The parsed bean is stored on the SearchInfo and also shown as the single item of the
        // nested list below.
        searchInfo.setSearchTargetObj(newsUserInfo);
        RecyclerView shareChannelRv=  holder.getView(R.id.rv_sub_comment);
        // The nested list is set up once per holder; each bind gives it the row's item.
        if (shareChannelRv.getAdapter() == null && shareChannelRv != null) {
            // The layout manager is set together with the adapter, so it is also applied only once
            // per holder.
            RecyclerViewUtil.setLayoutManagerLine(shareChannelRv, mActivity);
            ArticleMultipleQuickAdapter adapter = new
                    ArticleMultipleQuickAdapter(mActivity, new ArrayList<NewsUserInfo>());
            // The forwarded call passes the inner adapter and inner view, not this adapter. An
            // outer listener should not assume its adapter argument is a SearchQuickAdapter.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Forwards to this adapter's own click listener, so one must be set before the
                    // user taps an inner row. Inner clicks report the outer row position at click
                    // time instead of the inner index.
                    getOnItemClickListener().onItemClick(adapter, view, holder.getLayoutPosition());
                }
            });
            shareChannelRv.setAdapter(adapter);
        }
        // Each bind replaces the nested data with a one-element list. A recycled holder that
        // showed item A now shows only item B.
        List<NewsUserInfo> data = new ArrayList<>();
        data.add(newsUserInfo);
        ((ArticleMultipleQuickAdapter) shareChannelRv.getAdapter()).setNewData(data);
    }
    /**
     * 作品
     * @param holder
     * @param searchInfo
     */
    private void showProductBaseInfo(BaseViewHolder holder, SearchInfo searchInfo) {
        ProductUserInfo productUserInfo =
                FastJsonHelper.parserJsonToObject(searchInfo.getSearchTargetJson(), ProductUserInfo.class);
        searchInfo.setSearchTargetObj(productUserInfo);
        // The product rows reuse the rv_sub_comment id for their nested list, just as the article
        // layout does.
        RecyclerView mRvSubComment = (RecyclerView) holder.getView(R.id.rv_sub_comment);
        // Same one-time setup as the article rows, and the same data on every bind.
        if (mRvSubComment.getAdapter() == null && mRvSubComment != null) {
            // Logged only when a holder's nested adapter is first created, not on every bind.
            LogUtils.e(TAG,"item in");
            RecyclerViewUtil.setLayoutManagerLine(mRvSubComment, mActivity);
            ProductMultipleQuickAdapter adapter = new
                    ProductMultipleQuickAdapter(mActivity, new ArrayList<ProductUserInfo>());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Same forwarding as the article rows: the outer listener gets the outer row
                    // position, not the index inside the nested list.
                    getOnItemClickListener().onItemClick(adapter, view, holder.getLayoutPosition());
                }
            });
            mRvSubComment.setAdapter(adapter);
        }
        // A fresh list is passed on each bind, so no other code shares the nested adapter's data.
        List<ProductUserInfo> data = new ArrayList<>();
        data.add(productUserInfo);
        ((ProductMultipleQuickAdapter) mRvSubComment.getAdapter()).setNewData(data);
    }
}
