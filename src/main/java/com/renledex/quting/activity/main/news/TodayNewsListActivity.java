/*
 * Shows a paged list of headline news on a screen with a collapsing toolbar, fetched with an
 * encrypted Retrofit request. onCreate wires the back button, app bar colour switching, swipe
 * refresh and the adapter's click, long-click and load-more handlers, then starts loading page 0.
 * getTodayNewsInfoList checks the network and sends an offset and page size. On a "0000" reply it
 * decrypts and parses the news list, lets AdsMangers process it, then replaces or appends it in
 * the adapter. isGetingFromNet and mCurrentPageIndex are shared between the load-more listener and
 * the request callbacks.
 */
package com.renledex.quting.activity.main.news;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.home.AppBarStateChangeListener;
import com.renledex.quting.activity.main.my.review.article.ReviewArticleDetailActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayNewsListActivity extends BaseActivity {

    private static final String TAG="TodayNewsListActivity";

    private TextView tv_back,tv_title;
    private RecyclerView mRecyclerView;
    /**
     * Row whose progress bar showItemClicked currently shows; null until the first call.
     */
    private View mReadingViewItem;
    private AppBarLayout appBarLayout;
    private TodayNewsMultipleQuickAdapter mQuickAdapter;

    /**
     * Next page to request on load more; set to pageIndex + 1 only after a "0000" reply.
     */
    private int mCurrentPageIndex;
    /**
     * True while a request is in flight; it blocks extra load-more calls and is cleared in both
     * callbacks. The network-off early return never sets it.
     */
    private boolean isGetingFromNet = false;

    private SwipeRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        //设置状态栏文字颜色
        StatusBarUtil.changeStatusBarTextColor(this,false);
        tv_back=findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title=findViewById(R.id.tv_title);
        appBarLayout=findViewById(R.id.app_bar_layout);

        mRecyclerView=findViewById(R.id.recycler_view);

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,TodayNewsListActivity.this);

        mRefreshLayout=findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Swipe refresh waits 1000 ms and reloads page 0. A timer then clears the spinner
                // and shows the success toast 2000 ms later, whatever the request's outcome; the
                // request callbacks may clear the spinner earlier.
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTodayNewsInfoList(0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRefreshLayout.setRefreshing(false);
                                ToastUtil.show("刷新成功");
                            }
                        }, 2000);
                    }
                },1000);
            }
        });
        // When expanded, the title and back icon turn white and the status bar text mode is set to
        // false. When collapsed, they turn dark and the mode is set to true. Intermediate states
        // change nothing.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarState state) {
                //来设置颜色
                if(state==AppBarState.EXPANDED){
                    tv_title.setTextColor(Color.WHITE);
                    CMAndroidViewUtil.setTextViewLeftDrawable(tv_back,R.mipmap.btn_tool_back_white);
                    StatusBarUtil.changeStatusBarTextColor(TodayNewsListActivity.this,false);
                }
                else if(state==AppBarState.COLLAPSED){
                    CMAndroidViewUtil.setTextViewLeftDrawable(tv_back,R.mipmap.btn_tool_back);
                    tv_title.setTextColor(Color.BLACK);
                    StatusBarUtil.changeStatusBarTextColor(TodayNewsListActivity.this,true);
                }
            }
        });

        List<NewsInfo> list=new ArrayList<>();
        mQuickAdapter=new TodayNewsMultipleQuickAdapter(TodayNewsListActivity.this,list);

        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view!=null&&view.getId()==R.id.iv_listitem_dislike)
                {
                    // Dislike only removes the row from the adapter.
                    mQuickAdapter.remove(position);
                }
            }
        });

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewsInfo mTodayNewsInfo = mQuickAdapter.getItem(position);

                // The tapped title is greyed at once. The visit is saved only when ReadTextModel
                // exists, but the read mark and the reading screen follow in every case.
                TextView mTvTitle = (TextView) view.findViewById(R.id.tv_title);
                mTvTitle.setTextColor(Color.parseColor("#999999"));

                ReadTextModel readTextModel= DBAllManager.getInstance().getReadTextModel();
                if(readTextModel!=null){
                    readTextModel.visitReadTextByNewsInfo(mTodayNewsInfo,mTodayNewsInfo.getNewsLogoUrl());
                }
                mQuickAdapter.setItemReaded(mTodayNewsInfo.getNewsUrl());

                ReadTextActivity.startActivity(TodayNewsListActivity.this);
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only app managers open the review detail screen; true is returned so the long
                // press is always consumed.
                NewsInfo todayNewsInfo = mQuickAdapter.getItem(position);
                LogUtils.e(todayNewsInfo+"onItemLongClick()"+AppAcountCache.isAppManager());
                if(todayNewsInfo!=null&& AppAcountCache.isAppManager()){
                    LogUtils.e("onItemLongClick() 2");
                    //长按事件，进入详情页面
                    ProxyActivityManager.getInstance().startActivity(TodayNewsListActivity.this,ReviewArticleDetailActivity.class,todayNewsInfo);
                }

                return true;
            }
        });

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips while a request is running; otherwise asks for the page stored by the last
                // success.
                if(!isGetingFromNet){
                    getTodayNewsInfoList(mCurrentPageIndex);
                }
            }
        },mRecyclerView);

        // Shows the spinner before the first load; the request callbacks or the network check turn
        // it off.
        mRefreshLayout.setRefreshing(true);
        getTodayNewsInfoList(0);

        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    private void showItemClicked(View mShowItem,int position){
        // Moves the progress highlight from the previously marked row to mShowItem. The old bar is
        // hidden, and the new one is shown at progress 2, remembered in mReadingViewItem and given
        // a grey title. A null mShowItem only clears the old highlight.
        if(mReadingViewItem!=null){
            ProgressBar mBar = (ProgressBar) mReadingViewItem.findViewById(R.id.progressBarHorizontal);
            mBar.setVisibility(View.INVISIBLE);
        }

        if(mShowItem!=null){
            ProgressBar mBar = (ProgressBar) mShowItem.findViewById(R.id.progressBarHorizontal);
            mBar.setVisibility(View.VISIBLE);
            mBar.setProgress(2);
            mReadingViewItem=mShowItem;

            TextView mTvTitle = (TextView) mReadingViewItem.findViewById(R.id.tv_title);
            mTvTitle.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void getTodayNewsInfoList(int pageIndex){
        LogUtils.e(TAG,"getTodayNewsInfoList()  pageIndex="+pageIndex);

        // Without a network the call stops here: the spinner is cleared, and for pages after the
        // first the adapter shows its load-more failure state.
        if(!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if(pageIndex>0) mQuickAdapter.loadMoreFail();
            return;
        }

        // Set before the request is built, so the load-more listener ignores scrolls until a
        // callback clears it.
        isGetingFromNet=true;
        OKHttpManager mOkManager=OKHttpManager.getInstance();

        JSONObject app_req_send_json = mOkManager.buildRequstParamJson();
        try {
            app_req_send_json.put("newsType",2);//2表示头条类型
            // Offset in items: page 2 sends 2*20 = 40.
            app_req_send_json.put("pageIndex",pageIndex*20);
            app_req_send_json.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameters are encrypted by RequRespUtil and sent as a form body; excuteRepsAppBean
        // below decrypts the reply's data field.
        JSONObject mEncryJsonObject= RequRespUtil.encryptReqJson(app_req_send_json);
        Call<AppBean<AppData>> call=mOkManager.getAppBusiness().getTodayNews(mOkManager.buildRequestFormBody(mEncryJsonObject.toString()));
        LogUtils.e(TAG,"getTodayNewsInfoList()  url="+call.toString());
        if(call!=null){
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // Both outcomes clear the in-flight flag and the spinner first, so a later
                    // early return cannot leave them set.
                    isGetingFromNet=false;
                    mRefreshLayout.setRefreshing(false);
                    // An HTTP error marks failure only for load-more pages; a failed page 0 just
                    // ends the refresh.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        if(pageIndex>0) mQuickAdapter.loadMoreFail();
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    // An empty body returns without touching the adapter's load-more state.
                    if (body == null) return;

                    if ("0000".equals(body.retCode)) {
                        // The page counter advances on any "0000" reply before the data is
                        // checked, so a success with null data or an unparsable list still moves
                        // to the next offset.
                        mCurrentPageIndex=pageIndex+1;
                        if (body.data != null) {
                            AppDataDe app_data_de= RequRespUtil.excuteRepsAppBean(body.data,true);
                            LogUtils.e(TAG,"app_service_resp_de="+ app_data_de.app_service_resp_de);
                            List newsListInfo= FastJsonHelper.parserJsonToList(app_data_de.app_service_resp_de, NewsUserInfo.class,"newsList");
                            LogUtils.e(TAG,"newsListInfo="+(newsListInfo!=null?newsListInfo.size():0));
                            if(newsListInfo!=null){

                                // Parsed items go through AdsMangers, and the adapter is updated
                                // only from its callback, using the list it hands back.
                                AdsMangers.checkFetchAddRecyclerViewADForNews(TodayNewsListActivity.this, newsListInfo, new AdsMangers.CheckFetchAddRecyclerViewAdListener<NewsInfo>() {
                                    @Override
                                    public void onAddAdFinish(List<NewsInfo> mList) {
                                        LogUtils.e(TAG,"onAddAdFinish() list size="+mList.size());
                                        showAdapter(mList);
                                    }
                                });
                            }
                            else{
                                LogUtils.e(TAG,"size=0");
                            }

                        }
                    }
                    else if(pageIndex>0){
                        // A non-"0000" code on a later page shows load-more failure; on page 0
                        // nothing else happens.
                        mQuickAdapter.loadMoreFail();
                    }
                }

                // Page 0 replaces the contents and later pages append. The 20-item threshold is
                // checked on the list returned by the ad step rather than the parsed list; fewer
                // than 20 shows the end footer.
                private void showAdapter(List<NewsInfo> mList){
                    if(pageIndex==0){
                        mQuickAdapter.replaceData(mList);
                    }
                    else{
                        mQuickAdapter.addData(mList);
                    }
                    if(mList.size()>=20){
                        //需要加载更多的逻辑
                        mQuickAdapter.loadMoreComplete();
                    }
                    else{
                        mQuickAdapter.loadMoreEnd();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // Transport failures follow the HTTP-error path: the flag and spinner are
                    // cleared, and load-more failure is shown only after page 0.
                    isGetingFromNet=false;
                    mRefreshLayout.setRefreshing(false);
                    LogUtils.e(TAG,"error="+t.toString());
                    if(pageIndex>0) mQuickAdapter.loadMoreFail();
                }
            });
        }
    }





}
