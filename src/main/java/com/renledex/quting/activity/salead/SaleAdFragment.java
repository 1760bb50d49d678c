/*
 * Shows one channel's product list in a pull-to-refresh RecyclerView and pages through it over the
 * network. The channel code comes from the fragment arguments. onLazyLoad, pull-to-refresh and the
 * adapter's load-more all go through getArticleInfoList, which sends an encrypted request for 10
 * items. Its Retrofit callback then replaces, appends or prepends the parsed products. The
 * callbacks read isGetingFromNet, mIsLoadMore and mCurrentPageIndex as fields shared with those
 * entry points, and mIsLoadMore is read when the response arrives rather than captured per call.
 * Tapping a row opens the playback screen, and the dislike button drops the row locally.
 */
package com.renledex.quting.activity.salead;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextModel;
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

public class SaleAdFragment extends BaseFragment {

    private static final String TAG = "SaleAdFragment";

    /**
     * Argument key for the channel code, which is sent as productType in every request; when it is
     * absent, initView falls back to 201.
     */
    public static final String PARAM_CHANNEL_CODE = "PARAM_CHANNEL_CODE";



    private SmartRefreshLayout mRefreshLayout;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private RecyclerView mRecyclerView;

    private boolean isViewCreated;

    /**
     * Set just before a request is enqueued and cleared in both Retrofit callbacks; while it is
     * true, pull-to-refresh and adapter load-more do not start another request.
     */
    private boolean isGetingFromNet = false;
    /**
     * Next page to request. Pull-to-refresh resets it to 0 and each response with retCode "0000"
     * increments it, so after a first page succeeds, load-more asks for page 1.
     */
    private int mCurrentPageIndex;


    private int mChannelCode = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_poetry;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = mMainView.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mRefreshLayout = mMainView.findViewById(R.id.refresh_layout);
        mRefreshLayout.setHeaderMaxDragRate(2);
        mRefreshLayout.setEnableLoadMore(false);
        ClassicsHeader classHeader = mMainView.findViewById(R.id.class_header);
        classHeader.setEnableLastTime(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull while a request is running starts nothing; the spinner stops only when
                // the running request's callback calls finishRefresh.
                if (!isGetingFromNet) {
                    // Resets to the first page, so the returned page replaces the list.
                    mCurrentPageIndex = 0;
                    getArticleInfoList(false, mCurrentPageIndex);
                }
            }
        });

        // Load-more on the refresh layout is switched off above, and paging is driven by the
        // adapter's own load-more instead, so this listener only closes the footer after 2000 ms
        // if it ever fires.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });

        // getArguments must be non-null here, so the fragment has to be created with a Bundle.
        Bundle bundle = getArguments();
        mChannelCode = bundle.getInt(PARAM_CHANNEL_CODE, 201);
        LogUtils.e(TAG, "mChannelCode=" + mChannelCode);

        // The adapter starts with an empty list that later responses replace or extend.
        List<ProductUserInfo> articleInfos = new ArrayList<>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), articleInfos);
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null) {
                    return;
                }
                // The dislike button only removes the row from the adapter; nothing is sent over
                // the network, so a refresh shows the item again if the server returns it.
                if (view.getId() == R.id.iv_listitem_dislike){
                    mQuickAdapter.remove(position);
                }
            }
        });

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is looked up first, but the screen is opened only while the fragment is
                // attached to an activity.
                FragmentActivity activity = getActivity();
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                if (activity != null) {
                    PlayPoemActivity.startActivity(getActivity(), productInfo);
                }
                LogUtils.e(TAG, "onItemClick() ");
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                AppAcountCache.getLoginPhone();
                if (productInfo != null) {
                    AppAcountCache.isAppManager();
                }
                // Returning true consumes the long press, so it does not also count as a click.
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses mCurrentPageIndex as the last successful response left it, so each
                // load-more asks for the page after the last one loaded.
                if (!isGetingFromNet) {
                    getArticleInfoList(true, mCurrentPageIndex);
                }
            }
        }, mRecyclerView);
        // The adapter shows this layout while its data list is empty, for example before the first
        // response arrives.
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);

        isViewCreated = true;
    }

    @Override
    public void onLazyLoad() {
        // The first load runs as a load-more of page 0: success replaces the list, and failure
        // marks load-more as failed. It neither checks isGetingFromNet nor resets
        // mCurrentPageIndex.
        getArticleInfoList(true, 0);
    }

    /**
     * Mirrors the isLoadMore argument of the latest getArticleInfoList call. The callbacks read
     * this field, not the argument, when choosing between append and prepend and when failing
     * load-more.
     */
    private boolean mIsLoadMore = false;

    /**
     * Records a visit in the read-text model, keyed by URL, with the title, the text extracted
     * from the news JSON contents, the logo URL, the value 1 and allCount. Does nothing when the
     * model is null.
     */
    private void saveToDBHistory(NewsInfo newsInfo, int allCount) {
        ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
        if (readTextModel != null) {
            String reday = JsonParserManager.getContentFromJson(newsInfo.getNewsContents());
            readTextModel.visitReadTextByUrl(newsInfo.getNewsUrl(), newsInfo.getNewsTitle(), reday,
                    newsInfo.getNewsLogoUrl(), 1, allCount);
        }
    }

    private void getArticleInfoList(final boolean isLoadMore, final int pageIndex) {
        mIsLoadMore = isLoadMore;
        // When offline, no request is made: a toast is shown, the refresh spinner is stopped and a
        // pending load-more is marked failed, while isGetingFromNet stays false.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.finishRefresh();
            if (mIsLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        LogUtils.e(TAG, "getArticleInfoList() mChannelCode=" + mChannelCode + " pageIndex=" + pageIndex);
        isGetingFromNet = true;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        // The base parameter object comes from OKHttpManager, and the paging fields are added on
        // top of it.
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("productType", mChannelCode);
            // pageIndex is sent as an item offset rather than a page number: page 2 at 10 items
            // per page sends pageIndex 20 with pageSize 10.
            jsonObject.put("pageIndex", pageIndex * 10);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The plain JSON is encrypted first, and the result is sent as a form body to
        // getProductByType.
        JSONObject encryReqJson = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> infoListCall = okHttpManager.getAppBusiness().getProductByType(okHttpManager.buildRequestFormBody(encryReqJson.toString()));

        if (infoListCall == null) {
            return;
        }
        infoListCall.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // Cleared first, so that every return path below lets refresh and load-more start
                // a request again.
                isGetingFromNet = false;
                mRefreshLayout.finishRefresh();
                // An HTTP error status, and the null-body case below, stop the spinner and fail a
                // pending load-more without touching the list or the page counter.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    if (mIsLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                    return;
                }
                AppBean<AppData> calendarBean = response.body();
                if (calendarBean == null) {
                    if (mIsLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                    return;
                }
                // Only retCode "0000" moves the page counter on; any other code leaves the next
                // request on the same page and fails a pending load-more.
                if ("0000".equals(calendarBean.retCode)) {
                    if (calendarBean.data != null) {
                        // The response data is decoded by excuteRepsAppBean; the productList value
                        // is then taken from the decoded JSON and parsed into ProductUserInfo
                        // objects.
                        String musicInfoJsone = JsonParserManager.getContentFromJson(
                                RequRespUtil.excuteRepsAppBean(calendarBean.data, true).app_service_resp_de, "productList");
                        LogUtils.e(TAG, "onResponse musicInfoJsone=" + musicInfoJsone);
                        List<ProductUserInfo> products = FastJsonHelper.parserJsonToList(musicInfoJsone, ProductUserInfo.class);

                        if (products != null) {
                            // Page 0 replaces the whole list; a later page is appended for
                            // load-more and otherwise inserted at the top.
                            if (pageIndex == 0) {
                                mQuickAdapter.replaceData(products);
                            } else {
                                if (mIsLoadMore) {
                                    mQuickAdapter.addData(products);
                                } else {
                                    mQuickAdapter.addData(0, products);
                                }
                            }

                            // Each request asks for 10 items; a shorter page ends load-more.
                            if (products.size() >= 10) {
                                mQuickAdapter.loadMoreComplete();
                            } else {
                                mQuickAdapter.loadMoreEnd();
                            }

                        } else {
                            // A null parse result leaves both the list and the adapter's load-more
                            // state unchanged.
                            LogUtils.e(TAG, "size=0");
                        }
                    }
                    // Advances even when data or the parsed list is null, so the next load-more
                    // asks for the following page.
                    mCurrentPageIndex++;
                } else if (mIsLoadMore) {
                    mQuickAdapter.loadMoreFail();
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // A transport failure stops the spinner and fails a pending load-more.
                // mCurrentPageIndex is not advanced, so a retry asks for the same page.
                isGetingFromNet = false;
                mRefreshLayout.finishRefresh();
                if (mIsLoadMore) {
                    mQuickAdapter.loadMoreFail();
                }
            }
        });

    }


}
