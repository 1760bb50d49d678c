/*
 * Shows a paged, pull-to-refresh list of one user's products and lets the viewer open, like or
 * delete them. The user ID comes from the fragment arguments. onLazyLoad and the swipe refresh
 * both reset the page counter to zero before calling getProductInfoList, while the adapter's
 * load-more callback calls it with the current counter so the next page is fetched. Each request
 * is encrypted and sent asynchronously, and the returned "productList" is passed to
 * RecyclerViewUtil together with the page number. Item clicks lead to user pages, detail pages, a
 * praise request or a pop-up menu whose delete action comes back through onEditItemClick.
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
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.app.AppAcountCache;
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

/**
 * 作品列表
 */
public class UserHomeProductFragment extends BaseFragment implements HomePopWindow.HomePopWindowListener {

    public RecyclerView mRecyclerView;
    private ProductMultipleQuickAdapter mQuickAdapter;
    /**
     * Zero-based page to request next. It is multiplied by 10 to form the pageIndex offset and
     * reset to 0 on refresh and lazy load.
     */
    private int mLoadingPageNum;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read from the "userId" argument and left at 0 when no arguments were set. It is compared
     * with the logged-in user to choose the adapter's show mode.
     */
    private int mUserId; //用户ID

    @Override
    public void initView(View mainView) {

        if (getArguments()!= null) {
            mUserId = getArguments().getInt("userId",0);
            LogUtils.e(TAG,"initView() mUserId="+mUserId);
        }

        if (getArguments()!= null) {
            mUserId = getArguments().getInt("userId",0);
        }

        // The add button is always made visible and starts RecordStep1Activity with argument 0,
        // whoever's page this is.
        View editView = mMainView.findViewById(R.id.tv_add);
        editView.setVisibility(View.VISIBLE);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordStep1Activity.startActivity(getActivity(), 0);
            }
        });

        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.refresh_layout);

        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        List<ProductUserInfo> dataList = new ArrayList<>();
        // The adapter starts on an empty list and receives rows only through getProductInfoList.
        mQuickAdapter = new ProductMultipleQuickAdapter(getActivity(),dataList);
        // On the logged-in user's own page the adapter is switched to show mode 32; other users'
        // pages keep its default mode.
        if (mUserId == AppAcountCache.getLoginUserId()){
            mQuickAdapter.setShowMode(32);
        }

        mQuickAdapter.setEnableLoadMore(true);

        setAdaterListeners(mQuickAdapter, mRecyclerView);

        // Load-more calls getProductInfoList without resetting mLoadingPageNum, so it asks for the
        // page after the last non-empty one received.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getProductInfoList();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the request start again from offset 0 instead of continuing
                // from the last loaded page.
                mLoadingPageNum = 0;
                getProductInfoList();

                // If the spinner is still showing 6000 ms later, it is stopped and a
                // refresh-failure toast appears. A response with a body clears the spinner first,
                // so this check then finds it off and does nothing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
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

    /**
     * Attaches the adapter to the list and wires its click and long-click callbacks. When called
     * from initView, mQuickAdapter and the parameter refer to the same adapter.
     */
    private void setAdaterListeners(ProductMultipleQuickAdapter adaterListener, RecyclerView mRecyclerView) {
        mRecyclerView.setAdapter(adaterListener);

        adaterListener.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo item = mQuickAdapter.getItem(position);
                LogUtils.e(TAG,item.getProductType() +"onItemChildClick() position="+ position);
                if(view == null){
                    return;
                }
                // The avatar and user name open the author's home page. The cover, play icon and
                // read and replay counters open the product detail page.
                if( view.getId() == R.id.iv_img ||
                        view.getId() == R.id.tv_user_name) {//打开用户主页
                    UserHomeActivity.startActivity(getActivity(),item.getProductUserName(),item.getProductUserId());
                } else if( view.getId() == R.id.iv_product_bg ||
                        view.getId() == R.id.iv_play_icon ||
                        view.getId() == R.id.tv_read_times ||
                        view.getId() == R.id.tv_replay_times) {
                    //产品项信息详情页
                    ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity(),item);
                } else if( view.getId() == R.id.tv_praise_times) {//赞
                    // A praise counts only while the view is not yet selected. For example, a
                    // count of 4 immediately shows "5", the view becomes selected so further taps
                    // are ignored, and then the request is sent.
                    if (!view.isSelected()) {
                        if (view instanceof TextView) {
                            TextView tv_praise = (TextView) view;
                            item.setProductPraiseTimes(item.getProductPraiseTimes() + 1);
                            tv_praise.setText(item.getProductPraiseTimes() + "");
                        }
                        view.setSelected(true);
                        item.setLiked(true);
                        // The praise is sent with true plus the product and owner IDs, and no
                        // callback is registered for its result.
                        PraiseNetController.getInstance().excuteProductPraise(item.getProductId(),true,item.getProductUserId());
                    }
                } else if( view.getId() == R.id.tv_more) {//更多
                    HomePopWindow.getInstance().setListViewPostion(position);
                    // The menu is anchored at the host BaseActivity's last raw touch coordinates,
                    // truncated to int, and the cast requires the host to be a BaseActivity. This
                    // fragment is passed as the listener, so menu choices arrive in
                    // onEditItemClick.
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_MY_HISTORY,view,
                            (int)((BaseActivity)getActivity()).getRawX(),
                            (int)((BaseActivity)getActivity()).getRawY(),
                            UserHomeProductFragment.this);
                }
            }
        });

        adaterListener.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.e(TAG,"onItemClick() position="+ position);
                ProductUserInfo product = (ProductUserInfo)adapter.getItem(position);
                if (product != null) {
                    // Inside HistoryActivity a tap hands the product to that activity instead of
                    // opening the detail page.
                    if (getActivity() != null && getActivity() instanceof HistoryActivity) {
                        ((HistoryActivity)getActivity()).selectItemInfo(product);
                    } else {
                        ItemInfoManager.getInstance().startActivityProductUserInfo(getActivity(),product);
                    }
                }
            }
        });

        adaterListener.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = mQuickAdapter.getItem(position);
                // Long-pressing the avatar or name starts a user-info fetch only when the user
                // holds the super permission. Returning true consumes the long press in every
                // case.
                if (AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER) && view != null && (
                        view.getId() == R.id.iv_img ||
                        view.getId() == R.id.tv_user_name )) {
                    UserNetController.getInstance().excuteGetUserInfoById(productInfo.getProductUserId(), new UserNetController.UserNetListener() {
                        @Override
                        public void onGetUserInfoError(String errorMsg) {
                        }

                        @Override
                        public void onGetUserInfoSuccess(UserInfo result, int requestType) {
                        }
                    });
                }
                return true;
            }
        });

        // Whole-row long presses are always consumed, so they never also count as a click.
        adaterListener.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ProductUserInfo productInfo = adaterListener.getItem(position);
                AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER);
                return true;
            }
        });

    }

    @Override
    public void onLazyLoad() {
        // The first visible load always starts from page 0.
        mLoadingPageNum = 0;
        getProductInfoList();
    }

    private void getProductInfoList() {
        LogUtils.e(TAG,"getProductInfoList() mUserId="+ mUserId);

        // When offline, a network-error toast is shown and load-more is marked failed. The swipe
        // spinner is not stopped here; during a refresh the 6-second timer ends it.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mQuickAdapter.loadMoreFail();
            return;
        }
        OKHttpManager mOkHttpManager = OKHttpManager.getInstance();
        JSONObject joRequs = mOkHttpManager.buildRequstParamJson();

        try {
            // Asks for ten products per page for this user, with product types 110 to 170.
            // pageIndex is an item offset, so page 2 sends 20. If a JSONException occurs, only its
            // trace is printed and the request is sent with whatever fields were set.
            joRequs.put("userId", mUserId);
            joRequs.put("productTypeFrom", 110);
            joRequs.put("productTypeTo", 170);
            joRequs.put("pageIndex", mLoadingPageNum * 10);
            joRequs.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //加密
        JSONObject jReqs = RequRespUtil.encryptReqJson(joRequs);
        // The encrypted JSON is sent as a form body. If getProductByUserId returns null, no
        // request is made and the list stays unchanged.
        Call<AppBean<AppData>> call = mOkHttpManager.getAppBusiness().getProductByUserId(mOkHttpManager.buildRequestFormBody(jReqs.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // On an HTTP error a toast is shown and the method returns; the spinner and
                    // load-more footer are left as they are.
                    if (!response.isSuccessful()) {
                        ToastUtil.showNetError();
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appBean = response.body();
                    if (appBean == null) {
                        return;
                    }
                    // The spinner is stopped as soon as a non-null body arrives, before retCode is
                    // checked.
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only retCode "0000" with non-null data changes the list. Any other code
                    // leaves the rows and the load-more footer untouched.
                    if ("0000".equals(appBean.retCode)) {

                        if (appBean.data != null) {
                            AppData appData = appBean.data;
                            // excuteRepsAppBean converts the data, the "productList" field is
                            // taken from its app_service_resp_de text as a JSON string, and
                            // fastjson then parses that string into ProductUserInfo objects.
                            String musicInfoJson = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(appData,true).app_service_resp_de, "productList");
                            LogUtils.e(TAG,"1getProductInfoList() musicInfoJson="+ musicInfoJson);

                            List<ProductUserInfo> musicList = JSON.parseArray(musicInfoJson, ProductUserInfo.class);
                            if (musicList != null && musicList.size() > 0) {
                                LogUtils.e(TAG,"1getProductInfoList() musicInfoList.size()="+ musicList.size());
                                RecyclerViewUtil.setAdapterData(musicList, mLoadingPageNum, mQuickAdapter);
                                // The page counter only advances when a non-empty list arrives. An
                                // empty reply leaves it unchanged and ends load-more.
                                mLoadingPageNum++;
                            } else {
                                // An empty first page replaces the rows with an empty list, so no
                                // earlier rows remain. An empty later page keeps the rows already
                                // shown, and in both cases load-more is ended.
                                if (mLoadingPageNum == 0) {
                                    mQuickAdapter.setNewData(new ArrayList<ProductUserInfo>());
                                }
                                mQuickAdapter.loadMoreEnd();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure shows the network toast and marks load-more failed,
                    // leaving any refresh spinner for the 6-second timer to stop.
                    ToastUtil.showNetError();
                    mQuickAdapter.loadMoreFail();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }

    @Override
    public void onEditItemClick(View popView, int popType, int popItemID, String popItemName, int position) {
        // position is the adapter index captured when the menu was opened, and it is used to look
        // up the product. Of the menu actions, only delete is handled here.
        ProductUserInfo productInfo = mQuickAdapter.getItem(position);
        //删除
        if (popItemID == HomePopData.ACTION_MY_HISTORY_DELETE){
            EaseDialogUtil.showConfirmDialog(getActivity(),"确定要删除吗？",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete runs only after the user confirms the dialog, and it requests
                    // status 5 for this product.
                    ProductNetController.getInstance().excuteUpdateProductStatus(productInfo.getProductId(), 5, position, new ProductNetController.ProductUpdateStatusListener() {

                        @Override
                        public void onUpdateProductError(String message) {
                            ToastUtil.show(message);
                        }

                        @Override
                        public void onUpdateProductSuccess(int productId,int productType) {
                            // The row is removed only when the callback reports productType 5, but
                            // the success toast is shown in either case.
                            if (5 == productType) {
                                mQuickAdapter.remove(position);
                            }
                            ToastUtil.show("删除成功");
                        }
                    });
                }
            });
        }
    }

}
