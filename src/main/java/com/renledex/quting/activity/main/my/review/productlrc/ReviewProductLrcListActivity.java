/*
 * Shows the list of products whose lyrics are waiting for review, and opens the detail screen with
 * the matching review record when a row is tapped. onCreate wires the views and fires the first
 * request, and pull-to-refresh resets the page counter to 0 and fetches again. getProductInfoList
 * sends an encrypted request and, on a "0000" reply, parses two arrays from the decrypted payload:
 * productList fills the adapter and reviewList fills mReviewInfoList. mCurrentPageNum and
 * mIsLoading are shared between refresh and the network callbacks, and the loading flag keeps a
 * second request from starting while one is in flight.
 */
package com.renledex.quting.activity.main.my.review.productlrc;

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
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailProductAdapter;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.ReviewInfo;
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
 * 列出作品的歌词审核管理
 */

public class ReviewProductLrcListActivity extends BaseProxyActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private AlbumDetailProductAdapter mAlbumAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Page to request next. Refresh resets it to 0, and it goes up by one after each "0000"
     * response, so it also decides whether results replace the rows or are appended.
     */
    private int mCurrentPageNum = 0;
    /**
     * Set just before the call is built and cleared in both onResponse and onFailure.
     */
    private boolean mIsLoading = false;
    /**
     * Review records from the response's reviewList, looked up by the index of the tapped product
     * row.
     */
    private List<ReviewInfo> mReviewInfoList;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);
        TextView tvTitle =  findViewById(R.id.tv_title);
        tvTitle.setText("作品歌词审核");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mReviewInfoList = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                mCurrentPageNum = 0;
                getProductInfoList(mCurrentPageNum);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAlbumAdapter = new AlbumDetailProductAdapter(getActivity());
        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a row whose index has no matching review record does nothing.
                if (mReviewInfoList != null && mReviewInfoList.size() > position) {
                    ReviewProductLrcDetailActivity.startActivity(getActivity(),mReviewInfoList.get(position));
                }
            }
        });
        mRecyclerView.setAdapter(mAlbumAdapter);
        // The load-more listener is empty and load more is switched off below, so every request
        // here comes from onCreate or pull-to-refresh, both with page 0.
        mAlbumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, mRecyclerView);
        mAlbumAdapter.setEnableLoadMore(false);
        // The spinner shows before the first fetch, and the callbacks or the guard in
        // getProductInfoList stop it.
        mRefreshLayout.setRefreshing(true);
        getProductInfoList(mCurrentPageNum);
    }


    /**
     * 获取待审核歌词的作品列表
     * */
    private void getProductInfoList(final int pageIndex) {
        // With no network or a request already running, it shows the network-error toast, stops
        // the spinner and returns without sending anything.
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            return;
        }
        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObjReq = mOKHttpManager.buildRequstParamJson();
        try {
            jsonObjReq.put("reviewStatus", 1);
            // The offset sent is the page number times 20, with a page size of 10: page 0 sends 0
            // and page 1 sends 20.
            jsonObjReq.put("pageIndex", pageIndex * 20);
            jsonObjReq.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted before being wrapped into the form body.
        JSONObject jsonObjectReqEn = RequRespUtil.encryptReqJson(jsonObjReq);
        mIsLoading = true;
        Call<AppBean<AppData>> call = mOKHttpManager.getAppBusiness().getReviewProductLrcListByStatus(mOKHttpManager.buildRequestFormBody(jsonObjectReqEn.toString()));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // The spinner and the loading flag are reset before any check, so an HTTP error or
                // an empty body still frees the screen for the next refresh.
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> bean = response.body();
                if (bean == null) {
                    return;
                }
                // Only retCode "0000" with data is handled, and any other reply is dropped
                // silently, keeping the current rows and the counter.
                if ("0000".equals(bean.retCode) && bean.data != null) {
                    AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(bean.data, true);
                    LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                    // The decrypted payload yields two JSON arrays by key; a missing key leads to
                    // a null list from Gson, which the null checks below handle.
                    String strJsonData = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "productList");
                    String reviewListData = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "reviewList");
                    Gson gson = new Gson();
                    List<ProductUserInfo> productInfoList = gson.fromJson(strJsonData, new TypeToken<List<ProductUserInfo>>() {
                    }.getType());
                    List<ReviewInfo> reviewInfoList = gson.fromJson(reviewListData, new TypeToken<List<ReviewInfo>>() {
                    }.getType());
                    // The first page replaces the adapter data, so the review list must start over too
                    if (mCurrentPageNum == 0) {
                        mReviewInfoList.clear();
                    }
                    if (reviewInfoList != null && reviewInfoList.size() > 0) {
                        mReviewInfoList.addAll(reviewInfoList);
                    }
                    if (productInfoList != null && productInfoList.size() > 0) {
                        if (mCurrentPageNum == 0) {
                            mAlbumAdapter.replaceData(productInfoList);
                        } else {
                            mAlbumAdapter.addData(productInfoList);
                        }
                        // A full page of 10 items leaves load more open, and fewer items mark the
                        // end of the list.
                        if (productInfoList.size() >= 10) {
                            mAlbumAdapter.loadMoreComplete();
                        } else {
                            mAlbumAdapter.loadMoreEnd();
                        }
                    } else {
                        // An empty first page clears the rows and shows the no-data layout, while
                        // an empty later page only completes the load.
                        if (mCurrentPageNum == 0){
                            mAlbumAdapter.replaceData(new ArrayList<ProductUserInfo>());
                            mAlbumAdapter.setEmptyView(R.layout.layout_no_data_view);
                        }else{
                            mAlbumAdapter.loadMoreComplete();
                        }
                    }
                    // The counter moves on only after a successful reply, so a failed request
                    // leaves it where it was.
                    mCurrentPageNum++;
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A network failure keeps the current rows and the page counter and only releases
                // the spinner and the loading flag.
                mRefreshLayout.setRefreshing(false);
                mIsLoading = false;
            }
        });
    }


}
