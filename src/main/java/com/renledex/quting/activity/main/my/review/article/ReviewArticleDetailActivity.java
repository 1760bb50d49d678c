/*
 * Review screen for one article. The screen shows the article passed in through
 * ProxyActivityManager in a bundled HTML page inside an X5 WebView, and lists channels from a
 * string array as checkboxes. The reviewer can approve (status 0 with at most three checked
 * channel codes), reject with a reason chosen from dictionary type 22 (status 12), or delete after
 * a confirmation (status 2). Each action goes through updateNewsStatus, which posts an encrypted
 * JSON request. On business success it records the topic tags inserted into the mention edit text,
 * then clears that text. Topic tags arrive from TopicSearchActivity through onActivityResult.
 */
package com.renledex.quting.activity.main.my.review.article;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.activity.article.info.ArticleChannelInfo;
import com.renledex.quting.activity.search.topic.TopicSearchActivity;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.manager.ArticleHtmlManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.manager.net.InsertDataController;
import com.renledex.quting.manager.richtext.tag.TopicTag;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.just.agentwebX5.jsbridge.MyJavascriptInterface;
import com.just.agentwebX5.util.AgentWebX5Listener;
import com.levylin.detailscrollview.views.DetailScrollView;
import com.levylin.detailscrollview.views.DetailX5WebView;
import com.mentions.edit.MentionEditText;
import com.mentions.edit.listener.InsertData;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewArticleDetailActivity extends BaseProxyActivity implements View.OnClickListener, AgentWebX5Listener {
    private DetailX5WebView mDetailX5WebView;
    private RecyclerView mRvComment;
    private DetailScrollView mScrollView;
    private int mCurrentPageNum = 0;
    private NewsInfo newsInfo;
    private ArticleChannelAdapter adapter;
    /**
     * Matched in onActivityResult to pick out the topic chosen in TopicSearchActivity.
     */
    private static final int REQUEST_GET_TOPIC_CODE = 4;
    public MentionEditText mEditText;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.button1:
                // The adapter keeps the checked state on each item, so approval reads it from the
                // data, not from the views.
                List<ArticleChannelInfo> channelInfoList = adapter.getData();
                List<ArticleChannelInfo> newChannelInfoList = new ArrayList<>();
                for (ArticleChannelInfo channelInfo : channelInfoList) {
                    if (channelInfo.isChecked()) {
                        newChannelInfoList.add(channelInfo);
                    }
                }
                if (newChannelInfoList.size() == 0) {
                    ToastUtil.show("请选择文章频道");
                    return;
                }
                // Approval sends status 0 with the checked channels and no reason.
                updateNewsStatus(newsInfo.getNewsId(), 0, newChannelInfoList, null);
                break;
            case R.id.button2:
                // Dictionary type 22 supplies the list of rejection reasons shown in the dialog.
                DictinonaryController.getInstance().excuteGetDictionaryInfo(22, new DictinonaryController.DictinonaryGetListener() {
                    @Override
                    public void onGetDictinonaryOK(int requesType, List<DictionaryInfo> dictinonaryList, int totalCount) {
                        EaseDialogUtil.showReviewListDialog(getActivity(), dictinonaryList, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The tapped row's dictionary value is sent as newsOther1 together
                                // with status 12.
                                updateNewsStatus(newsInfo.getNewsId(), 12, null, dictinonaryList.get(i).getDictionaryValue());
                            }
                        });
                    }

                    @Override
                    public void onGetDictinonaryError(String errorCode) {

                    }
                }, 0);

                break;
            case R.id.button3:
                //删除
                EaseDialogUtil.showConfirmDialog(getActivity(), "你确定要删除此文章", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion sends status 2 with no channels and no reason.
                        updateNewsStatus(newsInfo.getNewsId(), 2, null, null);
                    }
                });
                break;
            case R.id.button_topic:
                TopicSearchActivity.startActivityForResult(getActivity(), 1, REQUEST_GET_TOPIC_CODE);
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_review_article_detail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("审核文章");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button_topic).setOnClickListener(this);
        findViewById(R.id.button_at).setOnClickListener(this);
        mEditText = (MentionEditText) findViewById(R.id.edit_text_content);

        newsInfo = (NewsInfo) ProxyActivityManager.getInstance().getIntentParcelable(getActivity());
        if (newsInfo != null) {
            LogUtils.e(TAG, "onCreate() get newsid=" + newsInfo.getNewsId());
        }

        RecyclerView mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view_channel);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        List<ArticleChannelInfo> channellist = new ArrayList<>();
        // Each entry has the form name-code. For example, "Tech-5" splits into the name "Tech" and
        // the code 5, and parseInt throws if the part after the dash is not a number.
        String[] channelArray = getActivity().getResources().getStringArray(R.array.channel_name_code_list);
        for (int i = 0; i < channelArray.length; i++) {
            String channelStr = channelArray[i];
            if (!TextUtils.isEmpty(channelStr)) {
                String[] channelCode = channelStr.split("-");
                String channelName = channelCode[0];
                int code = Integer.parseInt(channelCode[1]);
                ArticleChannelInfo info = new ArticleChannelInfo(channelName, code);
                // The first two entries (i = 0 and 1) are parsed but never offered as choices.
                if (i > 1) {
                    channellist.add(info);
                }
            }
        }
        adapter = new ArticleChannelAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(channellist);


        mScrollView = (DetailScrollView) findViewById(R.id.detail_scroll_view);
        mDetailX5WebView = (DetailX5WebView) findViewById(R.id.x5_webview);
        // The page calls back into this activity under the name nativeCallbackHandler. That is why
        // the AgentWebX5Listener methods below exist.
        mDetailX5WebView.addJavascriptInterface(new MyJavascriptInterface(mDetailX5WebView, this), "nativeCallbackHandler");
        mDetailX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isLocalAssetUrl(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if(newsInfo != null){
                    if(TextUtils.isEmpty(newsInfo.getNewsHtmlLabel())){
                        String detailContent = JsonParserManager.getContentFromJson(newsInfo.getNewsContents());
                        String allNewsInfoJson = ArticleHtmlManager.getInstance().getNewsInfoLocalJson(newsInfo.getNewsTitle(),detailContent);
                        ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.getDetail(" + allNewsInfoJson + ");");
                    }else{
                        String allNewsInfoJson = ArticleHtmlManager.getInstance().getNewsInfoLocalJson(newsInfo);
                        LogUtils.e(TAG, "onPageFinished(2) allNewsInfoJson=" + allNewsInfoJson);
                        ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.getDetail(" + allNewsInfoJson + ");");
                    }
                }
            }
        });
        mDetailX5WebView.setWebChromeClient(new WebChromeClient());

        // Only logs touches. Returning false lets the WebView and the scroll view still handle
        // them.
        mDetailX5WebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.e(TAG, "ACTION_DOWN");
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.e(TAG, "ACTION_UP");
                }
                return false;
            }
        });

        // Loading this page triggers onPageFinished above, which fills in the article.
        mDetailX5WebView.loadUrl("file:///android_asset/article/articleDetail.html");
    }


    private static boolean isLocalAssetUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        return "file".equalsIgnoreCase(uri.getScheme()) && TextUtils.isEmpty(uri.getAuthority())
                && path != null && path.startsWith("/android_asset/") && !path.contains("..");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the topic search is used. The chosen topic is inserted as
        // a tag at the cursor.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_GET_TOPIC_CODE) {
            if (data != null) {
                TopicInfo topicInfo = data.getParcelableExtra("topicInfo");
                if (topicInfo != null) {
                    TopicTag topicTag = new TopicTag(topicInfo.getTopicKeyWord(), topicInfo.getTopicId(), topicInfo.getTopicType());
                    mEditText.insert(topicTag);
                }
            }
        }
    }

    private void updateNewsStatus(final int newsId, final int status, List<ArticleChannelInfo> newArticleChannelInfo, final String other) {
        // Without a network the request is skipped and only an error toast is shown.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }

        OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObject = okHttpManager.buildRequstParamJson();
        JSONArray channelArray = new JSONArray();
        if (newArticleChannelInfo != null) {
            // At most three channel codes are sent, in adapter order. With five checked, only the
            // first three go out.
            int breakAt = newArticleChannelInfo.size() <= 3 ? newArticleChannelInfo.size() : 3;
            for (int i = 0; i < breakAt; i++) {
                channelArray.put(newArticleChannelInfo.get(i).getCode());
                LogUtils.e(TAG, "updateNewsStatus() channel code=" + newArticleChannelInfo.get(i).getCode());
            }
        }
        try {
            // When no channel list is given (reject or delete), an empty array is still sent.
            jsonObject.put("articleTypeList", channelArray);
            jsonObject.put("newsStatus", status);
            jsonObject.put("newsId", newsId);
            // With org.json, putting a null value removes the key, so newsOther1 is left out when
            // there is no reason.
            jsonObject.put("newsOther1", other);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The plain parameters are encrypted first, and only the encrypted JSON text goes into the
        // form body.
        JSONObject enJsonObject = RequRespUtil.encryptReqJson(jsonObject);
        Call<AppBean<AppData>> callBack = okHttpManager.getAppBusiness().reviewUpdateArticleStatus(okHttpManager.buildRequestFormBody(enJsonObject.toString()));
        if (callBack != null) {
            callBack.enqueue(new Callback<AppBean<AppData>>() {
                @Override
                public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                    if (response.isSuccessful()) {
                        AppBean<AppData> appBean = response.body();
                        // A successful HTTP response with no body ends silently, without any
                        // message.
                        if(appBean ==null){
                            return;
                        }
                        // "0000" is the business success code; any other retCode, and any
                        // transport failure, shows a failure message.
                        if ("0000".equals(appBean.retCode)) {//业务成功
                            AppData data = appBean.data;
                            // Business success without a data object also ends without a message,
                            // and the edit text is not cleared.
                            if (data == null) {
                                return;
                            }
                            ToastUtil.show("更新成功");
                            //添加插入数据统计
                            Map<ForegroundColorSpan, InsertData> dataMap = mEditText.getInsertData();
                            InsertDataController.getInstance().excuteInsertDataMap(dataMap, 4,newsId,0);
                            mEditText.clearAll();
                        } else {
                            ToastUtil.show("更新失败");
                        }
                    } else {
                        LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                        ToastUtil.show("更新失败");
                    }

                }

                @Override
                public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                    ToastUtil.show("更新失败");
                }
            });
        }
    }


    /**
     * The four empty callbacks below, and executeCallback, are required by AgentWebX5Listener.
     * Events from the page are ignored here.
     */
    @Override
    public void onGetHtmlSource(String html, String logSource) {

    }

    @Override
    public void onGetIframe(String html, String iframe) {

    }

    @Override
    public void onGetImgArray(String html, String jsonStringArray) {

    }

    @Override
    public void onLongClickImage(int type, String extra) {

    }

    @Override
    public void executeCallback(String iframe, String params) {
    }

}
