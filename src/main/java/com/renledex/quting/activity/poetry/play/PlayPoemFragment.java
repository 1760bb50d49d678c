/*
 * Plays one product's audio through the shared ExoPlayerManager singleton and shows its lyrics,
 * author, counts and background, and offers praise, comment, follow, share and download actions.
 * initView reads the "productInfo" argument, binds the views and registers this fragment as the
 * player listener. onLazyLoad then calls startPlay, which goes through the HttpProxyCacheServer
 * from SpeechApplication. Player callbacks drive the seek bar, the lyric position and the pause
 * button. onPlayFinish loops a fully cached file. onStop pauses the shared player, and onDestroy
 * unregisters the cache listener and stops the player.
 */
package com.renledex.quting.activity.poetry.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.content.CustomContent;

import com.alibaba.fastjson.JSON;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.play.dialog.CommentListDialog;
import com.renledex.quting.activity.play.dialog.ShareDialog;
import com.renledex.quting.activity.play.presenter.IProductPlayPresenter;
import com.renledex.quting.activity.play.presenter.ProductPlayPresenterCompl;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.base.BaseFragment;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.RichTextManager;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.manager.play.AudioInfo;
import com.renledex.quting.manager.play.ExoPlayerManager;
import com.renledex.quting.util.BitmapUtil;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LangsonghuiUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.share.ShareUtils;
import com.renledex.quting.view.AvatarImageView;
import com.mentions.edit.MentionEditText;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;

import me.wcy.lrcview.LrcView;

public class PlayPoemFragment extends BaseFragment implements ExoPlayerManager.ExoPlayerListener, CacheListener, View.OnClickListener {

    /**
     * PersistTool key gating the pause button: onPlayStart stores false, and onPlayPause shows the
     * button only while the stored value is false.
     */
    private static final String PARAM_PLAY_IS_SHOW_PAUSE_DIALOG = "PARAM_PLAY_IS_SHOW_PAUSE_DIALOG";

    @BindView(R.id.au_lrcView)
    public LrcView mLrcView;
    @BindView(R.id.seekBar_read)
    public IndicatorSeekBar mProgressBar;
    @BindView(R.id.iv_share_icon)
    public ImageView mImageViewShareToWX;
    @BindView(R.id.iv_pause)
    public ImageView mPauseButton;
    @BindView(R.id.tv_all_bg)
    public ImageView mAllBG;
    @BindView(R.id.rl_all)
    public View mAllView;
    @BindView(R.id.iv_img_avatar)
    public AvatarImageView mHeadImageView;
    @BindView(R.id.tv_person_name)
    public TextView mTextViewName;
    @BindView(R.id.tv_rerecommends)
    public TextView mTextViewRecommends;
    @BindView(R.id.tv_praise)
    public TextView mTextViewPraise;
    @BindView(R.id.tv_comment)
    public TextView mTextViewComment;
    @BindView(R.id.tv_follow_me)
    public TextView mTextViewFollow;
    @BindView(R.id.textview_comment)
    public TextView mTextViewCommentBottom;

    private boolean mIsZoomShareButton;
    /**
     * Filled from the "productInfo" parcelable in initView. Most methods here dereference it
     * without a null check, so the fragment has to be created with that argument.
     */
    private ProductUserInfo mPoemInfo;
    /**
     * Progress dialog shown while a download runs; the download observer's onComplete dismisses
     * it.
     */
    private Dialog mProgressDialog;


    private CommentDialogFragment commentDialogFragment;

    /**
     * Created in initView with a null argument; it is used only to send new comments from the
     * comment dialog.
     */
    private IProductPlayPresenter mIReadingPresenter;

    /**
     * Returns true only when the network is available and a user is logged in. Without network it
     * shows the network-error toast; when online but logged out it opens LoginActivity. Both of
     * those cases return false, so callers skip the action.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        LogUtils.e(TAG, "getProductType=" + mPoemInfo.getProductType());
        // Products whose type is strictly between 170 and 300 skip every action below and go to
        // LangsonghuiUtil with the author id and name. For example, type 200 takes this path,
        // while types 170 and 300 fall through to the switch.
        if (mPoemInfo != null && mPoemInfo.getProductType() > 170 && mPoemInfo.getProductType() < 300) {
            LangsonghuiUtil.checkDownLangsonghuiApk(getActivity(),
                    mPoemInfo.productUserId, mPoemInfo.getProductUserName());
            return;
        }
        switch (view.getId()) {
            case R.id.iv_img_avatar:
            case R.id.tv_person_name:
                UserHomeActivity.startActivity(getActivity(), mPoemInfo.getProductUserName(), mPoemInfo.getProductUserId());
                break;
            case R.id.tv_comment:
            case R.id.textview_comment:
                if (checkNetEnableLogined()) {
                    // True when the logged-in user owns the product; the comment list dialog
                    // receives this flag.
                    boolean isuserId = AppAcountCache.getLoginUserId() == mPoemInfo.getProductUserId();
                    CommentListDialog.getInstance().showDialog((AppCompatActivity) getActivity(), true, isuserId, mPoemInfo.getProductCommentTimes(), mPoemInfo.getProductId(), 0, null);
                    // The input box is requested 400 ms later through the clicked view's handler,
                    // so the call comes after the list dialog has been asked to show instead of in
                    // the same pass.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommentListDialog.getInstance().showInputDialog();
                        }
                    }, 400);
                }

                break;
            case R.id.tv_praise:
                LogUtils.e(TAG, "tv_praise() 1");
                if (checkNetEnableLogined()) {
                    LogUtils.e(TAG, "tv_praise()2");
                    // Toggles the selection first, so both the persisted value and the value sent
                    // to the server are the new state. The key "product_is_priased" plus the
                    // product id is the same one initView reads to restore the button.
                    view.setSelected(!view.isSelected());
                    PersistTool.saveBoolean("product_is_priased" + mPoemInfo.getProductId(), view.isSelected());

                    PraiseNetController.getInstance().excuteProductPraise(mPoemInfo.getProductId(), view.isSelected(), mPoemInfo.getProductUserId());
                }

                break;
            case R.id.tv_follow_me:
                if (checkNetEnableLogined()) {
                    // Sends the new follow state for the logged-in user and the author, then
                    // updates the button's selection and switches its label between the followed
                    // and follow texts.
                    boolean selected = !view.isSelected();
                    FansNetController.getInstance().excuteFollowInfo(selected, AppAcountCache.getLoginUserId(), mPoemInfo.getProductUserId());
                    view.setSelected(selected);
                    mTextViewFollow.setText(selected ? "已关注" : "关注");
                }
                break;
            case R.id.tv_share2:
                if (checkNetEnableLogined()) {
                    ShareDialog.getInstance().showDialog(getActivity(), mPoemInfo, new ShareDialog.ShareDialogListener() {
                        @Override
                        public void onClickItemOK(int type) {
                            // layout0 forwards the product as a chat message. It builds a
                            // CustomContent with the product message type and the JSON of the
                            // item's short object, and passes it to ForwardMsgActivity through the
                            // static JGApplication.customContent field, not the intent. layout1
                            // shares to a WeChat mini program, and layout21 starts the download
                            // flow after a network check.
                            if (type == R.id.textView_layout0) {
                                CustomContent customContent = new CustomContent();
                                customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE, ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT);
                                customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT, JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(mPoemInfo)));
                                Intent intent = new Intent(getActivity(), ForwardMsgActivity.class);
                                JGApplication.customContent = customContent;
                                intent.putExtra("PARAM_FROM_TYPE", 1);
                                startActivity(intent);
                            } else if (type == R.id.textView_layout1) {
                                shareToMiniProgram();
                            } else if (type == R.id.textView_layout21) {
                                if (PhoneManager.getInstance().checkNetworkEnable()) {
                                    normalConfirmDownMp3File();
                                } else {
                                    ToastUtil.show("请检查网络");
                                }
                            }
                        }

                        @Override
                        public void onClickItemError(int type, int errorCode) {

                        }
                    });
                }

                break;
        }
    }

    private void shareToMiniProgram() {
        // Takes a bitmap snapshot of the whole rl_all layout and uses it as the image for the
        // mini-program share card.
        Bitmap viewBitmap = BitmapUtil.getViewBitmap(mAllView);
        ShareUtils.getInstance(getActivity()).shareToWXMiniProgram(viewBitmap, mPoemInfo);
    }

    @OnClick(R.id.iv_pause)
    public void onPauseOnClick(View view) {
        // Resumes playback by calling restart on the shared player; onPlayStart then hides this
        // button.
        ExoPlayerManager.getInstance().restart();
    }

    @OnClick(R.id.iv_exit)
    public void onBackClick(View view) {
        getActivity().finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_poem;
    }


    @Override
    public void initView(View view) {
        // The arguments are read before any other setup because every later step of initView uses
        // mPoemInfo.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPoemInfo = (ProductUserInfo) bundle.getParcelable("productInfo");
        }
        view.findViewById(R.id.tv_praise).setOnClickListener(this);
        view.findViewById(R.id.tv_share2).setOnClickListener(this);
        view.findViewById(R.id.tv_comment).setOnClickListener(this);
        view.findViewById(R.id.textview_comment).setOnClickListener(this);
        view.findViewById(R.id.tv_person_name).setOnClickListener(this);
        view.findViewById(R.id.iv_img_avatar).setOnClickListener(this);
        view.findViewById(R.id.tv_follow_me).setOnClickListener(this);

        mProgressBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                int progress = seekParams.progress;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // The track is drawn 10 thick while the user drags and goes back to 4 on release.
                mProgressBar.setBackgroundTrackSize(10);
                mProgressBar.setProgressTrackSize(10);
                LogUtils.e(TAG, "onStartTrackingTouch() ");

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                LogUtils.e(TAG, "onStopTrackingTouch() ");
                mProgressBar.setBackgroundTrackSize(4);
                mProgressBar.setProgressTrackSize(4);
                long progressLong = seekBar.getProgress();
                // The seek bar value is treated as a percentage of the duration. For example,
                // progress 25 with a duration of 200000 gives 25 * 200000 / 100 = 50000.
                // Multiplying before dividing keeps long precision. OnSeekComplete then restarts
                // playback.
                long position = progressLong * ExoPlayerManager.getInstance().getDuration() / 100;
                ExoPlayerManager.getInstance().seekTo(position);
            }
        });

        if (mPoemInfo != null && !TextUtils.isEmpty(mPoemInfo.getProductBgImage())) {

            GlideUtils.load(getActivity(), mPoemInfo.getProductBgImage(), mAllBG);
        }
        // Restores the praise button from the PersistTool flag that the praise click writes.
        boolean isPraised = PersistTool.getBoolean("product_is_priased" + mPoemInfo.getProductId(), false);
        mTextViewPraise.setSelected(isPraised);
        int productPraiseTimes = mPoemInfo.getProductPraiseTimes();
        int productCommentTimes = mPoemInfo.getProductCommentTimes();
        // Counts above zero are formatted with CMStringFormat.getShowTimes; zero or a negative
        // count shows the plain label text instead.
        mTextViewPraise.setText(productPraiseTimes > 0 ? CMStringFormat.getShowTimes(productPraiseTimes) : "点赞");
        mTextViewComment.setText(productCommentTimes > 0 ? "" + CMStringFormat.getShowTimes(productCommentTimes) : "评论");
        if (!TextUtils.isEmpty(mPoemInfo.getProductBgImage())) {
            GlideUtils.load(getActivity(), mPoemInfo.getProductBgImage(), mAllBG);
        }
        if (!TextUtils.isEmpty(mPoemInfo.getProductIconUrl())) {
            mHeadImageView.setImageUrlAddV(mPoemInfo, -1);
        }
        // The follow button is hidden when the viewer owns the product. Otherwise its state comes
        // from FansNetController.isFollowProductUserId.
        if (mPoemInfo.getProductUserId() == AppAcountCache.getLoginUserId()) {
            mTextViewFollow.setVisibility(View.GONE);
        } else {
            boolean isFollow = FansNetController.getInstance().isFollowProductUserId(mPoemInfo.getProductUserId());
            mTextViewFollow.setSelected(isFollow);
            mTextViewFollow.setText(isFollow ? "已关注" : "关注");
        }
        // The recommendation view is shown only when HTML is present; RichTextManager renders the
        // HTML into it in white text.
        if (!TextUtils.isEmpty(mPoemInfo.getProductRecommendHtml())) {
            mTextViewRecommends.setVisibility(View.VISIBLE);
            RichTextManager.getInstance().setTextColorWhite(getActivity(), mTextViewRecommends, mPoemInfo.getProductRecommendHtml());
        }
        mTextViewName.setText(mPoemInfo.getProductUserName());
        mLrcView.loadLrc(mPoemInfo.getProductArticleLrcText());
        // Tapping the lyrics toggles playback: it pauses when playing and restarts otherwise.
        mLrcView.setViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ExoPlayerManager.getInstance().isPlaying()) {
                    ExoPlayerManager.getInstance().pause();
                } else {
                    ExoPlayerManager.getInstance().restart();
                }
            }
        });


        mIReadingPresenter = new ProductPlayPresenterCompl(null);
        commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setSendCommentListener(new CommentDialogFragment.SendCommentListener() {
            @Override
            public boolean onSendComment(String selectFileName, String etContent, int parentCommentId, String parentCommentContent, String atWho, MentionEditText at1Who) {
                if (mIReadingPresenter != null) {
                    // A comment with a positive parent id is sent as type 22, and any other
                    // comment as type 21. The listener returns true whether or not the presenter
                    // exists.
                    int commentType = parentCommentId > 0 ? 22 : 21;
                    mIReadingPresenter.doAddOneCommentInfo(mPoemInfo.getProductId(), commentType, selectFileName, parentCommentId, parentCommentContent);
                }
                return true;
            }
        });
        // onLazyLoad registers this fragment again right before playing.
        ExoPlayerManager.getInstance().setExoPlayerListener(this);

        RelativeLayout adcontainer = (RelativeLayout) view.findViewById(R.id.adcontainer);
        AdsMangers.showBannerAD(getActivity(), adcontainer, 0);
        LogUtils.e(TAG, "p type=" + mPoemInfo.getProductType());
        // A play is recorded only when online and the product type is below 170 or above 301. For
        // example, type 100 is recorded, while types 170, 250 and 301 are not.
        if (PhoneManager.getInstance().checkNetworkEnable() && (mPoemInfo.getProductType() < 170 || mPoemInfo.getProductType() > 301)) {
            HistoryCollectionNetController.getInstance().excuteAdd1PlayProduct(mPoemInfo.getProductId(), mPoemInfo.getProductUserId());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pausing here fires onPlayPause, so the pause button can appear when the user returns.
        ExoPlayerManager.getInstance().pause();
        LogUtils.e(TAG, "onStop()  ProductId=" + mPoemInfo.getProductId());
    }


    @Override
    public void onLazyLoad() {
        // Registers as the listener even when there is no product; startPlay runs only when
        // mPoemInfo is set.
        ExoPlayerManager.getInstance().setExoPlayerListener(this);
        if (mPoemInfo == null) {
            return;
        }
        startPlay("onLazyLoad()");
    }

    @Override
    public void onPlayStart() {
        if (mPauseButton != null) {
            // Clears the scale animation before hiding the button, because the animation was
            // started with fillAfter and keeps its final frame.
            mPauseButton.clearAnimation();
            mPauseButton.setVisibility(View.GONE);
        }
        PersistTool.saveBoolean(PARAM_PLAY_IS_SHOW_PAUSE_DIALOG, false);
    }

    @Override
    public void onPlayPause() {
        if (!PersistTool.getBoolean(PARAM_PLAY_IS_SHOW_PAUSE_DIALOG, false)) {
            // Animates the button only when it is not already visible and the activity exists and
            // is not finishing, so repeated pauses don't restart the animation.
            if (mPauseButton != null && mPauseButton.getVisibility() != View.VISIBLE && getActivity() != null && !getActivity().isFinishing()) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_play_pause);
                anim.setFillAfter(true); // 设置保持动画最后的状态
                mPauseButton.startAnimation(anim); // 设置动画
                mPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProgress(long position, long timeDelta, int percent) {
        // Keeps the lyric highlight in step with the playback position in milliseconds.
        mLrcView.updateTime(position);
    }

    @Override
    public void OnSeekComplete() {
        // Every completed seek resumes playback, including a seek to 0 in onPlayFinish and a seek
        // started by the seek bar.
        ExoPlayerManager.getInstance().restart();
    }

    @Override
    public void onPlayFinish() {
        LogUtils.e(TAG, "onPlayFinish() removeMessages");
        String productFileUrl = mPoemInfo.getProductFileUrl();
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        // A fully cached file loops: the player seeks to 0, the lyrics reset and playback
        // restarts. Otherwise the loading view is shown and the proxy is asked to download the
        // proxied URL.
        boolean fullyCached = proxy.isCached(productFileUrl);
        if (fullyCached) {
            ExoPlayerManager.getInstance().seekTo(0);
            if (mLrcView != null) {
                mLrcView.updateTime(0);
            }
            ExoPlayerManager.getInstance().restart();
        } else {
            setLoadingViewGone(false);
            String proxyUrl = proxy.getProxyUrl(productFileUrl);
            proxy.tryDownProxyUrl(proxyUrl);
        }

    }

    @Override
    public void onPlayError() {
        ToastUtil.show("播放作品出错");
    }

    @Override
    public void onLoadingFile(boolean isLoading) {
        // Inverts the flag, because setLoadingViewGone takes "gone" rather than "visible".
        setLoadingViewGone(!isLoading);

    }

    @Override
    public void onPlayChangeProgress(int position, int progressBarState) {
        // Skips moving the seek bar while the user is dragging it, so the thumb doesn't jump under
        // the finger.
        if (!mProgressBar.isIsTouching()) {
            mProgressBar.setProgress(position);
        }
        long currentPosition = ExoPlayerManager.getInstance().getCurrentPosition();
        long duration = ExoPlayerManager.getInstance().getDuration();
        mLrcView.updateTime(currentPosition);
    }

    @Override
    public void onPlayPrepared(boolean isRestart) {

    }

    private void startPlay(String from) {
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        String productFileUrl = mPoemInfo.getProductFileUrl();
        if (!TextUtils.isEmpty(productFileUrl)) {
            // A file that is not fully cached registers this fragment for cache progress and shows
            // the loading view before prepare. start is called even when the URL is empty and
            // nothing was prepared.
            boolean fullyCached = proxy.isCached(productFileUrl);
            if (!fullyCached) {
                proxy.registerCacheListener(this, productFileUrl);
                setLoadingViewGone(false);
            }
            ExoPlayerManager.getInstance().prepare(productFileUrl);
        }
        ExoPlayerManager.getInstance().start();

    }

    public void setLoadingViewGone(boolean gone) {
        FragmentActivity activity = getActivity();
        // Only a PlayPoemActivity host owns the loading view; any other host or a detached
        // fragment makes this a no-op.
        if (activity != null && activity instanceof PlayPoemActivity) {
            PlayPoemActivity readingActivity = (PlayPoemActivity) activity;
            readingActivity.setLoadingViewGone(gone);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 101 with RESULT_OK closes the host activity.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // The cache listener is removed before super.onDestroy, and then the shared player is
        // stopped.
        HttpProxyCacheServer proxy = SpeechApplication.getProxy();
        proxy.unregisterCacheListener(this);
        super.onDestroy();
        ExoPlayerManager.getInstance().stop();
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setFilePath(cacheFile.getAbsolutePath());
    }


    private void normalConfirmDownMp3File() {
        // The file name is prefixed with the number of files already in the mp3 download folder
        // plus one. For example, three existing files give "4,". The file itself is written under
        // FileUtil.getCameraImagePath.
        int downFileIndex = FileUtil.getDownMp3sPath().listFiles().length + 1;
        final String fileUrl = mPoemInfo.getProductFileUrl();
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            String imageFileExtension = ".mp3";
            // The extension defaults to ".mp3" and is replaced by the one FileUtil derives from
            // the URL when a URL exists.
            if (!TextUtils.isEmpty(fileUrl)) {
                imageFileExtension = FileUtil.getImageFileExtension(fileUrl);
            }
            String tempFileName = downFileIndex + ",泉涌趣听《" + mPoemInfo.getProductRecommendText() + "》-@" + mPoemInfo.getProductUserName() + imageFileExtension;
            final File file = new File(FileUtil.getCameraImagePath(), tempFileName);
            EaseDialogUtil.showConfirmDialog(getActivity(), "你确定要下载视频吗？\n" + file.getAbsolutePath(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The application context is captured when the user confirms, so the
                    // completion callback can still broadcast the media scan. The scan makes the
                    // saved file show up in the gallery before the toast and the dialog dismissal.
                    final Context appContext = getActivity().getApplicationContext();
                    mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "下载中", true);
                    DownloadManager.getInstance().downloadOrGetOK(fileUrl, file, new DownLoadObserver() {
                        @Override
                        public void onComplete() {
                            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            ToastUtil.showLongTime("已保存至本地相册");
                            EaseDialogUtil.destoryDialog(mProgressDialog);
                        }
                    });
                }
            });
        } else {
            ToastUtil.showNetError();
        }
    }


}
