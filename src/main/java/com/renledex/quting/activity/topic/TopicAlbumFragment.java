/*
 * Shows the albums related to one topic, ten per page, in a pull-to-refresh list with load-more.
 * The topic id comes from the fragment arguments in initView. Lazy load and pull-to-refresh
 * request page 0, the adapter's load-more callback requests the next page, and the fragment itself
 * is the Retrofit callback for every request. getAlbumsList records the mode in mIsLoadMore and
 * sets the busy flag, and onResponse or onFailure read that mode to replace or append rows and to
 * end the adapter's load-more state. getAlbumsList uses mRefreshLayout, so initView must run
 * before any load.
 */
package com.renledex.quting.activity.topic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.AlbumMultipleQuickAdapter;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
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
 * 主题相关的歌单列表
 */
public class TopicAlbumFragment extends BaseFragment implements Callback<AppBean<AppData>> {
    private final static String TAG = "TopicAlbumFragment";
    private SwipeRefreshLayout mRefreshLayout;
    private AlbumMultipleQuickAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Zero-based index of the next page to fetch. It advances only after a non-empty page arrives,
     * so a failed or empty load asks for the same page again.
     */
    private int mLoadingPageNum;
    /**
     * Stays 0 when there are no arguments or they lack "topicId".
     */
    private int mTopicId;
    /**
     * Set while a request is in flight. Only the load-more listener checks it, so a
     * pull-to-refresh can still send a second request.
     */
    private boolean isGetingFromNet = false;
    /**
     * Mode of the most recent request, read by onResponse and failLoadMore once the reply arrives.
     */
    private boolean mIsLoadMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }

    @Override
    public void onLazyLoad() {
        mLoadingPageNum = 0;
        getAlbumsList(false);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Refresh resets mLoadingPageNum, so it asks for the first page again.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingPageNum = 0;
                getAlbumsList(false);
            }
        });

        if (getArguments() != null) {
            mTopicId = getArguments().getInt("topicId", 0);
        }

        List<AlbumInfo> albumList = new ArrayList<>();
        mQuickAdapter = new AlbumMultipleQuickAdapter(getActivity(), albumList);
        mQuickAdapter.setShowMode(2);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may give null for a position outside the data, so the detail screen
                // opens only for a real album.
                AlbumInfo albumInfo = mQuickAdapter.getItem(position);
                if (albumInfo != null) {
                    AlbumDetailActivity.startActivity(getActivity(), albumInfo);
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo albumInfo = mQuickAdapter.getItem(position);
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the trigger while a request is outstanding, so the same page is not asked
                // for twice.
                if (!isGetingFromNet) {
                    getAlbumsList(true);
                }
            }
        }, mRecyclerView);
    }

    /**
     * 获取歌单列表信息
     *
     * @param isLoadMore
     */
    private void getAlbumsList(boolean isLoadMore) {
        LogUtils.e(TAG, "getAlbumsList=" + isLoadMore);
        // Stored before the connectivity check so that failLoadMore, which the offline path calls,
        // already knows the mode.
        this.mIsLoadMore = isLoadMore;
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            failLoadMore();
            return;
        }
        isGetingFromNet = true;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject requestJson = okHttpManager.buildRequstParamJson();
        try {
            requestJson.put("topicRelationTopicId", mTopicId);
            requestJson.put("topicRelationType", 1024);
            // pageIndex is an item offset equal to the page number times the page size of 10; page
            // 2 starts at item 20.
            requestJson.put("pageIndex", mLoadingPageNum * 10);
            requestJson.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is encrypted before it is wrapped as a form body. A JSONException above is only
        // printed, and the request is still sent.
        JSONObject requesData = RequRespUtil.encryptReqJson(requestJson);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getTopicRelationInfoListByType(okHttpManager.buildRequestFormBody(requesData.toString()));
        if (call != null) {
            call.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The flag and the spinner are reset first, so every return path below leaves them
        // cleared.
        isGetingFromNet = false;
        mRefreshLayout.setRefreshing(false);
        if (!response.isSuccessful()) {
            LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
            failLoadMore();
            return;
        }
        AppBean<AppData> appBean = response.body();
        if (appBean == null) {
            failLoadMore();
            return;
        }
        // A non-success code or missing data puts load-more into its failed state. The parse below
        // runs only when both are present, so such replies change nothing else.
        if (!"0000".equals(appBean.retCode) || appBean.data == null) {
            failLoadMore();
        }
        if ("0000".equals(appBean.retCode)) {
            if (appBean.data != null) {
                // The decrypted reply holds the albums under "topicList", which Gson parses; the
                // resulting list may be null.
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
                LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                String topicListContent = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "topicList");
                List<AlbumInfo> albumList = new Gson().fromJson(topicListContent, new TypeToken<List<AlbumInfo>>() {
                }.getType());
                // Example: page 0 returning 10 albums moves mLoadingPageNum to 1, so the next
                // request uses pageIndex 10.
                if (albumList != null && albumList.size() > 0) {
                    mLoadingPageNum++;
                }
                if (mQuickAdapter == null) {
                    return;
                }
                // Fewer than 10 items marks the last page and switches load-more off, while a full
                // page or a null list only ends the current load-more. Example: 7 albums ends
                // paging, and 10 keeps it on.
                if (albumList != null && albumList.size() < 10) {
                    mQuickAdapter.loadMoreEnd();
                } else {
                    mQuickAdapter.loadMoreComplete();
                }
                // A first load or a refresh replaces the list; load-more appends below.
                if (!mIsLoadMore) {
                    if (albumList != null && albumList.size() > 0) {
                        mQuickAdapter.setNewData(albumList);
                    } else {
                        // An empty first page or refresh shows the no-data view and a toast.
                        // setNewData is not called, so any rows the adapter already holds remain.
                        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                        ToastUtil.show("无数据");
                    }
                } else {
                    // An empty load-more page adds no rows, and loadMoreEnd above has already
                    // stopped further load-more requests.
                    if (albumList != null && albumList.size() > 0) {
                        if (mIsLoadMore) {
                            mQuickAdapter.addData(albumList);
                        } else {
                            // Results not from load-more are put at the top, and the list scrolls
                            // there only while visible.
                            mQuickAdapter.addData(0, albumList);
                            if (isUIVisible()) {
                                mRecyclerView.scrollToPosition(0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // A failure clears the busy flag and the spinner, and ends the adapter's load-more
        // state.
        isGetingFromNet = false;
        mRefreshLayout.setRefreshing(false);
        failLoadMore();
    }

    /**
     * Only a load-more request puts the adapter into its load-more failure state; a first load or
     * a refresh has only its spinner stopped by the caller.
     */
    private void failLoadMore() {
        if (mIsLoadMore && mQuickAdapter != null) {
            mQuickAdapter.loadMoreFail();
        }
    }
}
