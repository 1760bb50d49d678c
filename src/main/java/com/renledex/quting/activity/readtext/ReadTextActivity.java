/*
 * Shows a text item in an embedded X5 web page and reads it aloud with text-to-speech, with a
 * comment list, praise, share and recording actions. onCreate wires the views and loads a bundled
 * HTML page. When the page finishes loading, the newest history item is pushed into it through
 * onReadingDialogItemClick, which sets mReadTextInfo and reloads comments. The page answers
 * through executeCallback, which hands the parsed content to ReadTextContentManager and starts
 * reading. The manager's play callbacks then drive the play button, progress bar and paragraph
 * scrolling, and onPlayCompleted moves on to the next list item.
 */
package com.renledex.quting.activity.readtext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.content.CustomContent;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.main.product.album.detail.ReadMultipleItemQuickAdapter;
import com.renledex.quting.activity.play.comment.SecondComentActivity;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.play.dialog.ShareDialog;
import com.renledex.quting.activity.play.util.info.PInfo;
import com.renledex.quting.activity.readtext.dialog.ReadListDialogFragment;
import com.renledex.quting.activity.readtext.presenter.IReadTextPresenter;
import com.renledex.quting.activity.readtext.presenter.ReadTextPresenterCompl;
import com.renledex.quting.activity.readtext.presenter.ReadTextView;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.ArticleHtmlManager;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.ArticleNetController;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.pop.TtsRolePopWindow;
import com.renledex.quting.manager.tts.role.RoleActivity;
import com.renledex.quting.manager.tts.set.TTSActivity;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.MusicButton;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;
import com.renledex.quting.webview.agentwebX5.WebViewHelper;
import com.just.agentwebX5.jsbridge.MyJavascriptInterface;
import com.just.agentwebX5.util.AgentWebX5Listener;
import com.levylin.detailscrollview.views.DetailScrollView;
import com.levylin.detailscrollview.views.DetailX5WebView;
import com.mentions.edit.MentionEditText;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, the web bridge listener, the read-list dialog listener, the
 * voice-role popup listener and the reading manager's listener, so most of its methods are
 * callbacks rather than direct entry points.
 */
public class ReadTextActivity extends BaseActivity implements ReadTextView, AgentWebX5Listener, ReadListDialogFragment.ReadingListDialogListener, TtsRolePopWindow.TtsRolePopWindowLisenter, ReadTextContentManager.SpeachNewsContentManagerListener {
    /**
     * Passes no extras, because the item to show is not chosen here but taken from history once
     * the page loads.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ReadTextActivity.class));
    }

    /**
     * The page-source, image-array and iframe bridge callbacks are left empty, so those messages
     * from the page are dropped.
     */
    @Override
    public void onGetHtmlSource(String title, String value) {

    }

    @Override
    public void onGetImgArray(String title, String value) {

    }

    @Override
    public void onGetIframe(String title, String value) {

    }

    /**
     * Dispatches on the title string that the page sends through the bridge, with the payload in
     * value; a call with an empty title or value is ignored.
     */
    @Override
    public void executeCallback(String title, String value) {
        LogUtils.e(TAG, "executeCallback() title=" + title + "  =" + value);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
            return;
        }
        // The page sends the parsed article back after getDetail, so reading only starts once the
        // page has rendered it; nothing happens while mReadTextInfo is null.
        if (title.equals("callback-articleinfo-json")) {
            String jsonString = JsonParserManager.getContentFromJson(value, "newsInfo");
            NewsInfo newsInfo = JSON.parseObject(jsonString, NewsInfo.class);
            if (mReadTextInfo != null) {
                // Speech is paused before the content is replaced, so the manager does not keep
                // speaking the previous item's text.
                if (ReadTextContentManager.getInstance().isSpeeking()) {
                    ReadTextContentManager.getInstance().pauseReading();
                }
                // The numeric read-text id, turned into a string by concatenating an empty string,
                // is the play id; onOnPlayClick uses the same id, so both start the same content.
                ReadTextContentManager.getInstance().parseNewsInfoContent(mReadTextInfo.getReadTextId() + "", newsInfo);
                ReadTextContentManager.getInstance().startReading(mReadTextInfo.getReadTextId() + "");//自动朗读

            }
        } else if (title.equals("callback-click-p")) {
            LogUtils.e(TAG, "callback-click-p value=" + value);
            // The value is a paragraph item id; a non-numeric value is ignored without any change
            // to playback.
            if (CMStringFormat.isNumber(value)) {
                int pItemId = Integer.parseInt(value);

                // Reading is paused before the lookup, so tapping any paragraph stops the current
                // speech, whether it then opens an image or speaks text.
                ReadTextContentManager.getInstance().pauseReading();
                PInfo pInfo = ReadTextContentManager.getInstance().findPInfoByItemId(pItemId);
                // A paragraph whose text is an image URL opens the image viewer; any other
                // paragraph, including one the manager cannot find, is passed to speakItemById so
                // reading goes on from that point.
                if (pInfo != null && UrlUtils.isImageHttpUrl(pInfo.pText)) {
                    ImageViewPagerActivity.startActivity(this, pInfo.pText);
                } else {
                    if (ReadTextContentManager.getInstance().isSpeeking()) {
                        ReadTextContentManager.getInstance().pauseReading();
                    }
                    ReadTextContentManager.getInstance().speakItemById(pItemId);
                }
            }

        } else if (title.equals("朗读")) {
            SpeechManager.getInstance().speakNormal(value);
        } else if (title.equals("复制")) {
            DiscoClipboardManager.getInstance().copyText(value);
        } else if (title.equals("翻译")) {
            WebViewHelper.startWebViewForFanyi(this, value);
        } else if (title.equals("汉语")) {
            WebViewActivity.startActivity(this, "https://app.example//hanyuWord?hanyuKeyWord=" + value);
        }
    }

    @Override
    public void onLongClickImage(int id, String s) {

    }

    /**
     * Index of the next comment page to request; it is reset to 0 when an item loads and increased
     * once for each non-empty page received.
     */
    private int currentPageIndex = 0;
    /**
     * The item now shown, or null until the first one loads; a news id above 0 means the item
     * exists on the server, which comment, share and comment-loading all require.
     */
    private ReadTextInfo mReadTextInfo;

    /**
     * The selected state is flipped at once, before the server answers; request type 1 with
     * comment id 0 is the article praise, and onUpdateOnePraise uses type 1 to refresh this label.
     */
    @OnClick(R.id.tv_praise)
    public void onPraiseOnClick(View view) {
        if (!checkNetEnableLogined()) {
            return;
        }
        boolean isSelectd = view.isSelected();
        view.setSelected(!isSelectd);
        if (mReadTextInfo != null) {
            mIReadingPresenter.doAddOrUpdatePraiseInfo(mReadTextInfo.getReadTextNewsId(), 0, view.isSelected(), 1);
        }
    }

    /**
     * The scroll view first jumps to the comment list so the new comment will be visible, then the
     * input dialog opens; the text it sends goes to the listener set in onCreate.
     */
    @OnClick(R.id.tv_comment)
    public void onCommentOnClick(View view) {
        if (!checkNetEnableLogined()) {
            return;
        }
        mScrollView.forceScrollToListView();
        commentDialogFragment.showDialog(getSupportFragmentManager(), 0, null, true);
    }


    @OnClick(R.id.tv_share)
    public void onShareOnClick(View view) {
        if (!checkNetEnableLogined()) {
            return;
        }
        // Only an item with a server news id can be shared; an item that was never published only
        // gets a toast.
        if (mReadTextInfo != null && mReadTextInfo.getReadTextNewsId() > 0) {
            ShareDialog.getInstance().showDialog(this, this.mReadTextInfo, new ShareDialog.ShareDialogListener() {
                @Override
                public void onClickItemOK(int id) {
                    if (id == R.id.textView_layout0) {
                        // Forwarding to chat first fetches the article from the server, then wraps
                        // its short form as JSON in a custom chat message. The message is passed
                        // through a static field on JGApplication instead of the intent, so the
                        // forward screen reads it from there.
                        ArticleNetController.getInstance().excuteGetArticleById(mReadTextInfo.getReadTextNewsId(), new ArticleNetController.ArticleAddListener() {
                            @Override
                            public void onAddArticleSuccess(NewsUserInfo newsUserInfo) {
                                CustomContent customContent = new CustomContent();
                                customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE, ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_ARTICLE);
                                customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT, JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(newsUserInfo)));

                                Intent intent = new Intent(ReadTextActivity.this, ForwardMsgActivity.class);
                                JGApplication.customContent = customContent;
                                intent.putExtra("PARAM_FROM_TYPE", 1);
                                startActivity(intent);
                            }

                            @Override
                            public void onAddArticleError(String errorCode, String errorInfo) {
                                ToastUtil.showError(errorInfo, "网络错误");
                            }
                        });

                    } else if (id == R.id.textView_layout20) {
                        //录音
                        ReadTextContentManager.getInstance().pauseReading();
                        // Both recording choices pause speech and open the recording screen with
                        // the item's title, text and news id; they differ only in the mode
                        // argument, 0 here and 3 below.
                        RecordStep1Activity.startActivity(ReadTextActivity.this, mReadTextInfo.getReadTextTitle(), mReadTextInfo.getReadTextContent(), 0, mReadTextInfo.getReadTextNewsId());
                    } else if (id == R.id.textView_layout21) {
                        //录音
                        ReadTextContentManager.getInstance().pauseReading();
                        RecordStep1Activity.startActivity(ReadTextActivity.this, mReadTextInfo.getReadTextTitle(), mReadTextInfo.getReadTextContent(), 3, mReadTextInfo.getReadTextNewsId());
                    }
                }

                // Reached when the dialog rejects an item; the user gets a toast and a
                // confirmation dialog whose button does nothing further.
                @Override
                public void onClickItemError(int id, int error) {
                    ToastUtil.show("此文章未发布，无法分享，请确定是否发布？");
                    EaseDialogUtil.showConfirmDialog(ReadTextActivity.this, "是否发布后，再分享？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            });
        } else {
            ToastUtil.show("此文章未发布，无法分享。请发布后再分享");
        }
    }

    /**
     * The state is read before it is flipped: an unselected button starts reading, a selected one
     * pauses. onPlayBegin and onPlayPause set the state again, so the button ends up matching what
     * the manager actually does.
     */
    @OnClick(R.id.tv_start)
    public void onOnPlayClick(View view) {
        boolean isSelectd = mTextViewStart.isSelected();
        LogUtils.e(TAG, "onOnPlayClick isSelected=" + isSelectd);
        mTextViewStart.setSelected(!isSelectd);
        if (!isSelectd) {
            if (mReadTextInfo != null) {
                ReadTextContentManager.getInstance().startReading(mReadTextInfo.getReadTextId() + "");//然后播放
            }
        } else {
            ReadTextContentManager.getInstance().pauseReading();//暂停
        }
    }

    /**
     * Called by the role popup and by onActivityResult; a null role is ignored, so the current
     * voice stays.
     */
    @Override
    public void onGetTtsRoleInfo(TtsRoleInfo ttsRoleInfo) {
        if (ttsRoleInfo != null) {
            SpeechManager.getInstance().setCurrentNormalRole(ttsRoleInfo);
            onShowTtsRoleInfo(ttsRoleInfo);
        }
    }

    /**
     * Shows the role's head image and name. It also sets the role on SpeechManager, so calling it
     * with the role already current only repeats that assignment.
     */
    private void onShowTtsRoleInfo(TtsRoleInfo ttsRoleInfo) {
        if (ttsRoleInfo != null) {
            int roleHeadRId = ttsRoleInfo.getRoleHeadRId();
            mMusicButton.setImageResource(roleHeadRId);
            mTextViewTTSName.setText(ttsRoleInfo.getRoleName());
            SpeechManager.getInstance().setCurrentNormalRole(ttsRoleInfo);
        }
    }

    /**
     * Speech is paused before the role list opens; the chosen role comes back in onActivityResult
     * under REQUEST_CODE_GET_ONE_TTS_ROLE.
     */
    @Override
    public void onClickGetMore() {
        ReadTextContentManager.getInstance().pauseReading();
        RoleActivity.startActivityForResult(this, REQUEST_CODE_GET_ONE_TTS_ROLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked role is used only on RESULT_OK with data present. Returning from TTS settings
        // refreshes the label whatever the result code, reading the role from SpeechManager rather
        // than from the intent.
        if (requestCode == REQUEST_CODE_GET_ONE_TTS_ROLE && data != null && resultCode == Activity.RESULT_OK) {
            TtsRoleInfo ttsRoleInfo = data.getParcelableExtra("PARAM_ROLE_INFO");
            onGetTtsRoleInfo(ttsRoleInfo);
        } else if (requestCode == REQUEST_CODE_TTS_SET) {
            TtsRoleInfo ttsRoleInfo = SpeechManager.getInstance().getCurrentNormalRoleInfo();
            onShowTtsRoleInfo(ttsRoleInfo);
        }
    }

    @OnClick(R.id.tv_read_list)
    public void onReadListOnClick(View view) {
        if (!checkNetEnableLogined()) {
            return;
        }
        // The dialog is opened with the current item's id, so it needs an item to be loaded first.
        if (mReadTextInfo != null) {
            readListDialogFragment.showDialog(getSupportFragmentManager(), mReadTextInfo.getReadTextId(), true);
        }
    }

    /**
     * Returns true only when the network is up and the user is logged in. Offline, it shows a
     * network toast; online but logged out, it opens the login screen. Callers stop their action
     * on false.
     */
    private boolean checkNetEnableLogined() {
        boolean isLogined = true;
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (!AppAcountCache.getLoginIsLogined()) {
                isLogined = false;
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            isLogined = false;
            ToastUtil.showNetError();
        }
        return isLogined;
    }

    /**
     * Handles the back and title views registered in initTitleView; tapping the title scrolls the
     * detail view back to the top.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_back) {
            finish();
        } else if (vId == R.id.tv_title) {
            mScrollView.scrollToTop();
        }
    }

    /**
     * The web view and the comment list share one DetailScrollView, which is why the comment
     * button and the title tap scroll it.
     */
    private TextView mTextViewTitle;
    //webview
    private DetailScrollView mScrollView;
    private DetailX5WebView mDetailX5WebView;
    //action
    @BindView(R.id.tv_praise)
    public TextView mTextViewPraise;
    @BindView(R.id.tv_comment)
    public TextView mTextViewComment;
    @BindView(R.id.tv_read_list)
    public TextView mTextViewReadList;
    //播放页面
    @BindView(R.id.tv_start)
    public TextView mTextViewStart;
    @BindView(R.id.seekBar_read)
    public ProgressBar mProgressBar;
    @BindView(R.id.tts_role_logo)
    public MusicButton mMusicButton;
    @BindView(R.id.button_tts_name)
    public TextView mTextViewTTSName;

    /**
     * Made in onCreate; its results come back through the ReadTextView callbacks further down,
     * such as onGetUserCommentListInfo and onUpdateOnePraise.
     */
    private IReadTextPresenter mIReadingPresenter;
    private ReadMultipleItemQuickAdapter mReadMultipleItemQuickAdapter;
    private RecyclerView mRvComment;
    private CommentDialogFragment commentDialogFragment;
    private ReadListDialogFragment readListDialogFragment;

    /**
     * Request codes that tell apart the role picker result and the return from TTS settings in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GET_ONE_TTS_ROLE = 2;
    private static final int REQUEST_CODE_TTS_SET = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife binds the annotated fields before any code uses them; the other views are
        // looked up by hand below.
        setContentView(R.layout.activity_read_text);
        ButterKnife.bind(this);
        initTitleView();

        // The presenter is made before the page loads, because onPageFinished and the list
        // callbacks use it.
        mIReadingPresenter = new ReadTextPresenterCompl(this);

        //webview
        mScrollView = (DetailScrollView) findViewById(R.id.detail_scroll_view);
        mDetailX5WebView = (DetailX5WebView) findViewById(R.id.x5_webview);
        //js交互
        mDetailX5WebView.addJavascriptInterface(new MyJavascriptInterface(mDetailX5WebView, ReadTextActivity.this), "nativeCallbackHandler");
        mDetailX5WebView.setWebViewClient(new WebViewClient() {

            // Any non-empty URL returns true, so the detail view never leaves the bundled article
            // page. intent links are swallowed; other web links open in a separate
            // WebViewActivity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, "shouldOverrideUrlLoading() url=" + url);
                if (TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith("intent://")) {
                    return true;
                }
                // Local links carry id and name as query parameters and open a user page or a
                // topic page by prefix; reading is paused for any local link, even one that
                // matches neither page.
                if (url.startsWith("https://reader.example/locallink")) {
                    String id = UrlUtils.getValueByName(url, "id");
                    String name = UrlUtils.getValueByName(url, "name");
                    String type = UrlUtils.getValueByName(url, "type");
                    if (url.startsWith("https://reader.example/locallink/person_page")) {
                        UserHomeActivity.startActivity(ReadTextActivity.this, name, Integer.parseInt(id));
                    } else if (url.startsWith("https://reader.example/locallink/topic_page")) {
                        TopicDetailActivity.startActivity(ReadTextActivity.this, Integer.parseInt(id), name);
                    }
                    ReadTextContentManager.getInstance().pauseReading();
                } else if (UrlUtils.isHttpUrl(url)) {
                    WebViewActivity.startActivity(ReadTextActivity.this, url);
                }
                return true;
            }

            // Loading the newest history item only here makes sure the page's JavaScript,
            // including outerFun, exists before getDetail is called; with no history, the page
            // stays empty.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                ReadTextInfo newItem = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
                if (newItem != null) {
                    onReadingDialogItemClick(newItem);
                }
            }
        });
        mDetailX5WebView.setWebChromeClient(new WebChromeClient());
        // Returning false lets the web view still handle the touch, so scrolling and taps on
        // paragraphs keep working.
        mDetailX5WebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtils.e(TAG, "ACTION_DOWN");

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtils.e(TAG, "ACTION_UP");

                }
                return false;
            }
        });

        //评论
        mRvComment = (RecyclerView) findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLine(mRvComment, this);
        // When ads are on, the list starts with one placeholder item; the later reset and the
        // new-comment insert both keep it at the top.
        List<UserCommentInfo> userCommentInfoList = new ArrayList<>();
        if (AdsMangers.isAdOn(true)) {
            UserCommentInfo commentInfo = new UserCommentInfo();
            commentInfo.setItemType(102);
            userCommentInfoList.add(commentInfo);
        }
        mReadMultipleItemQuickAdapter = new ReadMultipleItemQuickAdapter(this, userCommentInfoList);
        mRvComment.setAdapter(mReadMultipleItemQuickAdapter);
        mReadMultipleItemQuickAdapter.setEnableLoadMore(true);
        mReadMultipleItemQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // The position is checked against the adapter size, since the list can change
                // between the click and this callback.
                if (position > -1 && position < mReadMultipleItemQuickAdapter.getItemCount()) {
                    final UserCommentInfo userCommentInfo = mReadMultipleItemQuickAdapter.getItem(position);
                    if (userCommentInfo != null && view != null) {
                        // Clicks on the avatar or name fall into this empty branch on purpose, so
                        // they do not open the reply screen.
                        if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_name) {
                        } else if (view.getId() == R.id.tv_like_count) {
                            if (PhoneManager.getInstance().checkNetworkEnable()) {
                                if (mIReadingPresenter != null) {
                                    // The like is shown at once from local state and then sent
                                    // with request type 4. For example, 5 praises not yet liked
                                    // becomes 6 liked; clicking again drops it back to 5.
                                    boolean mIsSelectedInLocal = userCommentInfo.isChecked();
                                    TextView viewUI = (TextView) view;
                                    int praiseNum = userCommentInfo.getCommentPraiseTimes();
                                    mReadMultipleItemQuickAdapter.showPraiseTextView(!mIsSelectedInLocal, viewUI, !mIsSelectedInLocal ? (praiseNum + 1) : (praiseNum - 1));
                                    userCommentInfo.setCommentPraiseTimes(!mIsSelectedInLocal ? (praiseNum + 1) : (praiseNum - 1));
                                    if (mReadTextInfo != null) {
                                        mIReadingPresenter.doAddOrUpdatePraiseInfo(mReadTextInfo.getReadTextNewsId(), userCommentInfo.getCommentId(), !mIsSelectedInLocal, 4);
                                    }
                                    userCommentInfo.setCheckedStatusToInfo(!mIsSelectedInLocal);
                                }
                            } else {
                                ToastUtil.showNetError();
                            }
                        } else if (view.getId() == R.id.tv_delete) {
                            // After confirmation the row is removed from the list first, then
                            // deleted on the server by its comment id; the captured position is
                            // used as it was at click time.
                            EaseDialogUtil.showConfirmDialog(ReadTextActivity.this, "确定删除此评论？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mReadMultipleItemQuickAdapter.remove(position);
                                    if (mIReadingPresenter != null) {
                                        mIReadingPresenter.doDeleteOneCommentInfo(userCommentInfo.getCommentId());
                                    }
                                }
                            });
                        } else {
                            // Any other child view opens the reply thread for this comment with
                            // the item's news id and source URL, with a slide-up animation.
                            SecondComentActivity.startActivity(ReadTextActivity.this, userCommentInfo, mReadTextInfo.getReadTextNewsId(), mReadTextInfo.getReadTextOriginUrl());//源地址
                            overridePendingTransition(R.anim.slide_in_bottom, 0);
                        }
                    }
                }
            }
        });

        // Asks for the page at currentPageIndex; onGetUserCommentListInfo advances the index and
        // tells the adapter whether more can follow.
        mReadMultipleItemQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mIReadingPresenter != null && mReadTextInfo != null) {
                    mIReadingPresenter.doGetCommentInfoList(mReadTextInfo.getReadTextOriginUrl(), currentPageIndex, mReadTextInfo.getReadTextNewsId(), 0);
                }
            }
        }, mRvComment);

        commentDialogFragment = new CommentDialogFragment();
        readListDialogFragment = new ReadListDialogFragment();
        readListDialogFragment.setReadingListDialogListener(this);
        // Comments are sent only for an item with a server news id; returning true in every case
        // is what the dialog receives from this listener.
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String edittextContent, String quoteCommentObj, int quoteType, String quoteObjName, String canHuifuName, MentionEditText mentionEditText) {
                if (mIReadingPresenter != null && mReadTextInfo != null) {
                    if (mReadTextInfo.getReadTextNewsId() > 0) {
                        mIReadingPresenter.doAddOneCommentInfo(mReadTextInfo.getReadTextNewsId(), edittextContent, quoteCommentObj, quoteType, quoteObjName, canHuifuName, mentionEditText);
                    } else {
                        ToastUtil.show("发布的文章才可以评论");
                    }
                }
                return true;
            }
        });

        // Shows the voice SpeechManager already holds, before anything is played.
        onShowTtsRoleInfo(SpeechManager.getInstance().getCurrentNormalRoleInfo());

        // Loading the bundled page starts the whole flow: onPageFinished loads an item, and the
        // page's callback starts reading.
        mDetailX5WebView.loadUrl("file:///android_asset/article/articleDetail.html");

        // Registered here and removed in onDestroy, since the manager is a shared singleton that
        // outlives this screen.
        ReadTextContentManager.getInstance().setSpeachNewsContentManagerListener(this);
        //导入广告
        AdsMangers.showBannerAD(this, findViewById(R.id.adcontainer), 2);
    }

    /**
     * Sets up the title bar: back and title use the activity's onClick, and the right button opens
     * the TTS settings screen.
     */
    private void initTitleView() {
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText("朗读文字");
        mTextViewTitle.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView textViewRight = (TextView) findViewById(R.id.tv_right);
        CMAndroidViewUtil.setTextViewLeftDrawable(textViewRight, R.mipmap.btn_tool_tts_set);
        textViewRight.setVisibility(View.VISIBLE);
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading is paused before settings open; the label is refreshed on return under
                // REQUEST_CODE_TTS_SET.
                ReadTextContentManager.getInstance().pauseReading();
                ProxyActivityManager.getInstance().startActivityForResult(ReadTextActivity.this, TTSActivity.class, REQUEST_CODE_TTS_SET);//设置
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before pausing, so a pause callback from the manager cannot
        // reach this closing activity's views.
        ReadTextContentManager.getInstance().removeSpeachNewsContentManagerListener(this);
        ReadTextContentManager.getInstance().pauseReading();
        super.onDestroy();
    }


    /**
     * Called from the read-list dialog and from onPageFinished. Items with stored HTML send their
     * markup and JSON to the page; others send only the title and plain text. Either way the page
     * renders the item and reports back through executeCallback.
     */
    @Override
    public void onReadingDialogItemClick(ReadTextInfo historyItem) {
        LogUtils.e(TAG, "onReadingDialogItemClick() historyItem=" + historyItem);
        if (historyItem != null) {
            mReadTextInfo = historyItem;
            if (!TextUtils.isEmpty(historyItem.getReadTextContentHtmlLabel())) {
                NewsInfo newsInfo = new NewsInfo();
                newsInfo.setNewsTitle(historyItem.getReadTextTitle());
                newsInfo.setNewsHtmlLabel(historyItem.getReadTextContentHtmlLabel());
                newsInfo.setNewsHtmlJson(historyItem.getReadTextContentHtmlJson());
                String newsInfoJson = ArticleHtmlManager.getInstance().getNewsInfoLocalJson(newsInfo);
                ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.getDetail(" + newsInfoJson + ");");
            } else {
                String newsInfoJson = ArticleHtmlManager.getInstance().getNewsInfoLocalJson(historyItem.getReadTextTitle(), historyItem.getReadTextContent());
                ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.getDetail(" + newsInfoJson + ");");
            }
        }
        // With a null argument, mReadTextInfo keeps its old value, so the comments of the item
        // already shown are reloaded.
        if (mIReadingPresenter != null) {
            if (mReadTextInfo != null && mReadTextInfo.getReadTextNewsId() > 0) {//可以获取评论
                currentPageIndex = 0;
                // Keeps only the ad placeholder (type 102) at index 0, if present, and resets the load-more state.
                boolean adFirst = !mReadMultipleItemQuickAdapter.getData().isEmpty() && mReadMultipleItemQuickAdapter.getData().get(0).getItemType() == 102;
                mReadMultipleItemQuickAdapter.setNewData(new ArrayList<>(mReadMultipleItemQuickAdapter.getData().subList(0, adFirst ? 1 : 0)));
                // The first page is requested only after the list is cleared, so its rows do not
                // mix with the previous item's comments; the item's play count is then recorded
                // with the server.
                mIReadingPresenter.doGetCommentInfoList(mReadTextInfo.getReadTextOriginUrl(), currentPageIndex, mReadTextInfo.getReadTextNewsId(), 0);
                HistoryCollectionNetController.getInstance().excuteAdd1PlayNews(mReadTextInfo.getReadTextNewsId(), 0);
            }
        }
    }

    /**
     * 播放TTS朗读
     *
     * @param playId
     * @param speakText
     */
    @Override
    public void onPlayBegin(String playId, String speakText) {
        LogUtils.e(TAG, "onPlayBegin()");
        mTextViewStart.setSelected(true);
        mMusicButton.playMusic();
    }

    /**
     * The bar shows overall progress; itemId -1 means there is no current paragraph, so the page
     * is asked to scroll only for real paragraph ids.
     */
    @Override
    public void onPlayProgress(String playId, int itemId, int progress) {
        mProgressBar.setProgress(progress);
        if (itemId > -1) {
            ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.checkScroll(" + itemId + ");");
        }

    }

    /**
     * Resets the button and animation and sends -1 to the page, the same value that onPlayProgress
     * never passes on.
     */
    @Override
    public void onPlayPause(String playId) {
        LogUtils.e(TAG, "onPlayPause() playId=" + playId);
        mTextViewStart.setSelected(false);
        mMusicButton.playPause();
        ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.checkScroll(" + -1 + ");");//暂停
    }

    /**
     * When the activity is still live, the read-list dialog picks the next item by its mode; a
     * notice sound plays, and after 2200 ms the dialog is told to show that item. Nothing happens
     * when the dialog has no next item.
     */
    @Override
    public void onPlayCompleted(String playId) {

        Activity activity = this;
        if (!activity.isFinishing()) {
            final ReadTextInfo historyItem = readListDialogFragment.getNextHistoryItemByMode();
            if (historyItem != null) {
                PhoneManager.getInstance().playMediaRaw(R.raw.notice);
                mTextViewTitle.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        readListDialogFragment.showNewItemReading(historyItem.getReadTextId());

                    }
                }, 2200);

            }
        }
    }

    /**
     * 获取点赞，评论数
     *
     * @param praiseTimes
     * @param commentTimes
     * @param articleId
     * @param isPraised
     */
    @Override
    public void onGetNewsPraiseCommenTimes(int praiseTimes, int commentTimes, int articleId, int isPraised) {
        mTextViewPraise.setText(praiseTimes > 0 ? CMStringFormat.getShowTimes(praiseTimes) : "点赞");
        mTextViewComment.setText(commentTimes > 0 ? (CMStringFormat.getShowTimes(commentTimes) + "") : "评论");
        LogUtils.e(TAG, "onGetNewsPraiseCommenTimes() 1newsid=" + articleId);
        if (mReadTextInfo != null && articleId > 0) {
            LogUtils.e(TAG, "onGetNewsPraiseCommenTimes() 2newsid=" + mReadTextInfo.getReadTextNewsId());
            mReadTextInfo.setReadTextNewsId(articleId);
            mReadTextInfo.setReadTextCommentTimes(commentTimes);
            mReadTextInfo.setReadTextPraiseTimes(praiseTimes);
        }
        mTextViewPraise.setSelected(isPraised == 1);
    }

    /**
     * 获取文章的评论Lsit
     *
     * @param requestType
     * @param commentList
     */
    @Override
    public void onGetUserCommentListInfo(int requestType, List<UserCommentInfo> commentList) {
        LogUtils.e(TAG, "onGetUserCommentListInfo() commentList size=" + commentList);
        if (commentList != null && commentList.size() > 0) {
            currentPageIndex++;
            for (int i = 0; i < commentList.size(); i++) {
                commentList.get(i).initCheckedStatusToInfo();
            }
            //广告处理
            AdsMangers.checkAddAd(commentList, 103);

            mReadMultipleItemQuickAdapter.addData(commentList);
            if (commentList.size() >= 20) {
                mReadMultipleItemQuickAdapter.loadMoreComplete();
            } else {
                mReadMultipleItemQuickAdapter.loadMoreEnd();
            }

        } else {
            mReadMultipleItemQuickAdapter.loadMoreEnd();
        }
    }

    /**
     * 获取添加评论或者评论的回复
     *
     * @param isSuccess
     * @param statusCode
     * @param addCommentInfo
     */
    @Override
    public void onAddOneCommentInfo(boolean isSuccess, String statusCode, UserCommentInfo addCommentInfo) {
        if (isSuccess) {
            if (addCommentInfo != null) {
                LogUtils.e(TAG, "onAddOneCommentInfo() commentid=" + addCommentInfo.getCommentId());
                // Goes after the ad placeholder (type 102) when one occupies index 0, else to the top.
                boolean adFirst = !mReadMultipleItemQuickAdapter.getData().isEmpty() && mReadMultipleItemQuickAdapter.getData().get(0).getItemType() == 102;
                mReadMultipleItemQuickAdapter.addData(adFirst ? 1 : 0, addCommentInfo);//广告放在第一个
                if (mReadTextInfo != null) {
                    int commentTimes = mReadTextInfo.getReadTextCommentTimes() + 1;
                    mReadTextInfo.setReadTextCommentTimes(commentTimes);
                    mTextViewComment.setText((commentTimes > 0 ? (CMStringFormat.getShowTimes(commentTimes) + "") : "评论"));
                }
            }
        } else {
            ToastUtil.showError(statusCode, "网络出错");
        }
    }

    /**
     * 文章点赞或者评论点赞
     *
     * @param isSuccess
     * @param requestType
     * @param isPrised
     * @param praiseSize
     * @param statusCode
     */
    @Override
    public void onUpdateOnePraise(boolean isSuccess, int requestType, boolean isPrised, int praiseSize, String statusCode) {
        if (!isSuccess) {
            ToastUtil.showError(statusCode, "网络出错");
        } else {
            if (requestType == 1) {
                if (isPrised) {
                    mTextViewPraise.setText(CMStringFormat.getShowTimes(praiseSize));
                    mTextViewPraise.setText(praiseSize > 0 ? (CMStringFormat.getShowTimes(praiseSize) + "") : "点赞");
                } else {
                    mTextViewPraise.setText(praiseSize > 0 ? (CMStringFormat.getShowTimes(praiseSize) + "") : "点赞");
                }
            }
        }
    }

}
