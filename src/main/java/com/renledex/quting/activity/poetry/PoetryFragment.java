/*
 * Shows one channel's products as a paged list and opens the player when an item is tapped. The
 * channel code comes from the fragment arguments and is sent with every request. Pages are
 * requested by onLazyLoad, by a pull-to-refresh that resets the page index, and by the adapter's
 * load-more callback. isGetingFromNet stops the refresh and load-more paths from starting a second
 * request while one is running. Each response is decrypted and its productList is parsed, ads may
 * be mixed in, and the result goes to RecyclerViewUtil.setAdapterData with mCurrentPageIndex
 * before the index moves forward.
 */
package com.renledex.quting.activity.poetry;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PoetryFragment extends BaseFragment {
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";
    private RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private static final String TAG = "PoetryFragment";
    /**
     * Counts the pages applied so far. It is read when a response is applied and increased
     * afterwards, not when the request is sent.
     */
    private int mCurrentPageIndex;//   当前的index
    private boolean isGetingFromNet = false;//    判断是否正在获取数据中
    private SmartRefreshLayout mRefreshLayout;//  刷新
    private int mChannelCode = 0;//  产品 code
    private boolean isViewCreated;//    页面是否创建完成
    private boolean mIsLoadMore = false;//   是否是加载更多操作


    /**
     * 页面视图初始化
     */
    @Override
    public void initView(View rootView) {
        mRecyclerView = mMainView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mRefreshLayout = mMainView.findViewById(R.id.refresh_layout);
        // Lets the header be pulled down to twice its own height.
        mRefreshLayout.setHeaderMaxDragRate(2f);
        // The layout's own load-more is switched off; paging runs through the adapter's load-more
        // listener set further down.
        mRefreshLayout.setEnableLoadMore(false);
        ClassicsHeader classicsHeader = mMainView.findViewById(R.id.class_header);
        classicsHeader.setEnableLastTime(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ignored while a request is running. Otherwise it restarts from page 0, so the
                // next applied response is passed page index 0.
                if (!isGetingFromNet) {
                    mCurrentPageIndex = 0;
                    getArticleInfoList(false, mCurrentPageIndex);
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Only closes the layout's footer after 2000 ms; no request is made here.
                refreshLayout.finishLoadMore(2000);
            }
        });

        // Channel code 106 is used when the argument is missing.
        mChannelCode = getArguments().getInt(
                PARAM_CHANNEL_CODE, 106);
        // 列表适配器
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(),new ArrayList<>());
        mRecyclerView.setAdapter(mQuickAdapter);
        // Turns on the adapter's load-more footer, which calls onLoadMoreRequested when the list
        // end is reached.
        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null) {
                    switch (view.getId()) {
                        case R.id.iv_listitem_dislike:
                            // 不喜欢时移除该条目
                            if (view.getId() == R.id.iv_listitem_dislike) {
                                // Removes the row from the local list only; no request is sent.
                                mQuickAdapter.remove(position);
                            }
                            break;
                    }
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentActivity activity = getActivity();
                ProductUserInfo info = mQuickAdapter.getItem(position);
                // getActivity returns null once the fragment is detached, so the check keeps the
                // player from starting then; the tapped item is passed as it is.
                if (activity != null) {
                    PlayPoemActivity.startActivity(PoetryFragment.this.getActivity(),info);
                }
                LogUtils.e(TAG,"onItemClick() ");
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final BaseQuickAdapter adapter,  View view, final int position) {
                ProductUserInfo info = mQuickAdapter.getItem(position);
                AppAcountCache.getLoginPhone();

                if (info != null) {
                    AppAcountCache.isAppManager();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        // 设置加载更多监听
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 更多
                if (!isGetingFromNet) {
                    // Requests the page numbered by mCurrentPageIndex, which counts pages already
                    // applied, so after two pages it asks for page 2.
                    getArticleInfoList(true, mCurrentPageIndex);
                }
            }
        }, mRecyclerView);
        // The adapter shows this layout while it has no items.
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
        // Set last, after every listener is attached.
        isViewCreated = true;
    }

    @Override
    public void onLazyLoad() {
        // 列表数据加载
        getArticleInfoList(true, 0);
    }

    /**
     * 获取最新的咨询信息列表新闻
     */
    private void getArticleInfoList(boolean isLoadMore, final int pageIndex) {
        mIsLoadMore = isLoadMore;
        // With no network, isGetingFromNet is left unchanged, a refresh spinner already shown
        // is stopped and a load-more is marked failed.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.finishRefresh();
            if (isLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }

        LogUtils.e(TAG, "getArticleInfoList() mChannelCode=" + mChannelCode + " pageIndex=" + pageIndex);
        // Set only after the network check passes, and cleared only inside the callbacks below.
        isGetingFromNet = true;
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject jsonObjectAppContent = httpManager.buildRequstParamJson();
        try {
            jsonObjectAppContent.put("productType", mChannelCode);
            // The server takes an item offset, not a page number: page 2 with a page size of 10
            // sends offset 20.
            jsonObjectAppContent.put("pageIndex", pageIndex * 10);
            jsonObjectAppContent.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameters are encrypted before they are sent as the form body.
        JSONObject jsonObject = RequRespUtil.encryptReqJson(jsonObjectAppContent);
        Call<AppBean<AppData>> call = httpManager.getAppBusinessLangsonghui().getProductByType(httpManager
                .buildRequestFormBody(jsonObject.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The flag is cleared before any result check, so failed or empty responses
                    // still allow the next request; a failed response also fails the load-more.
                    isGetingFromNet = false;
                    mRefreshLayout.finishRefresh();
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        mQuickAdapter.loadMoreFail();
                        return;
                    }
                    // Only retCode 0000 with a data payload counts as success; any other result
                    // marks the load-more as failed.
                    if ("0000".equals(body.retCode) && body.data != null) {
                        // The payload is decrypted first, and then the productList field of the
                        // decrypted JSON is parsed into ProductUserInfo objects.
                        AppData appData = RequRespUtil.excuteRepsAppBean(body.data, true);
                        String musicInfoJson = JsonParserManager.getContentFromJson(appData.app_service_resp_de, "productList");
                        LogUtils.e(TAG,"musicInfoJson="+musicInfoJson);
                        List<ProductUserInfo> dataList = FastJsonHelper.parserJsonToList(musicInfoJson, ProductUserInfo.class);
                        // Ads are added only to a non-empty page. A null or empty list goes
                        // straight to setAdapterData, and the page index still moves forward.
                        if (dataList != null && dataList.size() > 0 ) {

                            AdsMangers.checkFetchAddRecyclerViewADForProduct(getActivity(), dataList, new AdsMangers.CheckFetchAddRecyclerViewAdListener<ProductUserInfo>() {
                                @Override
                                public void onAddAdFinish(List<ProductUserInfo> listInfos) {
                                    // The index is passed before it is increased, so the first
                                    // response applied after a refresh gets page index 0.
                                    RecyclerViewUtil.setAdapterData(listInfos,
                                            mCurrentPageIndex,mQuickAdapter);
                                    mCurrentPageIndex++;
                                    for (ProductUserInfo product: listInfos) {
                                        LogUtils.e(TAG,product.getItemType()+":"+product.getTtFeedAd());
                                    }
                                }
                            });
                        } else {
                            RecyclerViewUtil.setAdapterData(dataList,
                                    mCurrentPageIndex,mQuickAdapter);
                            mCurrentPageIndex++;
                        }
                    } else {
                        mQuickAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A failed call clears the busy flag, stops the refresh spinner and marks the
                    // load-more as failed, so the user can try again.
                    isGetingFromNet = false;
                    mRefreshLayout.finishRefresh();
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_poetry;
    }

}
