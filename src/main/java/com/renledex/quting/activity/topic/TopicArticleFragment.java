/*
 * Shows a paged, pull-to-refresh list of the articles linked to one topic, whose id comes from the
 * fragment's "topicId" argument. onLazyLoad and the refresh listener fetch page 0, and the
 * adapter's load-more listener fetches the next page. All three go through getArticleInfoList,
 * which posts an encrypted query and updates the adapter inside the Retrofit callback.
 * mLoadingPageNum sets the row offset and decides whether a result replaces or extends the list.
 * isGetingFromNet keeps load-more from starting a second request while one is pending. Tapping an
 * item marks it read and opens the reader, and a long press lets users with the topic-manager
 * permission delete the item's link to the topic.
 */
package com.renledex.quting.activity.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticleMultipleQuickAdapter;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.FastJsonHelper;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.TopicRelationController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopicArticleFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * Created in initView, so every listener and network callback assumes initView has already
     * run.
     */
    private ArticleMultipleQuickAdapter mQuickAdapter;
    /**
     * Zero-based page counter: the request offset is this value times 10, and it only advances
     * when a non-empty page comes back.
     */
    private int mLoadingPageNum;
    /**
     * Set when a request is queued and cleared in either callback; only the load-more listener
     * reads it, so a pull-to-refresh can still start a request while another is pending.
     */
    private boolean isGetingFromNet = false;
    /**
     * Looked up by id in initView rather than bound; every exit of getArticleInfoList, including
     * the offline one, turns its spinner off.
     */
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * 用户的ID
     */
    private int mUserId;

    /**
     * 话题id
     */
    private int mTopicId;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_home_base;
    }


    @Override
    public void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {


                // Resets the page counter so the list reloads from the first page.
                mLoadingPageNum = 0;
                getArticleInfoList(false);
            }
        });
        //获取数据
        Bundle bundle = getArguments();
        // With no arguments mTopicId stays 0, and requests are then sent for topic 0.
        if (bundle != null) {
            mTopicId = bundle.getInt("topicId");

        }
        // Starts empty; rows only arrive through the network callback.
        List<NewsUserInfo> userInfoList = new ArrayList<>();

        mQuickAdapter = new ArticleMultipleQuickAdapter(getActivity(),userInfoList);
        mRecyclerView.setAdapter(mQuickAdapter);

        mQuickAdapter.setEnableLoadMore(true);

        //条目点击监听：标记已读并打开阅读界面
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FragmentActivity activity = getActivity();
                NewsUserInfo newsUserInfo = mQuickAdapter.getItem(position);

                // getActivity is null once the fragment is detached, and getItem returns null for
                // a position outside the list, so both are checked before saving history or
                // starting the reader.
                if (activity != null && newsUserInfo != null) {
                    TextView textView = view.findViewById(R.id.tv_title);
                    // Greys the tapped title at once, before the history entry is saved and the
                    // adapter is told the article URL.
                    textView.setTextColor(Color.parseColor("#999999"));
                    DBReadTextManager.getInstance().saveNewsInfoToDBHistory(newsUserInfo);
                    mQuickAdapter.setItemReaded(newsUserInfo.getNewsUrl());

                    ReadTextActivity.startActivity(getActivity());
                }
            }
        });

        //子控件点击监听：不感兴趣则移除条目
        mQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view != null) {
                    // Only the dislike icon removes the row, and the removal is local: no request
                    // is sent.
                    if (view.getId() == R.id.iv_listitem_dislike) {
                        mQuickAdapter.remove(position);
                    }
                }
            }
        });


        //条目长按监听
        mQuickAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final NewsInfo newsInfo = (NewsInfo) mQuickAdapter.getItem(position);
                // Without the permission the long press does nothing but is still reported as
                // handled below.
                if (AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_MANAGER_TOPIC)) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定要删除吗？",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Relation type 4 is the same type getArticleInfoList lists,
                                    // so the deleted link is one shown here; the row at the
                                    // position captured at press time is removed only after the
                                    // controller reports success.
                                    TopicRelationController.getInstance().excuteDeleteTopicRelationInfo(mTopicId, 4, newsInfo.getNewsId(), new TopicRelationController.TopicRelationControllerListener() {
                                        @Override
                                        public void onUpdateTopicRelationSuccess(int topicId) {
                                            mQuickAdapter.remove(position);
                                        }

                                        @Override
                                        public void onUpdateTopicRelationError(String topicId) {

                                        }
                                    });
                                }
                            });

                }
                // Returning true marks the long press as handled.
                return true;
            }


        });


        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Skips load-more while a request is in flight, so the same offset is not fetched
                // twice.
                if (!isGetingFromNet) {
                    getArticleInfoList(true);
                }
            }
        }, mRecyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        mRecyclerView.setLayoutManager(linearLayoutManager);

        //设置空白页
        mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
    }

    @Override
    public void onLazyLoad() {

        // Shows the spinner for the first load; both callbacks and the offline branch turn it off.
        mRefreshLayout.setRefreshing(true);
        getArticleInfoList(false);
    }


    /**
     * isLoadMore only decides whether failures are reported to the adapter with loadMoreFail. The
     * page that is fetched comes from mLoadingPageNum, so a caller that wants page 0 must reset
     * the counter first, as the refresh listener does.
     */
    private void getArticleInfoList(final boolean isLoadMore){
        boolean netIsEnable = PhoneManager.getInstance().checkNetworkEnable();
        // Offline: show a toast, stop the spinner, fail a pending load-more, and return before
        // isGetingFromNet is set, so a later load-more can retry.
        if (!netIsEnable) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (isLoadMore) {
                mQuickAdapter.loadMoreFail();
            }
            return;
        }

        isGetingFromNet = true;

        OKHttpManager okHttpManager = OKHttpManager.getInstance();

        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("topicRelationTopicId",mTopicId);
            jsonObject.put("topicRelationType", 4);
            // pageIndex is a row offset, not a page number: with mLoadingPageNum 2 it sends 20,
            // asking for rows 20 to 29.
            jsonObject.put("pageIndex", mLoadingPageNum * 10);

            jsonObject.put("pageSize", 10);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted and sent as a form body, not as plain JSON.
        JSONObject jsonEncry = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getTopicRelationInfoListByType(okHttpManager.buildRequestFormBody(jsonEncry.toString()));

        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {

                    // Cleared before any early return, so a failed or empty answer does not block
                    // later load-more requests.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        if (isLoadMore) {
                            mQuickAdapter.loadMoreFail();
                        }
                        return;
                    }
                    AppBean<AppData> appDataAppBean = response.body();
                    if (appDataAppBean == null) {
                        if (isLoadMore) {
                            mQuickAdapter.loadMoreFail();
                        }
                        return;
                    }

                    // Only retCode "0000" with a data payload is treated as success; anything else
                    // fails a pending load-more.
                    if ("0000".equals(appDataAppBean.retCode) && appDataAppBean.data != null) {


                        // Turns the data payload into an AppDataDe whose app_service_resp_de
                        // string holds JSON; the list is taken from its "topicList" field and
                        // parsed as NewsUserInfo rows.
                        AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appDataAppBean.data, true);
                        LogUtils.e(TAG, "app_service_resp_de=" + appDataDe.app_service_resp_de);

                        String temp = appDataDe.app_service_resp_de;
                        temp = JsonParserManager.getContentFromJson(temp, "topicList");
                        List<NewsUserInfo> resDatalist = FastJsonHelper.parserJsonToList(temp, NewsUserInfo.class);


                        if (resDatalist != null && resDatalist.size() > 0) {

                            // Incremented before the ad callback runs, so mLoadingPageNum is at
                            // least 1 inside onAddAdFinish; the page number before it is kept.
                            final int loadedPageNum = mLoadingPageNum;
                            mLoadingPageNum++;
                            //获取广告数据，遍历添加广告
                            AdsMangers.checkFetchAddRecyclerViewADForArticle(getActivity(), resDatalist, new AdsMangers.CheckFetchAddRecyclerViewAdListener<NewsUserInfo>() {

                                @Override
                                public void onAddAdFinish(List<NewsUserInfo> adlist) {
                                    if (mQuickAdapter != null) {

                                        // The first page replaces the list; later pages append.
                                        if (loadedPageNum == 0) {
                                            if (adlist != null && adlist.size() > 0) {
                                                mQuickAdapter.setNewData(adlist);

                                            } else {
                                                mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);
                                                ToastUtil.show( "无数据");
                                            }
                                        } else {
                                            mQuickAdapter.addData(adlist);
                                        }


                                        // The count is taken on the list returned by the ad
                                        // callback, not on resDatalist. 10 or more rows keeps
                                        // load-more open; for example 7 rows calls loadMoreEnd,
                                        // which ends paging.
                                        if (adlist != null && adlist.size() >= 10) {
                                            mQuickAdapter.loadMoreComplete();
                                        } else {
                                            mQuickAdapter.loadMoreEnd();
                                        }
                                    }
                                }
                            });

                        } else {
                            // An empty answer on page 0 leaves the empty view; on a later page,
                            // for example mLoadingPageNum 2, it ends paging, and the counter is
                            // not advanced.
                            if (mLoadingPageNum == 0) {
                                mQuickAdapter.setEmptyView(R.layout.layout_no_data_view);

                            } else {
                                mQuickAdapter.loadMoreEnd();
                            }
                        }
                    } else if (isLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A transport failure only clears the flag and the spinner; the counter is
                    // unchanged, so the next attempt asks for the same offset.
                    isGetingFromNet = false;
                    mRefreshLayout.setRefreshing(false);
                    if (isLoadMore) {
                        mQuickAdapter.loadMoreFail();
                    }
                }
            });
        }
    }


}
