/*
 * Shows a URL described by an OpenWebInfo extra in an AgentWebX5-backed X5 web view, with a title
 * bar, back, forward/read and share buttons. onCreate reads the extra, shows bars according to bit
 * flags in the open type, and builds the web view with the page client, chrome client and title
 * callback held in fields. Each time a page finishes, the client updates the navigation buttons.
 * It then either injects a script that hands the page HTML to a native callback handler or resets
 * the read button through onWebCollectorParser. The news controller, page reader and popup windows
 * report back through the listener methods, which open reading screens, copy text or finish with a
 * result.
 */
package com.renledex.quting.webview.agentwebX5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.R;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.main.websits.WebSitesActivity;
import com.renledex.quting.activity.play.dialog.ShareDialog;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.OpenWebInfo;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.net.NewsController;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.webview.jsHtmlParser.HtmlBaseInfo;
import com.renledex.quting.webview.webcollector.WebCollectorParser;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.ChromeClientCallbackManager;
import com.just.agentwebX5.DefaultWebClient;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.just.agentwebX5.jsbridge.JsConstants;
import com.just.agentwebX5.util.AgentWebX5LongClickUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

/**
 * 主要功能：
 * 1、获取网页正文
 * 2、实现网页的翻译
 * 3、网页分享
 * 4、网页阅读
 */
public class WebViewActivity extends WebViewBaseActivity implements NewsController.NewsControllerListener,
        WebViewPageReader.WebViewPageReadListener, HomePopWindow.HomePopWindowListener {

    /**
     * leftbt goes back in history; rightbt doubles as forward and read button, its selected state
     * choosing which in onClick.
     */
    private ImageView leftbt, rightbt;// 左右按钮
    private RelativeLayout mRelativeLayout;
    private TextView mTitleTextView;
    private OpenWebInfo mOpenWebInfo;
    /**
     * Set from the timeout flag in onPageReadParserExcetion; onGetNewsIdOK uses it to choose
     * between the page reader and ReadTextActivity.
     */
    private boolean mIsPageRead;//是否需要页面阅读

    /**
     * Page client handed to the AgentWebX5 builder in onCreate.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String s, Bitmap favicon) {
            // Starts the site-info lookup for every page that begins loading, keyed by its URL.
            WebCollectorParser.getInstance().excuteGetWebSiteInfo(s);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
            super.onPageFinished(view, s);
            if (view != null) {
                // The selected state is the inverse of canGoForward. On the newest page,
                // canGoForward is false, so the button gets the disabled-looking icon and is
                // selected, and a tap opens the reader. After going back, it shows the forward
                // icon and a tap goes forward.
                boolean canGoBack = view.canGoBack();
                boolean canGoForward = view.canGoForward();
                leftbt.setEnabled(canGoBack);
                if (canGoForward) {
                    rightbt.setBackgroundResource(R.mipmap.main_right);
                } else {
                    rightbt.setBackgroundResource(R.mipmap.main_right_disable);
                }
                rightbt.setSelected(!canGoForward);
            }

            LogUtils.e(TAG, "onPageFinished()1");
            // Only this exact URL gets the search history injected; the history is fetched with
            // the argument 10 and turned into a JS call by JsConstants.
            if (!TextUtils.isEmpty(s) && s.equals("https://quting.example//hanyuSearch")) {
                LogUtils.e(TAG, "onPageFinished()2");
                List<String> searchHanyuWordHistory = DBReadTextManager.getInstance().getHanyuFromHistory(10);
                // Nothing is injected when the history is null or empty.
                if (searchHanyuWordHistory != null && searchHanyuWordHistory.size() > 0) {
                    LogUtils.e(TAG, "onPageFinished()3");
                    String jsHistoryList = JsConstants.getSearchHanyuWordJsHistoryList(searchHanyuWordHistory);
                    LogUtils.e(TAG, "onPageFinished()4 jsHistoryList=" + jsHistoryList);
                    mAgentWebX5.executeJs(jsHistoryList);
                }
            }

            // checkNeedLoadHtml decides from the open type and URL. When it is false,
            // onWebCollectorParser(false) replaces the rightbt icon set above with the
            // disabled-looking one, even if forward history exists. The script does nothing unless
            // the page exposes window.nativeCallbackHandler. For the host named in the script, it
            // sends the first iframe's src through getIframeSource when any iframe exists. In
            // every other case, it passes the whole documentElement innerHTML through
            // getHtmlSource, always together with the page URL.
            if (WebCollectorParser.getInstance().checkNeedLoadHtml(mOpenWebInfo.getOpenWebType(), s)) {
                //需要加入对百度网页处理的部分，防止坐一层iframe
                String javaScript = "if(window.nativeCallbackHandler){ \n        " +
                        "var hasIframe = 0;\n        " +
                        "var allHtml = document.documentElement.innerHTML;\n        " +
                        "var origin_url = window.location.href;\n        " +
                        "if(origin_url.indexOf('baidu.com') != -1){\n            " +
                        "var iframe_src = origin_url;\n            " +
                        "var iframes = document.getElementsByTagName('iframe');\n            " +
                        "if(iframes && iframes.length>0){\n                " +
                        "hasIframe = 1;\n                " +
                        "iframe_src = iframes[0].src;\n            }\n            " +
                        "if(hasIframe == 0){\n                " +
                        "window.nativeCallbackHandler.getHtmlSource(allHtml,origin_url);\n            " +
                        "}else{\n                " +
                        "window.nativeCallbackHandler.getIframeSource(iframe_src,origin_url);\n            }\n        " +
                        "}else{\n            " +
                        "window.nativeCallbackHandler.getHtmlSource(allHtml,origin_url);\n        }\n    }";

                mAgentWebX5.executeJs(javaScript);
            } else {
                onWebCollectorParser(false);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the web view from loading the URL itself; returning super
            // leaves it to the default handling.
            LogUtils.e(TAG, "shouldOverrideUrlLoading() url=" + url);
            if (TextUtils.isEmpty(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            if (url.startsWith("intent://")) {
                return true;
            }
            // Local links become native screens. The id must be a decimal integer string, or
            // Integer.parseInt throws NumberFormatException. Any other locallink path is consumed
            // without opening anything.
            if (url.startsWith("https://links.example/locallink")) {
                String id = UrlUtils.getValueByName(url, "id");
                String name = UrlUtils.getValueByName(url, "name");
                UrlUtils.getValueByName(url, "type");
                if (url.startsWith("https://links.example/locallink/person_page")) {
                    UserHomeActivity.startActivity(WebViewActivity.this, name, Integer.parseInt(id));
                } else if (url.startsWith("https://links.example/locallink/topic_page")) {
                    TopicDetailActivity.startActivity(WebViewActivity.this, Integer.parseInt(id));
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);

        }
    };

    /**
     * Writes every received page title into the title bar, replacing any title that onCreate took
     * from OpenWebInfo.
     */
    private ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }
    };

    /**
     * The select-image action returns the URL under "openWebResultGetImageUrl" with RESULT_OK and
     * closes the screen. This is how callers of startActivityForGetImage receive the chosen image.
     * The other two actions leave the screen open.
     */
    @Override
    public void onLongClickImage(int actionId, String url) {
        if (actionId == com.renledex.quting.util.dialogs.editpop.HomePopData.ACTION_IMAGE_TO_LOOK) {
            ImageViewPagerActivity.startActivity(this, url);
        } else if (actionId == com.renledex.quting.util.dialogs.editpop.HomePopData.ACTION_COPY_URL) {
            DiscoClipboardManager.getInstance().copyText(url);
        } else if (actionId == com.renledex.quting.util.dialogs.editpop.HomePopData.ACTION_TO_SELECT_IMAGE) {
            Intent intent = new Intent();
            intent.putExtra("openWebResultGetImageUrl", url);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        LogUtils.e(TAG, "onLongClickImage() actionId=" + actionId + " url=" + url);
    }

    @Override
    public void onWebCollectorParser(final boolean isProgressCtrl) {
        if (isProgressCtrl) {
            rightbt.setBackgroundResource(R.mipmap.main_read_icon);
        } else {
            rightbt.setBackgroundResource(R.mipmap.main_right_disable);
        }
    }

    @Override
    public void onGetNewsIdOK(NewsInfo newsinfo, int newsId) {
        if (newsId > 0) {
            newsinfo.setNewsId(newsId);
            if (mIsPageRead) {
                WebViewPageReader.getInstance().startReadNewsInfo(newsinfo);
            } else {
                DBReadTextManager.getInstance().saveToDBHistory(1, newsinfo);
                ReadTextActivity.startActivity(WebViewActivity.this);
            }
        } else {
            NewsController.getInstance().updateNewsInfoToServer(newsinfo, this);
        }
    }

    @Override
    public void onGetNewsIdError(NewsInfo newsinfo, String erroInfo) {
        NewsController.getInstance().updateNewsInfoToServer(newsinfo, this);
        DBReadTextManager.getInstance().saveToDBHistory(1, newsinfo);
        ReadTextActivity.startActivity(WebViewActivity.this);
    }


    /**
     * Type 1 sets neither bit 2 nor bit 8, so onCreate shows neither the bottom bar nor the right
     * title button.
     */
    public static void startActivity(Activity context, String openWebOriginUrl) {
        OpenWebInfo openWebInfo = new OpenWebInfo();
        openWebInfo.setOpenWebType(1);
        openWebInfo.setOpenWebOriginUrl(openWebOriginUrl);
        WebViewActivity.startActivity(context, openWebInfo);
    }

    /**
     * Uses site type 0 when none is given.
     */
    public static void startActivityForRead(Activity context, String openWebOriginUrl) {
        startActivityForRead(context, openWebOriginUrl, 0);
    }

    /**
     * Type 2 has bit 2 set (2 & 2 = 2), so onCreate makes the bottom bar visible; bit 8 is clear,
     * so the right title button stays hidden.
     */
    public static void startActivityForRead(Activity context, String openWebOriginUrl, int siteType) {
        OpenWebInfo openWebInfo = new OpenWebInfo();
        openWebInfo.setOpenWebType(2);
        openWebInfo.setOpenWebSiteType(siteType);
        openWebInfo.setOpenWebOriginUrl(openWebOriginUrl);
        WebViewActivity.startActivity(context, openWebInfo);
    }

    /**
     * 获取网络图片
     *
     * @param context
     * @param openWebOriginUrl
     * @param requestCode
     */
    public static void startActivityForGetImage(Activity context, String openWebOriginUrl, int requestCode) {
        if (context == null && TextUtils.isEmpty(openWebOriginUrl)) {
            return;
        }
        OpenWebInfo openWebInfo = new OpenWebInfo();
        // Type 4 sets neither bit 2 nor bit 8. The activity is started for a result, so a URL
        // picked through onLongClickImage returns to the caller under requestCode.
        openWebInfo.setOpenWebType(4);
        openWebInfo.setOpenWebOriginUrl(openWebOriginUrl);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("OpenWebInfo", openWebInfo);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * A null context or info makes this return without starting anything. The info travels as the
     * "OpenWebInfo" extra, which onCreate reads back with getParcelable.
     */
    public static void startActivity(Activity context, OpenWebInfo openWebInfo) {
        if (context == null || openWebInfo == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("OpenWebInfo", openWebInfo);
        context.startActivity(intent);
    }

    @Override
    public void onPageReadEnd() {
        if (mAgentWebX5.getX5WebView() != null) {
            mAgentWebX5.getX5WebView().clearMatches();
        }
    }

    @Override
    public void onPageReadPause() {
        if (mAgentWebX5.getX5WebView() != null) {
            mAgentWebX5.getX5WebView().clearMatches();
        }
    }

    @Override
    public void onPageReadStart(String itemString) {
        LogUtils.e("onPageReadStart() itemString=" + itemString);
        mAgentWebX5.getX5WebView();
    }

    @Override
    public void onPageReadParserExcetion(boolean isTimeOut) {
        //需要加载网页内容
        mIsPageRead = isTimeOut;

        //需要加入对百度网页处理的部分，防止坐一层iframe
        String javaScript = "if(window.nativeCallbackHandler){ \n        " +
                "var hasIframe = 0;\n        " +
                "var allHtml = document.documentElement.innerHTML;\n        " +
                "var origin_url = window.location.href;\n        " +
                "if(origin_url.indexOf('baidu.com') != -1){\n            " +
                "var iframe_src = origin_url;\n            " +
                "var iframes = document.getElementsByTagName('iframe');\n            " +
                "if(iframes && iframes.length>0){\n                " +
                "hasIframe = 1;\n                " +
                "iframe_src = iframes[0].src;\n            }\n            " +
                "if(hasIframe == 0){\n                " +
                "window.nativeCallbackHandler.getHtmlSource(allHtml,origin_url);\n            " +
                "}else{\n                " +
                "window.nativeCallbackHandler.getIframeSource(iframe_src,origin_url);\n            }\n        " +
                "}else{\n            " +
                "window.nativeCallbackHandler.getHtmlSource(allHtml,origin_url);\n        }\n    }";

        mAgentWebX5.executeJs(javaScript);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            case R.id.leftbt:
                mAgentWebX5.getX5WebView().goBack();
                break;
            case R.id.rightbt:
                LogUtils.e(TAG, "v.isSelected()=" + v.isSelected());
                // Selected means there is no forward history (see onPageFinished), so the tap
                // reads the page. The parsed NewsUserInfo for the current URL is saved as history
                // type 1 and ReadTextActivity opens. If the parser has nothing for that URL, the
                // tap does nothing.
                if (v.isSelected()) {
                    String currentUrl = mAgentWebX5.getX5WebView().getUrl();
                    NewsUserInfo newsInfo = WebCollectorParser.getInstance().getNewsUserInfoByUrl(currentUrl);
                    LogUtils.e(TAG, "newsInfo=" + newsInfo + " currentUrl=" + currentUrl);
                    if (newsInfo != null) {
                        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("meiriyiwen.com")) {//如果是每日一文则在url后面在加入当前时间戳
                            newsInfo.setNewsUrl(currentUrl + System.currentTimeMillis());
                        }
                        DBReadTextManager.getInstance().saveToDBHistory(1, newsInfo);
                        ReadTextActivity.startActivity(WebViewActivity.this);
                    }
                } else {
                    mAgentWebX5.getX5WebView().goForward();
                }
                break;
            case R.id.setbt:
                String currentUrl = mAgentWebX5.getX5WebView().getUrl();
                // newsInfo may be null here; each share item checks it separately and shows a
                // parse-failure toast instead of acting.
                final NewsUserInfo newsInfo = WebCollectorParser.getInstance().getNewsUserInfoByUrl(currentUrl);
                ShareDialog.getInstance().showDialog(this, newsInfo, new ShareDialog.ShareDialogListener() {
                    @Override
                    public void onClickItemOK(int viewid) {
                        if (viewid == R.id.textView_layout0) {//小句子转发
                            if (newsInfo != null) {
                                CustomContent customContent = new CustomContent();
                                customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE, ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_ARTICLE);
                                customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT, JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(newsInfo)));
                                Intent intent = new Intent(WebViewActivity.this, ForwardMsgActivity.class);
                                // The custom message reaches ForwardMsgActivity through the static
                                // JGApplication.customContent field rather than the intent, so it
                                // must be set before startActivity; only PARAM_FROM_TYPE 1 travels
                                // in the intent.
                                JGApplication.customContent = customContent;
                                intent.putExtra("PARAM_FROM_TYPE", 1);
                                startActivity(intent);
                            } else {
                                ToastUtil.show("解析失败，请刷新");
                            }
                        } else if (viewid == R.id.textView_layout20) {//发布背景录音
                            if (newsInfo != null) {
                                RecordStep1Activity.startActivity(WebViewActivity.this, newsInfo.getNewsTitle(), newsInfo.getNewsContents(), 0, newsInfo.getNewsId());
                            } else {
                                ToastUtil.show("解析失败，请刷新");
                            }
                        } else if (viewid == R.id.textView_layout21) {//重新加载解析网页
                            // Reloading makes onPageStarted and onPageFinished run again, which
                            // repeats the site lookup and the HTML extraction.
                            mAgentWebX5.getX5WebView().reload();
                        }

                    }

                    @Override
                    public void onClickItemError(int viewid, int recordid) {
                        ToastUtil.show("此文章未发布，无法分享，请确定是否发布？");
                    }
                });
                break;
            case R.id.homebt:
                WebSitesActivity.startActivity(WebViewActivity.this, "浏览器主页", 65659);
                break;
            case R.id.tv_right:
                // The button's on-screen x and y are passed so the popup can be placed at it; the
                // chosen item comes back through onEditItemClick.
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_FANYI, v, location[0], location[1], this);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        TextView view_back = (TextView) findViewById(R.id.tv_back);
        CMAndroidViewUtil.setTextViewLeftDrawable(view_back, R.mipmap.btn_tool_close);
        view_back.setOnClickListener(this);
        leftbt = findViewById(R.id.leftbt);
        leftbt.setOnClickListener(this);
        rightbt = findViewById(R.id.rightbt);
        rightbt.setOnClickListener(this);
        findViewById(R.id.homebt).setOnClickListener(this);
        findViewById(R.id.setbt).setOnClickListener(this);
        mTitleTextView = findViewById(R.id.tv_title);
        // Requires the OpenWebInfo extra set by the static starters. Without it, getExtras() or
        // the parcel is null, and the dereferences that follow throw NullPointerException.
        mOpenWebInfo = getIntent().getExtras().getParcelable("OpenWebInfo");

        LogUtils.e(TAG, "opentype=" + mOpenWebInfo.getOpenWebType());
        if (!TextUtils.isEmpty(mOpenWebInfo.getOpenWebTitle())) {
            mTitleTextView.setText(mOpenWebInfo.getOpenWebTitle());
        }
        // The open type is treated as bit flags: bit 2 shows the bottom bar and bit 8 shows the
        // right title button. For example, type 8 gives 8 & 2 = 0 (no bottom bar) and 8 & 8 = 8
        // (button shown).
        if ((mOpenWebInfo.getOpenWebType() & 2) > 0) {
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
        }
        if ((mOpenWebInfo.getOpenWebType() & 8) > 0) {
            TextView view_right = (TextView) findViewById(R.id.tv_right);
            CMAndroidViewUtil.setTextViewLeftDrawable(view_right, R.mipmap.bar_title_more_black);
            view_right.setOnClickListener(this);
            view_right.setVisibility(View.VISIBLE);
        }
        TextUtils.isEmpty(mOpenWebInfo.getOpenWebOriginName());
        // The builder wires in the page client, chrome client and title callback from the fields
        // above. It asks before opening other apps and loads the origin URL straight away with go.
        // It must run after mOpenWebInfo is read.
        mAgentWebX5 = AgentWebX5.with(this)
                .setAgentWebParent(mRelativeLayout, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWebX5 的父控件 。
                .useDefaultIndicator().defaultProgressBarColor() // 使用默认进度条
                .setWebSettings(WebDefaultSettingsManager.getInstance()).openParallelDownload()// 并行下载
                .setReceivedTitleCallback(mCallback).setWebChromeClient(mWebChromeClient).setWebViewClient(mWebViewClient)
                .setAgentWebX5Listener(this).useMiddleWareWebChrome(null).useMiddleWareWebClient(null).setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownScheme().openParallelDownload().setSecutityType(AgentWebX5.SecurityType.strict)// 校验过滤等级
                .createAgentWeb().ready().go(mOpenWebInfo.getOpenWebOriginUrl());

        // Long-press handling can only be attached once createAgentWeb has produced the X5 view.
        AgentWebX5LongClickUtil.getInstance().setLongClickView(mAgentWebX5.getX5WebView());
    }

    /**
     * Builds a NewsInfo from the page title, the speech items, origin name and logo from
     * OpenWebInfo, and the web view's current URL. Each item is followed by a blank line, so items
     * A and B become "A\n\nB\n\n".
     */
    private NewsInfo getHtmlNewsInfo(HtmlBaseInfo html) {
        NewsInfo info = new NewsInfo();
        LogUtils.e(TAG, "getHtmlTitle=" + html.getHtmlTitle());
        info.setNewsTitle(html.getHtmlTitle());
        StringBuilder bodyText = new StringBuilder();
        if (html != null) {
            List<String> items = html.getItemsToSpeech();
            for (int i = 0; i < items.size(); i++) {
                bodyText.append(items.get(i) + "\n\n");
            }
        }
        info.setNewsOrigin(mOpenWebInfo.getOpenWebOriginName());
        info.setNewsLogoUrl(mOpenWebInfo.getOpenWebLogoUrl());
        info.setNewsContents(bodyText.toString());
        info.setNewsUrl(mAgentWebX5.getX5WebView().getUrl());
        return info;
    }

    @Override
    protected void onDestroy() {
        // 退出类
        WebViewPageReader.getInstance().exit();
        super.onDestroy();
    }

    @Override
    public void onEditItemClick(View view, int actionId
            , int actionType, String actionString, int startIndex) {
        // Only action 1 is handled: actionType becomes the current translation engine, a
        // translation web view opens, and this screen finishes.
        if (actionId == 1) {
            WebViewHelper.setCurrentFanyiEngines(actionType);
            WebViewHelper.startWebViewForFanyi(WebViewActivity.this);
            finish();
        }
    }
}
