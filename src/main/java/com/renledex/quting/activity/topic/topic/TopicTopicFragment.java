/*
 * Shows the topics linked to one topic as a paged list with pull-to-refresh, a tap that opens the
 * topic's detail screen and a manager-only delete on long press. The flow matches the product
 * list, but it uses relation type 1. The decoded TopicInfo list goes straight to
 * RecyclerViewUtil.setAdapterData with the current page number, with no ad step. isGetingFromNet
 * is set when a request is sent and cleared in both callbacks. Only load-more checks it, so
 * scrolling cannot start a second load-more while a request is in flight.
 */
package com.renledex.quting.activity.topic.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.TopicRelationController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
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

public class TopicTopicFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    //分页参数，展示次数
    private int mLoadingPageNum;
    private TopicAdapter mQuickAdapter;
    /**
     * Set just before a request is enqueued and cleared in onResponse and onFailure. Refresh and
     * lazy load do not check it.
     */
    private boolean isGetingFromNet = false;
    private SwipeRefreshLayout mRefreshLayout;
    private static final int REQUEST_GET_TOPIC_CODE = 0x5c;


    /**
     * Read from the "topicId" argument in initView and stays 0 without arguments. It is used for
     * the list request and for deletes.
     */
    private int mTopicId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }

    @Override
    public void initView(View rootView) {
        List<TopicInfo> data = new ArrayList();
        mQuickAdapter = new TopicAdapter(getActivity(), data);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingPageNum = 0;
                getTopicInfoList(false);
            }
        });
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem is checked for null before the detail screen is opened with the topic's
                // id and name.
                TopicInfo topicInfo = mQuickAdapter.getItem(position);
                if (topicInfo != null) {
                    TopicDetailActivity.startActivity(getActivity(), topicInfo.getTopicId(),topicInfo.getTopicName());
                }
            }
        });

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null && view.getId() == R.id.iv_listitem_dislike) {
                    // The row is removed only from the local list. No request is sent to the
                    // server.
                    mQuickAdapter.remove(position);
                }
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, final View itemView, final int position) {
                final TopicInfo newsInfo = mQuickAdapter.getItem(position);
                if(AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_MANAGER_TOPIC)){
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Relation type 1 matches the list request's topicRelationType, and
                            // the row's topicId is sent as the related item to unlink.
                            TopicRelationController.getInstance().excuteDeleteTopicRelationInfo(mTopicId, 1, newsInfo.getTopicId(), new TopicRelationController.TopicRelationControllerListener() {
                                @Override
                                public void onUpdateTopicRelationSuccess(int handleType) {
                                    // The row leaves the list only after the server confirms the
                                    // delete. The error callback changes nothing.
                                    mQuickAdapter.remove(position);
                                }

                                @Override
                                public void onUpdateTopicRelationError(String retMsg) {

                                }
                            });
                        }
                    });
                }
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request while another fetch is running. Because of this, the footer
                // stays in its loading state until that fetch finishes.
                if (!isGetingFromNet) {
                    getTopicInfoList(true);
                }
            }
        }, mRecyclerView);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Without arguments, mTopicId keeps its default of 0.
        if(getArguments()!=null){
            mTopicId = getArguments().getInt("topicId");
        }

        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    public void onLazyLoad() {
        // The first visible load runs with mLoadingPageNum at 0, so it fetches the first page.
        getTopicInfoList(false);
    }

    public void goGetTheInfo() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getTopicInfoList(final boolean isLoadMore){
        if(!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (isLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        // The flag is set only after the network check passes, so an offline attempt never leaves
        // it stuck at true.
        isGetingFromNet = true;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject contentJson = okHttpManager.buildRequstParamJson();
        try {
            contentJson.put("topicRelationTopicId", mTopicId);
            contentJson.put("topicRelationType", 1);
            // Same offset arithmetic as the product list: page 2 sends pageIndex 20 with pageSize
            // 10.
            contentJson.put("pageIndex", mLoadingPageNum*10);
            contentJson.put("pageSize", 10);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject reqJson = RequRespUtil.encryptReqJson(contentJson);
        Call<AppBean<AppData>> appBeanCall = okHttpManager.getAppBusiness().getTopicRelationInfoListByType(okHttpManager.buildRequestFormBody(reqJson.toString()));
        if (appBeanCall != null) {
            appBeanCall.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // Cleared before any early return, so a failed or empty reply does not block
                    // later load-more calls.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBeanResp = response.body();
                    if (appBeanResp == null) {
                        return;
                    }
                    // Reply codes other than "0000" are dropped without a message.
                    if ("0000".equals(appBeanResp.retCode)) {
                        if (appBeanResp.data != null) {
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBeanResp.data, true);
                            LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                            String result = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "topicList");
                            Gson gson = new Gson();
                            List<TopicInfo> topicInfoList = gson.fromJson(result, new TypeToken<List<TopicInfo>>() {
                            }.getType());
                            // The counter is passed before it is incremented, so the helper
                            // receives the index of the page just loaded: 0 for a first load or a
                            // refresh.
                            RecyclerViewUtil.setAdapterData(topicInfoList,mLoadingPageNum,mQuickAdapter);
                            // Advances after every decoded reply, whatever the parsed list holds.
                            // A refresh resets it to 0.
                            mLoadingPageNum++;
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    // Only a load-more call marks the footer as failed. A refresh just stops the
                    // spinner.
                    if (isLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                }

            });
        }
    }


}
