/*
 * Shows one user's albums as a paged, pull-to-refresh list of 10 per page, and lets a row be
 * deleted from a popup menu. initView reads the user id from the arguments, builds the adapter and
 * wires the refresh, load-more, item-click and "more" handlers. onLazyLoad and pull-to-refresh
 * reset the page counter to 0 and fetch, while load-more fetches the next page. getAlbumsList
 * builds and encrypts the request and enqueues it with the fragment itself as the Retrofit
 * callback, so onResponse and onFailure share mLoadingPageNum, mIsLoadMore and isGetingFromNet
 * with it. A decoded page goes to RecyclerViewUtil with its page number, and only then is the
 * counter advanced.
 */
package com.renledex.quting.activity.userhome;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.main.product.album.AlbumMultipleQuickAdapter;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailActivity;
import com.renledex.quting.activity.record.album.AlbumCreateActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.net.AlbumNetController;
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
 * 个人主页专辑
 */
public class UserHomeAlbumFragment extends BaseFragment implements Callback<AppBean<AppData>>,
        HomePopWindow.HomePopWindowListener {
    private static final String TAG = "UserHomeAlbumFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }

    private int mUserId;              //用户id
    private SwipeRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;
    private AlbumMultipleQuickAdapter mQuickAdapter;
    /**
     * Only a successful "0000" response increments this, so a failed page is requested again with
     * the same index.
     */
    private int mLoadingPageNum;                       //当前正在加载的页码,从0 开始
    /**
     * Set just before a request is enqueued and cleared in both callbacks; only the load-more
     * listener checks it, so scrolling cannot start a second load while one is pending.
     */
    private boolean isGetingFromNet = false;
    /**
     * Records the kind of request in flight so the callbacks know whether to call loadMoreFail.
     */
    private boolean mIsLoadMore = false;
    @Override
    public void onLazyLoad() {
        mLoadingPageNum=0;
        getAlbumsList(false);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        if(getArguments()!=null){
            // Defaults to 0 when the argument is absent; this must run before the login-user
            // comparison below.
            mUserId = getArguments().getInt("userId",0);
        }

        View tvAdd = view.findViewById(R.id.tv_add);
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumCreateActivity.startActivityForResult(getActivity(),110);
            }
        });

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the list from page 0.
                mLoadingPageNum=0;
                getAlbumsList(false);
            }
        });

        List<AlbumInfo> mRecomLIst = new ArrayList<>();
        mQuickAdapter = new AlbumMultipleQuickAdapter(getActivity(), mRecomLIst);
        // The list gets show mode 4 only when the viewed user is the logged-in user.
        if(mUserId== AppAcountCache.getLoginUserId()){
            mQuickAdapter.setShowMode(4);
        }
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo item = mQuickAdapter.getItem(position);
                if(item!=null){
                    // Inside HistoryActivity a tap picks the album for that activity instead of
                    // opening its detail page.
                    if(getActivity()!=null&(getActivity() instanceof HistoryActivity)){
                        ((HistoryActivity)getActivity()).selectItemInfo(item);
                    }else{
                        AlbumDetailActivity.startActivity(getActivity(),item);
                    }

                }
            }
        });
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_more) {
                    // The popup singleton keeps the row position and hands it back as postion in
                    // onEditItemClick.
                    HomePopWindow.getInstance().setListViewPostion(position);
                    // Uses the raw touch coordinates tracked by the host, so the host must be a
                    // BaseActivity or this cast throws.
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_MY_HISTORY, view, (int)((BaseActivity)getActivity()).getRawX(),
                            (int)((BaseActivity)getActivity()).getRawY(),UserHomeAlbumFragment.this);
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo item = mQuickAdapter.getItem(position);
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips the request while one is pending, and the adapter stays in its loading
                // state until that request's callback.
                if(!isGetingFromNet){
                    getAlbumsList(true);
                }
            }
        }, mRecyclerView);
    }

    /**
     * 查询我的专辑列表接口
     */
    private void getAlbumsList(boolean isLoadMore){
        LogUtils.e(TAG,"getAlbumsList="+isLoadMore);

        // Stored before the offline check, so the flag reflects the latest call even if no request
        // is sent.
        mIsLoadMore = isLoadMore;
        // When offline, the spinner stops and a load-more is marked failed; no request is made and
        // the page counter is unchanged.
        if(!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if(isLoadMore){
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        isGetingFromNet = true;
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject json_user = okHttpManager.buildRequstParamJson();
        try {
            //账号数据
            json_user.put("userId", mUserId);
            // pageIndex is an item offset rather than a page number: page 2 sends 2 * 10 = 20.
            json_user.put("pageIndex", mLoadingPageNum*10);
            json_user.put("pageSize", 10);
            json_user.put("albumListType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject dataJson = RequRespUtil.encryptReqJson(json_user);

        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getAlbumsByUserId(okHttpManager.buildRequestFormBody(dataJson.toString()));
        if(call!=null){
            call.enqueue(this);
        }
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // The busy flag and the spinner are cleared first, whatever the outcome.
        isGetingFromNet = false;
        mRefreshLayout.setRefreshing(false);
        if(!response.isSuccessful()){
            LogUtils.e(TAG,"onResponse error code="+response.code()+response.errorBody());
            if(mIsLoadMore){
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        AppBean<AppData> appBean = response.body();
        // An empty body or empty data returns without touching the adapter or the page counter.
        if(appBean==null) {
            return;
        }
        if("0000".equals(appBean.retCode)){
            AppData data = appBean.data;
            if(data==null) {
                return;
            }
            // The response payload is decoded into AppDataDe, whose app_service_resp_de string
            // holds the album JSON.
            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(data,true);
            LogUtils.e(TAG,"app_service_resp_de="+appDataDe.app_service_resp_de);

            // Reads the "albumList" array of that JSON into AlbumInfo objects.
            List<AlbumInfo> tempList = FastJsonHelper.parserJsonToList(appDataDe.app_service_resp_de,AlbumInfo.class,"albumList");
            // Receives the page number that was just requested, before the increment below, so
            // page 0 can be told apart from later pages.
            RecyclerViewUtil.setAdapterData(tempList,mLoadingPageNum,mQuickAdapter);
            mLoadingPageNum++;
        }else if(mIsLoadMore){
            mQuickAdapter.loadMoreFail();
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        isGetingFromNet = false;
        mRefreshLayout.setRefreshing(false);
        if(mIsLoadMore){
            mQuickAdapter.loadMoreFail();
        }
    }

    /**
     * 编辑框点击事件回调
     */
    @Override
    public void onEditItemClick(View popView, int Home_Mode, int edti_code, String tip, int postion) {
        // The album is looked up by the position saved when the popup was opened.
        AlbumInfo albumInfo = mQuickAdapter.getItem(postion);
        if(edti_code == HomePopData.ACTION_MY_HISTORY_DELETE){
            EaseDialogUtil.showConfirmDialog(getActivity(), "\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests a status change to 32 for this album; on success the row is removed
                    // only if the reported action is 8, while the toast shows either way.
                    AlbumNetController.getInstance().excuteUpdateAlbumStatus(albumInfo.getAlbumId(), 32,
                            postion, new AlbumNetController.AlbumNetControllerListener() {
                        @Override
                        public void onUpdateAlbumError(String msg) {
                            ToastUtil.show(msg);
                        }
                        @Override
                        public void onUpdateAlbumSuccess(int albumId ,int action) {
                            if(8==action){
                                mQuickAdapter.remove(postion);
                            }
                            ToastUtil.show("\u5220\u9664\u6210\u529f");
                        }
                    });
                }
            });
        }
    }
}
