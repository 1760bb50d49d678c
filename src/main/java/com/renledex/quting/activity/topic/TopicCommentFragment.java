/*
 * Shows the comments linked to one topic in a pull-to-refresh list, using the topic id from the
 * "topicId" argument. onLazyLoad and the refresh listener call getProductInfoList, which posts an
 * encrypted query for a 10-row page and fills the adapter in the Retrofit callback.
 * mLoadingPageNum sets the row offset and decides whether a result replaces or extends the list,
 * and it is advanced after each non-empty page.
 */
package com.renledex.quting.activity.topic;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.history.comment.HistoryCommentMultipleAdapter;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicCommentFragment extends BaseFragment {


    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Created in initView; the refresh listener and the network callback both assume it exists.
     */
    private HistoryCommentMultipleAdapter mHistoryAdapter;
    /**
     * Zero-based page counter; the request offset is this value times 10.
     */
    private int mLoadingPageNum;
    private boolean isGetingFromNet = false;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * 用户的ID
     */
    private int mUserId;

    /**
     * 话题的id
     */
    private int mTopicId;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }


    @Override
    public void initView(View view) {
        // The refresh view in this layout has the id swipeLayout, unlike the list's recycler_view
        // binding.
        mRefreshLayout = view.findViewById(R.id.swipeLayout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clears the list, notifies the adapter, then fetches again from the first page.
                mHistoryAdapter.getData().clear();
                mHistoryAdapter.notifyDataSetChanged();
                mLoadingPageNum = 0;
                getProductInfoList(false);
            }
        });


        //获取数据
        Bundle bundle = getArguments();
        if (bundle != null) {

            // With no arguments mTopicId stays 0, and the request is sent for topic 0.
            mTopicId = bundle.getInt("topicId");

        }

        List<UserCommentInfo> userCommentInfoList = new ArrayList<>();

        // The layout manager is set before the adapter, which starts with an empty list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mHistoryAdapter = new HistoryCommentMultipleAdapter(getActivity(), userCommentInfoList);
        mRecyclerView.setAdapter(mHistoryAdapter);

        mHistoryAdapter.setEnableLoadMore(true);

        //主界面内容条目点击监听
        mHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                UserCommentInfo userSearchInfo = mHistoryAdapter.getItem(position);

                if (userSearchInfo != null && view != null) {

                    ArrayList<UserCommentInfo> userCommentInfoList = new ArrayList<>();
                    userCommentInfoList.add(userSearchInfo);
                }
            }
        });


        mHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, mRecyclerView);

        //设置空白页
        mHistoryAdapter.setEmptyView(R.layout.layout_no_data_view);
    }


    @Override
    public void onLazyLoad() {
        // No spinner is shown for the first load; the callbacks still call setRefreshing(false).
        getProductInfoList(false);
    }


    /**
     * Fetches the page given by mLoadingPageNum, so a caller that wants the first page must reset
     * the counter first, as the refresh listener does.
     */
    private void getProductInfoList(final boolean isLoadMore) {

        boolean netIsEnable = PhoneManager.getInstance().checkNetworkEnable();
        // Offline: show a toast and stop the spinner; no request is queued and the counter is
        // unchanged.
        if (!netIsEnable) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            return;
        }

        isGetingFromNet = true;

        OKHttpManager okHttpManager = OKHttpManager.getInstance();

        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("topicRelationTopicId", mTopicId);

            // Sends type 16, where the article fragment sends 4, to the same endpoint, so the
            // answer holds a different kind of linked item.
            jsonObject.put("topicRelationType", 16);

            // Row offset, not a page number: with mLoadingPageNum 3 it sends 30.
            jsonObject.put("pageIndex", mLoadingPageNum * 10);

            jsonObject.put("pageSize", 10);

        } catch (JSONException e) {
            // On JSONException the request is still sent with whichever fields were put before the
            // error.
            e.printStackTrace();
        }
        JSONObject jsonEncry = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getTopicRelationInfoListByType(okHttpManager.buildRequestFormBody(jsonEncry.toString()));

        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                    // Cleared and the spinner stopped before any early return, so every answer
                    // ends the refresh.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    // An HTTP error is only logged; the list and the counter stay as they were.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appDataAppBean = response.body();
                    if (appDataAppBean == null) {
                        return;
                    }

                    // Only retCode "0000" with a data payload changes the list; any other answer
                    // leaves it unchanged.
                    if ("0000".equals(appDataAppBean.retCode) && appDataAppBean.data != null) {

                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appDataAppBean.data, true);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);

                        String temp = appDataDe.app_service_resp_de;

                        temp = JsonParserManager.getContentFromJson(temp, "topicList");
                        // fastjson parses the "topicList" JSON, and the Gson TypeToken supplies
                        // the generic List<UserCommentInfo> type.
                        List<UserCommentInfo> resDatalist = JSON.parseObject(temp, new TypeToken<List<UserCommentInfo>>() {
                        }.getType());

                        if (resDatalist != null && resDatalist.size() > 0) {
                            if (resDatalist != null && resDatalist.size() > 0) {

                                // Page 0 replaces the adapter's data, so a refresh result never
                                // mixes with old rows; later pages append.
                                if (mLoadingPageNum == 0) {
                                    mHistoryAdapter.replaceData(resDatalist);

                                } else {
                                    mHistoryAdapter.addData(resDatalist);
                                }


                                // 10 or more rows keeps load-more open; for example 4 rows calls
                                // loadMoreEnd.
                                if (resDatalist != null && resDatalist.size() >= 10) {
                                    mHistoryAdapter.loadMoreComplete();
                                } else {
                                    mHistoryAdapter.loadMoreEnd();
                                }
                            }
                            // Advanced only when rows came back, so an empty answer leaves both
                            // the list and the counter unchanged.
                            mLoadingPageNum++;
                        }

                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure only clears the flag and the spinner; the next call asks
                    // for the same offset.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }


}
