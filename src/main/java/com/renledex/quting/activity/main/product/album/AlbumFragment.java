/*
 * Shows a paged, pull-to-refresh list of albums for one album type, taken from the fragment
 * arguments. Lazy loading and the adapter's load-more both call getAlbumsList. Pull-to-refresh
 * first resets the page counter and then calls the same method with the cache flag set. Each
 * request goes through OKCacheHttpManager. A successful response is parsed from its "albumList"
 * array and handed to RecyclerViewUtil together with the current page. mCurrentPageIndex is shared
 * by the request builder and the success callback, so the offset that is sent and the page that is
 * filled always match. Tapping a row opens album details, and a long press opens the review
 * screen.
 */
package com.renledex.quting.activity.main.product.album;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.review.album.ReviewAlbumDetailActivity;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.okhttp.OKCacheHttpManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑列表
 */
public class AlbumFragment extends BaseFragment {
    private static final String TAG = "AlbumFragment";

    /**
     * Argument key for the album type. When it is absent, or the fragment has no arguments, 106 is
     * used.
     */
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private AlbumMultipleQuickAdapter mQuickAdapter;

    /**
     * Zero-based page counter. Requests send it times 10 as an offset, and only a non-empty
     * response moves it forward.
     */
    private int mCurrentPageIndex;
    private boolean isGetingFromNet = false;
    /**
     * Sent as albumType and passed as the channel code to the cache request. The value 106 also
     * switches the adapter to show mode 2.
     */
    private int mChannelCode = 106;
    private boolean mIsLoadMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void onLazyLoad() {
        // Always starts from the first page. The data goes through the same load-more path as
        // scrolling.
        mCurrentPageIndex = 0;
        getAlbumsList(true, false);
    }

    @Override
    public void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        //刷新控件
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setHeaderMaxDragRate(2);
        mRefreshLayout.setEnableLoadMore(false);//使用RecycleView自带的loadmore，这个false相当于上拉刷新失效
        ClassicsHeader classHeader = rootView.findViewById(R.id.class_header);
        classHeader.setEnableLastTime(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 0 and passes isUseCache true, which becomes false as the first
                // argument of executeGetFromCacheNet.
                mCurrentPageIndex = 0;
                getAlbumsList(false, true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more is disabled on this layout above, so this only closes the footer after
                // 2000 ms and sends no request. Paging goes through the adapter's listener
                // instead.
                refreshLayout.finishLoadMore(2000);
            }
        });

        if (getArguments() != null) {
            mChannelCode = getArguments().getInt(PARAM_CHANNEL_CODE, 106);
        }
        List<AlbumInfo> data = new ArrayList<>();
        mQuickAdapter = new AlbumMultipleQuickAdapter(getActivity(), data);
        // Mode 2 sets the bit that shows the channel name on every row. Bit 4 stays clear, so the
        // more button and the status label are not shown.
        if (mChannelCode == 106) {
            mQuickAdapter.setShowMode(2);
        }
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo info = mQuickAdapter.getItem(position);
                // A null item means no album could be read for that position, so nothing is
                // opened.
                if (info != null) {
                    AlbumDetailActivity.startActivity(getActivity(), info);
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo info = mQuickAdapter.getItem(position);
                boolean isVip = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER);
                // Only users with the super permission reach the review screen. Returning true
                // consumes the long press either way.
                if (info != null && isVip) {
                    ReviewAlbumDetailActivity.startActivity(getActivity(), info);
                }
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isGetingFromNet) {
                    getAlbumsList(true, false);
                }
            }
        }, mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 获取专辑列表数据
     */
    private void getAlbumsList(boolean isLoadMore, boolean isUseCache) {
        LogUtils.e(TAG, "getAlbumsList=" + isLoadMore);
        mIsLoadMore = isLoadMore;

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject param = okHttpManager.buildRequstParamJson();
        try {
            param.put("albumType", mChannelCode);
            // This is an offset, not a page number. For example, page 2 sends pageIndex 20 with
            // pageSize 10.
            param.put("pageIndex", mCurrentPageIndex * 10);
            param.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first argument is the negation of isUseCache. A refresh passes false, while lazy
        // load and load-more pass true. The channel code and the page counter are read at call
        // time.
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(!isUseCache
                , 24, param, mChannelCode, mCurrentPageIndex, new OKCacheHttpManager.OKCacheHttpNetControllerListener() {
                    @Override
                    public void onOKCacheHttpSuccess(int requestId, int channelCode, String jsonData) {
                        // Called on both success and error, so the header always stops spinning.
                        mRefreshLayout.finishRefresh();

                        List<AlbumInfo> albumList = FastJsonHelper.parserJsonToList(jsonData, AlbumInfo.class, "albumList");
                        // Gets the page index before the increment below, so the page that was
                        // requested is the one that gets filled.
                        RecyclerViewUtil.setAdapterData(albumList, mCurrentPageIndex, mQuickAdapter);
                        // A null or empty page leaves the counter unchanged, so the next load-more
                        // asks for the same offset again.
                        if (albumList != null && albumList.size() > 0) {
                            mCurrentPageIndex++;
                        }
                    }

                    @Override
                    public void onOKCacheHttpError(String errorMsg) {
                        mRefreshLayout.finishRefresh();
                        // Only loads started as load-more mark the adapter's footer as failed. A
                        // failed refresh just shows the toast.
                        if (isLoadMore) {
                            mQuickAdapter.loadMoreFail();
                        }
                        ToastUtil.showError(errorMsg, "网络错误");
                    }
                });
    }
}
