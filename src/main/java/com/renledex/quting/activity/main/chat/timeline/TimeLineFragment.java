/*
 * Shows one scrolling list of posts for a single product type, read from the productType argument.
 * getProductInfoList requests pages of 10 from the server. It is triggered by onLazyLoad, a swipe
 * refresh, the adapter's load-more callback and any TimeLineEvent posted on the EventBus. Refresh
 * paths reset mLoadingPageNum to 0 first; each successful page goes to
 * RecyclerViewUtil.setAdapterData with the current page number, and the counter advances only
 * after that. Item taps open the author's home page or the post detail, and tapping the praise
 * count likes the post locally and then sends the request.
 */
package com.renledex.quting.activity.main.chat.timeline;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.bean.event.TimeLineEvent;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Default used when no arguments are set; initView overwrites it from the productType
     * argument.
     */
    private int mProductType = 400;
    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProductMultipleQuickAdapter mQuickAdapter;
    private TextView tv_add;

    private boolean mIsFromMain = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:

                break;

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_time_line;
    }

    @Override
    public void initView(View view) {
        // The isRegistered check avoids a duplicate-registration error from EventBus if the view
        // is created again; onDestroy holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tv_add = view.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        List<ProductUserInfo> mData = new ArrayList();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), mData);
        // With load-more on, scrolling near the end calls getProductInfoList with the current
        // mLoadingPageNum, which fetches the next page.
        mQuickAdapter.setEnableLoadMore(true);
        setAdaterListeners(mQuickAdapter, mRecyclerView);

        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes it ask for offset 0 and hands page 0 to
                // setAdapterData.
                mLoadingPageNum = 0;
                getProductInfoList();
                // If no response turns the spinner off within 6000 ms, this stops it and reports
                // failure. Network failures clear the spinner themselves in onFailure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            ToastUtil.show("刷新失败");
                        }
                    }
                }, 6000);
            }
        });

        // headerView is the same view as tv_add, and it is hidden for every product type.
        View headerView = view.findViewById(R.id.tv_add);
        headerView.setVisibility(View.GONE);

        // Read last in initView; each request uses whatever value is set when getProductInfoList
        // runs, so the type must be in place before the first load.
        if (getArguments() != null) {
            mProductType = getArguments().getInt("productType", 400);
        }
    }

    /**
     * 设置点击事件
     * 长按事件
     */
    private void setAdaterListeners(ProductMultipleQuickAdapter mQuickAdapter, RecyclerView
            mRecyclerView) {

        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo dataInfo = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, dataInfo.getProductType() + "onItemChildClick() position=" + position);
                if (view == null) {
                    return;
                }


                // Taps on the avatar, the name or the title area open the author's home page; taps
                // on the cover, the play icon or the read and reply counts open the post detail
                // through ItemInfoManager.
                if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name || view.getId() == R.id.layout_big_title) {
                    UserHomeActivity.startActivity(getActivity(), dataInfo.getProductUserName(), dataInfo.getProductUserId());
                } else if (view.getId() == R.id.iv_product_bg || view.getId() == R.id.iv_play_icon
                        || view.getId() == R.id.tv_read_times || view.getId() == R.id.tv_replay_times) {
                    ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity(), dataInfo);
                } else if (view.getId() == R.id.tv_praise_times) {
                    // A selected praise view marks an already-praised item, so a second tap does
                    // nothing. Example: a count of 5 becomes 6 in both the item and the TextView.
                    // The view is then selected, the item is marked liked, and the praise request
                    // is sent with the post id and its author's id.
                    if (!view.isSelected()) {
                        if (view instanceof TextView) {
                            TextView tv = (TextView) view;
                            int praiseTimes = dataInfo.getProductPraiseTimes() + 1;
                            dataInfo.setProductPraiseTimes(praiseTimes);
                            tv.setText(praiseTimes + "");
                        }
                        view.setSelected(true);
                        dataInfo.setLiked(true);

                        PraiseNetController.getInstance().excuteProductPraise(dataInfo.getProductId(), true, dataInfo.getProductUserId());
                    }
                }


            }
        });

        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e(TAG, "onItemClick() position=" + position);
                ProductUserInfo mProductUserId = (ProductUserInfo) adapter.getItem(position);
                if (mProductUserId != null) {
                    ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity(), mProductUserId);
                }
            }
        });
        mQuickAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo dataInfo = mQuickAdapter.getItem(position);
                // Only an account with the super permission acts on a long press, and only on the
                // avatar or name, which fetches that user's info by id.
                if (AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER)) {
                    if (view != null) {
                        if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name) {
                            UserNetController.getInstance().excuteGetUserInfoById(dataInfo.getProductUserId(), new UserNetController.UserNetListener() {
                                @Override
                                public void onGetUserInfoSuccess(UserInfo userInfo, int respCode) {

                                }

                                @Override
                                public void onGetUserInfoError(String errorMsg) {

                                }
                            });
                        }
                    }
                }
                // Returning true consumes the long press in every case.
                return true;
            }
        });

        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo dataInfo = mQuickAdapter.getItem(position);
                if (AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER)) {


                }
                return true;
            }
        });


    }



    /**
     * Zero-based number of the next page to request. It becomes the request offset and is passed
     * to setAdapterData, then incremented after a page is applied.
     */
    private int mLoadingPageNum = 0;

    @Override
    public void onLazyLoad() {
        // The first load for this tab starts from page 0.
        mLoadingPageNum = 0;
        getProductInfoList();
    }

    private void getProductInfoList() {
        // Without a network the request is skipped; a running refresh spinner is then cleared only
        // by the 6000 ms timer.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }

        OKHttpManager instance = OKHttpManager.getInstance();
        JSONObject reqJson = instance.buildRequstParamJson();
        try {
            reqJson.put("productType", mProductType);
            // pageIndex is an item offset, not a page number: page 2 sends 20 with pageSize 10,
            // covering items 20 to 29.
            int indexPage = mLoadingPageNum * 10;
            reqJson.put("pageIndex", indexPage);
            reqJson.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The parameters are encrypted before being sent as the form body; if the Call is null,
        // nothing is sent.
        JSONObject jsonObject = RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> appDataCall = instance.getAppBusiness().getProductByType(instance.buildRequestFormBody(jsonObject.toString()));
        if (appDataCall != null) {
            appDataCall.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // An HTTP error shows the network toast but leaves the spinner and the page
                    // counter unchanged; the refresh timer clears a running spinner.
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }

                    AppBean<AppData> respData = response.body();
                    if (respData == null) {
                        return;
                    }
                    // The spinner stops for any non-null body, whether or not retCode signals
                    // success.
                    mSwipeRefreshLayout.setRefreshing(false);


                    // Only retCode "0000" with non-null data updates the list; other codes leave
                    // the list and the page counter as they were.
                    if ("0000".equals(respData.retCode)) {
                        if (respData.data != null) {
                            // The response data is decoded, and its productList field is extracted
                            // as JSON text and then parsed into ProductUserInfo objects.
                            String musicInfoJson = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(respData.data, true).app_service_resp_de, "productList");
                            LogUtils.e(TAG, "1getProductInfoList() musicInfoJson=" + musicInfoJson);
                            List<ProductUserInfo> productList = FastJsonHelper.parserJsonToList(musicInfoJson, ProductUserInfo.class);
                            if (productList != null && productList.size() > 0) {
                                // A non-empty page goes through AdsMangers, which may add ad
                                // entries; the list and the counter update only inside its
                                // callback.
                                AdsMangers.checkFetchAddRecyclerViewADForProduct(getActivity(), productList, new AdsMangers.CheckFetchAddRecyclerViewAdListener<ProductUserInfo>() {
                                    @Override
                                    public void onAddAdFinish(List<ProductUserInfo> list) {
                                        RecyclerViewUtil.setAdapterData(list, mLoadingPageNum, mQuickAdapter);
                                        mLoadingPageNum++;
                                    }
                                });
                            } else {
                                // A null or empty page is still passed to setAdapterData, and the
                                // counter still advances.
                                RecyclerViewUtil.setAdapterData(productList, mLoadingPageNum, mQuickAdapter);
                                mLoadingPageNum++;
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure stops the spinner, marks the load-more footer as failed
                    // and shows the network error toast.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mQuickAdapter.loadMoreFail();
                    ToastUtil.showNetError();
                }
            });
        }
    }


    /**
     * Any TimeLineEvent reloads this tab from page 0 on the main thread; every registered
     * TimeLineFragment receives it, so all tabs reload.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshTimeLine(TimeLineEvent event) {
        if (event != null) {
            mLoadingPageNum = 0;
            getProductInfoList();
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in initView so the bus stops delivering events
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
