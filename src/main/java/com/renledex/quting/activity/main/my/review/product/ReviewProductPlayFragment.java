/*
 * Shows one product for review, with its audio played by the shared ExoPlayerManager and a
 * scrolling list that holds the parsed article paragraphs followed by paged comments. initView
 * reads the product from the fragment arguments, builds the adapter with a header, adds the
 * paragraph rows and asks the presenter for the first comment page; presenter callbacks then
 * append or insert rows. Playback starts when the page becomes visible through onLazyLoad or
 * onShowView, which make this fragment the player's listener and route uncached audio through the
 * caching proxy. Player callbacks drive the pause icon, the progress bar and the host activity's
 * loading view, while mCommentFirstPostion and currentPageIndex are shared by the paragraph fill,
 * comment insertion and paging.
 */
package com.renledex.quting.activity.main.my.review.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.play.BaseFragmentPlay;
import com.renledex.quting.activity.play.IProductPlayView;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.play.ProductPlayMultipleQuickAdapter;
import com.renledex.quting.activity.play.comment.SecondComentPlayActivity;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.play.presenter.IProductPlayPresenter;
import com.renledex.quting.activity.play.presenter.ProductPlayPresenterCompl;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.manager.NewsContentParser;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.ProductNetController;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.ExoPlayerManager;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LangsonghuiUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.recycler.RecyclerViewUtil;
import com.mentions.edit.MentionEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as player listener, cache listener, presenter view and status-update
 * listener, so all of those callbacks land on the same fragment state.
 */
public class ReviewProductPlayFragment extends BaseFragmentPlay implements ExoPlayerManager.ExoPlayerListener, CacheListener, IProductPlayView, ProductNetController.ProductUpdateStatusListener {
    @BindView(R.id.iv_head_image)
    public ImageView mHeadImageView;
    @BindView(R.id.tv_person_name)
    public TextView mTextViewName;
    @BindView(R.id.iv_pause)
    public ImageView mPauseButton;
    @BindView(R.id.tv_follow_me)
    public TextView mTextViewFollow;
    @BindView(R.id.tv_all_bg)
    public ImageView mAllBGView;
    @BindView(R.id.seekBar_read)
    public ProgressBar mProgressBar;
    /**
     * Single adapter whose rows are told apart by item type as set here: paragraphs use 3,
     * comments 1 and the empty-comment placeholder 5, plus any ad rows inserted by AdsMangers.
     */
    private ProductPlayMultipleQuickAdapter mReviewDragAdapter;
    private ProductInfo mProductInfo;
    private TextView mTextViewTitle, mTextViewAuthor;
    private RecyclerView mRvComment;
    private IProductPlayPresenter mIReadingPresenter;
    private CommentDialogFragment commentDialogFragment;
    private boolean mIsLangsonghui = false;//是否是朗松绘个人主页过来的
    /**
     * Paragraph rows fill data indices 0 to n-1 (the header view is kept apart from the data
     * list), so index n is where new comments and the ad are inserted, ahead of older comments.
     */
    private int mCommentFirstPostion = 0;//添加的第一个评论的位置
    /**
     * Advances only when a non-empty page arrives, so an empty or failed fetch asks for the same
     * page again on the next load-more.
     */
    private int currentPageIndex = 0;// 当前页
    /**
     * Keeps the placeholder row to a single copy even if several empty results come back.
     */
    private boolean mIsAddShafa = false;// 有沙发了

    @OnClick(R.id.iv_pause)
    public void onPauseOnClick(View view) {
        // Hides the overlay at once; onPlayStart hides it again when the player actually resumes.
        view.setVisibility(View.GONE);
        ExoPlayerManager.getInstance().restart();
    }

    /**
     * Called for taps on paragraph rows; it acts only when the host is ProductPlayActivity and
     * refuses while that activity's loading view is still showing, so a tap during buffering does
     * not flip the player state.
     */
    public void onContentonClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ProductPlayActivity) {
            boolean loadGone = ((ProductPlayActivity) activity).isLoadingViewGone();
            if (!loadGone) {
                ToastUtil.show("加载中，请稍后");
                return;
            }
            if (ExoPlayerManager.getInstance().isPlaying()) {
                ExoPlayerManager.getInstance().pause();
            } else {
                ExoPlayerManager.getInstance().restart();
            }
        }
    }

    @OnClick(R.id.iv_button1)
    public void onButton1OnClick(View view) {
        // The three status buttons differ only in the code sent (2, 3 or 5); the outcome returns
        // through onUpdateProductSuccess or onUpdateProductError on this fragment.
        boolean isCanUpdateStatus = checkNetEnableLogined();
        if (isCanUpdateStatus) {
            ProductNetController.getInstance().excuteUpdateProductStatus(mProductInfo.getProductId(), 2, 0, this);
        }
    }

    @OnClick(R.id.iv_button2)
    public void onButton2OnClick(View view) {
        boolean isCanUpdateStatus = checkNetEnableLogined();
        if (isCanUpdateStatus) {
            ProductNetController.getInstance().excuteUpdateProductStatus(mProductInfo.getProductId(), 3, 0, this);
        }
    }

    @OnClick(R.id.iv_button3)
    public void onButton3OnClick(View view) {
        boolean isCanUpdateStatus = checkNetEnableLogined();
        if (isCanUpdateStatus) {
            ProductNetController.getInstance().excuteUpdateProductStatus(mProductInfo.getProductId(), 5, 0, this);
        }
    }

    @OnClick(R.id.tv_follow_me)
    public void onFollowClick(View view) {
        boolean isCanFollow = checkNetEnableLogined();
        if (!isCanFollow) {
            return;
        }
        // The selected state and label are flipped right after the follow request is issued,
        // without waiting for its result; the selected flag is the source of the next toggle.
        boolean newStatus = !view.isSelected();
        FansNetController.getInstance().excuteFollowInfo(newStatus, AppAcountCache.getLoginUserId(), mProductInfo.getProductUserId());
        view.setSelected(newStatus);
        mTextViewFollow.setText(newStatus ? "已关注" : "关注");
    }


    @OnClick(R.id.tv_person_name)
    public void onPersonNameClick(View view) {
        startUserDetail();
    }

    @OnClick(R.id.iv_head_image)
    public void onPersonHeadClick(View view) {
        startUserDetail();
    }

    /**
     * Both the avatar and the name route here, and the only effect is pausing playback.
     */
    private void startUserDetail() {
        ExoPlayerManager.getInstance().pause();
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Returns true only when the network is up, the user is logged in and the Langsonghui case
     * does not apply; otherwise it shows the network toast, opens LoginActivity or runs the APK
     * check, and returns false so the caller stops.
     */
    private boolean checkNetEnableLogined() {
        boolean isNetEnable = PhoneManager.getInstance().checkNetworkEnable();
        if (isNetEnable) {
            boolean isLogined = AppAcountCache.getLoginIsLogined();
            if (isLogined) {
                // When the page came from the Langsonghui profile and ads are on, the requested
                // action is replaced by the APK check even for a logged-in user.
                if (mIsLangsonghui && AdsMangers.isAdOn(false)) {
                    LangsonghuiUtil.checkDownLangsonghuiApk(getActivity(), mProductInfo.getProductUserId(), mProductInfo.getProductUserName());
                } else {
                    return true;
                }
            } else {
                Intent login = new Intent(getContext(), LoginActivity.class);
                startActivity(login);
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    @Override
    public void onUpdateProductError(String msg) {
        ToastUtil.showError(msg, "更新状态错误");
    }

    @Override
    public void onUpdateProductSuccess(int updateType, int intExtra) {
        ToastUtil.show("更新状态成功");
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_review_product_play;
    }

    @Override
    public void initView(View view) {
        // The productInfo argument is required: code below, such as the setNewContentShow call and
        // the comment requests, uses mProductInfo without a null check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProductInfo = bundle.getParcelable("productInfo");
            // mIndex comes from BaseFragmentPlay and is used here only in log lines.
            mIndex = bundle.getInt("index");
            mIsLangsonghui = bundle.getBoolean(ProductPlayActivity.PARAM_IS_LANGSONGHUI, false);
        }
        if (mProductInfo != null) {
            String bgImage = mProductInfo.getProductBgImage();
            if (!TextUtils.isEmpty(bgImage)) {
            }
        }
        mRvComment = view.findViewById(R.id.rv_comment);

        RecyclerViewUtil.setLayoutManagerLine(mRvComment, getActivity());
        // The adapter starts empty; on the first fill, paragraphs are added first, then the ad if
        // one arrives, then comment pages.
        List<ProductPlayInfo> commentList = new ArrayList<>();
        mReviewDragAdapter = new ProductPlayMultipleQuickAdapter(getActivity(), commentList);
        mReviewDragAdapter.setHideTips(true);
        mReviewDragAdapter.setShowKaiTi(true);
        mRvComment.setAdapter(mReviewDragAdapter);

        /**
         * 设置头部
         */
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_new_text_review_top, mRvComment, false);
        // The header is inflated against the RecyclerView without attaching, so its layout params
        // resolve; title and author views are kept for setNewContentShow.
        mTextViewTitle = headView.findViewById(R.id.tv_content);
        mTextViewAuthor = headView.findViewById(R.id.tv_author);
        mReviewDragAdapter.addHeaderView(headView);
        // The presenter must exist before setNewContentShow and the first comment request at the
        // end of this method.
        mIReadingPresenter = new ProductPlayPresenterCompl(this);
        // Load-more triggers the listener set below, which requests the next comment page.
        mReviewDragAdapter.setEnableLoadMore(true);

        /**
         * 内容点击事件
         */
        mReviewDragAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tap handling depends on item type: the placeholder (5) ignores taps, a paragraph
                // (3) toggles playback, and other rows fall through with no action.
                ProductPlayInfo item = mReviewDragAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                if (item.getItemType() == 5) {
                    return;
                }
                if (item.getItemType() == 3) {
                    onContentonClick(mRvComment);
                    return;
                }

            }
        });
        mReviewDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Rejects positions outside the adapter's range before getItem is used, such as a
                // click delivered after rows were removed.
                if (position <= -1 || position >= mReviewDragAdapter.getItemCount()) {
                    return;
                }
                final ProductPlayInfo userCommentInfo = mReviewDragAdapter.getItem(position);
                if (userCommentInfo == null) {
                    return;
                }
                if (view == null) {
                    return;
                }
                // Avatar and name taps are consumed here with no action.
                if (view.getId() == R.id.iv_avatar || view.getId() == R.id.tv_name) {
                    return;
                }
                if (view.getId() == R.id.tv_like_count) {
                    //点击了赞数
                    boolean isNetEnable = PhoneManager.getInstance().checkNetworkEnable();
                    if (!isNetEnable) {
                        ToastUtil.showNetError();
                        return;
                    }
                    if (mIReadingPresenter != null) {
                        // Worked example: a comment with 7 praises not yet liked shows 8 as liked
                        // and the presenter gets action 1; tapping again shows 7 and sends action
                        // 2. Count and checked flag change locally before any server reply, and
                        // onUpdateOnePraise ignores the result.
                        boolean pConment = userCommentInfo.isChecked();
                        int commentPraiseTimes = userCommentInfo.getCommentPraiseTimes();
                        int newConmentPraiseTimes = 0;
                        if (pConment) {
                            // 点过赞。-1
                            newConmentPraiseTimes = commentPraiseTimes - 1;
                        } else {
                            //加1
                            newConmentPraiseTimes = commentPraiseTimes + 1;
                        }
                        mReviewDragAdapter.showPraiseTextView(!pConment, (TextView) view, newConmentPraiseTimes);
                        userCommentInfo.setCommentPraiseTimes(newConmentPraiseTimes);
                        mIReadingPresenter.doAddOrUpdatePraiseInfo(userCommentInfo.getCommentUserId(), userCommentInfo.getCommentNewsId(), userCommentInfo.getId(), pConment ? 2 : 1, 4);
                        // Flipped after the request so the next tap sends the opposite action.
                        userCommentInfo.setCheckedStatusToInfo(!pConment);
                    }
                    return;
                }
                // Delete asks for confirmation; any child view other than like, avatar, name or
                // delete opens the second-level comment screen for this comment.
                if (view.getId() == R.id.tv_delete) {
                    EaseDialogUtil.showConfirmDialog(getActivity(), "确定删除此评论？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The row is removed locally first using the position captured at tap
                            // time, then the server delete is requested; its result is not handled
                            // in this class.
                            mReviewDragAdapter.remove(position);
                            if (mIReadingPresenter != null) {
                                mIReadingPresenter.doDeleteOneCommentInfo(userCommentInfo.getId());
                            }
                        }
                    });
                    return;
                } else {
                    // 跳转到二级界面
                    SecondComentPlayActivity.startActivity(getActivity(), userCommentInfo,mProductInfo.getProductId(),userCommentInfo.getId());
                }
            }
        });
        // Paragraphs are added before any comment page is requested, so mCommentFirstPostion
        // already holds the paragraph count when comments arrive.
        setNewContentShow(mProductInfo.getProductArticleTitle(), mProductInfo.getProductArticleContent());


        // Each load-more asks for currentPageIndex, which only onGetUserCommentListInfo advances.
        mReviewDragAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (mIReadingPresenter != null) {
                    mIReadingPresenter.doGetCommentInfoList(currentPageIndex, mProductInfo.getProductId(), 0);
                }
            }
        }, mRvComment);
        commentDialogFragment = new CommentDialogFragment();
        // The send callback returns true whether or not the presenter exists.
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String format, String zerenString, int commentParentId, String parentUserId, String mCommentUserNick, MentionEditText editText) {

                if (mIReadingPresenter != null) {
                    // A top-level comment uses type 21; a positive parent id marks a reply and
                    // switches to 22, e.g. commentParentId 0 gives 21 and 15 gives 22.
                    int type = 21;
                    if (commentParentId > 0) {
                        //证明是回复评论
                        type = 22;
                    }
                    mIReadingPresenter.doAddOneCommentInfo(mProductInfo.getProductId(), type, format, commentParentId, parentUserId);
                }
                return true;
            }
        });

        if (mIReadingPresenter != null) {
            // First page request, with currentPageIndex still 0.
            mIReadingPresenter.doGetCommentInfoList(currentPageIndex, mProductInfo.getProductId(), 0);
        }
    }

    @Override
    public void onPlayChangeProgress(int progress, int secondProgress) {
        // Primary progress shows the playback position and secondary the buffered part, both as
        // reported by the player.
        mProgressBar.setProgress(progress);
        mProgressBar.setSecondaryProgress(secondProgress);
    }

    @Override
    public void onHideView() {

    }

    @Override
    public void onCreateView() {
        // Runs after initView; without a product, the header fields keep their layout defaults.
        if (mProductInfo == null) {
            return;
        }
        String headUrl = mProductInfo.getProductIconUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            GlideUtils.load(getActivity(), headUrl, mHeadImageView);
        }
        // On the viewer's own product the follow button is hidden; otherwise its selected state
        // and label come from FansNetController.
        boolean isMy = mProductInfo.getProductUserId() == AppAcountCache.getLoginUserId();
        if (isMy) {
            //是我的
            mTextViewFollow.setVisibility(View.GONE);
        } else {
            boolean followIt = FansNetController.getInstance().isFollowProductUserId(mProductInfo.getProductUserId());
            mTextViewFollow.setSelected(followIt);
            mTextViewFollow.setText(followIt ? "已关注" : "关注");
        }
        mTextViewName.setText(mProductInfo.getProductUserName());
    }

    @Override
    public void onLazyLoad() {
        // onLazyLoad and onShowView both claim the shared player listener and start playback, so
        // the page that became visible last receives player events.
        ExoPlayerManager.getInstance().setExoPlayerListener(this);
        startPlay("onLazyLoad()");
    }

    @Override
    public void onProgress(long outMin, long alltime, int progress) {

    }

    @Override
    public void onShowView() {
        ExoPlayerManager.getInstance().setExoPlayerListener(this);
        startPlay("onViewShow()");
    }

    /**
     * Forwards to the host only when it is ProductPlayActivity; otherwise nothing happens.
     */
    public void setLoadingViewGone(boolean isGone) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ProductPlayActivity) {
            ((ProductPlayActivity) activity).setLoadingViewGone(isGone);
        }
    }


    /**
     * The second parameter is split into paragraphs by NewsContentParser, one row per piece;
     * pieces that are http URLs get paragraphType 2 and others 0. Example: three pieces with a
     * link in the middle give rows of types 0, 2, 0 and mCommentFirstPostion 3.
     */
    public void setNewContentShow(String title, String login) {

        ArrayList<String> namelist = NewsContentParser.getInstance().parseContentToReview(login);
        if (!TextUtils.isEmpty(title)) {
            mTextViewTitle.setText(title);
        }
        String produceAuthor = null;
        if (!TextUtils.isEmpty(produceAuthor)) {
            mTextViewAuthor.setText(produceAuthor);
            mTextViewAuthor.setVisibility(View.VISIBLE);
        }
        // If nothing parses, no paragraph rows or ad are added and mCommentFirstPostion stays 0,
        // so comments insert at the top.
        if (namelist != null && namelist.size() > 0) {
            List<ProductPlayInfo> customIdString = new ArrayList<>();
            for (int i = 0; i < namelist.size(); i++) {
                String name = namelist.get(i);
                ProductPlayInfo userCommentInfo = new ProductPlayInfo();
                userCommentInfo.paragraphContent = name;
                userCommentInfo.paragraphType = UrlUtils.isHttpUrl(name) ? 2 : 0;
                userCommentInfo.setItemType(3);
                customIdString.add(userCommentInfo);
            }
            mReviewDragAdapter.addData(customIdString);
            mCommentFirstPostion = customIdString.size();
            // The ad arrives through a callback and is inserted at mCommentFirstPostion, right
            // after the paragraphs; if comments were added first, it lands ahead of them.
            AdsMangers.checkFetchAddRecyclerViewADForPlayProduct(getActivity(), new AdsMangers.CheckFetchAddProductPlayInfoAdListener() {
                @Override
                public void onAddAdFinish(ProductPlayInfo adInfo) {
                    if (adInfo != null) {
                        mReviewDragAdapter.addData(mCommentFirstPostion,adInfo);
                    }
                }
            });
        }
    }

    /**
     * When the audio is not fully cached, the fragment registers for cache progress and shows the
     * loading view, which onPlayStart or onLoadingFile hides later; prepare and start run in
     * either case.
     */
    private void startPlay(String logNote) {
        LogUtils.e(TAG, logNote + mIndex + "startPlay() ");
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        String audioUrl = mProductInfo.getProductFileUrl();
        boolean isCach = proxy.isCached(audioUrl);
        if (!isCach) {
            // 注册监听代理
            proxy.registerCacheListener(this, audioUrl);
            setLoadingViewGone(false);
        }
        // prepare must come before start on the shared player.
        ExoPlayerManager.getInstance().prepare(audioUrl);
        ExoPlayerManager.getInstance().start();
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        AudioInfo audioInfo = new AudioInfo();
        // Only the cached file path and the percent are logged here.
        String pathFile = file.getAbsolutePath();
        audioInfo.setFilePath(pathFile);
        LogUtils.e(TAG, percentsAvailable + "onCacheAvailable() cacheFile=" + pathFile);
    }

    @Override
    public void onPlayStart() {
        // The player is running, so both the pause overlay and the host's loading view are hidden.
        mPauseButton.setVisibility(View.GONE);
        setLoadingViewGone(true);
        LogUtils.e(TAG, "onPlayStart()");
    }

    @Override
    public void onPlayPause() {
        LogUtils.e(TAG, "onPlayPause()");
        mPauseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayPrepared(boolean isFirstPrepar) {
        LogUtils.e(TAG, "onPlayPrepared() isInit=" + isFirstPrepar);
    }

    /**
     * Also reached after the seekTo(0) in onPlayFinish, which makes a fully cached track replay
     * from the start.
     */
    @Override
    public void OnSeekComplete() {
        //seek成功重新继续播放就可以了
        ExoPlayerManager.getInstance().restart();
    }

    @Override
    public void onPlayFinish() {
        //播放结束了
        LogUtils.e(TAG, mIndex + "onPlayFinish()");
        // If the file is only partly cached, the loading view returns and the proxy is asked to
        // download through its proxy URL; if fully cached, a notice sound plays and the track
        // seeks to 0, and OnSeekComplete then restarts it.
        String audioUrl = mProductInfo.getProductFileUrl();
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        boolean isFullCached = proxy.isCached(audioUrl);
        if (!isFullCached) {
            setLoadingViewGone(false);
            String proxyUrl = proxy.getProxyUrl(audioUrl);
            proxy.tryDownProxyUrl(proxyUrl);
        } else {
            PhoneManager.getInstance().playMediaRaw(R.raw.notice);
            ExoPlayerManager.getInstance().seekTo(0);
        }
    }


    @Override
    public void onLoadingFile(boolean isLoading) {
        // The flag is inverted because the host takes a gone flag: loading true shows the loading
        // view.
        setLoadingViewGone(!isLoading);
    }

    @Override
    public void onPlayError() {
        ToastUtil.show("播放作品出错");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK closes the host activity; other results only reach the
        // superclass handling.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
                return;
            }
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters from the proxy before teardown so it keeps no listener reference to this
        // fragment, then stops the shared player.
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        proxy.unregisterCacheListener(this);
        super.onDestroy();
        ExoPlayerManager.getInstance().stop();
    }

    @Override
    public void onGetUserCommentListInfo(int productId, List<ProductPlayInfo> commentList) {
        // A non-empty page advances currentPageIndex; each entry becomes a comment row (type 1)
        // with its like state set up for the like tap, and AdsMangers may add ad rows before
        // addData.
        if (commentList != null && commentList.size() > 0) {
            LogUtils.e(TAG, "onGetUserCommentListInfo() commentList size=" + commentList.size());
            currentPageIndex++;
            for (int i = 0; i < commentList.size(); i++) {
                ProductPlayInfo commentInfo = commentList.get(i);
                commentInfo.setItemType(1);
                commentInfo.initCheckedStatusToInfo();
            }

            AdsMangers.checkProductPlayInfoAddAd(commentList, 103);
            mReviewDragAdapter.addData(commentList);
            // Example: 20 comments keep load-more open with loadMoreComplete; 12 comments mean the
            // last page, so loadMoreEnd(false) leaves the end footer visible.
            if (commentList.size() >= 20) {
                mReviewDragAdapter.loadMoreComplete();
            } else {
                mReviewDragAdapter.loadMoreEnd(false);
            }
        } else {
            // An empty result adds the placeholder row once, and only when productId is 0;
            // loadMoreEnd(true) then hides the footer.
            if (productId == 0) {
                if (!mIsAddShafa) {
                    mIsAddShafa = true;
                    ProductPlayInfo emptyInfo = new ProductPlayInfo();
                    emptyInfo.setItemType(5);
                    mReviewDragAdapter.addData(emptyInfo);
                    mReviewDragAdapter.loadMoreEnd(true);
                }
            }
        }
    }

    @Override
    public void onGetProductPraiseCollectionTimes(int totalPraiseTimes, int totalCollectionTimes) {
    }

    @Override
    public void onAddOneCommentInfo(boolean isSuccess, String error, ProductPlayInfo commentInfo) {
        // On success the placeholder is removed if it is the last row, then the new comment is
        // inserted just after the paragraphs. Example: three paragraphs and the placeholder at
        // index 3 leave the new comment at index 3.
        if (isSuccess) {
            List<ProductPlayInfo> data = mReviewDragAdapter.getData();
            if (data != null && data.size() > 0) {
                ProductPlayInfo userCommentInfo = data.get(data.size() - 1);
                if (userCommentInfo != null && userCommentInfo.getItemType() == 5) {
                    mReviewDragAdapter.remove(data.size() - 1);
                }
            }
            mReviewDragAdapter.addData(mCommentFirstPostion,commentInfo);
        } else {
            // A failed add shows the presenter's error text as given.
            ToastUtil.show(error);
        }
    }

    @Override
    public void onUpdateOnePraise(boolean isSuccess, String error) {

    }
}
