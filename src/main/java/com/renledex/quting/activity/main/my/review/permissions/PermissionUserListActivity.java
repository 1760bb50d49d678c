/*
 * Lists users with authStatus 2 that match the search box, ten per page, and opens
 * PermissionDetailActivity for a tapped row. loadUsers reads the current keyword and passes it
 * with a page number to getUsersByAuthAndKeyWord. That method sends one encrypted request at a
 * time, guarded by mIsLoading. The first load and each pull-to-refresh request page 0, which
 * replaces the list; load-more requests the page after mCurrentPageNum and appends.
 * mCurrentPageNum changes only when a page is received, and the size of the reply decides whether
 * load-more stays open.
 */
package com.renledex.quting.activity.main.my.review.permissions;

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
import com.renledex.quting.activity.main.my.review.auth.AuthUserAdapter;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.UserInfo;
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

public class PermissionUserListActivity extends BaseProxyActivity implements View.OnClickListener, MusicController.MusicControllerListener {

    /**
     * Adapter from the auth package, holding UserInfo rows.
     */
    private AuthUserAdapter authUserAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private EditText edit_key_store;
    /**
     * Clear button of the search bar, visible only while the box has text.
     */
    private View tv_delete;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back: {
                finish();
                break;
            }
            case R.id.tv_delete: {
                // Clearing the text fires the watcher below, which hides this button. The list is
                // not reloaded; the empty keyword takes effect on the next refresh or load-more.
                edit_key_store.setText(null);
                break;
            }
            default: {
                break;
            }
        }
    }

    private int mCurrentPageNum = 0;  // 当前页
    /**
     * Set just before a request is enqueued and cleared by each response or failure callback.
     */
    private boolean mIsLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_data);
        ((TextView) findViewById(R.id.tv_title)).setText("有权限的用户");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_seach_bar).setVisibility(View.VISIBLE);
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
                // Only toggles the clear button; typing does not start a search.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_delete.setVisibility(View.GONE);
                } else {
                    tv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        authUserAdapter = new AuthUserAdapter();
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView,getActivity());
        mRecyclerView.setAdapter(authUserAdapter);
        // Load-more is on, so scrolling to the end calls the listener registered below.
        authUserAdapter.setEnableLoadMore(true);
        authUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on any child view the adapter registers opens the same detail screen as a
                // row tap. A null item gets startActivity's error toast.
                if (view != null && position >= 0) {
                    UserInfo userInfo = authUserAdapter.getItem(position);
                    PermissionDetailActivity.startActivity(getActivity(), userInfo);
                }
            }
        });
        authUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserInfo userInfo = authUserAdapter.getItem(position);
                if (userInfo != null && view != null) {
                    PermissionDetailActivity.startActivity(getActivity(), userInfo);
                }

            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // A refresh loads page 0. The page-0 branch then replaces
                // the data instead of appending.
                loadUsers(0);
            }
        });
        authUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is requested. The page number goes up only when that page
                // arrives, so a dropped or failed request is retried on the next load-more.
                loadUsers(mCurrentPageNum + 1);
            }
        }, mRecyclerView);

        mRefreshLayout.setRefreshing(true);
        // mCurrentPageNum is still 0 here, so the first load is page 0 and replaces the list.
        loadUsers(mCurrentPageNum);
    }

    /**
     * The parameter hides the field of the same name, so the page passed in is used and the field
     * is left for the response to set. The keyword is read fresh from the search box on every
     * call.
     */
    private void loadUsers(int mCurrentPageNum) {
        String keyWord = edit_key_store.getText().toString();
        getUsersByAuthAndKeyWord(mCurrentPageNum, keyWord);
    }

    private void getUsersByAuthAndKeyWord(int pageNum, String searchKeyWord) {
        // Loads that overlap are refused without a message. While a page is pending,
        // load-more and refresh have no effect.
        if (mIsLoading) {
            return;
        }
        // Without a network the spinner stops and a toast is shown. Only a later page also puts
        // load-more into its failed state.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            mRefreshLayout.setRefreshing(false);
            if (pageNum > 0) {
                authUserAdapter.loadMoreFail();
            }
            return;
        }
        OKHttpManager manger = OKHttpManager.getInstance();
        JSONObject jsonObject = manger.buildRequstParamJson();
        try {
            jsonObject.put("searchKeyWord", searchKeyWord);
            jsonObject.put("authStatus", 2);
            // pageIndex is an offset, not a page number: page 0 sends 0 and page 3 sends 30, each
            // with pageSize 10.
            jsonObject.put("pageIndex", pageNum * 10);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject req = RequRespUtil.encryptReqJson(jsonObject);
        mIsLoading = true;
        Call<AppBean<AppData>> call = manger.getAppBusiness().getUsersByAuthAndKeyWord(manger.buildRequestFormBody(req.toString()));
        if (call != null) {
            call.enqueue(new Callback<AppBean<AppData>>() {

                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    mRefreshLayout.setRefreshing(false);
                    if (!response.isSuccessful()) {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        // An HTTP error puts the load-more footer into its failed state for any
                        // page, page 0 included.
                        authUserAdapter.loadMoreFail();
                        mIsLoading = false;
                        return;
                    }

                    AppBean<AppData> responseBody = response.body();
                    // A missing body only clears mIsLoading; the load-more state is not changed.
                    if (responseBody == null) {
                        mIsLoading = false;
                        return;
                    }
                    if ("0000".equals(responseBody.retCode)
                            && responseBody.data != null) {
                        AppData appData = responseBody.data;  // 加密的数据
                        // The data is decrypted, and its "userList" entry is parsed as a list of
                        // UserInfo. A null result is treated as no data below.
                        String userListJson = JsonParserManager.getContentFromJson(RequRespUtil.excuteRepsAppBean(appData, false).app_service_resp_de, "userList");
                        List<UserInfo> userList = new Gson().fromJson(userListJson, new TypeToken<List<UserInfo>>() {
                        }.getType());
                        // Recorded only here, after a successful reply, so the next load-more asks
                        // for the page after this one.
                        mCurrentPageNum = pageNum;
                        if (authUserAdapter != null) {
                            // Page 0 replaces the whole list. An empty result clears the rows
                            // and shows the no-data view.
                            if (pageNum == 0) {
                                //分页加载
                                if (userList != null && userList.size() > 0) {
                                    authUserAdapter.setNewData(userList);
                                } else {
                                    authUserAdapter.setNewData(null);
                                    authUserAdapter.setEmptyView(R.layout.layout_no_data_view);
                                    ToastUtil.show("无数据");
                                }
                            } else {
                                // Later pages append. An empty later page adds nothing, and the
                                // check below then ends load-more.
                                if (userList != null && userList.size() > 0) {
                                    authUserAdapter.addData(userList);
                                }
                            }
                            // a full page means more users may follow
                            if (userList != null && (userList == null || userList.size() >= 10)) {
                                authUserAdapter.loadMoreComplete();
                            } else {
                                authUserAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        // A reply with another retCode or no data marks load-more as failed and
                        // keeps the rows.
                        authUserAdapter.loadMoreFail();
                    }
                    mIsLoading = false;
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    // A network failure stops the spinner and marks load-more as failed, the same
                    // as an HTTP error.
                    mRefreshLayout.setRefreshing(false);
                    authUserAdapter.loadMoreFail();
                    mIsLoading = false;
                }
            });
        }
    }

    @Override
    public void onUpdateMusicSuccess(int position, int whatUpdate) {
        ToastUtil.show("更新成功");
        MediaPlayerManager.getInstance().pause();
        authUserAdapter.remove(position);
    }

    @Override
    public void onUpdateMusicError(String errorMsg) {

    }
}
