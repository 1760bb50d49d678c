/*
 * Lists the comments of one album, using comment type 31, 10 per page, with the album ID taken
 * from the arguments. The fragment is also the Retrofit callback for its own encrypted requests.
 * Lazy load, swipe refresh and adapter load-more all call getCommentInfoList, which reads the
 * shared page counter. onResponse decrypts and parses the page, advances the counter only when
 * comments arrive, appends them, and then marks load-more as complete or ended. Every callback
 * stops the swipe spinner, and both HTTP errors and transport failures mark load-more as failed.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 专辑详情里的 评论列表
 */
public class AlbumCommentListFragment extends BaseFragment implements Callback<AppBean<AppData>> {
    public static final String PARAM_ALBUM_ID = "PARAM_ALBUM_ID";

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ReadMultipleItemQuickAdapter mCommentAdapter;

    /**
     * Zero-based page counter. Requests send it times 10 as an offset, and only a non-empty
     * response advances it.
     */
    private int mLoadingPageNum = 0;
    private int mAlbumId;
    private int mUserId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list_white;
    }

    @Override
    public void initView(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                mCommentAdapter.getData().clear();
                mCommentAdapter.notifyDataSetChanged();
                mLoadingPageNum = 0;
                getCommentInfoList();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<UserCommentInfo> list = new ArrayList<>();
        mCommentAdapter = new ReadMultipleItemQuickAdapter(getActivity(), list);
        mRecyclerView.setAdapter(mCommentAdapter);
        mCommentAdapter.setEnableLoadMore(true);
        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests page mLoadingPageNum, which the previous non-empty response has already
                // advanced.
                getCommentInfoList();
            }
        }, mRecyclerView);

        Bundle args = getArguments();
        if (args != null) {
            // A missing PARAM_ALBUM_ID gives 0. With no arguments at all, both IDs stay 0.
            mAlbumId = args.getInt(PARAM_ALBUM_ID);
            mUserId = args.getInt("userId", AppAcountCache.getLoginUserId());
        }
    }

    @Override
    public void onLazyLoad() {
        // Shows the spinner for the first load. Each callback turns it off again.
        mSwipeRefreshLayout.setRefreshing(true);
        getCommentInfoList();
    }

    /**
     * 获取评论列表数据
     */
    private void getCommentInfoList() {
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject param = okHttpManager.buildRequstParamJson();
        try {
            param.put("commentTargetId", mAlbumId);
            param.put("commentType", 31);
            // The offset is the page number times 10. For example, page 3 sends 30.
            param.put("pageIndex", mLoadingPageNum * 10);
            param.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted by RequRespUtil, and the string form is sent as the form
        // body.
        JSONObject requestJson = RequRespUtil.encryptReqJson(param);
        String aesRequestParam = requestJson.toString();

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getComments(okHttpManager.buildRequestFormBody(aesRequestParam));
        if (call != null) {
            // Runs asynchronously, and the result comes back to onResponse or onFailure on this
            // fragment.
            call.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        mSwipeRefreshLayout.setRefreshing(false);
        // A non-2xx HTTP status is logged and marks load-more as failed.
        if (!response.isSuccessful()) {
            LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
            mCommentAdapter.loadMoreFail();
            return;
        }
        AppBean<AppData> appBean = response.body();

        // A null body stops handling after the spinner is turned off and leaves the adapter state
        // unchanged.
        if (appBean == null) {
            return;
        }
        // Only retCode "0000" with data counts as success. Any other response marks load-more as
        // failed without a message to the user.
        if ("0000".equals(appBean.retCode) && appBean.data != null) {
            // The response data is converted by RequRespUtil, and its app_service_resp_de field is
            // parsed into comments.
            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, true);
            try {
                List<UserCommentInfo> userCommentList = JsonParserManager.parserUserCommentInfoList(appDataDe.app_service_resp_de);
                if (userCommentList != null && userCommentList.size() > 0) {
                    mLoadingPageNum++;
                    for (int i = 0; i < userCommentList.size(); i++) {
                        userCommentList.get(i).initCheckedStatusToInfo();
                    }
                    // checkAddAd gets the list before it is added to the adapter, so any items it
                    // inserts are displayed along with the comments.
                    AdsMangers.checkAddAd(userCommentList, 103);
                    mCommentAdapter.addData(userCommentList);
                    // 10 or more items keeps load-more open. Fewer marks the end of the list.
                    if (userCommentList.size() >= 10) {
                        mCommentAdapter.loadMoreComplete();
                    } else {
                        mCommentAdapter.loadMoreEnd();
                    }
                } else {
                    // The empty view appears only when the very first page is empty. A later empty
                    // page just ends load-more.
                    if (mLoadingPageNum == 0) {
                        mCommentAdapter.setEmptyView(R.layout.layout_no_data_view);
                    }
                    mCommentAdapter.loadMoreEnd();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mCommentAdapter.loadMoreFail();
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // A transport failure stops the spinner, fails load-more and shows the generic network
        // error toast.
        mSwipeRefreshLayout.setRefreshing(false);
        mCommentAdapter.loadMoreFail();
        ToastUtil.showNetError();
    }
}
