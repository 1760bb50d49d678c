/*
 * Shows a paged list of web sites matching the keyword in the search box, fetched from a server
 * call in pages of ten. The initial load and pull-to-refresh request page 0, which replaces the
 * list; the adapter's load-more requests the next page, which is appended. mCurrentPageNum and
 * mIsLoading are shared by every request path: mIsLoading blocks overlapping requests, and the
 * page number is committed on success or rolled back by onLoadFailed. Tapping a row opens
 * ReviewWebSiteActivity with that site.
 */
package com.renledex.quting.activity.main.my.review.web;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.WebHostInfo;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.MusicController;
import com.renledex.quting.manager.play.MediaPlayerManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网站搜索
 */
public class ReviewWebSiteSearchActivity extends BaseProxyActivity implements View.OnClickListener, MusicController.MusicControllerListener {

    /**
     * Index of the last page loaded. Load-more advances it before the request, a success sets it
     * to the requested page, and a failed later page rolls it back.
     */
    private int mCurrentPageNum = 0;//当前页数
    private ReviewWebSiteAdapter webSiteAdapter;//适配器
    private RecyclerView mRecyclerView; //recycleView

    private WebHostInfo mWebHostInfo;
    /**
     * True from just before a request is enqueued until its success or failure handler runs; while
     * it is set, new requests are refused.
     */
    private boolean mIsLoading = false; //是否正在加载数据

    private EditText edit_key_store;
    private View tv_delete;

    //控件
    private SwipeRefreshLayout mRefreshLayout;//下拉刷新

    @Override
    public void onClick(View v) {
        // Clearing the text on delete fires the TextWatcher, which hides the delete button again.
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_delete:
                edit_key_store.setText(null);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("网站搜索");
        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.rl_seach_bar).setVisibility(View.VISIBLE);

        // The host info passed in through ProxyActivityManager may be null; then the title keeps
        // the generic search text and the right button keeps its layout text.
        mWebHostInfo = (WebHostInfo) ProxyActivityManager.getInstance().getIntentParcelable(getActivity());
        if (mWebHostInfo != null) {
            tv_title.setText("网搜:" + mWebHostInfo.getWebHostUrl());

            TextView tv_menu = (TextView) findViewById(R.id.tv_right_button);
            tv_menu.setText("打开");
        }


        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setVisibility(View.GONE);
        tv_delete.setOnClickListener(this);
        edit_key_store = (EditText) findViewById(R.id.edit_key_store);
        edit_key_store.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only toggles the delete button. Typing does not start a search; the current
                // text is read when a refresh or load-more runs.
                if(TextUtils.isEmpty(s.toString())){
                    tv_delete.setVisibility(View.GONE);
                }else {
                    tv_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        //初始化recycleview相关组件
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());//初始化RecycleView
        //初始化控件
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        //设置适配器和监听器
        webSiteAdapter = new ReviewWebSiteAdapter();
        mRecyclerView.setAdapter(webSiteAdapter);

        webSiteAdapter.setEnableLoadMore(true);

        //单击
        webSiteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                //确保位置不越界
                if (view == null || position < 0) {
                    return;
                }

                WebSiteInfo item = webSiteAdapter.getItem(position);
            }
        });
        //点击
        webSiteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final WebSiteInfo item = webSiteAdapter.getItem(position);
                ProxyActivityManager.startActivity(getActivity(), ReviewWebSiteActivity.class, null, item);
            }
        });


        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // A refresh always asks for page 0 with the current keyword; mCurrentPageNum is
                // reset to 0 only when that request succeeds.
                loadUsers(0);
            }
        });


        //上拉加载更多，通过监听器实现
        webSiteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request and rolled back if the request fails;
                // a load-more while another request is in flight is ignored.
                if (mIsLoading) {
                    return;
                }
                mCurrentPageNum++;
                loadUsers(mCurrentPageNum);
            }
        }, mRecyclerView);

        // The first load requests page 0, the initial mCurrentPageNum, with whatever text the box
        // holds, and shows the spinner until a handler stops it.
        mRefreshLayout.setRefreshing(true);
        loadUsers(mCurrentPageNum);
    }




    private void loadUsers(int num) {
        // Every request reads the keyword from the box at call time, so changing the text and then
        // refreshing searches for the new keyword.
        getWebSitesByKeyWord(num, edit_key_store.getText().toString());
    }

    /**
     * Undoes a request's state: it clears mIsLoading, and for a later page it moves the page back
     * one and tells the adapter the load-more failed, so a retry asks for the same page. Example:
     * page 3 fails, mCurrentPageNum becomes 2, and the next load-more asks for 3 again. A page 0
     * failure leaves the page number and the list as they were.
     */
    private void onLoadFailed(int pageIndex) {
        mIsLoading = false;
        if (pageIndex > 0) {
            mCurrentPageNum = pageIndex - 1;
            webSiteAdapter.loadMoreFail();
        }
    }

    /**
     * 网络请求更新
     */
    private void getWebSitesByKeyWord(final int pageIndex, String searchContent) {
        // When offline or when a request is already in flight, the call is dropped. onLoadFailed
        // runs only when nothing is in flight, because the running request still owns mIsLoading
        // and must clear it itself.
        if (!PhoneManager.getInstance().checkNetworkEnable() || mIsLoading) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (!mIsLoading) {
                onLoadFailed(pageIndex);
            }
            return;
        }

        OKHttpManager httpManager = OKHttpManager.getInstance();
        //构建服务请求参数
        JSONObject j = httpManager.buildRequstParamJson();
        try {
            j.put("searchKeyWord", searchContent);   //搜索的关键字
            // The server gets a row offset, not a page number: page 2 sends 20 and page 0 sends 0,
            // matching the page size of 10 below.
            j.put("pageIndex", pageIndex * 10);            //页码索引
            j.put("pageSize", 10);             //每页笔数
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //构建服务请求参数
        final JSONObject myEncRegParam = RequRespUtil.encryptReqJson(j);

        mIsLoading = true;
        Call<AppBean<AppData>> getWebSiteInfoListByKeyWord = httpManager.getAppBusiness().getWebSiteInfoListByKeyWord(
                httpManager.buildRequestFormBody(myEncRegParam.toString()));

        if (getWebSiteInfoListByKeyWord != null) {
            //后台发起请求 并监听回调
            getWebSiteInfoListByKeyWord.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    mRefreshLayout.setRefreshing(false);
                    // An HTTP error, an empty body and a non-success return code each end in
                    // onLoadFailed, which also clears mIsLoading.
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        onLoadFailed(pageIndex);
                        return;
                    }
                    AppBean<AppData> body = response.body();
                    if (body == null) {
                        onLoadFailed(pageIndex);
                        return;
                    }

                    //返回码为0000的为请求成功
                    if ("0000".equals(body.retCode) && body.data != null) {
                        //将返回数据进行解密并且解析（转换成用户信息）
                        AppData mEncRegRsqDef = body.data;
                        //根据 controller描述 获取结果
                        AppData data = RequRespUtil.excuteRepsAppBean(mEncRegRsqDef, false);
                        //在对返回的数据进行解密
                        String jsonStr = data.app_service_resp_de;
                        // The list is taken from the WebSiteInfoList field of the decoded JSON and
                        // parsed by Gson. The result can be null, and every branch below checks
                        // for that.
                        String deResult = JsonParserManager.getContentFromJson(jsonStr, "WebSiteInfoList");
                        List<WebSiteInfo> webSiteInfoList = new Gson().fromJson(deResult, new TypeToken<List<WebSiteInfo>>() {}.getType());
                        // The page number is committed only here, after a successful parse.
                        mCurrentPageNum = pageIndex;

                        //适配器刷新
                        if (webSiteAdapter != null) {
                            // Page 0 replaces the whole list, later pages append. An empty first
                            // page clears the old rows and shows the no-data view.
                            if (pageIndex == 0) {//第一页 全部更新
                                if (webSiteInfoList != null && webSiteInfoList.size() > 0) {
                                    webSiteAdapter.setNewData(webSiteInfoList);
                                } else {
                                    webSiteAdapter.setEmptyView(R.layout.layout_no_data_view);
                                    webSiteAdapter.setNewData(null);
                                    ToastUtil.show("无数据");
                                }
                            } else {//其他页 追加
                                // An empty later page adds nothing and keeps the rows already
                                // shown; the size check below then ends load-more.
                                if (webSiteInfoList != null && webSiteInfoList.size() > 0) {
                                    webSiteAdapter.addData(webSiteInfoList);
                                }
                            }

                            //通过返回数据长度判断是否到底了
                            if (webSiteInfoList == null || (webSiteInfoList != null && webSiteInfoList.size() < 10)) {
                                webSiteAdapter.loadMoreEnd();
                            } else {
                                webSiteAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        onLoadFailed(pageIndex);
                        return;
                    }
                    // This is reached only on the success path; every failure branch clears the
                    // flag through onLoadFailed before returning.
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    mRefreshLayout.setRefreshing(false);
                    // Network failures and cancelled calls land here and roll back like any other
                    // failed page.
                    onLoadFailed(pageIndex);
                }
            });
        }
    }


    /**
     * Listener method for MusicController updates: it pauses playback through MediaPlayerManager
     * and removes the adapter row at position ralId.
     */
    @Override
    public void onUpdateMusicSuccess(int ralId, int state) {
        ToastUtil.show("更新成功");
        MediaPlayerManager.getInstance().pause();
        webSiteAdapter.remove(ralId);
    }

    @Override
    public void onUpdateMusicError(String error) {
    }
}
