/*
 * Shows a paged list of products with productStatus 1, fetched ten at a time, and opens the player
 * screen on a tapped row. onCreate wires the views and starts the first fetch with the refresh
 * spinner showing. Swipe-to-refresh resets mCurrentPageNum to 0 and fetches again, while the
 * adapter's load-more callback fetches the next page. getProductInfoList sends an encrypted
 * request built from mCurrentPageNum. Its async callback decrypts the reply, parses productList
 * with Gson, hands the rows and the page number to the adapter, then advances the page.
 */
package com.renledex.quting.activity.main.my.review.product;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductUserInfo;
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

public class ReviewProductListActivity extends BaseProxyActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView = null;
    private SwipeRefreshLayout mRefreshLayout;
    private AlbumDetailProductAdapter mAlbumAdapter = null;

    /**
     * Zero-based page counter, multiplied by ten to form the request offset and advanced only
     * after a page has been handed to the adapter.
     */
    private int mCurrentPageNum = 0;
    private boolean mIsLoading = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);
        TextView tvTitle = (TextView)findViewById(R.id.tv_title);
        tvTitle.setText("作品审核");
        View back = findViewById(R.id.tv_back);
        back.setOnClickListener(this);

        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Resetting to 0 before fetching makes the request ask for offset 0, so the
                // adapter receives page 0 again.
                mCurrentPageNum = 0;
                getProductInfoList();
            }
        });
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mAlbumAdapter = new AlbumDetailProductAdapter(getActivity());
        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductInfo tag = (ProductInfo)mAlbumAdapter.getItem(position) ;
                if (null != tag){
                    // Passes the adapter's whole data list and the tapped index, so the player can
                    // page through all loaded rows starting at the tapped one.
                    ReviewProductPlayActivity.startActivity(getActivity(), (ArrayList)mAlbumAdapter.getData(), position, false);
                }
            }
        });

        mRecyclerView.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList();
            }
        }, mRecyclerView);
        // Load-more is switched off at setup, so the listener above fires only once something
        // turns it back on.
        mAlbumAdapter.setEnableLoadMore(false);

        // Calling setRefreshing(true) from code does not fire onRefresh, so the spinner is shown
        // by hand and the first fetch is called directly.
        mRefreshLayout.setRefreshing(true);
        getProductInfoList();
    }

    /**
     * Fetches the page at mCurrentPageNum; when the network is off it stops the refresh spinner
     * and returns early.
     */
    private void getProductInfoList(){
        if (!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            return;
        }
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("productStatus", 1) ;
            // pageIndex is an item offset, not a page number: with pageSize 10, mCurrentPageNum 2
            // sends 20.
            jsonObject.put("pageIndex", 10*mCurrentPageNum) ;
            jsonObject.put("pageSize", 10) ;
        } catch (JSONException jsone) {
            jsone.printStackTrace() ;
        }
        JSONObject jsonReq = RequRespUtil.encryptReqJson(jsonObject) ;//请求加密
        LogUtils.e(TAG, "reviewGetProductListByStatus（）mCurrentPageNum="+mCurrentPageNum);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().reviewGetProductListByStatus(okHttpManager.buildRequestFormBody(jsonReq.toString())) ;
        if (null != call){
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The spinner is stopped first on every response path, including the error and
                    // empty-body cases below.
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code="+response.code()+response.errorBody());
                        // An HTTP error marks the load-more footer as failed and leaves the page
                        // counter unchanged, so a retry asks for the same offset.
                        mAlbumAdapter.loadMoreFail();
                        return;
                    }
                    AppBean<AppData> result = response.body();
                    if (null == result) {
                        LogUtils.e(TAG, "result=null");
                        return;
                    }
                    LogUtils.e(TAG, "result.retCode="+result.retCode);

                    // Only retCode "0000" counts as success; any other code shows the server's
                    // retMsg and fails the load-more.
                    if ("0000".equals(result.retCode)){
                        if (null != result.data){
                            // The payload arrives encrypted in result.data, and the decrypted JSON
                            // string in app_service_resp_de holds the productList array.
                            AppDataDe de = RequRespUtil.excuteRepsAppBean(result.data, true);
                            LogUtils.e(TAG, "app_service_resp_de="+de.app_service_resp_de);

                            String productListJson = JsonParserManager.getContentFromJson(de.app_service_resp_de, "productList");
                            Gson gson = new Gson();
                            List<ProductUserInfo> productInfoList = gson.fromJson(productListJson, new TypeToken<List<ProductUserInfo>>() {}.getType());
                            // The page number is passed before the increment, so the first batch
                            // goes in as page 0, and the counter then moves on so the next
                            // load-more requests the following offset.
                            RecyclerViewUtil.setAdapterData(productInfoList, mCurrentPageNum, mAlbumAdapter);
                            mCurrentPageNum++;
                        }

                    }else {
                        ToastUtil.show(result.retMsg);
                        mAlbumAdapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A network failure also leaves mCurrentPageNum unchanged, so the next attempt
                    // requests the same page.
                    mRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                    LogUtils.e(TAG, "onResponse error t="+t.toString());
                    mAlbumAdapter.loadMoreFail();

                }
            });
        }
    }
}
