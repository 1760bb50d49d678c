/*
 * Lists the products of one album, fetched through a cache-aware HTTP call keyed by the album id.
 * initView reads the album id, user id and show-all flag from the arguments, then sets up the
 * list, click and refresh handlers. onLazyLoad starts the first load, and pull-to-refresh clears
 * the list and loads again. Each successful response replaces the adapter's data or shows an empty
 * view, then marks load-more as ended. A long press opens review playback, but only for app
 * managers in show-all mode.
 */
package com.renledex.quting.activity.main.product.album.detail;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.review.product.ReviewProductPlayActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.okhttp.OKCacheHttpManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑二级页面 专辑内的节目列表
 */

public class AlbumDetailProductListFragment extends BaseFragment {

    public static final String PARAM_ALBUM_ID = "PARAM_ALBUM_ID";
    public static final String PARAM_ALBUM_SHOW_ALL_PRODUCT = "PARAM_ALBUM_SHOW_ALL_PRODUCT";

    /**
     * Set from PARAM_ALBUM_SHOW_ALL_PRODUCT. When true, the request adds a productStatus filter
     * and long presses open the review page.
     */
    private boolean mIsShowAllProduct = false;//是否显示全部节目

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private AlbumDetailProductAdapter mAlbumAdapter;

    /**
     * Without an arguments bundle, both ids keep their default of 0 and are sent that way in the
     * request.
     */
    private int mAlbumId;
    private int mUserId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }


    @Override
    public void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the visible list before the reload, so old rows are not shown while the
                // request runs; a successful response then replaces the data.
                mAlbumAdapter.getData().clear();
                mAlbumAdapter.notifyDataSetChanged();
                getProductInfoList(true);
            }
        });

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mAlbumAdapter = new AlbumDetailProductAdapter(getActivity());
        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter's getItem returns null for a position outside its data, hence
                // the null check before opening the product page.
                ProductUserInfo channelInfo = mAlbumAdapter.getItem(position);
                if (null != channelInfo) {
                    ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity
                            (), channelInfo);
                }
            }
        });
        mAlbumAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener
                () {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //管理员在全部节目模式下长按进入审核页面
                if (mIsShowAllProduct && AppAcountCache.isAppManager()) {
                    // Passes the whole loaded list and the pressed position. The cast requires the
                    // list handed to setNewData to be an ArrayList.
                    ReviewProductPlayActivity.startActivity(getActivity(),
                            (ArrayList<ProductUserInfo>) mAlbumAdapter.getData(), position,
                            false);
                }
                // Returns true even when nothing was opened, so the long press is consumed in
                // every case.
                return true;
            }
        });
        mRecyclerView.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, mRecyclerView);

        // Read after the listeners are set up and before any load; getProductInfoList relies on
        // these fields.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mAlbumId = bundle.getInt(PARAM_ALBUM_ID);
            mIsShowAllProduct = bundle.getBoolean(PARAM_ALBUM_SHOW_ALL_PRODUCT, false);
            // When the arguments carry no "userId", the logged-in user's id is used instead.
            mUserId = bundle.getInt("userId", AppAcountCache.getLoginUserId());
        }
    }


    @Override
    public void onLazyLoad() {
        // Shows the refresh spinner before the first request; the success and error callbacks both
        // turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        getProductInfoList(false);
    }


    private void getProductInfoList(final boolean isRefresh) {
        LogUtils.e(TAG, "getProductInfoList() isRefresh" + "="
                + isRefresh);
        // Starts from the shared base request parameters, then adds the user id, the album id and,
        // in show-all mode only, a fixed product status.
        JSONObject jsonObjectRequest = OKHttpManager.getInstance().buildRequstParamJson();
        try {
            jsonObjectRequest.put("userId", mUserId);
            jsonObjectRequest.put("productAlbumId", mAlbumId);
            if (mIsShowAllProduct) {//显示全部状态
                jsonObjectRequest.put("productStatus", 101);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first argument is !isRefresh, so the initial lazy load passes true and a
        // pull-to-refresh passes false. The album id and 0 follow the request JSON.
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(!isRefresh,
                61,
                jsonObjectRequest, mAlbumId, 0, new OKCacheHttpManager
                        .OKCacheHttpNetControllerListener() {
                    @Override
                    public void onOKCacheHttpSuccess(int pageNo, int productId, String cacheResponse) {


                        mSwipeRefreshLayout.setRefreshing(false);

                        // Pulls the "productList" field out of the response as a JSON string, then
                        // parses it into ProductUserInfo objects.
                        String jsonData = JsonParserManager.getContentFromJson(cacheResponse,
                                "productList");
                        List<ProductUserInfo> albumList = FastJsonHelper.parserJsonToList
                                (jsonData, ProductUserInfo.class);

                        // A null or empty list shows the no-data layout instead. A non-empty list
                        // replaces the adapter data wholesale, so reloads do not duplicate rows.
                        if (albumList != null && albumList.size() > 0) {
                            mAlbumAdapter.setNewData(albumList);
                        } else {
                            mAlbumAdapter.setEmptyView(R.layout.layout_no_data_view);
                        }
                        // Runs after every successful response, so the adapter shows its
                        // end-of-list state.
                        mAlbumAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onOKCacheHttpError(String msg) {
                        // On error the spinner stops and the current list stays as it is.
                        mSwipeRefreshLayout.setRefreshing(false);
                        ToastUtil.showError(msg, "网络错误");
                    }
                });
    }

}
