/*
 * Shows the products linked to one topic as a paged list with pull-to-refresh, tap-to-play and a
 * manager-only delete on long press. initView reads the topic id from the "topicId" argument and
 * wires the refresh, load-more and click listeners. onLazyLoad, pull-to-refresh and load-more all
 * call getProductInfoList. That method sends an encrypted request, decodes the "topicList" array
 * from the reply and passes it through the ad helper before it reaches the adapter.
 * mLoadingPageNum is the page counter shared by these paths: refresh resets it to 0, and each
 * non-empty page advances it by one.
 */
package com.renledex.quting.activity.topic;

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
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.TopicRelationController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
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

public class TopicProductFragment extends BaseFragment {
    //分页参数，展示次数
    private int mLoadingPageNum;
    private ProductMultipleQuickAdapter mQuickAdapter;

    /**
     * Read once from the "topicId" argument and stays 0 when the fragment has no arguments. It is
     * sent both as the list filter and as the topic in delete requests.
     */
    private int mTopicId;
    /**
     * Found by id in initView rather than bound by ButterKnife. Every exit of the loader that
     * reaches the network or the offline check stops its spinner.
     */
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Filled in by TopicProductFragment_ViewBinding. initView calls methods on it, so the binding
     * has to be in place before initView runs.
     */
    @BindView(R.id.recycler_view)
  public   RecyclerView mRecyclerView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }

    @Override
    public void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh resets the page counter and calls the same loader as
                // load-more with isLoadMore=false, so it fetches page 0 again.
                mLoadingPageNum = 0;
                getProductInfoList(false);
            }
        });
        if(getArguments()!=null){
            mTopicId = getArguments().getInt("topicId");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with an empty list. The first page later replaces it through
        // setNewData, and later pages are appended.
        List<ProductUserInfo> data = new ArrayList<>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(),data);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The player receives the adapter's whole current list plus the tapped index, so
                // it plays from that row in the same order as shown.
                PlayPoemActivity.startActivity(getActivity(), (ArrayList<ProductUserInfo>) adapter.getData(),position);
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter,  final View itemView, final int position) {
                // The row is read before the dialog opens, so the delete request carries this
                // row's productId even though it is sent later.
                final ProductUserInfo newsInfo = mQuickAdapter.getItem(position);
                // Users without the topic-manager permission get no dialog. The listener still
                // returns true, so the long press is consumed either way.
                if(AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_MANAGER_TOPIC)){
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Relation type 2 is the same value the list request sends as
                            // topicRelationType, so the delete targets the product link of this
                            // topic.
                            TopicRelationController.getInstance().excuteDeleteTopicRelationInfo(mTopicId, 2, newsInfo.getProductId(), new TopicRelationController.TopicRelationControllerListener() {
                                @Override
                                public void onUpdateTopicRelationSuccess(int handleType) {
                                    // The row is removed only after the server reports success.
                                    // The error callback leaves the list as it is.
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
        // isLoadMore=true tells the loader to report failures through loadMoreFail, so the
        // adapter's footer can offer a retry.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList(true);
            }
        }, mRecyclerView);
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    public void onLazyLoad() {
        // On the first visible load mLoadingPageNum is still 0, so page 0 is fetched and the
        // result replaces the adapter contents.
        getProductInfoList(false);
    }

    public void goGetTheInfo() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getProductInfoList(final boolean isLoadMore){
        LogUtils.e(TAG, "onResponse error getProductInfoList() isLoadMore=" + isLoadMore);
        // With no network the loader stops the spinner, fails a pending load-more and returns.
        if(!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (isLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // Starts from the base parameter object built by OKHttpManager and adds the topic,
        // relation type and paging keys to it.
        JSONObject contentJson = okHttpManager.buildRequstParamJson();
        try {
            contentJson.put("topicRelationTopicId", mTopicId);
            contentJson.put("topicRelationType", 2);
            // pageIndex is an item offset, not a page number. With a page size of 10,
            // mLoadingPageNum 3 sends pageIndex 30.
            contentJson.put("pageIndex", mLoadingPageNum*10);
            contentJson.put("pageSize", 10);


        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
        }
        // The parameters are encrypted before being wrapped as a form body. The reply is decoded
        // with RequRespUtil.excuteRepsAppBean further down.
        JSONObject reqJson = RequRespUtil.encryptReqJson(contentJson);
        Call<AppBean<AppData>> appBeanCall = okHttpManager.getAppBusiness().getTopicRelationInfoListByType(okHttpManager.buildRequestFormBody(reqJson.toString()));
        if (appBeanCall != null) {
            appBeanCall.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The spinner is stopped first so that every early return below still clears
                    // it. onFailure clears it as well.
                    mRefreshLayout.setRefreshing(false);
                    // Non-success HTTP statuses are only logged.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBeanResp = response.body();
                    if (appBeanResp == null) {
                        return;
                    }
                    LogUtils.e(TAG, "app_service_resp_de=" + "ok");
                    // Only a retCode of "0000" is parsed. Any other code shows retMsg in an error
                    // toast.
                    if ("0000".equals(appBeanResp.retCode)) {
                        if (appBeanResp.data != null) {
                            // Decodes the reply into AppDataDe. Its app_service_resp_de string
                            // holds the JSON from which the "topicList" array is pulled and parsed
                            // by Gson into ProductUserInfo objects.
                            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBeanResp.data, true);
                            LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                        String result = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "topicList");
                            Gson gson = new Gson();
                            List<ProductUserInfo> productUserInfoList = gson.fromJson(result, new TypeToken<List<ProductUserInfo>>() {
                            }.getType());
                            // A null or empty parse result skips the ad helper and goes to the
                            // empty and end handling below.
                            if (productUserInfoList != null && productUserInfoList.size() > 0) {
                                // The counter is bumped before the ad callback runs, so the page
                                // that was loaded is kept for the callback to check.
                                final int loadedPageNum = mLoadingPageNum;
                                mLoadingPageNum++;
                                // The adapter is updated only inside onAddAdFinish, using the list
                                // the ad helper passes back rather than the raw page.
                                AdsMangers.checkFetchAddRecyclerViewADForProduct(getActivity(), productUserInfoList, new AdsMangers.CheckFetchAddRecyclerViewAdListener<ProductUserInfo>() {
                                    @Override
                                    public void onAddAdFinish(List<ProductUserInfo> data) {
                                        if (mQuickAdapter != null) {
                                            // Page 0, from a first load or a refresh, replaces the
                                            // adapter contents. Later pages are appended.
                                            if (loadedPageNum == 0) {
                                                if (data != null && data.size() > 0) {
                                                    //新加数据
                                                    mQuickAdapter.setNewData(data);
                                                } else {
                                                    //根据业务需求加载
                                                    mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                                                    ToastUtil.show("无数据");
                                                }
                                            } else {
                                                mQuickAdapter.addData(data);
                                            }
                                            //设置标识可以继续加载
                                            if (data != null && data.size() >= 10) {
                                                mQuickAdapter.loadMoreComplete();
                                            } else {
                                                mQuickAdapter.loadMoreEnd();
                                            }
                                        }
                                    }
                                });
                            } else {
                                //根据不同的分页展示不同的状态
                                if (mLoadingPageNum == 0) {
                                    // An empty first page shows the empty view, and an empty later
                                    // page ends load-more. The counter is not advanced in either
                                    // case, so a later request asks for the same offset again.
                                    mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                                } else {
                                    mQuickAdapter.loadMoreEnd();
                                }
                            }
                        }
                    }else{
                        ToastUtil.showError(appBeanResp.retMsg, "错误");
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    // Only a load-more call marks the footer as failed. A refresh or lazy load
                    // just stops the spinner and shows the network toast.
                    if (isLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                    ToastUtil.showNetError();
                }
            });
        }
    }
}
