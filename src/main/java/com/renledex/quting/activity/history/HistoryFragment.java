/*
 * Shows one paged history list, collections or plain history depending on a flag set before use,
 * fetched ten rows at a time from the server. initView wires the refresh gesture, row taps, the
 * dislike button and load-more to the adapter. onLazyLoad and pull-to-refresh reset the page
 * counter to 0, while load-more continues from it. getHistoryInfoList builds and encrypts the
 * request, and its callback decodes the reply, hands the rows to the adapter and advances the
 * counter.
 */
package com.renledex.quting.activity.history;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.HistoryInfo;
import com.renledex.quting.bean.constant.UserConstants;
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

public class HistoryFragment extends BaseFragment {

    private static final String TAG = "HistoryFragment";

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    private SwipeRefreshLayout mRefreshLayout;                       //刷新控件

    private HistoryMultipleQuickAdapter mQuickAdapter;
    /**
     * Zero-based number of the next page to request. It advances only after a page has been
     * applied and is reset to 0 by a refresh.
     */
    private int mLoadingPageNum;

    private int mUserId;

    public static final String PARAM_IS_COLLECTION = "PARAM_IS_COLLECTION";
    private boolean mIsCollection = false;

    /**
     * Must be called before the first load, because getHistoryInfoList sends this flag as
     * historyTypeFlag: 1 for collections, 0 otherwise.
     */
    public void setIsCollection(boolean isCollection) {
        this.mIsCollection = isCollection;
    }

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
                // Refresh starts again from page 0 and, unlike load-more, does not check
                // isGetingFromNet first.
                mLoadingPageNum = 0;
                getHistoryInfoList();
            }
        });

        // Reads userId from the Bundle that HistoryActivity shares among its tabs. Without
        // arguments it stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUserId = bundle.getInt("userId");
        }

        List<HistoryInfo> list = new ArrayList<>();
        mQuickAdapter = new HistoryMultipleQuickAdapter(getActivity(), list);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);

        // The object passed on is the one showNewsBaseInfo or showProductBaseInfo stored while
        // binding this row. Taps do nothing when the fragment sits in any other activity.
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryInfo historyInfo = mQuickAdapter.getItem(position);
                if (historyInfo != null && getActivity() != null && getActivity() instanceof
                        HistoryActivity) {
                    ((HistoryActivity) getActivity()).selectItemInfo(historyInfo.getHistoryTargetObj());
                }
            }
        });
        // The dislike button removes the row from the adapter only; no request is sent from here.
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null) {
                    switch (view.getId()) {
                        case R.id.iv_listitem_dislike:
                            mQuickAdapter.remove(position);
                            break;
                    }
                }
            }
        });
        // Returning true consumes the long press, so it does not also fire as a tap.
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryInfo historyInfo = mQuickAdapter.getItem(position);
                AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_MANAGER_TOPIC);
                return true;
            }
        });

        // Load-more is skipped while a request is in flight, so the same page is not fetched
        // twice.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!isGetingFromNet) {
                    getHistoryInfoList();
                }
            }
        }, mRecyclerView);

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    public void onLazyLoad() {
        // The first visible load shows the spinner and fetches page 0.
        mRefreshLayout.setRefreshing(true);
        mLoadingPageNum = 0;
        getHistoryInfoList();
    }

    /**
     * Set just before a request is queued and cleared in both callbacks. The no-network path never
     * sets it.
     */
    private boolean isGetingFromNet = false;

    private void getHistoryInfoList() {
        LogUtils.e(TAG, "getHistoryInfoList() mLoadingPageNum=" + mLoadingPageNum);
        // With no network it returns before setting the in-flight flag, stops the refresh
        // spinner and fails a pending load-more.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (mLoadingPageNum > 0) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }

        isGetingFromNet = true;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            // Offsets are counted in rows. Page 2 sends historyPageIndex 20 with historyPageSize
            // 10, which covers rows 20 to 29.
            jsonObject.put("historyTypeFlag", mIsCollection ? 1 : 0);
            jsonObject.put("historyPageIndex", mLoadingPageNum * 10);
            jsonObject.put("historyPageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted into a new JSON object, whose text is posted as a form
        // body.
        JSONObject reqJson = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().queryHistoryInfoList(
                okHttpManager.buildRequestFormBody(reqJson.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // Runs on any HTTP reply. The flag and spinner are cleared before the body is
                    // checked, so the early returns below still release them.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    if (response.isSuccessful()) {
                        AppBean<AppData> body = response.body();
                        if (body == null) {
                            return;
                        }
                        // Only the success code with a data payload updates the list and advances
                        // the page. Any other code shows the server message.
                        if ("0000".equals(body.retCode)) {
                            if (body.data != null) {
                                // The payload is decoded, the historyInfoList array is pulled out
                                // of it, and fastjson parses that array into HistoryInfo objects,
                                // with a Gson TypeToken supplying the generic list type.
                                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(body.data, true);
                                LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);
                                String content = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de,
                                        "historyInfoList");
                                List<HistoryInfo> infoList = JSON.parseObject(content,
                                        new TypeToken<List<HistoryInfo>>() {
                                        }.getType());
                                // setAdapterData receives the page number of this request. The
                                // counter moves on only afterwards, so the next load-more asks for
                                // the following page.
                                RecyclerViewUtil.setAdapterData(infoList, mLoadingPageNum, mQuickAdapter);
                                mLoadingPageNum++;
                            }
                        } else {
                            ToastUtil.showError(body.retMsg, "服务错误");
                        }
                    } else {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A network failure also marks the load-more footer as failed.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }
}
