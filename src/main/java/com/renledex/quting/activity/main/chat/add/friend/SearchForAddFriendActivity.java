/*
 * Searches chat users by keyword and lists them so one can be picked for a friend request. Every
 * search goes through getChatuserList: typing, the search button, pull-to-refresh and the initial
 * empty query. That method builds an encrypted request for the first 20 results and enqueues it
 * with this activity as the callback. Only the call stored in mLastCall may update the screen, so
 * replies to older searches are dropped. Tapping a result's add view opens the verification screen
 * for that user name.
 */
package com.renledex.quting.activity.main.chat.add.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.add.VerificationActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.ChatUserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchForAddFriendActivity extends BaseActivity implements View.OnClickListener,
        Callback<AppBean<AppData>> {
    private Button mBtn_search;
    private EditText mEt_searchUser;
    private ImageView mIv_clear;

    private RecyclerView mRecyclerView;
    private ChatUserAdapter chatUserAdapter;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Incremented by load-more, reset to 0 on refresh and stepped back when a request fails; the
     * requests themselves are built with page index 0.
     */
    private int mCurrentPageNum = 0;                  // 当前页
    /**
     * The most recently enqueued search; onResponse and onFailure ignore any other call.
     */
    private Call<AppBean<AppData>> mLastCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiguang_activity_search_for_add_friend);
        // initView runs the first, empty search before initListener wires the text watcher and the
        // buttons.
        initView();
        initListener();
    }


    private void initListener() {
        // The watcher searches on every text change, including the one caused by the clear button.
        mEt_searchUser.addTextChangedListener(new TextChange());
        mBtn_search.setOnClickListener(this);
        mIv_clear.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("添加好友");
        findViewById(R.id.tv_back).setOnClickListener(this);

        mEt_searchUser = findViewById(R.id.et_searchUser);
        mBtn_search = findViewById(R.id.btn_search);
        mIv_clear = findViewById(R.id.iv_clear);

        mRecyclerView = findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, SearchForAddFriendActivity.this);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // A refresh starts again from page 0 with the current field text.
                mCurrentPageNum = 0;
                String keyWord = mEt_searchUser.getText().toString();
                getChatuserList(keyWord);
            }
        });

        chatUserAdapter = new ChatUserAdapter();
        mRecyclerView.setAdapter(chatUserAdapter);
        chatUserAdapter.setEnableLoadMore(false);
        chatUserAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view == null || position < 0) {
                    return;
                }
                ChatUserInfo info = chatUserAdapter.getItem(position);
                // Reached through tv_add, which ChatUserAdapter registers; the selected user's
                // name is handed to VerificationActivity.
                ProxyActivityManager.getInstance().startActivity(SearchForAddFriendActivity.this, VerificationActivity.class,
                        info.getChatUserUserName());
            }
        });

        chatUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatUserInfo info = chatUserAdapter.getItem(position);
            }
        });

        //add loadMore
        chatUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter moves forward before the request, and onFailure moves it back
                // so the counter is not left advanced.
                mCurrentPageNum++;
                String keyWord = mEt_searchUser.getText().toString();
                getChatuserList(keyWord);
            }
        }, mRecyclerView);

        // 初始化进去全部显示
        getChatuserList("");
    }



    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_clear:
                // Emptying the field fires the text watcher, which runs an empty search.
                mEt_searchUser.setText("");
                break;
            case R.id.btn_search:
                // The keyboard is hidden before searching so it does not cover the results.
                hintKbTwo();

                String keyWord = mEt_searchUser.getText().toString();
                getChatuserList(keyWord);
                break;
        }
    }



    //收起键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise nothing happens.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // ************************** Request ************************** //

    /**
     * 执行获取搜索好友请求
     */
    public void getChatuserList(String keyWord){
        // An empty keyword clears the list and marks loading finished, but the request below is
        // still sent with the empty keyword.
        if(TextUtils.isEmpty(keyWord)){
            chatUserAdapter.setNewData(new ArrayList());
            chatUserAdapter.loadMoreEnd();
        }
        mRefreshLayout.setRefreshing(true);
        int iPageIndex = 0;

        // This is always the first page of 20, whatever mCurrentPageNum holds.
        excuteGetChatuserList(keyWord, iPageIndex, 20);
    }
    private void excuteGetChatuserList(String keyWord, int iPageIndex, int pageSize){
        LogUtils.e(TAG, "excuteGetSearchInfoList() keyWord=" + keyWord);
        // 请求参数
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject reqParamJSON = okHttpManager.buildRequstParamJson();
        try {
            reqParamJSON.put("searchKeyWord", keyWord);
            // pageIndex is sent as an item offset, not a page number: page 2 with size 20 would
            // send 40, and here it is 0.
            reqParamJSON.put("pageIndex", iPageIndex * pageSize);
            reqParamJSON.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 加密请求信息
        JSONObject encryptResult = RequRespUtil.encryptReqJson(reqParamJSON);
        // 网络请求
        Call<AppBean<AppData>> searchChatUserByKeyWordCall = okHttpManager.getAppBusiness()
                .searchChatUserByKeyWord(okHttpManager.buildRequestFormBody(encryptResult.toString()));
        if(searchChatUserByKeyWordCall != null){
            // Stored before enqueue so the callback can compare against it.
            mLastCall = searchChatUserByKeyWordCall;
            searchChatUserByKeyWordCall.enqueue(this);
        }
    }
    /**
     * 获取搜索好友回调
     */
    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        // A reply to a superseded search returns here without stopping the refresh spinner; the
        // newer call's callback does that.
        if (call != mLastCall) return;
        AppBean<AppData> res = response.body();
        mRefreshLayout.setRefreshing(false);

        // The spinner is already stopped at this point, so an empty body just leaves the list as
        // it was.
        if(res == null) return;

        // Any retCode other than "0000" shows retMsg, with "网络错误" passed as the second argument,
        // and keeps the current list.
        if(!"0000".equals(res.retCode)){
            ToastUtil.showError(res.retMsg, "网络错误");
            return;
        }

        if(res.data != null){
            AppDataDe vo = RequRespUtil.excuteRepsAppBean(res.data, false);
            LogUtils.e(TAG, "data content =" + vo.app_service_resp_de);
            // The decrypted payload is JSON text whose chatUserList field Gson parses into
            // ChatUserInfo objects.
            String uidArrayjson = JsonParserManager.getContentFromJson(vo.app_service_resp_de, "chatUserList");
            Gson gson = new Gson();
            List<ChatUserInfo> resultList = gson.fromJson(uidArrayjson, new TypeToken<List<ChatUserInfo>>() {}.getType());

            if(resultList != null && resultList.size() > 0){
                chatUserAdapter.setNewData(resultList);
            }else{
                ToastUtil.show("该用户不存在");
            }

            // 设置加载完成
            chatUserAdapter.loadMoreEnd();
        }
    }

    /**
     * 获取搜索好友回调
     */
    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        if (call != mLastCall) return;
        LogUtils.d(TAG, "onFailure t=" + t.toString());
        ToastUtil.show("网络错误");
        mRefreshLayout.setRefreshing(false);
        // Only a failed load-more, with the counter above 0, steps the counter back and shows the
        // load-more failure state.
        if (mCurrentPageNum > 0) {
            mCurrentPageNum--;
            chatUserAdapter.loadMoreFail();
        }
    }


    private class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke sends a new request; only the reply to the latest request is
            // applied.
            String keyWord = mEt_searchUser.getText().toString();
            getChatuserList(keyWord);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
