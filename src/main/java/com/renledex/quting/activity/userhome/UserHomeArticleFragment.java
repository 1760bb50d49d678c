/*
 * Shows one user's published articles as a paged list of 20 per page, with pull-to-refresh,
 * load-more, and edit or delete from a popup menu. Fetching follows one flow: refresh and
 * onLazyLoad reset the page counter, getArticleInfoList enqueues an encrypted request with the
 * fragment as callback, and onResponse decodes the "articleList" array. Each page is passed
 * through AdsMangers, and the adapter is updated only inside its callback, using a page number
 * captured before the counter is advanced. A tap depends on the host: an ArticleActivity
 * collecting data receives the title, content and id, and a HistoryActivity receives the item.
 * Otherwise the row is greyed, saved to reading history and ReadTextActivity is opened.
 */
package com.renledex.quting.activity.userhome;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.ArticleActivity;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.article.fragment.ArticleMultipleQuickAdapter;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextModel;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.ArticleNetController;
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
 * 个人主页发表文章
 */
public class UserHomeArticleFragment extends BaseFragment implements Callback<AppBean<AppData>>,
        HomePopWindow.HomePopWindowListener {
    private static final String TAG = "UserHomeArticleFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }

    private SwipeRefreshLayout mRefreshLayout;

    private RecyclerView mRecyclerView;
    private ArticleMultipleQuickAdapter mQuickAdapter;
    /**
     * Page counter starting at 0; it is advanced as soon as a non-null page is parsed, before the
     * adapter has been updated.
     */
    private int mLoadingPageNum;
    /**
     * True while a request is pending; only the load-more listener checks it.
     */
    private boolean isGetingFromNet = false;
    /**
     * Tells the callbacks whether the pending request was a load-more, both for loadMoreFail and
     * for choosing between appending and prepending.
     */
    private boolean mIsLoadMore = false;
    private int mUserId;              //用户id

    @Override
    public void onLazyLoad() {
        mLoadingPageNum = 0;
        getArticleInfoList(false);
    }

    @Override
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLoadingPageNum = 0;
                getArticleInfoList(false);
            }
        });

        View tvAdd = view.findViewById(R.id.tv_add);
        tvAdd.setVisibility(View.VISIBLE);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With null title and content the editor opens for a new article.
                EditArticleActivity.startEditArticleActivity(getActivity(), null, null);
            }
        });
        if(getArguments()!=null){
            mUserId= getArguments().getInt("userId",0);
        }
        List<NewsUserInfo> mRecomLIst = new ArrayList<>();
        mQuickAdapter = new ArticleMultipleQuickAdapter(getActivity(), mRecomLIst);
        // Show mode 32 is applied only to the logged-in user's own list; mUserId was read from the
        // arguments just above.
        if(mUserId==AppAcountCache.getLoginUserId()){
            mQuickAdapter.setShowMode(32);
        }
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(true);

        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A dislike tap removes the row locally only; no request is sent.
                if (view != null && view.getId() == R.id.iv_listitem_dislike) {
                    mQuickAdapter.remove(position);
                } else if (view.getId() == R.id.tv_more) {
                    // The position is stored in the popup singleton and comes back as postion in
                    // onEditItemClick.
                    HomePopWindow.getInstance().setListViewPostion(position);
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_ARTICLE, view, (int)((BaseActivity)getActivity()).getRawX(),
                            (int)((BaseActivity)getActivity()).getRawY(),UserHomeArticleFragment.this);
                }
            }
        });
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentActivity activity = getActivity();
                NewsInfo item = mQuickAdapter.getItem(position);
                LogUtils.e(TAG, "onItemClick()");
                // ArticleActivity receives the article only while isToGetData() is true; otherwise
                // the tap falls through to the later branches.
                if (activity != null && (activity instanceof ArticleActivity) && ((ArticleActivity) getActivity()).isToGetData()) {
                    ArticleActivity articleActivity = (ArticleActivity) getActivity();
                    // The text is taken out of the JSON held in newsContents before it is handed
                    // back.
                    String content = JsonParserManager.getContentFromJson(item.getNewsContents());
                    articleActivity.finishGetData(item.getNewsTitle(), content, item.getNewsId());
                }else if (activity != null && (activity instanceof HistoryActivity)) {
                    ((HistoryActivity)getActivity()).selectItemInfo(item);
                }else {
                    // The title is greyed on the spot because the row is not rebound here.
                    TextView tvTitle = view.findViewById(R.id.tv_title);
                    tvTitle.setTextColor(Color.parseColor("#999999"));
                    // The visit is written to history first, then the adapter marks the item read
                    // by its URL.
                    saveToDBHistory(item);
                    mQuickAdapter.setItemReaded(item.getNewsUrl());

                    // The reader is opened without this fragment passing it the item.
                    ReadTextActivity.startActivity(getActivity());
                }
            }
        });
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                NewsInfo item = mQuickAdapter.getItem(position);
                AppAcountCache.getLoginPhone();
                if(item!=null){
                    AppAcountCache.isAppManager();
                }
                return true;
            }
        });
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if(!isGetingFromNet){
                    getArticleInfoList(true);
                }
            }
        }, mRecyclerView);
        // The empty-data layout shows whenever the adapter holds no rows.
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);

    }
    /**
     * 保存浏览历史数据
     */
    private void saveToDBHistory(NewsInfo newsInfo) {
        // If the database model is unavailable the visit is not saved.
        ReadTextModel readTextModel = DBAllManager.getInstance().getReadTextModel();
        if(readTextModel!=null){
            readTextModel.visitReadTextByNewsInfo(newsInfo, newsInfo.getNewsLogoUrl());
        }
    }
    /**
     * 查询文章列表
     */
    private void getArticleInfoList(boolean isLoadMore) {
        // Stored before the offline check, so a skipped load-more still reports failure.
        mIsLoadMore = isLoadMore;
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (isLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        isGetingFromNet = true;
        OKHttpManager OKHttpManager = com.renledex.quting.net.OKHttpManager.getInstance();
        JSONObject jsonObject = OKHttpManager.buildRequstParamJson();
        try {
            //账号数据
            jsonObject.put("userId", mUserId);
            // Item offset, not page number: page 3 sends 3 * 20 = 60.
            jsonObject.put("pageIndex", mLoadingPageNum * 20);
            jsonObject.put("pageSize", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject dataJson = RequRespUtil.encryptReqJson(jsonObject);

        // The callbacks are delivered back to this fragment's onResponse or onFailure.
        Call<AppBean<AppData>> call = OKHttpManager.getAppBusiness().getArticlesByUserId(OKHttpManager.buildRequestFormBody(dataJson.toString()));
        if (call != null) {
            call.enqueue(this);
        }
    }


    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // Both flags are reset before any result is examined.
        isGetingFromNet = false;
        mRefreshLayout.setRefreshing(false);
        if (!response.isSuccessful()) {
            LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
            if (mIsLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }
        AppBean<AppData> appBean = response.body();
        if (appBean == null) {
            return;
        }
        if ("0000".equals(appBean.retCode)) {
            AppData data = appBean.data;
            if (data == null) {
                return;
            }
            AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(data, true);
            List<NewsUserInfo> tempList = FastJsonHelper.parserJsonToList(appDataDe.app_service_resp_de, NewsUserInfo.class, "articleList");
            // A null list only logs, leaving the page counter and the adapter's load-more state
            // unchanged.
            if (tempList != null) {
                final int loadedPageNum = mLoadingPageNum;
                // The adapter is not touched here; AdsMangers calls onAddAdFinish with the list
                // that is actually shown.
                AdsMangers.checkFetchAddRecyclerViewADForArticle(getActivity(), tempList, new AdsMangers.CheckFetchAddRecyclerViewAdListener<NewsUserInfo>() {
                    @Override
                    public void onAddAdFinish(List<NewsUserInfo> tempList) {
                        // The page counter is read before the increment below, so the first page
                        // is seen as page 0 even if the callback runs later.
                        if (loadedPageNum == 0) {
                            // Page 0 replaces all rows, so a refresh discards the old list.
                            mQuickAdapter.replaceData(tempList);
                        } else {
                            // Later pages append on load-more; a refresh at a non-zero page
                            // inserts the rows at the top instead.
                            if (mIsLoadMore) {
                                mQuickAdapter.addData(tempList);
                            } else {
                                mQuickAdapter.addData(0, tempList);
                            }
                        }
                        // The check uses the list returned by the callback: 20 rows keep load-more
                        // active, while 7 rows end it.
                        if (tempList.size() >= 20) {
                            mQuickAdapter.loadMoreComplete();
                        } else {
                            mQuickAdapter.loadMoreEnd();
                        }
                    }
                });
                // The counter advances right away, so the next load-more asks for the following
                // offset even if the callback has not run yet.
                mLoadingPageNum++;
            } else {
                LogUtils.e(TAG, "size=" + 0);
            }
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        isGetingFromNet = false;
        mRefreshLayout.setRefreshing(false);
        if (mIsLoadMore) {
            mQuickAdapter.loadMoreFail();
        }
    }

    /**
     * 编辑框点击事件回调
     */
    @Override
    public void onEditItemClick(View popView, int Home_Mode, int edti_code, String tip, int postion) {
        // The article is looked up by the position saved when the popup opened.
        NewsUserInfo newsUserInfo = mQuickAdapter.getItem(postion);
        // Either of the two delete action codes leads to the same confirm-then-delete flow.
        if(edti_code == HomePopData.ACTION_CHAT_ARTICLE_DELETE || edti_code==HomePopData.ACTION_MY_HISTORY_DELETE){
            EaseDialogUtil.showConfirmDialog(getActivity(), "\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends status 1 for the article; the row is removed and the toast is shown
                    // only when the success callback reports action 1.
                    ArticleNetController.getInstance().excuteUpdateArticleStatus(newsUserInfo.getNewsId(),1,
                            new ArticleNetController.ArticleUpdateListener() {
                                @Override
                                public void onArticleUpdateSuccess(int action) {
                                    if(action == 1){
                                        mQuickAdapter.remove(postion);
                                        ToastUtil.show("\u5220\u9664\u6210\u529f");
                                    }
                                }

                                @Override
                                public void onArticleUpdateError(String msg) {
                                    ToastUtil.show(msg);
                                }
                            });
                }
            });
        }else if(edti_code == HomePopData.ACTION_CHAT_ARTICLE_EDIT){
            // Editing reopens the editor with the stored title, HTML body and article id.
            EditArticleActivity.startEditArticleActivity(getActivity(), newsUserInfo.getNewsTitle(), newsUserInfo.getNewsHtmlLabel(),newsUserInfo.getNewsId());
        }

    }
}
