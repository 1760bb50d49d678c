/*
 * Edits one web site record and its host URLs through remote calls. onCreate binds the views. A
 * WebSiteInfo in the launching intent fills the form through showWebSiteInfo, and a WebHostInfo in
 * the intent pre-fills the main host. The save button either builds a new WebSiteInfo or changes
 * mWebSiteInfo in place, then sends it through addOrUpdateWebSiteInfo. On success that call
 * replaces mWebSiteInfo with the server copy, reloads the host list and saves any pending
 * mWebHostInfo under the returned id. Results from the logo picker, the host text editor and the
 * site search screen come back through onActivityResult. The asynchronous steps pass work to one
 * another through mWebSiteInfo, mImageUrl, mDictionaryInfo, mWebHostInfo and the shared
 * mProgressDialog.
 */
package com.renledex.quting.activity.main.my.review.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renledex.quting.R;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.WebHostInfo;
import com.renledex.quting.bean.WebSiteInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 审核网站：编辑网站信息及其网址
 */
public class ReviewWebSiteActivity extends BaseProxyActivity implements View.OnClickListener, HomePopWindow.HomePopWindowListener {
    /**
     * Request code for the logo picker opened from onEditItemClick. Its result sets mImageUrl and,
     * for an http URL, shows the image in iv_web_logo.
     */
    private static final int REQUEST_GET_IMAGE_BG_CODE = 2;


    /**
     * Request code for ReviewWebSiteSearchActivity, opened by the title-bar add button. Its result
     * carries a "WebSiteInfo" extra that replaces the form contents.
     */
    private static final int REQUEST_GET_LOCATION_CODE = 3;
    /**
     * Request code under which the host URL editor returns its text. The host-add click passes the
     * literal 4, not this constant, so the two values must stay equal.
     */
    private static final int REQUEST_GET_TOPIC_CODE = 4;
    private ImageView iv_web_logo;
    private EditText edit_text_web_name;
    private EditText edit_text_web_indroduce;
    private EditText edit_text_web_main_host;
    private SeekBar seekBar_web_quality;
    private TextView textView_web_type;
    private TextView textView_web_host_value;
    private RecyclerView recycler_view;
    /**
     * Logo URL sent on save. It is null until the picker returns or showWebSiteInfo copies the
     * loaded site's logo.
     */
    private String mImageUrl;
    /**
     * Category picked in the type dialog or matched by showWebSiteInfo. A new site cannot be saved
     * while it is null.
     */
    private DictionaryInfo mDictionaryInfo;


    @Override
    public void onClick(View view) {
        // Handles clicks for every view that onCreate registers with this listener. The title-bar
        // add button has its own listener.
        switch (view.getId()) {
            case R.id.textView_web_type:
                // The category list is fetched again on each tap of the type label; nothing is
                // cached between taps.
                DictinonaryController.getInstance().excuteGetDictionaryInfo(27,
                        new DictinonaryController.DictinonaryGetListener() {
                            @Override
                            public void onGetDictinonaryOK(int code, List<DictionaryInfo> dictinonaryInfos, int size) {
                                // A missing or empty list shows no dialog and leaves the current
                                // category as it is.
                                if (dictinonaryInfos == null || dictinonaryInfos.size() <= 0) {
                                    return;
                                }
                                EaseDialogUtil.showReviewListDialog(getActivity(), dictinonaryInfos, null, new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // position indexes the same list given to the dialog, so
                                        // the tapped row maps straight back to its DictionaryInfo.
                                        DictionaryInfo dictionaryInfo = dictinonaryInfos.get(position);
                                        mDictionaryInfo = dictionaryInfo;
                                        textView_web_type.setText(dictionaryInfo.getDictionaryName());
                                        LogUtils.e(TAG, "code=" + dictionaryInfo.getDictionaryCode());
                                    }
                                });
                            }

                            @Override
                            public void onGetDictinonaryError(String errMsg) {

                            }

                        }, 0);
                break;
            case R.id.iv_web_logo:
                // The logo view's screen coordinates anchor the image-source popup. Because this
                // activity is passed as the listener, the chosen source comes back through
                // onEditItemClick.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_SEARCH_IMGEAS, view, location[0], location[1], this);
                break;
            case R.id.textView_web_host_add:
                // Opens the text editor with an empty starting value. The edited URL comes back in
                // onActivityResult under request code 4.
                InputTextToReadActivity.startActivityForGetContent(getActivity(), "\u7f16\u8f91\u7f51\u5740", "", 100, 4);
                break;

            case R.id.tv_back:
                finish();
                break;
            case R.id.button1:
                String webName = edit_text_web_name.getText().toString();
                String webIndroduce = edit_text_web_indroduce.getText().toString();
                String webHost = edit_text_web_main_host.getText().toString();
                // Quality is the raw SeekBar progress. It is saved as is and restored with
                // setProgress in showWebSiteInfo.
                int webQuality = seekBar_web_quality.getProgress();
                // With no loaded site this is a create. All three checks below must pass; each
                // failed check shows a toast and breaks out of the switch, so nothing is sent.
                if (mWebSiteInfo == null) {
                    if (TextUtils.isEmpty(webName)) {
                        ToastUtil.show("\u8bf7\u8f93\u5165\u540d\u5b57");
                        break;
                    }
                    if (TextUtils.isEmpty(webHost)) {
                        ToastUtil.show("\u8bf7\u8f93\u5165\u4e3b\u5740");
                        break;
                    }
                    if (mDictionaryInfo == null) {
                        ToastUtil.show("\u8bf7\u9009\u62e9\u7c7b\u522b");
                        break;
                    }
                    // A fresh object is built instead of filling mWebSiteInfo. mWebSiteInfo is
                    // only set once the server replies with the saved record.
                    WebSiteInfo webSiteInfo = new WebSiteInfo();
                    webSiteInfo.setWebSiteName(webName);
                    webSiteInfo.setWebSiteIndroduce(webIndroduce);
                    webSiteInfo.setWebSiteMainHost(webHost);
                    webSiteInfo.setWebSiteQuality(webQuality);
                    // mImageUrl is set by a picker result or by showWebSiteInfo, so a new site
                    // without a chosen logo sends a null logo. On edit, mImageUrl holds the logo
                    // that showWebSiteInfo loaded unless a new one was picked.
                    webSiteInfo.setWebSiteLogoSeted(mImageUrl);
                    webSiteInfo.setWebSiteType(mDictionaryInfo.getDictionaryCode());
                    addOrUpdateWebSiteInfo(webSiteInfo);
                    break;
                }
                // Edit path: the loaded object is changed in place and no field is checked, so an
                // empty name or host is sent as typed.
                mWebSiteInfo.setWebSiteName(webName);
                mWebSiteInfo.setWebSiteIndroduce(webIndroduce);
                mWebSiteInfo.setWebSiteMainHost(webHost);
                mWebSiteInfo.setWebSiteQuality(webQuality);
                mWebSiteInfo.setWebSiteLogoSeted(mImageUrl);
                // 类别未选中时保留原有类别
                if (mDictionaryInfo != null) {
                    mWebSiteInfo.setWebSiteType(mDictionaryInfo.getDictionaryCode());
                }
                addOrUpdateWebSiteInfo(mWebSiteInfo);
                break;
            case R.id.tv_web_link_list_name:
                // Reloading the host list needs a site id, so it only works once a site has been
                // loaded or saved.
                if (mWebSiteInfo != null) {
                    getWebHostInfoListByWebSiteId(mWebSiteInfo.getWebSiteId());
                } else {
                    ToastUtil.show("mWebSiteInfo is null");
                }
                break;
        }
    }

    private ReviewWebHostAdapter webHostAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_web_site);
        ((TextView) findViewById(R.id.tv_title)).setText("\u7f16\u8f91\u7f51\u7ad9");
        iv_web_logo = (ImageView) findViewById(R.id.iv_web_logo);
        edit_text_web_name = (EditText) findViewById(R.id.edit_text_web_name);
        edit_text_web_indroduce = (EditText) findViewById(R.id.edit_text_web_indroduce);
        edit_text_web_main_host = (EditText) findViewById(R.id.edit_text_web_main_host);
        seekBar_web_quality = (SeekBar) findViewById(R.id.seekBar_web_quality);
        textView_web_type = (TextView) findViewById(R.id.textView_web_type);
        textView_web_host_value = (TextView) findViewById(R.id.textView_web_host_value);
        // Looks up the same view that mRecyclerView is bound to below; only mRecyclerView gets the
        // layout manager and adapter.
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        iv_web_logo.setOnClickListener(this);
        findViewById(R.id.textView_web_host_add).setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.tv_web_link_list_name).setOnClickListener(this);
        textView_web_type.setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.btn_tool_add);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the site search screen. A picked site returns through onActivityResult and
                // replaces the form.
                ProxyActivityManager.getInstance().startActivityForResult(getActivity(), ReviewWebSiteSearchActivity.class, REQUEST_GET_LOCATION_CODE);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        RecyclerViewUtil.setLayoutManagerLine(mRecyclerView, getActivity());
        webHostAdapter = new ReviewWebHostAdapter();
        mRecyclerView.setAdapter(webHostAdapter);
        // Load-more is enabled but its listener is empty. Each list load calls loadMoreEnd, so the
        // adapter reports no further pages.
        webHostAdapter.setEnableLoadMore(true);
        webHostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view != null && position >= 0) {
                    WebHostInfo hostInfo = webHostAdapter.getItem(position);
                }
            }
        });
        webHostAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WebHostInfo hostInfo = webHostAdapter.getItem(position);
            }
        });

        webHostAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

            }
        }, mRecyclerView);

        // The launcher may pass two parcelables: the second is a WebSiteInfo to edit and the first
        // a WebHostInfo to attach to it.
        Parcelable parcelable = ProxyActivityManager.getIntentParcelable(getActivity());
        Parcelable parcelable2 = ProxyActivityManager.getIntentParcelable2(getActivity());
        // The site is shown first, so mWebSiteInfo is already set when the host check below reads
        // its id.
        if (parcelable2 != null) {
            showWebSiteInfo((WebSiteInfo) parcelable2);
        }

        if (parcelable != null) {
            mWebHostInfo = (WebHostInfo) parcelable;
            edit_text_web_main_host.setText(mWebHostInfo.getWebHostUrl());
            // The host is saved right away only when the site has a positive id. Otherwise
            // mWebHostInfo waits until addOrUpdateWebSiteInfo succeeds and saves it under the
            // returned id.
            if (mWebSiteInfo != null && mWebSiteInfo.getWebSiteId() > 0) {
                // Closes the dialog opened by showWebSiteInfo's list request before
                // addOrUpdateWebHostInfo opens its own, because each request overwrites
                // mProgressDialog.
                EaseDialogUtil.destoryDialog(mProgressDialog);
                mWebHostInfo.setWebHostWebSiteId(mWebSiteInfo.getWebSiteId());
                addOrUpdateWebHostInfo(mWebHostInfo);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e(TAG, "onActivityResult() requestCode=" + requestCode + " resultCode=" + resultCode);
        // Picker result: mImageUrl is stored whatever it holds, but only a non-empty http URL is
        // loaded into the logo view.
        if (requestCode == REQUEST_GET_IMAGE_BG_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mImageUrl = data.getStringExtra("PARAM_FILE_URL");
                LogUtils.e(TAG, "imageUrl=" + mImageUrl);
                if (!TextUtils.isEmpty(mImageUrl) && UrlUtils.isHttpUrl(mImageUrl)) {
                    GlideUtils.load(getActivity(), mImageUrl, iv_web_logo);
                }
            }
            return;
        }
        if (requestCode == REQUEST_GET_TOPIC_CODE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();//得到所有数据的Bundle
            if (bundle == null) {
                return;
            }
            String webHost = bundle.getString("PARAM_EDIT_CONTENT");
            // Blank, whitespace-only or non-http text is dropped without a message. For example, "
            // " passes the first isEmpty check but fails the trimmed one.
            if (!TextUtils.isEmpty(webHost) && !TextUtils.isEmpty(webHost.trim()) && UrlUtils.isHttpUrl(webHost)) {
                textView_web_host_value.setText(webHost);
                WebHostInfo webHostInfo = new WebHostInfo();
                webHostInfo.setWebHostUrl(webHost);
                // Without a loaded site the host is sent with site id 0.
                webHostInfo.setWebHostWebSiteId(mWebSiteInfo == null ? 0 : mWebSiteInfo.getWebSiteId());
                addOrUpdateWebHostInfo(webHostInfo);
                LogUtils.e(TAG, "addWebHostInfo() ");
            }
            return;
        }
        if (requestCode == REQUEST_GET_LOCATION_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing "WebSiteInfo" extra leaves the form unchanged.
                WebSiteInfo webSiteInfo = data.getParcelableExtra("WebSiteInfo");
                if (webSiteInfo == null) {
                    return;
                }
                showWebSiteInfo(webSiteInfo);
            }
            return;
        }
        if (requestCode == REQUEST_GET_IMAGE_BG_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mImageUrl = data.getStringExtra("PARAM_FILE_URL");
                if (!TextUtils.isEmpty(mImageUrl) && UrlUtils.isHttpUrl(mImageUrl)) {
                    GlideUtils.load(getActivity(), mImageUrl, iv_web_logo);
                }
            }
            return;
        }
    }

    /**
     * 显示网站信息
     */
    private void showWebSiteInfo(final WebSiteInfo webSiteInfo) {
        // mWebSiteInfo and mImageUrl are set before the asynchronous requests, so a save made
        // before their replies still edits this site and keeps its logo.
        mWebSiteInfo = webSiteInfo;
        mImageUrl = webSiteInfo.getWebSiteLogoSeted();
        // Starts the host list request for this site; its reply replaces all adapter rows.
        getWebHostInfoListByWebSiteId(webSiteInfo.getWebSiteId());
        edit_text_web_name.setText(webSiteInfo.getWebSiteName());
        edit_text_web_indroduce.setText(webSiteInfo.getWebSiteIndroduce());
        edit_text_web_main_host.setText(webSiteInfo.getWebSiteMainHost());
        // The stored logo is loaded without the http check that picker results go through.
        GlideUtils.load(getActivity(), webSiteInfo.getWebSiteLogoSeted(), iv_web_logo);
        seekBar_web_quality.setProgress(webSiteInfo.getWebSiteQuality());
        // The category name is resolved asynchronously. The label and mDictionaryInfo keep their
        // previous values until the list returns.
        DictinonaryController.getInstance().excuteGetDictionaryInfo(27,
                new DictinonaryController.DictinonaryGetListener() {
                    @Override
                    public void onGetDictinonaryOK(int code, List<DictionaryInfo> dictinonaryInfos, int size) {
                        if (dictinonaryInfos == null || dictinonaryInfos.size() <= 0) {
                            return;
                        }
                        for (DictionaryInfo dictionaryInfo : dictinonaryInfos) {
                            if (dictionaryInfo == null) {
                                continue;
                            }
                            // A site with no type ends the scan, so no category is selected and
                            // the type label is not updated.
                            if (webSiteInfo.getWebSiteType() == null) {
                                break;
                            }
                            // Matching is by integer code. For example, a site type of 3 selects
                            // the entry whose dictionary code is 3, showing its name and setting
                            // mDictionaryInfo.
                            if (dictionaryInfo.getDictionaryCode() == webSiteInfo.getWebSiteType().intValue()) {
                                textView_web_type.setText(dictionaryInfo.getDictionaryName());
                                mDictionaryInfo = dictionaryInfo;
                                break;
                            }
                        }

                    }

                    @Override
                    public void onGetDictinonaryError(String errMsg) {

                    }

                }, 0);
    }

    /**
     * Host waiting to be saved. It is set from the launch intent and cleared after a host save
     * succeeds.
     */
    private WebHostInfo mWebHostInfo;

    /**
     * 添加或更新网站信息
     */
    private void addOrUpdateWebSiteInfo(WebSiteInfo webSiteInfo) {
        // Null input shows the same network-error toast, and no request is made in either case.
        if (!PhoneManager.getInstance().checkNetworkEnable() || webSiteInfo == null) {
            ToastUtil.showNetError();
            return;
        }
        // The dialog handle goes into the shared field, so a request started before this reply
        // replaces it.
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "addOrUpdateWebSiteInfo()", true);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject params = okHttpManager.buildRequstParamJson();
        try {
            // All seven WebSiteInfo fields, including webSiteId, are sent in one flat object.
            params.put("webSiteId", webSiteInfo.getWebSiteId());
            params.put("webSiteName", webSiteInfo.getWebSiteName());
            params.put("webSiteType", webSiteInfo.getWebSiteType());
            params.put("webSiteIndroduce", webSiteInfo.getWebSiteIndroduce());
            params.put("webSiteLogoSeted", webSiteInfo.getWebSiteLogoSeted());
            params.put("webSiteMainHost", webSiteInfo.getWebSiteMainHost());
            params.put("webSiteQuality", webSiteInfo.getWebSiteQuality());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are encrypted and wrapped in a form body. The reply is decoded by
        // RequRespUtil.excuteRepsAppBean before it is read.
        final JSONObject jsonObject = RequRespUtil.encryptReqJson(params);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOrUpdateWebSiteInfo(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //处理成功的数据
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                EaseDialogUtil.destoryDialog(mProgressDialog);
                AppBean appBean = response.body();
                if (appBean == null) {
                    return;
                }
                // "0000" is the success code checked by all three request methods here. Any other
                // code ends the reply quietly.
                if ("0000".equals(appBean.retCode) && appBean.data != null) {
                    ToastUtil.show(" addOrUpdateWebSiteInfo()   ok!");
                    AppData appData = RequRespUtil.excuteRepsAppBean((AppData) appBean.data, false);
                    String appServiceRespDe = appData.app_service_resp_de;
                    String webSiteRespBean = JsonParserManager.getContentFromJson(appServiceRespDe, "WebSiteInfo");
                    // The server copy replaces mWebSiteInfo, so later saves and host requests use
                    // the id returned in the reply.
                    mWebSiteInfo = JsonParserManager.parserByGson(webSiteRespBean, WebSiteInfo.class);
                    getWebHostInfoListByWebSiteId(mWebSiteInfo.getWebSiteId());
                    // Saves the pending intent host after the site save, so the host gets the
                    // site's current id. The list request's dialog is closed first because the
                    // host save opens its own.
                    if (mWebHostInfo != null) {
                        EaseDialogUtil.destoryDialog(mProgressDialog);
                        mWebHostInfo.setWebHostWebSiteId(mWebSiteInfo.getWebSiteId());
                        addOrUpdateWebHostInfo(mWebHostInfo);
                    }
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                //处理失败
                EaseDialogUtil.destoryDialog(mProgressDialog);
                ToastUtil.show("\u7f51\u7edc\u51fa\u9519");

            }
        });
    }

    private WebSiteInfo mWebSiteInfo;

    /**
     * 按网站 id 获取网址列表
     */
    private void getWebHostInfoListByWebSiteId(int webHostWebSiteId) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        // Each list request opens its own dialog and stores it in the shared mProgressDialog
        // field.
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "getWebHostInfoListByWebSiteId()", true);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject params = okHttpManager.buildRequstParamJson();
        try {
            // Only the site id is sent; the reply holds the whole host list under
            // "WebHostInfoList".
            params.put("webHostWebSiteId", webHostWebSiteId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject jsonObject = RequRespUtil.encryptReqJson(params);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().getWebHostInfoListByWebSiteId(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //处理成功的数据
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                EaseDialogUtil.destoryDialog(mProgressDialog);
                AppBean appBean = response.body();
                if (appBean == null) {
                    return;
                }
                if ("0000".equals(appBean.retCode) && appBean.data != null) {
                    AppData appData = RequRespUtil.excuteRepsAppBean((AppData) appBean.data, false);
                    String appServiceRespDe = appData.app_service_resp_de;
                    String webSiteRespBean = JsonParserManager.getContentFromJson(appServiceRespDe, "WebHostInfoList");
                    // A TypeToken carries the generic element type to Gson, so each entry is
                    // parsed into a WebHostInfo. The parsed list replaces all adapter rows.
                    List<WebHostInfo> webSiteInfoList = new Gson().fromJson(webSiteRespBean, new TypeToken<List<WebHostInfo>>() {
                    }.getType());
                    webHostAdapter.setNewData(webSiteInfoList);
                    // Marks loading finished, since the whole list arrives in one reply.
                    webHostAdapter.loadMoreEnd();
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                //处理失败
                EaseDialogUtil.destoryDialog(mProgressDialog);
                ToastUtil.show("\u7f51\u7edc\u51fa\u9519");

            }
        });
    }


    /**
     * 添加或更新网址信息
     */
    private void addOrUpdateWebHostInfo(WebHostInfo webHostInfo) {
        if (!PhoneManager.getInstance().checkNetworkEnable() || webHostInfo == null) {
            ToastUtil.showNetError();
            return;
        }
        // The host request also stores its dialog in the shared field.
        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "loading", true);
        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject params = okHttpManager.buildRequstParamJson();
        try {
            params.put("webHostId", webHostInfo.getWebHostId());
            params.put("webHostName", webHostInfo.getWebHostName());
            params.put("webHostUrl", webHostInfo.getWebHostUrl());
            params.put("webHostValue", webHostInfo.getWebHostValue());
            // The host is linked to its site only through webHostWebSiteId, which is 0 when no
            // site was loaded.
            params.put("webHostWebSiteId", webHostInfo.getWebHostWebSiteId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject jsonObject = RequRespUtil.encryptReqJson(params);
        Call<AppBean<AppData>> call = okHttpManager.getAppBusiness().addOrUpdateWebHoastInfo(okHttpManager.buildRequestFormBody(jsonObject.toString()));
        if (call == null) {
            return;
        }
        call.enqueue(new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                //处理成功的数据
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                EaseDialogUtil.destoryDialog(mProgressDialog);
                AppBean appBean = response.body();
                if (appBean == null) {
                    return;
                }
                if ("0000".equals(appBean.retCode) && appBean.data != null) {
                    ToastUtil.show(" addOrUpdateWebHoastInfo()   \u6dfb\u52a0\u7f51\u5740\u6210\u529f!");
                    // Clearing the pending host stops the next successful site save from sending
                    // it again.
                    mWebHostInfo = null;
                }

            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                //处理失败
                EaseDialogUtil.destoryDialog(mProgressDialog);
                ToastUtil.show("\u7f51\u7edc\u51fa\u9519");

            }
        });
    }

    @Override
    public void onEditItemClick(View view, int position, int viewId, String content, int id) {
        // The site name typed so far becomes the search term for the three web search options.
        String webName = edit_text_web_name.getText().toString();
        // The local option opens the picker without a URL. The other three pass a search page URL,
        // and all four return under REQUEST_GET_IMAGE_BG_CODE.
        if (viewId == HomePopData.ACTION_TO_LOCAL) {
            UpdateGetImageVideoActivity.startActivityForSquareImage(getActivity(), REQUEST_GET_IMAGE_BG_CODE);
        } else if (viewId == HomePopData.ACTION_TO_HUABAN) {
            ToastUtil.show("\u957f\u6309\u56fe\u7247\uff0c\u70b9\u51fb\u9009\u62e9\u56fe\u7247");
            // The name is appended as typed. For example, the name abc gives a URL ending in
            // q=abc.
            String url = "https://huaban.com/search/?q=" + webName;
            UpdateGetImageVideoActivity.startActivityForSquareImage(getActivity(), REQUEST_GET_IMAGE_BG_CODE, url);
        } else if (viewId == HomePopData.ACTION_TO_BAIDU) {
            ToastUtil.show("\u957f\u6309\u56fe\u7247\uff0c\u70b9\u51fb\u9009\u62e9\u56fe\u7247");
            String url = "https://m.baidu.com/sf/vsearch?pd=image_content&tn=vsearch&atn=page&sa=vs_img_indextop&fr=index&word=" + webName;
            UpdateGetImageVideoActivity.startActivityForSquareImage(getActivity(), REQUEST_GET_IMAGE_BG_CODE, url);
        } else if (viewId == HomePopData.ACTION_TO_SOUGOU) {
            ToastUtil.show("\u957f\u6309\u56fe\u7247\uff0c\u70b9\u51fb\u9009\u62e9\u56fe\u7247");
            String url = "https://pic.sogou.com/pic/searchList.jsp?keyword=" + webName;
            UpdateGetImageVideoActivity.startActivityForSquareImage(getActivity(), REQUEST_GET_IMAGE_BG_CODE, url);

        }
    }
}
