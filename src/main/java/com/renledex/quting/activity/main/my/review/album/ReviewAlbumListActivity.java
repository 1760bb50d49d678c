/*
 * Shows a pull-to-refresh, load-more list of albums that the server returns for albumType 502 and
 * albumStatus 2, ten per page, and opens ReviewAlbumDetailActivity for a tapped album. onCreate
 * wires the views and the adapter, then starts the first-page load. A refresh asks again for page
 * 0, and load-more asks for the page after the items already held. getAlbumInfoList builds the
 * request JSON, passes it through RequRespUtil.encryptReqJson and enqueues it with Retrofit; the
 * callback turns the reply into an AppDataDe, reads its "albumList" with Gson, and replaces or
 * extends the adapter data. The adapter's item count is the only paging state.
 */
package com.renledex.quting.activity.main.my.review.album;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.AlbumMultipleQuickAdapter;
import com.renledex.quting.app.proxy.BaseProxyActivity;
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
 * 待审专辑列表
 */
public class ReviewAlbumListActivity extends BaseProxyActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    /**
     * Holds every album loaded so far. Its data size feeds the next page number, so items added to
     * it any other way would shift the page that load-more asks for.
     */
    private AlbumMultipleQuickAdapter mQuickAdapter;
    /**
     * Its spinner is turned off on the offline path and in both Retrofit callbacks.
     */
    private SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onClick(View view) {
        // Only the back view is handled here, and it closes the activity.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any of the findViewById calls below, or they would find no
        // views.
        setContentView(R.layout.activity_review_data);
        ((TextView) findViewById(R.id.tv_title)).setText("专辑审核");
        findViewById(R.id.tv_back).setOnClickListener(this);


        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // A manual pull reloads page 0, which replaces the whole list instead of appending to it.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                getAlbumInfoList(0);
            }
        });
        // The adapter starts empty, and the first successful response fills it through setNewData.
        List<AlbumInfo> mList = new ArrayList<>();
        mQuickAdapter = new AlbumMultipleQuickAdapter(getActivity(),mList);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);
        // The adapter can return null for a position it no longer holds, so a tap opens the detail
        // screen only when an album is found.
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo info = mQuickAdapter.getItem(position);
                if (info != null) {
                    ReviewAlbumDetailActivity.startActivity(getActivity(),info);
                }
            }
        });

        // Returning true marks the long press as consumed.
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener(){
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo info = mQuickAdapter.getItem(position);
                return true;
            }
        });

        // Load-more fires when the list is scrolled to its end, and it requests the page that
        // follows the items already loaded.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Integer division of the item count by the page size of 10 gives the page index.
                // With 20 albums loaded this asks for page 2, which the request turns into offset
                // 20.
                getAlbumInfoList(mQuickAdapter.getData().size() / 10);
            }
        },mRecyclerView);



        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());

        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // the first load is started by hand on the next line.
        mRefreshLayout.setRefreshing(true);
        getAlbumInfoList(0);

    }



    /**
     * Requests one page of ten albums. mLoadingPageNum 0 means a first load or refresh that
     * replaces the list, and any larger value means a load-more that appends to it.
     */
    private void getAlbumInfoList(final int mLoadingPageNum) {
        // With no network the request is skipped; only a load-more is reported to the adapter
        // through loadMoreFail.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (mLoadingPageNum > 0) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        OKHttpManager mOKHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObjet = mOKHttpManager.buildRequstParamJson();
        try {
            jsonObjet.put("albumType", 502);// 类型
            jsonObjet.put("albumStatus",2);// 状态
            // pageIndex carries an item offset, not a page number: page 3 sends 30, which with
            // pageSize 10 asks for items 30 to 39.
            jsonObjet.put("pageIndex",mLoadingPageNum*10);// 开始位置
            jsonObjet.put("pageSize",10);// 条数
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON returned by RequRespUtil.encryptReqJson, not jsonObjet itself, is what goes
        // into the form body.
        JSONObject jsonob = RequRespUtil.encryptReqJson(jsonObjet);

        Call<AppBean<AppData>> call = mOKHttpManager.getAppBusiness().getAlbumsByTpye(mOKHttpManager.buildRequestFormBody(jsonob.toString()));
        // When getAlbumsByTpye yields no Call, nothing is sent and no callback runs.
        if (call != null) {
            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // touch the adapter and the refresh layout directly.
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    mRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        AppBean<AppData> entity = response.body();
                        // An empty body ends handling here and leaves the list unchanged.
                        if (entity == null) {
                            return;
                        }
                        // Any other retCode, or a missing data object, leaves the list and the
                        // load-more state untouched.
                        if("0000".equals(entity.retCode) && entity.data != null) {
                            mRefreshLayout.setRefreshing(false);
                            ToastUtil.show("获取成功");

                            String app_service_resp =  entity.data.app_service_resp;
                            String app_service_signinfo =  entity.data.app_service_signinfo;
                            String OKT =  entity.data.OKT;
                            LogUtils.e(TAG, "app_service_resp=" + app_service_resp);
                            LogUtils.e(TAG, "app_service_signinfo=" + app_service_signinfo);
                            LogUtils.d(TAG, "OKTBase64=" + OKT);

                            // excuteRepsAppBean turns the wrapped data into an AppDataDe, and only
                            // its app_service_resp_de string is used below.
                            AppDataDe mAppDataDe = RequRespUtil.excuteRepsAppBean(entity.data, true);

                            LogUtils.e(TAG, "app_service_resp_de=" + mAppDataDe.app_service_resp_de);
                            String json = JsonParserManager.getContentFromJson(mAppDataDe.app_service_resp_de, "albumList");
                            // Gson returns null when json is null, and the check below handles
                            // that case.
                            List<AlbumInfo> newsTypeList = new Gson().fromJson(json,
                                    new TypeToken<List<AlbumInfo>>() {
                                    }.getType());
                            LogUtils.e(TAG, "newsListInfo=" + newsTypeList);
                            if (newsTypeList != null) {
                                // A short page marks the end of the data. For example, 7 albums
                                // (or 0) calls loadMoreEnd, so no further load-more is requested,
                                // while exactly 10 calls loadMoreComplete and lets scrolling ask
                                // for the next page.
                                if (newsTypeList == null || newsTypeList.size() < 10) {
                                    mQuickAdapter.loadMoreEnd();
                                } else {
                                    mQuickAdapter.loadMoreComplete();
                                }
                                // On a first-page load, an empty result clears the existing items
                                // and shows the no-data view. On later pages, results are only
                                // appended when they are non-empty.
                                if (mLoadingPageNum == 0) {
                                    if (newsTypeList != null && newsTypeList.size() > 0) {
                                        mQuickAdapter.setNewData(newsTypeList);
                                    } else {
                                        // setNewData(null) empties the adapter so that the empty
                                        // view set next can show.
                                        mQuickAdapter.setNewData(null);
                                        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                                        ToastUtil.show("无数据");
                                    }
                                } else {
                                    if (newsTypeList != null && newsTypeList.size() > 0) {
                                        mQuickAdapter.addData(newsTypeList);
                                    }
                                }
                            } else {
                                LogUtils.e(TAG, "size=" + 0);
                            }
                        }
                    } else {
                        // A non-2xx HTTP status is only logged and, for a load-more, reported to
                        // the adapter as a failure.
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        if (mLoadingPageNum > 0) {
                            mQuickAdapter.loadMoreFail();
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A network failure stops the spinner and marks a load-more as failed. The
                    // list stays as it was.
                    mRefreshLayout.setRefreshing(false);
                    if (mLoadingPageNum > 0) {
                        mQuickAdapter.loadMoreFail();
                    }
                }
            });
        }
    }
}
