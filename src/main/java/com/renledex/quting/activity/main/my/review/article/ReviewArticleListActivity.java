/*
 * Shows a pull-to-refresh list of articles awaiting review and opens a review detail screen for a
 * tapped item. onCreate builds the views and the adapter, then asks for page 0. getArticleInfoList
 * records the page, sends an encrypted paged request and fills the adapter in the asynchronous
 * callback. Page 0 replaces the list and other pages append to it. The refresh spinner is started
 * by onCreate or a pull and is cleared by the no-network branch or by the response or failure
 * callbacks.
 */
package com.renledex.quting.activity.main.my.review.article;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.fragment.ArticleMultipleQuickAdapter;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.manager.FastJsonHelper;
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

public class ReviewArticleListActivity extends BaseProxyActivity implements View.OnClickListener {

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ArticleMultipleQuickAdapter mQuickAdapter;
    private int mCurrentPageNum = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_review_data);

        ((TextView) findViewById(R.id.tv_title)).setText("文章审核");
        findViewById(R.id.tv_back).setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // A pull always reloads from page 0, so the current list is replaced rather than
                // extended.
                getArticleInfoList(0);
            }
        });

        List<NewsUserInfo> dataList = new ArrayList<>();
        mQuickAdapter = new ArticleMultipleQuickAdapter(getActivity(), dataList);
        mRecyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.setEnableLoadMore(false);//关闭自动加载更多
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a non-null item opens the detail screen, and that item is handed to the
                // proxy manager as the data for ReviewArticleDetailActivity.
                NewsInfo element = (NewsInfo) mQuickAdapter.getItem(position);
                if (element != null){
                    LogUtils.e(TAG, "html=" + element.getNewsHtmlJson());

                    ProxyActivityManager.getInstance().startActivity(getActivity(), ReviewArticleDetailActivity.class, element);
                }
            }
        });

        // The spinner is shown by hand for the first load because setRefreshing only runs
        // automatically on a user pull.
        mRefreshLayout.setRefreshing(true);
        getArticleInfoList(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back){
            finish();
        }
    }


    /**
     * 获取待审核的文章列表
     * @param pageNum 页码，0 为首页
     */
    private void getArticleInfoList(final int pageNum){
        // The page is stored before the network check, so it holds the requested page even when no
        // request is sent.
        mCurrentPageNum = pageNum;
        // With no network the method stops the spinner started in onCreate or by a pull and
        // returns before the request.
        if (!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            return;
        }
        OKHttpManager httpManager = OKHttpManager.getInstance();
        JSONObject reqJson = httpManager.buildRequstParamJson();
        try {
            reqJson.put("pageIndex",pageNum);
            reqJson.put("pageSize",20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters, including the client fields from buildRequstParamJson, are encrypted and
        // sent as a form body rather than as plain JSON.
        JSONObject respJson = RequRespUtil.encryptReqJson(reqJson);
        Call<AppBean<AppData>> userCommits = httpManager.getAppBusiness().reviewGetArticleListByStatus(httpManager.buildRequestFormBody(respJson.toString()));
        if (userCommits!=null){
            userCommits.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    // The spinner is stopped on any HTTP response, before the status and body
                    // checks, so error codes and empty bodies do not leave it running.
                    mRefreshLayout.setRefreshing(false);
                    int code = response.code();
                    if (!response.isSuccessful()){
                        LogUtils.e(TAG, "onResponse error code=" + code + response.errorBody());
                        return;
                    }
                    AppBean<AppData> appAppBean = response.body();
                    if (appAppBean == null) return;

                    // Only retCode "0000" with non-null data counts as success; any other code
                    // leaves the list unchanged and shows no message.
                    if ("0000".equals(appAppBean.retCode) && appAppBean.data!= null){
                        mRefreshLayout.setRefreshing(false);
                        ToastUtil.show("获取成功");
                        // The returned data is decrypted into AppDataDe, whose app_service_resp_de
                        // JSON string carries the "articleList" array parsed below.
                        AppDataDe dataDe = RequRespUtil.excuteRepsAppBean(appAppBean.data,true);
                        LogUtils.e(TAG, "app_service_resp_de=" + dataDe.app_service_resp_de);
                        String articleList = JsonParserManager.getContentFromJson(dataDe.app_service_resp_de, "articleList");
                        List<NewsUserInfo> userList = FastJsonHelper.parserJsonToList(articleList, NewsUserInfo.class);
                        if (userList!=null){
                            LogUtils.e(TAG, "list size=" + userList.size());
                            //首页刷新
                            if (pageNum == 0){
                                // For example, after 40 items were loaded, a refresh that returns
                                // 20 shows exactly those 20 in their place.
                                mQuickAdapter.replaceData(userList);
                            }else {
                                mQuickAdapter.addData(userList);
                            }

                            // This threshold matches the pageSize of 20 sent above, so the two
                            // must change together. A full page of 20 marks that more may follow,
                            // while 13 items call loadMoreEnd.
                            if (userList.size() >= 20){
                                mQuickAdapter.loadMoreComplete();
                            }else {
                                mQuickAdapter.loadMoreEnd();
                            }
                        }else {
                            // If parsing yields null, the adapter keeps its current data.
                            LogUtils.e(TAG, "size=" + 0);
                        }
                    }
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {

                    // On a transport failure the spinner stops, no toast is shown, and the list
                    // keeps what it had.
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }

    }
}
