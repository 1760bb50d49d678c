/*
 * Shows one news channel's article list in a RecyclerView, fetched page by page through a cached
 * HTTP manager and fed into a quick adapter. initView wires the views, reads the channel code from
 * the arguments and registers the click, long-click and load-more handlers; onLazyLoad then starts
 * the first fetch. getArticleInfoList sends a request built from mChannelCode and
 * mCurrentPageIndex. Its callback then replaces, appends or prepends the parsed items and advances
 * mCurrentPageIndex. Tapping an item either hands the article back to a host ArticleActivity or
 * marks it read and opens the reading screen.
 */
package com.renledex.quting.activity.main.news;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.ArticleActivity;
import com.renledex.quting.activity.article.fragment.ArticleMultipleQuickAdapter;
import com.renledex.quting.activity.main.my.review.article.ReviewArticleDetailActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.okhttp.OKCacheHttpManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment {

    private static final String TAG="NewsFragment";

    /**
     * Argument key for the channel code; when the key is absent, initView falls back to channel
     * 101.
     */
    public static final String PARAM_CHANNEL_CODE="PARAM_CHANNEL_CODE";

    private ArticleMultipleQuickAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private boolean isGetingFromNet = false;


    /**
     * Sent as newsChannelType in the request and also passed to the cache manager as a key next to
     * the page index.
     */
    private int mChannelCode=0;
    /**
     * Zero-based page counter; the request offset is this value times 20, and it advances by one
     * after each successful parse.
     */
    private int mCurrentPageIndex;
    /**
     * Kept as a field so the async callback can tell an append (load more) from a prepend; a newer
     * call overwrites it before an older response arrives.
     */
    private boolean mIsLoadMore=false;
    private boolean isViewCreated;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void initView(View view) {
        mRecyclerView=mMainView.findViewById(R.id.recycler_view);

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());

        mRefreshLayout=mMainView.findViewById(R.id.refresh_layout);
        // Pull-down can stretch to twice the header height. The layout's own load-more is turned
        // off because paging is driven by the adapter's load-more listener instead.
        mRefreshLayout.setHeaderMaxDragRate(2);
        mRefreshLayout.setEnableLoadMore(false);

        ClassicsHeader classicHeader=mMainView.findViewById(R.id.class_header);
        classicHeader.setEnableLastTime(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
               if(!isGetingFromNet){
                   // Pull to refresh passes isLoadMore false and resets to the first page, so the
                   // returned page replaces the list.
                   mCurrentPageIndex=0;
                   getArticleInfoList(false,false);
               }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The layout footer is disabled above, so this only closes any load-more state
                // after 2000 ms without fetching anything.
                refreshLayout.finishLoadMore(2000);
            }
        });

        Bundle mBundle=getArguments();
       // getArguments() is dereferenced without a null check, so the fragment must be created with
       // an arguments bundle; a missing key yields channel 101.
       mChannelCode=mBundle.getInt(PARAM_CHANNEL_CODE,101);

        List<NewsUserInfo> list=new ArrayList<>();
        mQuickAdapter=new ArticleMultipleQuickAdapter(getActivity(),list);

        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view!=null&&view.getId()==R.id.iv_listitem_dislike)
                {
                    // Dislike removes the row from the adapter only; nothing is sent or stored.
                    mQuickAdapter.remove(position);
                }
            }
        });

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentActivity mActivity=  getActivity();
                NewsUserInfo newsUserInfo = mQuickAdapter.getItem(position);

                LogUtils.e(TAG,"onItemClick()");

                //列表点击以后的逻辑
                //1，如果Activity为ArticleActivity,那么加载内容
                //2，否则标记已读并打开朗读页面
                if(mActivity!=null&&mActivity instanceof ArticleActivity&&((ArticleActivity)getActivity()).isToGetData()){
                    // Reached only when the host is an ArticleActivity waiting for data: the
                    // item's body is extracted from its JSON contents and returned with the title
                    // and id instead of opening a new screen.
                    ArticleActivity articleActivity=(ArticleActivity)getActivity();
                    String articleContent= JsonParserManager.getContentFromJson(newsUserInfo.getNewsContents());
                    articleActivity.finishGetData(newsUserInfo.getNewsTitle(),articleContent,newsUserInfo.getNewsId());
                }
                else {
                    // Greys the tapped title at once and also marks the item's URL as read in the
                    // adapter before saving history and opening the reader.
                    TextView mTvTitle= (TextView) view.findViewById(R.id.tv_title);
                    mTvTitle.setTextColor(Color.parseColor("#999999"));
                    mQuickAdapter.setItemReaded(newsUserInfo.getNewsUrl());
                    //本地缓存记录
                    DBReadTextManager.getInstance().saveNewsInfoToDBHistory(newsUserInfo);

                    ReadTextActivity.startActivity(getActivity());
                }

            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are cast to NewsInfo here. Only app managers get the review detail screen,
                // and returning true consumes the long press either way.
                NewsInfo newsInfo = (NewsInfo) mQuickAdapter.getItem(position);
                if(newsInfo!=null&&AppAcountCache.isAppManager()){
                    //长按事件，进入详情页面
                    ProxyActivityManager.getInstance().startActivity(getActivity(),ReviewArticleDetailActivity.class,newsInfo);
                }
                return true;
            }
        });

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(!isGetingFromNet){
                    // Load more keeps the current mCurrentPageIndex, which the previous success
                    // already advanced to the next page.
                    getArticleInfoList(true,false);
                }
            }
        },mRecyclerView);

        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);

        isViewCreated=true;
    }

    @Override
    public void onLazyLoad() {
        // The first load starts from page 0 but passes isLoadMore true, so in the callback a
        // non-zero second_key would append rather than prepend.
        mCurrentPageIndex=0;
        getArticleInfoList(true,false);
    }

    private void saveToDBHistory(NewsInfo newsInfo){
        // Records a visit through ReadTextModel, using the text extracted from the news contents
        // as the creator name; nothing is stored when the model is null.
        ReadTextModel readTextModel= DBAllManager.getInstance().getReadTextModel();
        if(readTextModel!=null){
            String createrName=JsonParserManager.getContentFromJson(newsInfo.getNewsContents());
            readTextModel.visitReadTextByUrl(newsInfo.getNewsUrl(),newsInfo.getNewsTitle(),createrName,newsInfo.getNewsLogoUrl(),1,newsInfo.getNewsId());
        }

    }

    private void getArticleInfoList(final boolean isLoadMore, boolean isServerData){

        mIsLoadMore=isLoadMore;

        JSONObject app_req_send_json = OKHttpManager.getInstance().buildRequstParamJson();
        try {
            app_req_send_json.put("newsChannelType", mChannelCode);
            // pageIndex is an item offset, not a page number: page 3 sends 3*20 = 60 with pageSize
            // 20.
            app_req_send_json.put("pageIndex", mCurrentPageIndex*20);
            app_req_send_json.put("pageSize", 20);
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }

        // The first flag is the negation of isServerData; every caller here passes false, so it is
        // always true. Channel and page are passed as the two keys.
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(!isServerData,2,app_req_send_json,
                mChannelCode, mCurrentPageIndex, new OKCacheHttpManager.OKCacheHttpNetControllerListener() {
            @Override
            public void onOKCacheHttpSuccess(int first_key, int second_key, String body_text) {
                // The refresh header is closed on every success, even when parsing returns null.
                mRefreshLayout.finishRefresh();

                List<NewsUserInfo> list= FastJsonHelper.parserJsonToList(body_text,NewsUserInfo.class,"newsList");
                if(list!=null){
                    LogUtils.e(TAG,"3 appDataDe.list size="+list.size());
                    // A second_key of 0 replaces the whole list; otherwise mIsLoadMore chooses
                    // between appending at the end and inserting at the top.
                    if(second_key==0){
                        mQuickAdapter.replaceData(list);
                    }
                    else{
                        if(mIsLoadMore){
                            mQuickAdapter.addData(list);
                        }
                        else{
                            mQuickAdapter.addData(0,list);
                        }
                    }
                    // A full page of 20 means more may follow; a shorter page ends load-more, e.g.
                    // 12 items shows the no-more footer.
                    if(list.size()>=20){
                        mQuickAdapter.loadMoreComplete();
                    }
                    else{
                        mQuickAdapter.loadMoreEnd();
                    }

                    // Advances only when parsing produced a list, so a null parse requests the
                    // same offset next time.
                    mCurrentPageIndex++;
                }
            }

            @Override
            public void onOKCacheHttpError(String error_msg) {
                mRefreshLayout.finishRefresh();
                // Load-more failure is reported only for load-more requests; a failed refresh just
                // closes the header and shows the toast.
                if(mIsLoadMore){
                    mQuickAdapter.loadMoreFail();
                }
                ToastUtil.showError(error_msg,"网络错误");
            }
        });
    }

}
