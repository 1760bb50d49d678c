/*
 * Lets the user search chat groups by keyword, one page at a time, and shows the results in a
 * list. Tapping a child view of an item opens the join-verification screen. Users with the super
 * permission can also open a group's chat detail by tapping the row, or create a new group. The
 * first load (with a null keyword), each keystroke, the search button, pull-to-refresh and
 * load-more all go through getChatGroupList, which shows the spinner and sends an encrypted
 * request asynchronously. Replies pass through a sequence check before reaching onResponse, which
 * decrypts the "chatGroupList" array, hands it to the list and advances the shared page counter.
 */
package com.renledex.quting.activity.main.chat.add.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import cn.jpush.im.android.api.JMessageClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.add.VerificationGroupActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.bean.appinfo.ChatGroupInfo;
import com.renledex.quting.activity.main.chat.chatdetail.ChatDetailActivity;
import com.renledex.quting.activity.main.chat.group.CreateGroupActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchForAddGroupActivity extends BaseActivity implements View.OnClickListener,Callback<AppBean<AppData>> {
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private Button mBtn_search;
    private EditText mEt_searchUser;
    private ChatGroupInfoAdapter chatGroupAdapter;
    private ImageView mIv_clear;
    /**
     * Zero-based number of the next page to fetch. Each new search resets it to 0. The latest
     * reply sets it back to the page it asked for, and a successful page then increments it.
     */
    private int mCurrentPageNum = 0; // 当前页数
    /**
     * Incremented once per request. Each callback keeps the value it was sent with and compares it
     * here, so replies from superseded requests are dropped.
     */
    private int mRequestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiguang_activity_search_for_add_friend);
        initView();
        initListener();


        // The header add button is shown and wired only for super-permission users; onClick sends
        // tv_right to CreateGroupActivity.
        if (AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER)){
            TextView mTv_add = (TextView) findViewById(R.id.tv_right);
            mTv_add.setVisibility(View.VISIBLE);
            CMAndroidViewUtil.setTextViewLeftDrawable(mTv_add, R.mipmap.btn_tool_add);
            mTv_add.setOnClickListener(this);
        }
    }

    private void initListener() {
        mEt_searchUser.addTextChangedListener(new TextChange());
        mBtn_search.setOnClickListener(this);
        mIv_clear.setOnClickListener(this);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("搜索群");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mEt_searchUser = (EditText) findViewById(R.id.et_searchUser);
        mBtn_search = (Button) findViewById(R.id.btn_search);
        mIv_clear = (ImageView) findViewById(R.id.iv_clear);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, this);

        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastUtil.show("开始刷新");
                // Pull-to-refresh restarts from the first page with whatever keyword is currently
                // typed.
                mCurrentPageNum = 0;
                String searchKey = mEt_searchUser.getText().toString();
                getChatGroupList(searchKey);
            }
        });

        chatGroupAdapter = new ChatGroupInfoAdapter(this);
        mRecyclerView.setAdapter(chatGroupAdapter);
        chatGroupAdapter.setEnableLoadMore(false); // 关闭自动加载更多

        chatGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores callbacks that have no view or a negative position, such as -1 when the
                // row is no longer bound.
                if (view == null || position < 0) {
                    return;
                }
                ChatGroupInfo info = chatGroupAdapter.getItem(position);
                // The group id goes through intValue, and the verification screen receives it as
                // an int.
                long chatGroupId = info.getChatGroupGid().intValue();
                ProxyActivityManager.startActivity(SearchForAddGroupActivity.this, VerificationGroupActivity.class, new Long(chatGroupId).intValue());
            }
        });

        chatGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChatGroupInfo info = chatGroupAdapter.getItem(position);

                boolean hasPermission = AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_SUPER);

                // Without the super permission a row tap does nothing. With it, the chat detail
                // opens with the group id as both TARGET_ID and GROUP_ID, plus the logged-in
                // user's app key.
                if (null == info || null == view) {
                    return;
                } else if (hasPermission) { // 拥有权限才可以进入消息详情
                    LogUtils.e(TAG, "onItemClick() targetId=" + info.getChatGroupGid() + " groupId="
                            + info.getChatGroupGid() + " appKey=" + JMessageClient.getMyInfo().getAppKey());
                    long groupId = info.getChatGroupGid().intValue();
                    Intent intent = new Intent();
                    intent.putExtra(JGApplication.TARGET_ID,  groupId );
                    intent.putExtra(JGApplication.TARGET_APP_KEY, JMessageClient.getMyInfo().getAppKey());
                    intent.putExtra(JGApplication.GROUP_ID, groupId );
                    intent.setClass(SearchForAddGroupActivity.this, ChatDetailActivity.class);
                    startActivityForResult(intent, JGApplication.REQUEST_CODE_CHAT_DETAIL);
                }
            }
        });

        // 设置加载监听
        chatGroupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more does not reset the counter, so it asks for the page after the last one
                // applied.
                String searchKey = mEt_searchUser.getText().toString();
                getChatGroupList(searchKey);
            }
        }, mRecyclerView);
        // Initial search. With a null keyword, org.json's put removes the searchKeyWord key, so
        // the request carries no keyword.
        getChatGroupList(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(SearchForAddGroupActivity.this,CreateGroupActivity.class));
                break;
            case R.id.btn_search: // 搜索
                // The keyboard is hidden, then the search starts again at page 0.
                hintKbTwo(); // 隐藏键盘
                mCurrentPageNum = 0;
                String searchKey = mEt_searchUser.getText().toString();
                getChatGroupList(searchKey);
                break;

            case R.id.iv_clear:
                // When the field held text, clearing it fires TextChange, which starts a fresh
                // search for the empty string.
                mEt_searchUser.setText("");
                break;
            default:
                break;
        }
    }

    // 隐藏键盘
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus can return null when no view has focus, so the token is fetched only
        // after both checks.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Every entry point ends here. The spinner is turned on, and the page size is fixed at 20.
     */
    public void getChatGroupList(String keyWord) {
        mRefreshLayout.setRefreshing(true);
        excuteGetChatGroupList(keyWord, mCurrentPageNum, 20);
    }

    /**
     * 按关键字分页搜索群
     */
    private void excuteGetChatGroupList(String keyWord, int currentPageNum, int pageSize) {
        LogUtils.e(TAG, "excuteGetSearchInfoList() keyWord=" + keyWord);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        try {
            jsonObject.put("searchKeyWord", keyWord);
            // The server receives a row offset, not a page number. For example, page 2 with size
            // 20 is sent as 40.
            jsonObject.put("pageIndex", currentPageNum * pageSize);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 加密请求参数
        JSONObject responsetJsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().searchChatGroupByKeyWord(okHttpManager.buildRequestFormBody(responsetJsonObject.toString()));
        // enqueue runs asynchronously and several requests can be in flight (typing, then 搜索), so
        // only the reply to the latest request is applied, to the page it asked for.
        final int requestSeq = ++mRequestSeq;
        if (null != call)
            call.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    // The counter is restored to the page this request asked for. onResponse then
                    // places the data at that page and increments it.
                    mCurrentPageNum = currentPageNum;
                    SearchForAddGroupActivity.this.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    if (requestSeq != mRequestSeq) {
                        return;
                    }
                    SearchForAddGroupActivity.this.onFailure(call, t);
                }
            });
    }

    @Override
    public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
        AppBean<AppData> appBean = response.body();
        // The spinner is stopped before the null check, so a reply without a body still ends the
        // refresh.
        mRefreshLayout.setRefreshing(false);
        if (appBean == null) {
            return;
        }
        // "0000" is the success code. Any other code shows a toast made from retMsg and the
        // network-error text.
        if ("0000".equals(appBean.retCode)) {
            if (appBean.data != null) {
                // The payload is decrypted before the group list is read out of it.
                AppDataDe appDataDe = RequRespUtil.excuteRepsAppBean(appBean.data, false);
                LogUtils.e(TAG, "data content =" + appDataDe.app_service_resp_de);

                String ct_JsonStr = JsonParserManager.getContentFromJson(appDataDe.app_service_resp_de, "chatGroupList");
                Gson gson = new Gson();
                List<ChatGroupInfo> chatGroupInfos = gson.fromJson(ct_JsonStr, new TypeToken<List<ChatGroupInfo>>() {
                }.getType());
                // Worked example: a new search sends pageIndex 0, this page is applied as page 0,
                // and the counter becomes 1. The next load-more then sends pageIndex 20.
                RecyclerViewUtil.setAdapterData(chatGroupInfos, mCurrentPageNum, chatGroupAdapter);
                ++mCurrentPageNum;
            }
        } else {
            ToastUtil.showError(appBean.retMsg, "网络错误");
        }
    }

    @Override
    public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
        // The page counter is left unchanged, so a retry asks for the same page again.
        LogUtils.d(TAG, "onFailure t=" + t.toString());
        ToastUtil.show("网络错误");
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Each keystroke resets to page 0 and sends a request. Only the reply to the last request is
     * applied.
     */
    private class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mCurrentPageNum = 0;
            String searchKey = mEt_searchUser.getText().toString();
            getChatGroupList(searchKey);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
