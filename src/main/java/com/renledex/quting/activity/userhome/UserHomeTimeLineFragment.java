/*
 * Shows one user's works as a paged list with pull-to-refresh, and handles taps on the items.
 * initView reads the user id from the arguments and wires up the add button, the adapter listeners
 * and the refresh gesture. The lazy first load, a swipe refresh and load-more all call
 * getProductInfoList, which sends an encrypted request for ten items, decrypts the reply and feeds
 * the adapter. mLoadingPageNum is the state they share: refresh and lazy load reset it to 0, and
 * each non-empty page moves it forward. A popup's delete action returns through onEditItemClick,
 * keyed by the list position stored when the popup opened.
 */
package com.renledex.quting.activity.userhome;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.main.chat.timeline.ProductMultipleQuickAdapter;
import com.renledex.quting.activity.main.chat.timeline.TimeLineActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.manager.net.ProductNetController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * 时间轴
 */
public class UserHomeTimeLineFragment extends BaseFragment implements HomePopWindow.HomePopWindowListener {
    /**
     * Public, so other code can reach the list; it is assigned only in initView.
     */
    public RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initView and used by every callback after that, so getProductInfoList and the
     * click handlers assume initView has run.
     */
    private ProductMultipleQuickAdapter mQuickAdapter;

    private TextView tv_add;
    /**
     * Id of the profile owner, read from the "userId" argument; it stays 0 when no arguments are
     * set. It is sent with each request and compared with the logged-in id.
     */
    private int mUserId;

    /**
     * Zero-based number of the next page to fetch; the request offset is this value times 10.
     */
    private int mLoadingPageNum = 0;

    @Override
    public void initView(View rootView) {
        if (getArguments() != null) {
            // Missing arguments or a missing key both leave mUserId at 0, and that id is then sent
            // to the server as is.
            mUserId = getArguments().getInt("userId", 0);
            LogUtils.e(TAG, "initView() mUserId=" + mUserId);
        }

        // The add button is looked up through mMainView rather than rootView; it is forced visible
        // and opens TimeLineActivity through ProxyActivityManager.
        View view = mMainView.findViewById(R.id.tv_add);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProxyActivityManager.getInstance().startActivity(getActivity(), TimeLineActivity.class);
            }
        });

        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = rootView.findViewById(R.id.refresh_layout);

        // 设置layoutmanger
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        // 设置adapter
        List<ProductUserInfo> arrayData = new ArrayList<>();
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(), arrayData);
        // Show mode 32 is set only when the viewed profile belongs to the logged-in user, so other
        // users' timelines keep the adapter's default mode.
        if (mUserId == AppAcountCache.getLoginUserId()) {
            mQuickAdapter.setShowMode(32);
        }
        mQuickAdapter.setEnableLoadMore(true);
        // This attaches the adapter to the RecyclerView and registers all click handlers before
        // the load-more listener is bound to the same view.
        setAdaterListeners(mQuickAdapter, mRecyclerView);
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does not change the page number; it asks for whatever page
                // mLoadingPageNum points at after the last non-empty reply.
                getProductInfoList();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next reply replace the list from the first page instead
                // of appending to it.
                mLoadingPageNum = 0;
                getProductInfoList();

                // The response path turns the spinner off only when a body arrives, so after a
                // network failure or an HTTP error this 6000 ms timer is what stops it and shows
                // the toast.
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
    }

    private void setAdaterListeners(ProductMultipleQuickAdapter adapter, RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from mQuickAdapter rather than the callback's adapter argument;
                // both are the same instance, because setAdaterListeners is only called with
                // mQuickAdapter.
                ProductUserInfo productUserInfo = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, productUserInfo.getProductType() + "onItemChildClick() position=" + position);
                if (view != null) {
                    // Tapping the avatar or the name opens that work's author profile, which is
                    // not necessarily mUserId.
                    if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name) {
                        UserHomeActivity.startActivity(getActivity(), productUserInfo.getProductUserName(), productUserInfo.getProductUserId());
                    } else if (view.getId() == R.id.iv_product_bg
                            || view.getId() == R.id.iv_play_icon
                            || view.getId() == R.id.tv_read_times
                            || view.getId() == R.id.tv_replay_times) {
                        // The cover, play icon and both counters all open the same work detail
                        // screen.
                        ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity(), productUserInfo);

                    } else if (view.getId() == R.id.tv_praise_times) {
                        // The selected state of the view acts as the "already liked" flag, so a
                        // second tap does nothing. The count is raised and shown locally before
                        // the request is sent, and the view stays selected whatever the request
                        // returns.
                        if (!view.isSelected()) {
                            if (view instanceof TextView) {
                                TextView tvPraiseTimes = (TextView) view;
                                productUserInfo.setProductPraiseTimes(productUserInfo.getProductPraiseTimes() + 1);
                                tvPraiseTimes.setText(productUserInfo.getProductPraiseTimes() + "");
                            }
                            view.setSelected(true);
                            productUserInfo.setLiked(true);
                            PraiseNetController.getInstance().excuteProductPraise(productUserInfo.getProductId(), true, productUserInfo.getProductUserId());
                        }

                    } else if (view.getId() == R.id.tv_more) {
                        // The position is stored in the popup first, because the popup hands it
                        // back as pos in onEditItemClick.
                        HomePopWindow.getInstance().setListViewPostion(position);
                        // The popup is placed at the last raw touch coordinates that the hosting
                        // BaseActivity recorded; the cast assumes the host is a BaseActivity.
                        HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_MY_HISTORY, view, (int) ((BaseActivity) (getActivity())).getRawX(), (int) ((BaseActivity) (getActivity())).getRawY(), UserHomeTimeLineFragment.this);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e(TAG, "onItemClick() position=" + position);
                ProductUserInfo productUserInfo = (ProductUserInfo) adapter.getItem(position);
                if (productUserInfo != null) {
                    // When the host is HistoryActivity, a tap selects the work and hands it back
                    // to that activity instead of opening the detail screen.
                    if (getActivity() != null && getActivity() instanceof HistoryActivity) {
                        // 选中后回传给HistoryActivity
                        ((HistoryActivity) getActivity()).selectItemInfo(productUserInfo);
                    } else {
                        // 打开作品详情
                        ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity(), productUserInfo);
                    }
                }
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productUserInfo = mQuickAdapter.getItem(position);
                // Without the super permission the long press is still consumed (true), so no
                // further long-click handling happens.
                if (!AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER)) {
                    return true;
                }
                if (view != null) {
                    // Only the avatar and name views start a request; long presses on other child
                    // views are consumed without doing anything.
                    if (view.getId() == R.id.iv_img || view.getId() == R.id.tv_user_name) {
                        UserNetController.getInstance().excuteGetUserInfoById(productUserInfo.getProductUserId(), new UserNetController.UserNetListener() {
                            @Override
                            public void onGetUserInfoSuccess(UserInfo userInfo, int type) {

                            }

                            @Override
                            public void onGetUserInfoError(String message) {

                            }
                        });
                    }
                }

                return true;
            }
        });
        // Returning true consumes every item long press, whatever permissions the user has.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productUserInfo = (ProductUserInfo) adapter.getItem(position);
                AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER);
                return true;
            }
        });
    }

    @Override
    public void onLazyLoad() {
        // Starting from page 0 means the first visible load replaces any earlier content.
        mLoadingPageNum = 0;
        getProductInfoList();
    }

    private void getProductInfoList() {
        LogUtils.e(TAG, "getProductInfoList() mUserId=" + mUserId);
        // Offline, load-more is marked failed so the user can retry, and no request is sent.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject json = okHttpManager.buildRequstParamJson();
        try {
            // If put throws, the exception is only printed, and the request goes out with whatever
            // keys were added before the failure.
            json.put("userId", mUserId);
            json.put("productTypeFrom", 400);
            json.put("productTypeTo", 404);
            // pageIndex is an item offset, not a page number: with mLoadingPageNum = 2 it is 20,
            // asking for items 20 to 29.
            json.put("pageIndex", mLoadingPageNum * 10);
            json.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // The whole parameter object is encrypted and sent as one form body; the reply is
        // decrypted again in onResponse.
        JSONObject reqJson = RequRespUtil.encryptReqJson(json);

        Call<AppBean<AppData>> listCallback = okHttpManager.getAppBusiness().getProductByUserId(okHttpManager.buildRequestFormBody(reqJson.toString()));
        // If the business interface returns no Call, nothing is sent and the adapter state stays
        // as it was.
        if (listCallback != null) {
            listCallback.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // On an HTTP error status only a toast and a log entry happen; the refresh
                    // spinner and the load-more state are left unchanged.
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }

                    AppBean userInfo = response.body();
                    if (userInfo == null) {
                        return;
                    }
                    // The spinner stops for any non-null body, even when retCode is not "0000".
                    mSwipeRefreshLayout.setRefreshing(false);

                    // Only a retCode of "0000" with non-null data updates the list; any other code
                    // is dropped without feedback.
                    if ("0000".equals(userInfo.retCode)) {
                        if (userInfo.data != null) {
                            // 解密返回数据
                            AppData respAppData = (AppData) userInfo.data;
                            // The payload is decrypted into app_service_resp_de, and "productList"
                            // is read from it as a JSON array string before fastjson maps it to
                            // ProductUserInfo objects.
                            respAppData = RequRespUtil.excuteRepsAppBean(respAppData, true);
                            String musicInfoJson = JsonParserManager.getContentFromJson(respAppData.app_service_resp_de, "productList");
                            LogUtils.e(TAG, "1getProductInfoList() musicInfoJson=" + musicInfoJson);
                            List<ProductUserInfo> musicInfoList = JSON.parseArray(musicInfoJson, ProductUserInfo.class);

                            if(musicInfoList != null && musicInfoList.size() > 0) {
                                LogUtils.e(TAG, "1getProductInfoList() musicInfoList.size()=" + musicInfoList.size());

                                // The current page number is passed in so the helper can tell the
                                // first page from later ones.
                                RecyclerViewUtil.setAdapterData(musicInfoList, mLoadingPageNum, mQuickAdapter);
                                // The page counter only advances when a non-empty list arrives; an
                                // empty reply ends load-more, and a failed one lets a retry ask for
                                // the same page again.
                                mLoadingPageNum++;
                            } else {
                                // An empty first page clears the list, so a refresh does not keep
                                // stale items; on later pages the loaded items stay.
                                if (mLoadingPageNum == 0) {
                                    mQuickAdapter.setNewData(new ArrayList<ProductUserInfo>());
                                }
                                // Any empty reply, on any page, stops further load-more requests
                                // until the adapter's load-more state is reset.
                                mQuickAdapter.loadMoreEnd();
                            }
                        }
                    }


                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure marks load-more as failed but leaves mLoadingPageNum
                    // unchanged, so a retry asks for the same page.
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    public void onEditItemClick(View view, int mode, int actionType, String message, int pos) {
        // pos is the position stored when the popup opened, so the item is read before the confirm
        // dialog appears; actions other than delete are ignored.
        ProductUserInfo productInfo = mQuickAdapter.getItem(pos);
        if (actionType == HomePopData.ACTION_MY_HISTORY_DELETE) {
            EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除吗？", new View.OnClickListener() {
                @Override
                public void onClick(View dialogView) {
                    // 删除操作
                    ProductNetController.getInstance().excuteUpdateProductStatus(productInfo.getProductId(),
                            5, pos, new ProductNetController.ProductUpdateStatusListener() {
                                @Override
                                public void onUpdateProductSuccess(int productId, int productStatus) {
                                    if (5 == productStatus) {
                                        mQuickAdapter.remove(pos);
                                    }
                                    // The success toast is shown even when the returned status is
                                    // not 5 and no row was removed.
                                    ToastUtil.show("删除成功");
                                }

                                @Override
                                public void onUpdateProductError(String message) {
                                    // The server message is shown as is, and the row stays in the
                                    // list.
                                    ToastUtil.show(message);
                                }
                            });
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        // This layout must provide recycler_view, refresh_layout and tv_add, because initView
        // looks up all three without null checks.
        return R.layout.fragment_user_home_base;
    }
}
