/*
 * Shows a paged, pull-to-refresh list of users awaiting review and opens a detail screen for a
 * tapped row. onCreate wires the list, the refresh listener and the load-more listener, then loads
 * page 0. Every later load goes through getUserInfoList, which posts an encrypted page request.
 * Its Retrofit callback either replaces the list (page 0) or appends to it (later pages). The
 * listeners and callbacks share two fields: mIsLoading turns away a new request while one is
 * running, and mCurrentPageNum only advances when a page arrives.
 */
package com.renledex.quting.activity.main.my.review.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.MusicController;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also implements MusicController.MusicControllerListener, whose success callback removes a row by
 * adapter position.
 */
public class ReviewAuthListActivity extends BaseProxyActivity implements View.OnClickListener, MusicController.MusicControllerListener {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;

    // Data
    private AuthUserAdapter authUserAdapter;
    /**
     * Zero-based page number of the last page loaded. Refresh requests page 0, and load-more
     * requests the page after it.
     */
    private int mCurrentPageNum = 0;
    /**
     * Set just before a request is enqueued and cleared in the response and failure callbacks, so
     * a refresh fired while a load-more is running (or the reverse) is turned away by the guard in
     * getUserInfoList.
     */
    private boolean mIsLoading = false; //标记是否正在请求

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);

        ((TextView) findViewById(R.id.tv_title)).setText("认证审核");

        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        //下拉刷新
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Refresh always asks for page 0, but mCurrentPageNum keeps its old value until
                // that response succeeds, so a failed refresh leaves load-more continuing from the
                // previous page.
                getUserInfoList(0);//重新开始
            }
        });

        authUserAdapter = new AuthUserAdapter();
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRecyclerView.setAdapter(authUserAdapter);
        authUserAdapter.setEnableLoadMore(true);
        authUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child-view taps and whole-row taps both open ReviewAuthDetailActivity with the
                // item at that position.
                if (view != null && position >= 0) {
                    UserInfo userInfo = authUserAdapter.getItem(position);
                    ReviewAuthDetailActivity.startActivity(getActivity(), userInfo);
                }
            }
        });
        authUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = authUserAdapter.getItem(position);
                if (userInfo != null && view != null) {
                    ReviewAuthDetailActivity.startActivity(getActivity(), userInfo);
                }
            }
        });

        //加载更多
        authUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the page after the last one loaded: with page 1 loaded this requests
                // page 2, which is sent as pageIndex 20.
                getUserInfoList(mCurrentPageNum + 1);
            }
        }, mRecyclerView);
        // The spinner is shown by hand for the first load, because setRefreshing does not fire the
        // refresh listener. mCurrentPageNum is still 0 here, so this is the first page.
        mRefreshLayout.setRefreshing(true);
        getUserInfoList(mCurrentPageNum);
    }


    /**
     * 分页查询待认证用户
     */
    private void getUserInfoList(final int pageNum) {
        // Being offline and having a request already running both end here with the same network
        // toast. The spinner is stopped and a load-more is marked as failed.
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (pageNum > 0) {
                authUserAdapter.loadMoreFail();
            }
            return;
        }
        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject bizBodyObj = okHttpManager.buildRequstParamJson();

        try {
            // pageIndex is an item offset, not a page number: page 3 becomes offset 30 with a page
            // size of 10. The same 10 is used in the callback to detect the last page.
            bizBodyObj.put("authStatus", 1);
            bizBodyObj.put("pageIndex", (pageNum * 10));
            bizBodyObj.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The business parameters are encrypted first and then wrapped as a form body.
        final JSONObject reqJsonstr = RequRespUtil.encryptReqJson(bizBodyObj);

        // Set only once the request is about to go out, so the early return above never leaves the
        // guard set.
        mIsLoading = true;
        Call<AppBean<AppData>> call = okHttpManager.getLoginAccountApi().getUserInfosForAuth(okHttpManager.buildRequestFormBody(reqJsonstr.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The spinner is stopped on every response, whichever page was requested.
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        if (pageNum > 0) {
                            authUserAdapter.loadMoreFail();
                        }
                        mIsLoading = false;
                        return;
                    }
                    // 直接获取解析器解析好的 AppBean 对象
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        mIsLoading = false;
                        return;
                    }
                    // Only retCode "0000" with data fills the list. Any other code marks a
                    // load-more as failed and falls through to clear the loading flag.
                    if ("0000".equals(appBean.retCode) && appBean.data != null) {
                        // 业务处理响应(retCode为0000表示成功)
                        {
                            // The payload is decoded in three steps: the AppData is processed by
                            // excuteRepsAppBean, the userList field is pulled out of its
                            // app_service_resp_de JSON string, and that array is parsed into
                            // UserInfo objects.
                            AppData appData = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                            String userList_str = JsonParserManager.getContentFromJson(appData.app_service_resp_de, "userList");
                            final List<UserInfo> list = JsonParserManager.fromJsonArray(userList_str, UserInfo.class);
                            // The page number advances here and nowhere else, before the adapter
                            // is updated, so the next load-more asks for pageNum + 1.
                            mCurrentPageNum = pageNum;
                            if (authUserAdapter != null) {
                                if (pageNum == 0) { //第一页
                                    if (list != null && list.size() > 0) {
                                        authUserAdapter.setNewData(list);  //第一页，set进去
                                    } else {
                                        // An empty or missing first page clears any old rows and
                                        // shows the no-data layout. For later pages an empty list
                                        // appends nothing.
                                        authUserAdapter.setNewData(null);
                                        authUserAdapter.setEmptyView(R.layout.layout_no_data_view);
                                        ToastUtil.show("无数据");
                                    }
                                } else if (list != null) {
                                    authUserAdapter.addData(list);
                                }
                                // A null or short list ends paging. Otherwise the adapter is told
                                // this page is finished and may ask for the next one.
                                if (list == null || list.size() < 10) {
                                    // For example, a page of 7 users ends paging here, while a
                                    // full page of 10 leaves load-more enabled.
                                    authUserAdapter.loadMoreEnd();//数据全部加载完毕
                                } else {
                                    authUserAdapter.loadMoreComplete();//结束加载更多
                                }
                            }
                        }
                    } else if (pageNum > 0) {
                        authUserAdapter.loadMoreFail();
                    }
                    // Reached after a success and after a non-0000 code, so the guard is released
                    // for the next request.
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    // A failed request resets the spinner and the guard, and marks a load-more as
                    // failed. The page counter only moves on success.
                    mIsLoading = false;
                    // Only load-more requests (pageNum above 0) report failure to the adapter. A
                    // failed refresh only stops the spinner above.
                    if (pageNum > 0) {
                        authUserAdapter.loadMoreFail();
                    }
                }
            });
        }
    }

    //===MusicController回调======================================================================

    @Override
    public void onUpdateMusicSuccess(int position, int num) {
        // Pauses playback and drops the row at the given adapter position. The num argument is not
        // used.
        ToastUtil.show("更新成功");
        MediaPlayerManager.getInstance().pause();
        authUserAdapter.remove(position);
    }

    /**
     * Errors from the controller are ignored and the list is left as it is.
     */
    @Override
    public void onUpdateMusicError(String msg) {
    }

}
