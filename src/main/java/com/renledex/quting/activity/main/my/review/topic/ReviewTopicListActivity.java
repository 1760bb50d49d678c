/*
 * Lists topics waiting for review, ten per page, and lets a manager act on each one. The add
 * button in the title bar opens the topic search, and a topic it returns is inserted at the top.
 * Tapping a row reveals its button layout, and each button sends a status code through
 * TopicController; the success callback then removes that row. getTopicList fetches one page at a
 * time under the isLoading guard. It keeps mCurrentPageNum in step with the pages that actually
 * loaded by committing it on success and rolling it back on failure.
 */
package com.renledex.quting.activity.main.my.review.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.search.topic.TopicSearchActivity;
import com.renledex.quting.activity.search.topic.TopicSearchQuickAdapter;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.TopicController;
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

/**
 * 审核话题列表
 *
 */

public class ReviewTopicListActivity extends BaseProxyActivity implements View.OnClickListener, TopicController.TopicControllerListener {
    private RecyclerView mRecyclerView;
    private TopicSearchQuickAdapter topicAdapter;
    /**
     * Last page asked for. Load more raises it before the request, success sets it to the loaded
     * page, and failures set it back to one less.
     */
    private int mCurrentPageNum = 0;
    /**
     * True while a topic request is in flight; load more and getTopicList both check it so pages
     * are not requested twice.
     */
    private boolean isLoading;
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // Request code 4 opens the search screen, and a topic returned with RESULT_OK is
                // put at index 0 so it appears first without a refetch.
                TopicSearchActivity.startActivityForResult(getActivity(), 4, new TopicSearchActivity.TopicSearchGetListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK && data != null) {
                            TopicInfo topicInfo = data.getParcelableExtra("topicInfo");
                            if (topicInfo != null) {
                                topicAdapter.addData(0,topicInfo);
                            }
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("审核话题");
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right,R.mipmap.btn_tool_add);

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Refresh always asks for page 0; mCurrentPageNum becomes 0 only when that reply
                // succeeds. If a load is already running the call returns at once, and the spinner
                // stops when the pending request finishes.
                getTopicList(0);
            }
        });
        List<TopicInfo> mDatas = new ArrayList<>();
        topicAdapter = new TopicSearchQuickAdapter(getActivity(), mDatas);
        topicAdapter.setIsManager(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(topicAdapter);
        topicAdapter.setEnableLoadMore(true);
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores clicks that carry no view or no valid position.
                if (view == null || position < 0) {
                    return;
                }
                TopicInfo item = topicAdapter.getItem(position);
                if (view.getId() == R.id.button1) {
                    // Each button sends its own status code (2, 3 or 5) together with the row
                    // position, which the controller passes back to onUpdateTopicSuccess.
                    TopicController.getInstance().excuteManagerTopicInfo(item.getTopicId(), 2,position, ReviewTopicListActivity.this);
                } else if(view.getId() == R.id.button2){
                    TopicController.getInstance().excuteManagerTopicInfo(item.getTopicId(), 3, position,ReviewTopicListActivity.this);
                }else if(view.getId() == R.id.button3){
                    TopicController.getInstance().excuteManagerTopicInfo(item.getTopicId(), 5, position, ReviewTopicListActivity.this);
                }
            }
        });
        topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicInfo item = topicAdapter.getItem(position);
                if (item != null && view != null) {
                    // Tapping a row makes its layout_manager button area visible; nothing here
                    // hides it again.
                    View buttomLayout = view.findViewById(R.id.layout_manager);
                    buttomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        topicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While a page is loading, the request is skipped and the counter stays unchanged,
                // so a page is not skipped.
                if (!isLoading) {
                    mCurrentPageNum++;
                    getTopicList(mCurrentPageNum);
                }
            }
        }, mRecyclerView);
        mRefreshLayout.setRefreshing(true);
        getTopicList(mCurrentPageNum);
    }

    @Override
    public void onUpdateTopicSuccess(int position, int reviewStatus) {
        ToastUtil.show("更新成功");
        TopicInfo item = topicAdapter.getItem(position);
        topicAdapter.remove(position);
    }

    @Override
    public void onUpdateTopicError(String msg) {
        ToastUtil.show(msg);
    }


    /**
     * 获取待审核的话题列表
     *
     * @param pageIndex 页码
     */
    private void getTopicList(final int pageIndex) {
        // A request already in flight makes this return quietly, before the network check and
        // without any toast.
        if (isLoading) {
            return;
        }
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            // For a later page, the counter goes back one and the adapter is told the load failed
            // so the same page is asked for again. For example, load more raises the counter from
            // 1 to 2, the network is down, the counter returns to 1, and the next load more asks
            // for page 2 again.
            if (pageIndex > 0) {
                mCurrentPageNum = pageIndex - 1;
                topicAdapter.loadMoreFail();
            }
            return;
        }
        isLoading = true;
        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObjReq = mOKHttpManager.buildRequstParamJson();
        try {
            jsonObjReq.put("topicStatus", 1);
            // The offset is the page number times the page size: page 2 sends 20 with a size of
            // 10.
            jsonObjReq.put("pageIndex", pageIndex * 10);
            jsonObjReq.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObjectReqEn = RequRespUtil.encryptReqJson(jsonObjReq);
        Call<AppBean<AppData>> call = mOKHttpManager.getAppBusiness().getTopicInfoListByStatus(mOKHttpManager.buildRequestFormBody(jsonObjectReqEn.toString()));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (pageIndex > 0) {
                        mCurrentPageNum = pageIndex - 1;
                        topicAdapter.loadMoreFail();
                    }
                    return;
                }
                AppBean<AppData> bean = response.body();
                if (bean == null) {
                    return;
                }
                if ("0000".equals(bean.retCode) && bean.data != null) {
                    // The data block is decoded first, and the topicList array is read from the
                    // result.
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(bean.data, false);
                    LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                    String strJsonData = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "topicList");
                    Gson gson = new Gson();
                    List<TopicInfo> topicInfoList = gson.fromJson(strJsonData, new TypeToken<List<TopicInfo>>() {
                    }.getType());
                    // A successful reply sets the counter to the page that was loaded, including
                    // page 0 after a refresh.
                    mCurrentPageNum = pageIndex;
                    LogUtils.e(TAG, pageIndex + "getTopicInfoListByStatus() size=" + (topicInfoList == null ? 0 : topicInfoList.size()));
                    if (topicAdapter != null) {
                        // A missing list or fewer than 10 items marks the end of the list.
                        if (topicInfoList == null || topicInfoList.size() < 10) {
                            topicAdapter.loadMoreEnd();
                        } else {
                            topicAdapter.loadMoreComplete();
                        }
                        // Page 0 replaces all rows; an empty or missing first page clears them,
                        // shows the no-data layout and a toast. Later pages are appended only when
                        // a list came back.
                        if (pageIndex == 0) {
                            if (topicInfoList != null && topicInfoList.size() > 0) {
                                topicAdapter.setNewData(topicInfoList);
                                LogUtils.e(TAG, "setNewData() size=" + topicInfoList.size());
                            } else {
                                topicAdapter.setNewData(null);
                                topicAdapter.setEmptyView(R.layout.layout_no_data_view);
                                ToastUtil.show("无数据");
                            }
                        } else if (topicInfoList != null) {
                            topicAdapter.addData(topicInfoList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A failed request keeps the current rows. It stops the spinner, frees the loading
                // flag, and a failed later page rolls the counter back so it can be retried.
                mRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (pageIndex > 0) {
                    mCurrentPageNum = pageIndex - 1;
                    topicAdapter.loadMoreFail();
                }
            }
        });
    }
}
