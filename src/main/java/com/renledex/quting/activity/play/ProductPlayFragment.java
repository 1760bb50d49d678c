/*
 * Plays one product's audio through the shared ExoPlayerManager, shows its article text in a local
 * page inside an X5 WebView, and lists its comments in a paged RecyclerView below. initView reads
 * the product from the arguments and wires the seek bar, floating play button, WebView and comment
 * adapter, and it fires the first comment request through ProductPlayPresenterCompl. onCreateView
 * fills in the header, and onLazyLoad or onShowView then starts playback. Player callbacks drive
 * the seek bar, the pause icon and the host activity's loading view, and playback times are mapped
 * through ProductPlauLrcHelper to paragraph ids that the page scrolls to. Presenter results come
 * back through the IProductPlayView methods and update the list.
 */
package com.renledex.quting.activity.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.content.CustomContent;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.play.comment.SecondComentPlayActivity;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.play.dialog.ShareDialog;
import com.renledex.quting.activity.play.presenter.IProductPlayPresenter;
import com.renledex.quting.activity.play.presenter.ProductPlayPresenterCompl;
import com.renledex.quting.activity.play.util.ProductPlauLrcHelper;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ArticleHtmlManager;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.ExoPlayerManager;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LangsonghuiUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.renledex.quting.view.FloatDragView;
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
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分段播放器
 *
 */
public class ProductPlayFragment extends BaseFragmentPlay implements ExoPlayerManager.ExoPlayerListener, CacheListener, IProductPlayView,AgentWebX5Listener {
    @BindView(R.id.tv_all_bg)
    public ImageView mAllBGView;
    @BindView(R.id.tv_person_name)
    public TextView mTextViewName;
    @BindView(R.id.iv_head_image)
    public ImageView mHeadImageView;


    @BindView(R.id.iv_pause)
    public ImageView mPauseButton;
    @BindView(R.id.seekBar_read)
    public IndicatorSeekBar mProgressBar;
    @BindView(R.id.tv_comment)
    public TextView mTextViewComment;
    @BindView(R.id.tv_follow_me)
    public TextView mTextViewFollow;
    @BindView(R.id.tv_praise)
    public TextView mTextViewPraise;

    private TextView mTextViewTitle;
    private TextView mTextViewAuthor;

    /**
     * Product being played, read from the "productInfo" argument in initView. Almost every handler
     * reads it without a null check, so those handlers need the argument to have been supplied.
     */
    private ProductUserInfo mProductInfo ;
    /**
     * Floating play/pause button added over layout_content in initView. Its pause state is kept in
     * step with the player by onPauseOnClick and by its own click listener.
     */
    private FloatDragView mFloatDragView;
    /**
     * Adapter for everything under the article: an optional ad row, the comments, and the type 5
     * "沙发" placeholder shown when there are no comments yet.
     */
    private ProductPlayMultipleQuickAdapter mReviewDragAdapter;//评论/下一篇 列表

    /**
     * Read from the arguments under ProductPlayActivity.PARAM_IS_LANGSONGHUI. When it is true and
     * ads are on, checkNetEnableLogined sends the user to the Langsonghui APK check and returns
     * false instead of allowing the action.
     */
    private boolean mIsLangsonghui=false;
    /**
     * Insert position for a newly posted comment, just below the first row. onAddOneCommentInfo
     * clamps it to the list size.
     */
    private int  mCommentFirstPostion=1;

    /**
     * Next comment page to request. It only increases when a page comes back non-empty, so a
     * failed or empty load asks for the same page again.
     */
    private int currentPageIndex=0;
    private IProductPlayPresenter mIReadingPresenter;
    private RecyclerView mRvComment;
    private Dialog mProgressDialog;
    /**
     * Makes sure the "沙发" placeholder is added at most once, even if an empty first page is
     * reported more than once.
     */
    private boolean mIsAddShafa=false;


    private CommentDialogFragment commentDialogFragment;

    private DetailScrollView mScrollView;
    private DetailX5WebView mDetailX5WebView;


    /**
     * Resumes playback from the large pause icon. The icon hides itself, and the floating button
     * is reset to its playing state so both controls agree.
     */
    @OnClick(R.id.iv_pause)
    public void onPauseOnClick(View view) {
        view.setVisibility(View.GONE);
        ExoPlayerManager.getInstance().restart();
        mFloatDragView.setPause(false);
    }

    /**
     * Toggles the article praise locally first and then sends the new state. The flag is stored
     * under "product_is_priased" plus the product id, and onCreateView reads that same key back to
     * restore the button.
     */
    @OnClick(R.id.tv_praise)
    public void onPraiseOnClick(View view) {
        if (checkNetEnableLogined()){
            view.setSelected(!view.isSelected());
            //文章是否点赞
            PersistTool.saveBoolean("product_is_priased"+mProductInfo.getProductId(),view.isSelected());
            PraiseNetController.getInstance().excuteProductPraise(mProductInfo.getProductId(),view.isSelected(),mProductInfo.getProductUserId());
        }
    }

    /**
     * Scrolls the detail view down to the comment list before opening the comment dialog. Reply id
     * 0 with no target means a first-level comment, which onSendComment sends as type 21.
     */
    @OnClick(R.id.tv_comment)
    public void onCommentOnClick(View view) {
        if (checkNetEnableLogined()){
           mScrollView.forceScrollToListView();
           commentDialogFragment.showDialog(getActivity().getSupportFragmentManager(),0,null,true);
        }
    }

    @OnClick(R.id.tv_share_url2)
    public void onShareOnClick2(View view) {
        onShareOnClick(view);
    }
    /**
     * Both share buttons end up here. The dialog reports which item was tapped through resId, and
     * onClickItemError is left empty.
     */
    @OnClick(R.id.tv_share_url)
    public void onShareOnClick(View view) {
        if (checkNetEnableLogined()){
            ShareDialog.getInstance().showDialog(getActivity(), mProductInfo, new ShareDialog.ShareDialogListener() {
                @Override
                public void onClickItemOK(int resId) {
                    // Forwards the product as a custom chat message. The content is stored in the
                    // static JGApplication.customContent before ForwardMsgActivity starts; only
                    // PARAM_FROM_TYPE travels in the intent.
                    if(R.id.textView_layout0==resId){
                        CustomContent content = new CustomContent();
                        content.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE, ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT);
                        //内容为简单产品的json串
                        content.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT, JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(mProductInfo)));
                        Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
                        JGApplication.customContent = content;
                        intent.putExtra("PARAM_FROM_TYPE",1);
                        startActivity(intent);
                    }else if(R.id.textView_layout21==resId){
                        //下载视频
                        if (PhoneManager.getInstance().checkNetworkEnable()){
                            normalConfirmDownMp3File();
                        }else {
                            ToastUtil.show("请检查网络");
                        }
                    }
                }
                @Override
                public void onClickItemError(int resId,int errorCode) {

                }
            });
        }
    }
    /**
     * The follow request is sent with the new state, and the button is switched without waiting
     * for the server's answer.
     */
    @OnClick(R.id.tv_follow_me)
    public void onFollowClick(View view){
        if (checkNetEnableLogined()){
            boolean selected=!view.isSelected();
            FansNetController.getInstance().excuteFollowInfo(selected, AppAcountCache.getLoginUserId(),mProductInfo.getProductUserId());
            view.setSelected(selected);
            mTextViewFollow.setText(selected?"已关注":"关注");
        }
    }
    @OnClick(R.id.tv_person_name)
    public void onPersonNameClick(View view){
        startUserDetail();
    }
    @OnClick(R.id.iv_head_image)
    public void onPersonHeadClick(View view){
        startUserDetail();
    }

    /**
     * Pauses the shared player before leaving, so the audio does not keep playing behind the
     * user's home page.
     */
    private void startUserDetail() {
        //用户信息主页
        ExoPlayerManager.getInstance().pause();
        UserHomeActivity.startActivity(getActivity(),mProductInfo.getProductUserName(),mProductInfo.getProductUserId());
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view){
        getActivity().finish();
    }
    /**
     * Gate for user actions. With no network it shows an error and returns false. A logged-out
     * user is sent to LoginActivity and gets false. In Langsonghui mode with ads on, playback is
     * paused, the APK check runs, and the result is false. Only a logged-in user on a working
     * network outside that mode gets true.
     */
    private boolean checkNetEnableLogined() {
        boolean result=false;
        //检查网络网络
        boolean netEnable = PhoneManager.getInstance().checkNetworkEnable();
        if (!netEnable) {
            ToastUtil.showNetError();
            return result;
        }
        //检查登录
        if (!AppAcountCache.getLoginIsLogined()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }else if (mIsLangsonghui&&AdsMangers.isAdOn(false)){
            ExoPlayerManager.getInstance().pause();
            LangsonghuiUtil.checkDownLangsonghuiApk(getActivity(),mProductInfo.getProductUserId(),mProductInfo.getProductUserName());
        }else{
            result=true;
        }
        return result;
    }

    @Override
    public void initView(View viewRoot) {
        // While the user drags, the track is drawn 10 thick and goes back to 4 on release. The
        // seek happens only on release, not during onSeeking.
        mProgressBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress=seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                mProgressBar.setBackgroundTrackSize(10);
                mProgressBar.setProgressTrackSize(10);
                LogUtils.e(TAG,"onStartTrackingTouch() ");
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                LogUtils.e(TAG,"onStopTrackingTouch() ");
                mProgressBar.setBackgroundTrackSize(4);
                mProgressBar.setProgressTrackSize(4);
                // Treats progress as a percent of the duration. For example, with a duration of
                // 200000 ms and progress 25, it computes 200000*25/100 = 50000 ms. The
                // multiplication is done in long before the division, so the fraction is not lost
                // to int truncation.
                long seekDuration = ExoPlayerManager.getInstance().getDuration()*seekBar.getProgress()/100L;
                ExoPlayerManager.getInstance().seekTo(seekDuration);
            }
        });

        //从activity传过来的Bundle
        Bundle bundle = getArguments();
        // Without arguments mProductInfo stays null, and later calls such as
        // mProductInfo.getProductId() in this method would fail.
        if (bundle != null) {
            mProductInfo = bundle.getParcelable("productInfo");
            mIndex = bundle.getInt("index");
            mIsLangsonghui=bundle.getBoolean(ProductPlayActivity.PARAM_IS_LANGSONGHUI,false);
        }

        if (mProductInfo!=null&& !TextUtils.isEmpty(mProductInfo.getProductBgImage())){
        }

        // Tapping the floating button is ignored, apart from a toast, while the host
        // ProductPlayActivity still shows its loading view. Once loaded, selected means play and
        // unselected means pause, and setPause is passed the opposite so the icon matches.
        mFloatDragView = new FloatDragView(getActivity()).addFloatDragView(
                (RelativeLayout) viewRoot.findViewById(R.id.layout_content), new FloatDragView.OnFloatDragViewListener() {
                    @Override
                    public void onClickSelected(boolean selected) {
                        LogUtils.d(TAG,"selected="+selected);
                        if(getActivity()!=null&&getActivity() instanceof ProductPlayActivity){
                            //加载完成在执行点击事件
                            if(((ProductPlayActivity)getActivity()).isLoadingViewGone()){
                                mFloatDragView.setPause(!selected);//重置
                                if(selected){
                                    ExoPlayerManager.getInstance().restart();
                                }else{
                                    ExoPlayerManager.getInstance().pause();
                                }
                            }else{
                                ToastUtil.show("加载中，请稍后");
                            }

                        }
                    }
        });

        mScrollView = (DetailScrollView) viewRoot.findViewById(R.id.detail_scroll_view);
        mDetailX5WebView = (DetailX5WebView) viewRoot.findViewById(R.id.x5_webview);
        // Registers this fragment, as the AgentWebX5Listener, under "nativeCallbackHandler". Calls
        // made by the page through that bridge arrive in executeCallback.
        mDetailX5WebView.addJavascriptInterface(new MyJavascriptInterface(mDetailX5WebView, this),
                "nativeCallbackHandler");
        mDetailX5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Local asset pages load inside this same WebView; other links open outside it.
                if (url != null && url.startsWith("file:///android_asset/")) {
                    view.loadUrl(url);
                } else if (url != null) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e(TAG, "shouldOverrideUrlLoading() no activity for " + url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 为了告诉Js要解析哪个article详情
                super.onPageFinished(view, url);
                // Runs after the local article page has loaded, so outerFun exists when getDetail
                // is called with the product's JSON. The page relies on that JSON to decide which
                // article to render.
                String allNewsInfoJson = ArticleHtmlManager.getInstance().getNewsInfoLocalJson(mProductInfo);
                LogUtils.e(TAG, "allNewsInfoJson=" + allNewsInfoJson);
                ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.getDetail(" + allNewsInfoJson + ");");
            }
        });
        mDetailX5WebView.setWebChromeClient(new WebChromeClient());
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
        //初始化评论列表
        mRvComment = (RecyclerView) viewRoot.findViewById(R.id.rv_comment);
        RecyclerViewUtil.setLayoutManagerLine(mRvComment,getActivity());
        List<ProductPlayInfo> mReviewDragDatas=new ArrayList<>();
        // When ads are on, the list starts with one type 102 ad row before any comment, which is
        // why new comments are inserted at position 1.
        if (AdsMangers.isAdOn(true)){
            ProductPlayInfo productInfo = new ProductPlayInfo();
            productInfo.setItemType(102);
            mReviewDragDatas.add(productInfo);
        }
        mReviewDragAdapter=new ProductPlayMultipleQuickAdapter(getActivity(),mReviewDragDatas);
        mReviewDragAdapter.setHideTips(true);
        mReviewDragAdapter.setShowKaiTi(true);
        mRvComment.setAdapter(mReviewDragAdapter);

        // The presenter is created after the adapter because its callbacks,
        // onGetUserCommentListInfo and onAddOneCommentInfo, write into mReviewDragAdapter.
        mIReadingPresenter=new ProductPlayPresenterCompl(this);

        mReviewDragAdapter.setEnableLoadMore(true);

        mReviewDragAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the type 5 "沙发" placeholder reacts to a row tap. It opens the comment
                // dialog through the same network and login gate as the toolbar button.
                ProductPlayInfo userCommentInfo=mReviewDragAdapter.getItem(position);
                if (userCommentInfo==null) return;
                if (userCommentInfo.getItemType()==5){
                    onCommentOnClick(view);
                }

            }
        });
        mReviewDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a stale position, since rows can be removed, for example by a
                // delete, before a child click is handled.
                if (position<0||position>=mReviewDragAdapter.getItemCount()){
                    return;
                }

                final ProductPlayInfo userCommentInfo=mReviewDragAdapter.getItem(position);
                if (userCommentInfo==null||view==null) return;

                if (view.getId() == R.id.iv_avatar||
                        view.getId() == R.id.tv_name){

                }else if (view.getId() == R.id.tv_like_count){//点赞
                    if (PhoneManager.getInstance().checkNetworkEnable()) {
                        if (mIReadingPresenter!=null){
                            // Praise toggling is optimistic: the count and text change at once and
                            // the request follows. For example, an unchecked comment with 7
                            // praises shows 8 and sends 1; a checked one with 7 shows 6 and sends
                            // 2.
                            boolean isChecked=userCommentInfo.isChecked();
                            TextView textView= (TextView) view;
                            int commentTimes=userCommentInfo.getCommentPraiseTimes();
                            int showTimes=isChecked?commentTimes-1:commentTimes+1;
                            mReviewDragAdapter.showPraiseTextView(!isChecked,textView, showTimes);
                            userCommentInfo.setCommentPraiseTimes(showTimes);
                            mIReadingPresenter.doAddOrUpdatePraiseInfo(userCommentInfo.getCommentUserId(),
                                    userCommentInfo.getCommentNewsId(),
                                    userCommentInfo.getId(),
                                    isChecked?2:1, 4);
                            // The checked flag is flipped only after the request is built, because
                            // the request uses the old isChecked value to choose between 2 and 1.
                            userCommentInfo.setCheckedStatusToInfo(!isChecked);
                        }
                    }else{
                        ToastUtil.showNetError();
                    }
                }else if (view.getId() == R.id.tv_delete){//删除评论
                    EaseDialogUtil.showConfirmDialog(getActivity(),"确定删除此评论？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row is removed before the delete request, so the list does not
                            // wait for the server.
                            mReviewDragAdapter.remove(position);
                            if (mIReadingPresenter!=null){
                                mIReadingPresenter.doDeleteOneCommentInfo(userCommentInfo.getId());
                            }
                        }
                    });
                }else{
                    // Taps on any other child of a comment row open its second-level comment
                    // screen. Avatar and name taps fall into the empty branch above and do
                    // nothing.
                    SecondComentPlayActivity.startActivity(getActivity(),userCommentInfo,mProductInfo.getProductId(),userCommentInfo.getId());
                }
            }
        });

        //添加监听事件
        mReviewDragAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for currentPageIndex, which onGetUserCommentListInfo advances
                // after each non-empty page.
                if (mIReadingPresenter!=null){
                    mIReadingPresenter.doGetCommentInfoList(currentPageIndex,mProductInfo.getProductId(),0);
                }
            }
        }, mRvComment);

        commentDialogFragment=new CommentDialogFragment();
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String allText, String quoteText,int replyToId,String replyToName,String atName,MentionEditText mEditText) {
                if(mIReadingPresenter!=null){
                    // 22: 回复评论, 21: 一级评论
                    int commentType=replyToId>0?22:21;
                    // A reply carries the target's id and name. For a top-level comment, replyToId
                    // is 0 or less, so the type is 21. Returning true tells the dialog the send
                    // was handled.
                    mIReadingPresenter.doAddOneCommentInfo(mProductInfo.getProductId(),commentType,allText,replyToId,replyToName);
                }
                return true;
            }
        });

        //获取评论列表
        if (mIReadingPresenter!=null){
            // First page request. Here currentPageIndex is still 0, which is how
            // onGetUserCommentListInfo knows when to add the placeholder.
            mIReadingPresenter.doGetCommentInfoList(currentPageIndex,mProductInfo.getProductId(),0);
        }

        //加载html url
        mDetailX5WebView.loadUrl(INDEX_PATH);

        //广告
        RelativeLayout mContainer = (RelativeLayout) viewRoot.findViewById(R.id.adcontainer);
        // Banner ad inside R.id.adcontainer. The value 2 is passed through to AdsMangers.
        AdsMangers.showBannerAD(getActivity(), mContainer, 2);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_play;
    }

    @Override
    public void onProgress(long durationInMillis, long currentIndexInMills, int mBufferedPercent) {
        //在播放的时候里设置下一个歌词播放时间
        if (getActivity()!=null&&!getActivity().isFinishing()){
            // Maps the current play time to the paragraph whose timing covers it, using the lyric
            // data that onCreateView parsed for this product id. needScrollToItemId then decides
            // whether the page scrolls.
            int itemId=ProductPlauLrcHelper.getInstance().getItemIdByTime(mProductInfo.getProductId(),currentIndexInMills);
            LogUtils.e(TAG,"onProgress() Duration="+durationInMillis+" current="+currentIndexInMills+" itemId="+itemId);
            needScrollToItemId(itemId);
        }

    }

    @Override
    public void OnSeekComplete() {
        // Any completed seek resumes playback, whether it came from the seek bar, a paragraph tap,
        // or the loop back to 0 in onPlayFinish.
        ExoPlayerManager.getInstance().restart();
    }
    @Override
    public void onPlayChangeProgress(int currentProgress, int secondProgress) {
        // Skips updates while the finger is on the seek bar, so player progress does not pull the
        // thumb away from the user's drag.
        if (getActivity()==null||getActivity().isFinishing()||
                mProgressBar.isIsTouching()) {
            return;
        }
        mProgressBar.setProgress(currentProgress);
    }

    @Override
    public void onCreateView() {// 请求数据
        // This is the fragment's own data hook, not Android's onCreateView. It fills the header
        // from mProductInfo and returns early when no product was passed.
        if(mProductInfo==null){
            return;
        }

        //文章是否点赞
        boolean isPraised=PersistTool.getBoolean("product_is_priased"+mProductInfo.getProductId(),false);
        mTextViewPraise.setSelected(isPraised);
        //点赞 评论数
        int productPraiseTimes=mProductInfo.getProductPraiseTimes();
        int productCommentTimes=mProductInfo.getProductCommentTimes();
        // A zero count shows the label "点赞" or "评论" instead of a number. Non-zero counts are
        // formatted by CMStringFormat.getShowTimes.
        mTextViewPraise.setText(productPraiseTimes>0?CMStringFormat.getShowTimes(productPraiseTimes):"点赞");
        mTextViewComment.setText(productCommentTimes>0?CMStringFormat.getShowTimes(productCommentTimes)+"":"评论");

        //头像
        if (!TextUtils.isEmpty(mProductInfo.getProductIconUrl())){
            GlideUtils.load(getActivity(),mProductInfo.getProductIconUrl(),mHeadImageView);
        }
        //关注
        if (mProductInfo.getProductUserId()==AppAcountCache.getLoginUserId()){
            // The follow button is hidden on the user's own product. For anyone else, its state
            // comes from FansNetController's cached follow list.
            mTextViewFollow.setVisibility(View.GONE);
        }else {
            boolean isFollowed = FansNetController.getInstance().isFollowProductUserId(mProductInfo.getProductUserId());
            mTextViewFollow.setSelected(isFollowed);
            mTextViewFollow.setText(isFollowed?"已关注":"关注");
        }
        //作者名字
        mTextViewName.setText(mProductInfo.getProductUserName());

        // Parses the article's timed text under the product id. onProgress and executeCallback
        // later look up times and paragraph ids under that same key.
        ProductPlauLrcHelper.getInstance().parserLrcText(mProductInfo.getProductId(),mProductInfo.getProductArticleLrcText());
    }

    @Override
    public void onLazyLoad() {
        // Registers this fragment as the listener of the shared player before starting, so the
        // first callbacks from this track reach this page.
        ExoPlayerManager.getInstance().setExoPlayerListener(this);

        startPlay("onLazyLoad()");

        // The play-history record is sent only when the network is up. Nothing is queued for
        // later.
        if (PhoneManager.getInstance().checkNetworkEnable()){
            //记录用户的播放历史记录
            HistoryCollectionNetController.getInstance().excuteAdd1PlayProduct(mProductInfo.getProductId(),mProductInfo.getProductType());
        }
    }

    @Override
    public void onHideView() {
    }

    @Override
    public void onShowView() {
        // Registers this fragment with the shared ExoPlayerManager again each time it becomes
        // visible, then restarts this product's track, so callbacks come back to this page.
        ExoPlayerManager.getInstance().setExoPlayerListener(this);
        startPlay("onViewShow()");
    }

    /**
     * Forwards to the host only when it is a ProductPlayActivity; in any other host this does
     * nothing. ProductPlayActivity owns the loading view, and the floating button checks that view
     * before acting.
     */
    public void setLoadingViewGone(boolean isLoadingViewGone){
        FragmentActivity activity= getActivity();
        if(activity!=null&&activity instanceof ProductPlayActivity){
            ((ProductPlayActivity)activity).setLoadingViewGone(isLoadingViewGone);
        }
    }

    private void startPlay(String stringValue) {
        LogUtils.e(TAG,stringValue+mIndex+"startPlay() " );
        String fileUrl = mProductInfo.getProductFileUrl();

        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        // When the file is only partly cached, the fragment listens to the proxy cache and shows
        // the loading view. onPlayStart or onLoadingFile hides it again. A fully cached file skips
        // both steps.
        boolean fullyCached = proxy.isCached(fileUrl);
        if (!fullyCached) {
            proxy.registerCacheListener(this, fileUrl);
            setLoadingViewGone(false);
        }

        // prepare must come before start for the new URL. Without it the shared player would keep
        // playing the previous product's source.
        ExoPlayerManager.getInstance().prepare(fileUrl);
        ExoPlayerManager.getInstance().start();
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // Only logs the cache file path and percent. It is called while the proxy downloads a URL
        // registered in startPlay.
        AudioInfo audioInfo = new AudioInfo();
        String cacheFile = file.getAbsolutePath();
        audioInfo.setFilePath(cacheFile);
        LogUtils.e(TAG,percentsAvailable + "onCacheAvailable() cacheFile=" + cacheFile);
    }

    @Override
    public void onPlayStart() {
        // Stops the pause animation, which was started with fillAfter, before hiding the icon.
        // Without this the finished animation state could leave the icon showing.
        if (mPauseButton != null) {
            mPauseButton.clearAnimation();
            mPauseButton.setVisibility(View.GONE);
        }
        // Playback has begun, so the host's loading view is hidden and the floating button
        // responds again.
        setLoadingViewGone(true);
        LogUtils.e(TAG,"onPlayStart()");
    }

    @Override
    public void onPlayPause() {
        LogUtils.e(TAG,"onPlayPause()");
        // The animation is loaded from the activity, so it is skipped while the activity is
        // finishing or already gone.
        if (mPauseButton != null&&getActivity()!=null&&!getActivity().isFinishing()) {
            Animation pauseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_play_pause);
            pauseAnim.setFillAfter(true);
            mPauseButton.startAnimation(pauseAnim);
            mPauseButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayFinish() {
        LogUtils.e(TAG,mIndex+"onPlayFinish()" );
        String fileUrl = mProductInfo.getProductFileUrl();
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        boolean fullyCached = proxy.isCached(fileUrl);
        // A fully cached track plays the notice sound and seeks to 0. OnSeekComplete then restarts
        // it, so the track loops. A partly cached track shows the loading view and asks the proxy
        // to download again from the start.
        if(fullyCached){
            PhoneManager.getInstance().playMediaRaw(R.raw.notice);
            ExoPlayerManager.getInstance().seekTo(0L);
        }else{
            //从0开始加载
            setLoadingViewGone(false);
            String proxyUrl = proxy.getProxyUrl(fileUrl);
            proxy.tryDownProxyUrl(proxyUrl);
        }
    }

    @Override
    public void onLoadingFile(boolean isFinished) {
        // The player reports file loading, and the loading view shows while isFinished is false.
        setLoadingViewGone(!isFinished);
    }

    @Override
    public void onPlayPrepared(boolean isReady) {
        LogUtils.e(TAG,"onPlayPrepared() isInit="+isReady);
    }

    @Override
    public void onPlayError() {
        ToastUtil.show("播放作品出错");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a request with code 101 returns RESULT_OK, the whole playback screen closes.
        if(requestCode==101&&resultCode==Activity.RESULT_OK){
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // The cache listener is unregistered and the shared player stopped before super.onDestroy,
        // so no callback reaches a destroyed fragment.
        SpeechApplication.getProxy().unregisterCacheListener(this);
        ExoPlayerManager.getInstance().stop();
        super.onDestroy();

    }


    @Override
    public void onAddOneCommentInfo(boolean isSuccess  , String resultMessage,ProductPlayInfo userCommentInfo) {
        if (isSuccess){
            // If the last row is the "沙发" placeholder, it is removed so the first real comment
            // replaces it. getData returns the adapter's own list, so records.size() below already
            // counts that removal.
            List<ProductPlayInfo> records = mReviewDragAdapter.getData();
            if (records!=null&&records.size()>0){
                int index=records.size()-1;
                ProductPlayInfo shafaReview = records.get(index);
                if(shafaReview!=null&&shafaReview.getItemType()==5) {
                    mReviewDragAdapter.remove(index);
                }
            }
            // New comments go in at position 1, just below the first row. That first row can be
            // the type 102 ad item, so a new comment lands above all older comments. With ads off
            // and no comments yet the list is empty, and the comment goes in at 0.
            mReviewDragAdapter.addData(Math.min(mCommentFirstPostion,records.size()),userCommentInfo);
        }else{
            ToastUtil.show(resultMessage);
        }
    }

    @Override
    public void executeCallback(String functionName, String params) {
        LogUtils.e(TAG,"executeCallback() title="+functionName+" value="+params);
        LogUtils.e(TAG,"executeCallback() threadName = "+Thread.currentThread().getName());
        if(!TextUtils.isEmpty(functionName)&&!TextUtils.isEmpty(params)){
            if (functionName.equals("callback-articleinfo-json")){
                //解析新闻
                String newsInfoStr=JsonParserManager.getContentFromJson(params,"newsInfo");
                // Registers the page's paragraph ids for this product with ProductPlauLrcHelper,
                // next to the times parsed in onCreateView, so that times and ids can be matched
                // both ways.
                NewsInfo newsInfo= JSON.parseObject(newsInfoStr, NewsInfo.class);
                ProductPlauLrcHelper.getInstance().addLrcRowListId(mProductInfo.getProductId(),newsInfo);
            }else if (functionName.equals("callback-click-p")){
                // A tapped paragraph arrives as its numeric id. The player resumes if paused,
                // seeks to that paragraph's start time, and the page scrolls to it. Non-numeric
                // params are ignored.
                if(CMStringFormat.isNumber(params)){
                    if(!ExoPlayerManager.getInstance().isPlaying()){
                        ExoPlayerManager.getInstance().restart();
                    }
                    int itemId=Integer.parseInt(params);
                    long itemTime=ProductPlauLrcHelper.getInstance().getTimeByItemId(mProductInfo.getProductId(),itemId);
                    LogUtils.e(TAG,"executeCallback() itemTime="+itemTime);
                    ExoPlayerManager.getInstance().seekTo(itemTime);
                    needScrollToItemId(itemId);
                }
            }else if (functionName.equals("朗读")){
                // The remaining names are the text menu actions sent by the page: read aloud,
                // copy, translate, and dictionary lookup. In each, params holds the selected text.
                SpeechManager.getInstance().speakNormal(params);
            }else if (functionName.equals("复制")){
                DiscoClipboardManager.getInstance().copyText(params);
            }else if (functionName.equals("翻译")){
                WebViewHelper.startWebViewForFanyi(getActivity(),params);
            }else if (functionName.equals("汉语")){
                // The selected word is URI-encoded before it is appended as the hanyuKeyWord query
                // value.
                WebViewActivity.startActivity(getActivity(),"https://app.example//hanyuWord?hanyuKeyWord="+Uri.encode(params));
            }
        }
    }

    @Override
    public void onLongClickImage(int postion,String imageUrl) {

    }
    @Override
    public void onGetHtmlSource(String functionName, String htmlSource) {
    }

    @Override
    public void onGetIframe(String functionName, String iframe) {
    }
    @Override
    public void onGetImgArray(String functionName, String imgArray) {
    }

    @Override
    public void onGetProductPraiseCollectionTimes(int parstTimes, int collecitonTime) {
    }

    @Override
    public void onUpdateOnePraise(boolean isSuccess, String result) {
    }

    @Override
    public void onGetUserCommentListInfo(int currentIndex, List<ProductPlayInfo> commentList) {
        // Each comment is marked as item type 1 with its praise flag set up before the ad helper
        // may add type 103 rows and before the rows reach the adapter.
        if (commentList!=null&&commentList.size()>0){
            LogUtils.e(TAG,"onGetUserCommentListInfo() commentList size="+commentList.size());
            // The page index advances only here, when a non-empty page arrives.
            currentPageIndex++;
            for (int i = 0; i < commentList.size(); i++) {
                ProductPlayInfo info = commentList.get(i);
                info.setItemType(1);
                info.initCheckedStatusToInfo();
            }
            AdsMangers.checkProductPlayInfoAddAd(commentList, 103);
            mReviewDragAdapter.addData(commentList);

            // A page of fewer than 20 rows is taken as the last one. For example, 20 rows means
            // another page may exist, while 13 ends loading. This makes 20 the page size the
            // server is expected to return.
            if (commentList.size()<20){
                mReviewDragAdapter.loadMoreEnd(false);
            }else{
                mReviewDragAdapter.loadMoreComplete();
            }
        }else{
            //加载第一页时候
            if(currentIndex==0&&!mIsAddShafa){
                // An empty first page adds the placeholder once, and loadMoreEnd(true) hides the
                // "no more" footer. Later empty pages only end loading and leave the footer
                // visible.
                mIsAddShafa=true;
                //添加“沙发”
                ProductPlayInfo shafaReview = new ProductPlayInfo();
                shafaReview.setItemType(5);
                mReviewDragAdapter.addData(shafaReview);
                mReviewDragAdapter.loadMoreEnd(true);
            }else{
                mReviewDragAdapter.loadMoreEnd(false);
            }
        }
    }

    /**
     * 需要滚动到相应的段落
     */
    private void needScrollToItemId(long itemId) {
        boolean isPlaying = ExoPlayerManager.getInstance().isPlaying();
        // Scrolls only for a real paragraph id, greater than -1, and only while playing. So
        // progress callbacks at pause time, or a time with no matching paragraph, leave the page
        // where the user put it.
        if (itemId > -1&&isPlaying) {
            ArticleHtmlManager.getInstance().executeJs(mDetailX5WebView, "outerFun.checkScroll(" + itemId + ");");
        }
    }

    private static final String INDEX_PATH = "file:///android_asset/article/articleDetail.html";

    private void normalConfirmDownMp3File() {
        // Numbers the file by the count of existing files in the MP3 download folder plus one. For
        // example, 3 files gives the prefix "4,".
        int imageCount= FileUtil.getDownMp3sPath().listFiles().length+1;
        final String url=mProductInfo.getProductFileUrl();
        // Network is checked before the file name is built and before the confirm dialog opens, so
        // offline users see only the error toast.
        if (!PhoneManager.getInstance().checkNetworkEnable()){
            ToastUtil.showNetError();
            return;
        }
        String filePostfix=".mp3";
        if (!TextUtils.isEmpty(url)){
            // The extension comes from the URL when there is one, and otherwise stays ".mp3".
            filePostfix= FileUtil.getImageFileExtension(url);
        }
        String fileTitle="有声示例《"+ mProductInfo.getProductRecommendText()+"》-@"+mProductInfo.getProductUserName();
        // Slashes and backslashes become underscores so that the title and user name cannot add
        // path parts. For example, title a/b by user c gives "4,有声示例《a_b》-@c.mp3".
        String fileName=(imageCount+","+fileTitle+filePostfix).replace('/','_').replace('\\','_');
        final File destFile = new File(FileUtil.getCameraImagePath(), fileName);
        EaseDialogUtil.showConfirmDialog(getActivity(), "你确定要下载视频吗？\n" + destFile.getAbsolutePath(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Activity activity=getActivity();
                // The progress dialog is kept in a field so the completion callback can close it.
                mProgressDialog=EaseDialogUtil.showProgressDialog(getActivity(),"下载中",true);
                DownloadManager.getInstance().downloadOrGetOK(url, destFile, new DownLoadObserver(){
                    @Override
                    public void onComplete() {
                        // After saving, the media scanner broadcast is sent through the activity
                        // captured when the user confirmed, so the file shows up in the gallery.
                        Uri uri = Uri.fromFile(destFile);
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        ToastUtil.showLongTime("已保存至本地相册");
                        EaseDialogUtil.destoryDialog(mProgressDialog);
                    }

                });

            }
        });
    }





}
