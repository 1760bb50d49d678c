/*
 * Shows one channel's news items as a paged RecyclerView list, with pull-to-refresh and
 * adapter-driven load-more. Each page is requested through OKCacheHttpManager, keyed by channel
 * code and optional URL host, and parsed from the "newsList" array. The parsed list passes through
 * the AdsMangers article step before it is placed in the adapter. mCurrentPageIndex advances after
 * each parsed response, and mIsLoadMore is written per request and read by the asynchronous
 * callbacks. A tap either hands the item back to a picking ArticleActivity or opens the reader,
 * and a long press opens the review screen for manager accounts.
 */
package com.renledex.quting.activity.article.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.ArticleActivity;
import com.renledex.quting.activity.main.my.review.article.ReviewArticleDetailActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.database.DBReadTextManager;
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

public class ArticleFragment extends BaseFragment {
    private static final String TAG = "ArticleFragment";
    public static final String PARAM_URL_HOST = "PARAM_URL_HOST";
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";
    private int mChannelCode = 0;
    private String mNewsUrlHost;
    /**
     * Zero-based page counter, not a row offset; the request sends mCurrentPageIndex * 20, so page
     * 2 asks from row 40.
     */
    private int mCurrentPageIndex;
    private ArticleMultipleQuickAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set at the start of every request and read later inside the callbacks, so a newer request
     * overwrites the flag before an older response arrives.
     */
    private boolean mIsLoadMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_article;
    }

    @Override
    public void initView(View view_main) {
        mRecyclerView = mMainView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mRefreshLayout = mMainView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setHeaderMaxDragRate(2.0f);
        // The layout's own load-more is off; paging is driven by the adapter's load-more listener
        // registered further down, and this layout only handles pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = mMainView.findViewById(R.id.class_header);
        classicsHeader.setEnableLastTime(false);
        //添加刷新监听事件
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh resets to the first page, so the returned page replaces the
                // list.
                mCurrentPageIndex = 0;
                // Passes isLoadMore false with page 0, so the success callback takes the pageIndex
                // == 0 branch and replaces the whole list.
                getArticleInfoList(false, false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // This listener only closes the footer after 2000 ms and fetches nothing; it stays
                // inert while load-more is disabled above.
                refreshLayout.finishLoadMore(2000);
            }
        });

        if (getArguments() != null) {
            mChannelCode = getArguments().getInt(PARAM_CHANNEL_CODE, 101);
            mNewsUrlHost = getArguments().getString(PARAM_URL_HOST,null);
        }
        mQuickAdapter = new ArticleMultipleQuickAdapter(getActivity(), new ArrayList<NewsUserInfo>());
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click on the layout_big_title child opens the author's home page; other
                // child views with click handling are ignored here.
                if (view != null && view.getId() == R.id.layout_big_title){
                    NewsUserInfo newsInfo = mQuickAdapter.getItem(position);
                    UserHomeActivity.startActivity(getActivity(),newsInfo.getUserName(),newsInfo.getUserId());
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final FragmentActivity activity = getActivity();
                NewsUserInfo newsInfo = mQuickAdapter.getItem(position);
                // When the host ArticleActivity is in pick mode, the item's title, its content
                // extracted from the JSON, and its id go back to the activity instead of opening
                // the reader.
                if (activity!=null && activity instanceof ArticleActivity && ((ArticleActivity)getActivity()).isToGetData()){
                    ArticleActivity articleActivity = (ArticleActivity)getActivity();
                    String contents = JsonParserManager.getContentFromJson(newsInfo.getNewsContents());
                    articleActivity.finishGetData(newsInfo.getNewsTitle(),contents,newsInfo.getNewsId());
                }else{
                    ((TextView)view.findViewById(R.id.tv_title)).setTextColor(Color.parseColor("#999999"));
                    DBReadTextManager.getInstance().saveNewsInfoToDBHistory(newsInfo);
                    mQuickAdapter.setItemReaded(newsInfo.getNewsUrl());
                    ReadTextActivity.startActivity(getActivity());
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                NewsUserInfo newsUserInfo = mQuickAdapter.getItem(position);
                if (newsUserInfo != null) {
                    // Only manager accounts get the review screen, but the method still returns
                    // true, so the long press is consumed for every user.
                    if (AppAcountCache.isAppManager()) {
                        ProxyActivityManager.getInstance();
                        ProxyActivityManager.startActivity(getActivity(),ReviewArticleDetailActivity.class,newsUserInfo);
                    }
                }
                LogUtils.e(TAG,"setOnItemLongClickListener() isAppManager="+ AppAcountCache.isAppManager());
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //加载更多
                getArticleInfoList(true, false);
            }
        }, mRecyclerView);
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    public void onLazyLoad() {
        // The first lazy load starts from page 0; although isLoadMore is true, page 0 still
        // replaces the list rather than appending.
        mCurrentPageIndex = 0;
        getArticleInfoList(true,false);
    }

    private void getArticleInfoList(boolean isLoadMore, final boolean isRefreshFromNet ){
        mIsLoadMore = isLoadMore;
        JSONObject params = OKHttpManager.getInstance().buildRequstParamJson();
        try {
            params.put("newsChannelType",mChannelCode);
            params.put("newsUrlHost",mNewsUrlHost);
            // Worked example: after two parsed pages, mCurrentPageIndex is 2, so pageIndex is 40
            // and pageSize is 20.
            params.put("pageIndex",mCurrentPageIndex * 20);
            params.put("pageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 21 is used when no URL host was supplied, and 22 when one was.
        int requestCode = TextUtils.isEmpty(mNewsUrlHost)? 21 : 22;
        // The first argument is the negation of isRefreshFromNet; both callers pass false, so it
        // always receives true. The page index is passed along and echoed back as pageIndex in the
        // success callback.
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(!isRefreshFromNet,requestCode, params, mChannelCode, mCurrentPageIndex, new OKCacheHttpManager.OKCacheHttpNetControllerListener() {
                @Override
                public void onOKCacheHttpSuccess(int respCode, final int pageIndex,String paramJson) {
                    // The refresh header is closed on every successful response, whether or not a
                    // refresh was in progress.
                    mRefreshLayout.finishRefresh();
                    final List<NewsUserInfo> appDataList = FastJsonHelper.parserJsonToList(paramJson, NewsUserInfo.class, "newsList");
                    if (appDataList != null) {
                        try {
                            AdsMangers.checkFetchAddRecyclerViewADForArticle(getActivity(), appDataList, new AdsMangers.CheckFetchAddRecyclerViewAdListener<NewsUserInfo>() {
                                @Override
                                public void onAddAdFinish(List<NewsUserInfo> addAdsAppinfos) {
                                    LogUtils.e(TAG, "3 appDataDe.list size=" + addAdsAppinfos.size());
                                    // Page 0 replaces the list. Later pages append at the end for
                                    // load-more, and otherwise are inserted at the top.
                                    if (pageIndex == 0) {
                                        mQuickAdapter.replaceData(addAdsAppinfos);
                                    } else {
                                        if (mIsLoadMore) {
                                            mQuickAdapter.addData(addAdsAppinfos);
                                        } else {
                                            mQuickAdapter.addData(0, addAdsAppinfos);
                                        }
                                    }
                                    // A full page of 20 or more keeps load-more active, and
                                    // anything shorter ends it. The count is taken from the list
                                    // handed back by the ad step, not from the raw parsed list.
                                    if (addAdsAppinfos.size() >= 20) {
                                        mQuickAdapter.loadMoreComplete();
                                    } else {
                                        mQuickAdapter.loadMoreEnd();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the ad step throws, the raw parsed list goes straight to the
                            // adapter, using the index from before this response's increment.
                            RecyclerViewUtil.setAdapterData(appDataList, mCurrentPageIndex, mQuickAdapter);
                        }

                        // Advances after any non-null parse, even an empty one; a null parse
                        // leaves the index unchanged, so the next request asks for the same page
                        // again.
                        mCurrentPageIndex++;
                    }

                }

                @Override
                public void onOKCacheHttpError(String exceptionInfo) {
                    // A network error still closes the refresh header, and the adapter's load-more
                    // fails only when the latest request was a load-more. The toast shows
                    // exceptionInfo, with the given text as a fallback.
                    mRefreshLayout.finishRefresh();
                    if (mIsLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                    ToastUtil.showError(exceptionInfo, "网络错误");
                }

        });

    }

}
