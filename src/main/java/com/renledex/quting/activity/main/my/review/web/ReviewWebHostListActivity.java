/*
 * Shows a paged list of web hosts fetched with status 0, twenty per page, in a RecyclerView inside
 * a SwipeRefreshLayout. Both the first load and pull-to-refresh request page 0, which replaces the
 * list. Load-more requests mCurrentPageNum, which is appended. Every fetch goes through
 * getWebHostInfoListByStatus, which uses mIsLoading to keep requests from overlapping and moves
 * the page counter forward only after a successful response. Row clicks open other screens with
 * the chosen WebHostInfo. The take-offline button sends a status update through
 * updateWebHostInfoStatus after the user confirms.
 */
package com.renledex.quting.activity.main.my.review.web;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.WebHostInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.MusicController;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewWebHostListActivity extends BaseProxyActivity implements View.OnClickListener, MusicController.MusicControllerListener {


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ReviewWebHostAdapter webHostAdapter;
    /**
     * Index of the next page to request. It starts at 0 and is set to pageNum + 1 after each
     * successful fetch.
     */
    private int mCurrentPageNum = 0 ;
    /**
     * Set just before a list request is enqueued and cleared in each callback branch, so a refresh
     * or load-more that fires mid-request returns early.
     */
    private boolean mIsLoading = false;

    @Override
    public void onClick(View v) {
        // The back view is the only view this activity registers itself for, so any other id is
        // ignored.
        int i = v.getId();
        if (i == R.id.tv_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);

        TextView mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("新网址列表");
        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Rows are laid out in a single vertical line by the helper.
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        webHostAdapter = new ReviewWebHostAdapter();
        mRecyclerView.setAdapter(webHostAdapter);
        // Load-more lets the adapter call the listener set below when the user scrolls to the end
        // of the list.
        webHostAdapter.setEnableLoadMore(true);
        webHostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int pposition) {
                // Skips clicks with no view or with a negative adapter position, so getItem is
                // never given an invalid index.
                if (view == null || pposition < 0) {
                    return;
                }

                final WebHostInfo webHostInfo = webHostAdapter.getItem(pposition);
                if (view.getId() == R.id.tv_web_host_name) {//打开网址
                    WebViewActivity.startActivity(getActivity(), webHostInfo.getWebHostUrl());
                } else if (view.getId() == R.id.tv_open_button) {
                     // Opens the site screen with the selected host passed as its argument.
                     ProxyActivityManager.startActivity(getActivity(), ReviewWebSiteActivity.class, webHostInfo);
                } else if (view.getId() == R.id.tv_down_button) {//确定下线
                    // The request only goes out after the user confirms. It sends status 3 for
                    // this host.
                    EaseDialogUtil.showConfirmDialog(getActivity(), webHostInfo.getWebHostUrl() + "\n确定下线吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateWebHostInfoStatus(webHostInfo,3);
                        }
                    });
                }
            }
        });

        // Tapping the row itself, rather than a child button, opens the search screen for that
        // host.
        webHostAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WebHostInfo hostInfo = webHostAdapter.getItem(position);
                if (hostInfo != null && view != null) {
                    WebHostInfo curHostInfo = webHostAdapter.getItem(position);
                    ProxyActivityManager.startActivity(getActivity(), ReviewWebSiteSearchActivity.class, curHostInfo);
                }
            }
        });
        //刷新时默认获取新的信息
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Pull-to-refresh starts again from the first page. The result then replaces the
                // list instead of being appended to it, and resets the page counter.
                getWebHostInfoListByStatus(0);
            }
        });
        //刷新加载时继续获取更多的信息
        webHostAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getWebHostInfoListByStatus(mCurrentPageNum);
            }
        }, mRecyclerView);
        // The spinner is shown by hand because the first load is not started by a swipe.
        // mCurrentPageNum is still 0 here, so page 0 is requested.
        mRefreshLayout.setRefreshing(true);
        getWebHostInfoListByStatus(mCurrentPageNum);
    }

    /**
     * 获取网址列表
     */
    private void getWebHostInfoListByStatus(final int pageNum) {
        // Returns early when there is no network or a request is already running. For a load-more
        // page it reports failure so the adapter's footer stops waiting and offers a retry.
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (pageNum > 0) {
                webHostAdapter.loadMoreFail();
            }
            return;
        }

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject paramjson = okHttpManager.buildRequstParamJson();
        try {
            paramjson.put("webHostStatus",0);
            // The server takes a row offset rather than a page number, so page 2 asks for rows
            // starting at 40.
            paramjson.put("pageIndex", pageNum * 20);
            paramjson.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted and then sent as a form body, the same way as the status
        // update below.
        JSONObject reqheadjson = RequRespUtil.encryptReqJson(paramjson);
        //is loading
        mIsLoading = true;
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getWebHostInfoListByStatus(okHttpManager.buildRequestFormBody(reqheadjson.toString()));
        //业务接口
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The refresh spinner is stopped before any branch is checked, so it stops for
                    // HTTP errors and empty bodies as well.
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        if (pageNum > 0) {
                            webHostAdapter.loadMoreFail();
                        }
                        mIsLoading = false;
                        return;
                    }
                    AppBean<AppData> resp = response.body();
                    if (resp == null) {
                        mIsLoading = false;
                        return;
                    }
                    // Only retCode "0000" with data present counts as success. Any other response
                    // leaves the list and mCurrentPageNum unchanged.
                    if ("0000".equals(resp.retCode) && resp.data != null) {
                        // The data is decrypted, its "WebHostInfoList" content is extracted, and
                        // Gson parses it into WebHostInfo objects.
                        String data = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(resp.data, false).app_service_resp_de, "WebHostInfoList");
                        Gson gson = new Gson();
                        List<WebHostInfo> webHostInfoList = gson.fromJson(data, new TypeToken<List<WebHostInfo>>() {
                        }.getType());
                        if (webHostAdapter != null) {
                            // Page 0 replaces the whole list. An empty or missing result clears
                            // it, shows the no-data layout, and shows a toast.
                            if (pageNum == 0) {
                                if (webHostInfoList != null && webHostInfoList.size() > 0) {
                                    webHostAdapter.setNewData(webHostInfoList);
                                } else {
                                    webHostAdapter.setNewData(null);
                                    webHostAdapter.setEmptyView(R.layout.layout_no_data_view);
                                    ToastUtil.show("无数据");
                                }
                            } else {
                                if (webHostInfoList != null && webHostInfoList.size() > 0) {
                                    webHostAdapter.addData(webHostInfoList);
                                }
                            }
                            // A page shorter than 20 rows means there are no more, so load-more is
                            // switched off. For example, 13 rows ends paging, while exactly 20
                            // rows calls loadMoreComplete and the next scroll asks for the
                            // following page.
                            if (webHostInfoList == null || (webHostInfoList != null && webHostInfoList.size() < 20)) {
                                webHostAdapter.loadMoreEnd();
                            } else {
                                webHostAdapter.loadMoreComplete();
                            }
                        }
                        // The counter only moves forward after success. After page 0 it becomes 1,
                        // so the next load-more sends pageIndex 20.
                        mCurrentPageNum = pageNum + 1;
                    }
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // On a transport failure the spinner stops, and a load-more page is marked
                    // failed so it can be retried.
                    mRefreshLayout.setRefreshing(false);
                    if (pageNum > 0) {
                        webHostAdapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }
            });
        }

    }


    /**
     * Errors from the music controller are ignored on this screen.
     */
    @Override
    public void onUpdateMusicError(String errMsg) {
    }

    /**
     * Shows a toast, pauses playback, and removes the adapter row at position cbflag.
     */
    @Override
    public void onUpdateMusicSuccess(int cbflag, int musicId) {
        ToastUtil.show("更新成功");
        MediaPlayerManager.getInstance().pause();
        webHostAdapter.remove(cbflag);
    }

    /**
     * 更新网址状态信息
     */
    private void updateWebHostInfoStatus(WebHostInfo webHostInfo,final int webHostStatus) {
        // A null host or no network shows the network toast and returns before any progress dialog
        // is opened.
        if (!PhoneManager.getInstance().checkNetworkEnable() || webHostInfo==null) {
            ToastUtil.showNetError();
            return;
        }
        // The dialog is kept in the inherited mProgressDialog field so the callbacks can dismiss
        // it.
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "loading", true);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject paramjson = okHttpManager.buildRequstParamJson();
        try {
            // The request carries the host's id and the new status passed in by the caller.
            paramjson.put("webHostId",webHostInfo.getWebHostId());
            paramjson.put("webHostStatus",webHostStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject reqheadjson = RequRespUtil.encryptReqJson(paramjson);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().updateWebHostStatus(okHttpManager.buildRequestFormBody(reqheadjson.toString()));
        //业务接口
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    // The progress dialog is dismissed only once a successful HTTP response
                    // arrives.
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    
                    AppBean<AppData> resp = response.body();
                    if (resp == null) {
                        return;
                    }
                    // A retCode of "0000" with data only shows a toast. The adapter is not
                    // changed, so the row stays visible until the list is fetched again.
                    if ("0000".equals(resp.retCode) && resp.data != null) {
                        ToastUtil.show(" addOrUpdateWebHoastInfo()   添加网址成功!");
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure dismisses the dialog and reports a network error.
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                    ToastUtil.show("网络出错");
                }
            });
        }

    }

}
