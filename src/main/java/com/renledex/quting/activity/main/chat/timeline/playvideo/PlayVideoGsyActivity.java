/*
 * Plays one video full screen with GSY's player and wraps it in a short-video overlay for liking,
 * following, commenting, sharing and downloading. onCreate takes a bare URL or a ProductUserInfo
 * from the intent extras and starts playback through startVideo. The overlay callbacks then act on
 * mProductUserInfo. Most of them first pass checkNetEnableLogined, which needs both a network and
 * a logged-in account. Lifecycle callbacks pause, resume and release the player. The share dialog
 * reports back through onClickItemOK, which either forwards the product as a chat message or saves
 * the video file locally.
 */
package com.renledex.quting.activity.main.chat.timeline.playvideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.content.CustomContent;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.tiktok.util.OnVideoControllerListener;
import com.bytedance.tiktok.view.ControllerView;
import com.bytedance.tiktok.view.LikeView;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.play.dialog.CommentListDialog;
import com.renledex.quting.activity.play.dialog.ShareDialog;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.net.FansNetController;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

/**
 * 使用gsy-视频播放器
 */
public class PlayVideoGsyActivity extends BaseActivity implements View.OnClickListener, OnVideoControllerListener, ShareDialog.ShareDialogListener {

    /**
     * Looked up by findViewById in onCreate rather than bound by ButterKnife; it must be set
     * before startVideo runs.
     */
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Created in startVideo; onBackPressed reads it, so it must exist before back can be pressed.
     */
    private OrientationUtils orientationUtils;

    /**
     * Opens the player for a plain URL only; with no product info, the overlay actions that need a
     * product do nothing.
     */
    public static void startActivity(Activity context, String url) {
        Intent mIntent = new Intent(context, PlayVideoGsyActivity.class);
        mIntent.putExtra(PARAM_URL, url);
        context.startActivity(mIntent);
    }
    /**
     * Opens the player for a product; onCreate takes the URL from the product, and the overlay and
     * play counting are enabled.
     */
    public static void startActivity(Activity context, ProductUserInfo productUserInfo) {
        Intent mIntent = new Intent(context, PlayVideoGsyActivity.class);
        mIntent.putExtra(PARAM_INFO, productUserInfo);
        context.startActivity(mIntent);
    }

    private static final String PARAM_URL = "PARAM_URL";
    private static final String PARAM_INFO = "PARAM_INFO";
    @BindView(R.id.likeview)
    public LikeView likeView;
    @BindView(R.id.controller)
    public ControllerView controllerView;
    @BindView(R.id.seekBar_read)
    public ProgressBar mProgressBar;
    private String mUrl;
    private ProductUserInfo mProductUserInfo;
    /**
     * Kept as a field so the download completion callback can dismiss the same dialog it opened.
     */
    private Dialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video_gsy);
        StatusBarUtil.setDarkMode(this);
        ButterKnife.bind(this);

        findViewById(R.id.textview_comment).setOnClickListener(this);
        controllerView.setListener(this);
        // A like gesture on the video calls like(false), while the heart button calls like(true);
        // scrolling up opens the comments, as the comment button does.
        likeView.setOnLikeListener(new LikeView.OnLikeListener() {
            @Override
            public void onLikeListener() {
                controllerView.like(false);
            }

            @Override
            public void onScrollTopListener() {
                onCommentClick();
            }
        });
        likeView.setOnPlayPauseListener(new LikeView.OnPlayPauseListener() {
            @Override
            public void onPlayOrPause() {
                // Play/pause is delegated to the player's own single-tap handling, so it toggles
                // whatever state the player is in.
                videoPlayer.singleTapConfirmed();
            }
        });
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        mUrl = getIntent().getStringExtra(PARAM_URL);
        mProductUserInfo = getIntent().getParcelableExtra(PARAM_INFO);
        // Product info wins over the URL extra, so a caller that passes both plays the product's
        // file.
        if (mProductUserInfo != null) {
            mUrl = mProductUserInfo.getProductFileUrl();
        }
        startVideo(mUrl);

        if (mProductUserInfo != null) {
            controllerView.setVideoData(mProductUserInfo);
            // Counts a play only when a product is present and the network is up; offline opens
            // are not recorded.
            if (PhoneManager.getInstance().checkNetworkEnable()) {
                HistoryCollectionNetController.getInstance().excuteAdd1PlayProduct(mProductUserInfo.getProductId(),mProductUserInfo.getProductUserId());      }
            }


        AdsMangers.showBannerAD(this, (RelativeLayout) findViewById(R.id.adcontainer), 2);

    }


    /**
     * Configures the player and then starts it; startPlayLogic must stay last so the options set
     * above apply to the first play.
     */
    private void startVideo(String urlSource) {
        videoPlayer.setUp(urlSource, true, "视频");
        PlayerFactory.setPlayManager(IjkPlayerManager.class);// 使用ijk，默认是系统自带播放

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Loads the same source URL through Glide as the cover, cached in full on disk.
        Glide.with(this)
                .load(urlSource)
                .apply(options)
                .into(imageView);
        videoPlayer.setThumbImageView(imageView);
        // Title, bottom progress bar and back button are hidden; progress is shown by mProgressBar
        // through the listener below.
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBottomProgressBar().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);

        videoPlayer.setLooping(true);//重复
        videoPlayer.setIsDouyinMode(true);//自定义UI

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能,这是使用的是sensor旋转
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动界面改变进度，声音等
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            // The back button is hidden above, so this handler fires only if the button is made
            // visible again.
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.setOnDoubleClickListener(new StandardGSYVideoPlayer.DoubleClickListener() {
            @Override
            public void onDoubleClick(MotionEvent event) {
                ToastUtil.show("DoubleClick");
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // The bar is fed directly with the player's progress value.
                mProgressBar.setProgress(progress);
                LogUtils.e(TAG, "secProgress=" + secProgress + " currentPosition=" + currentPosition + " duration=" + duration);
            }
        });


        videoPlayer.startPlayLogic();


    }

    @Override
    public void onClick(View view) {
        // Only textview_comment is wired to this listener in onCreate.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.textview_comment:
                if (checkNetEnableLogined() && mProductUserInfo != null) {
                    // True when the viewer owns the product; it is passed to the dialog as its
                    // collected flag.
                    boolean isCollected = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
                    CommentListDialog.getInstance().showDialog(this, true, isCollected,
                            mProductUserInfo.getProductCommentTimes(), mProductUserInfo.getProductId(), 0, null);
                    // Waits 400 ms after opening the list before showing the input box, so the
                    // comment button lands straight in typing mode, unlike onCommentClick.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CommentListDialog.getInstance().showInputDialog();
                        }
                    }, 400);
                }
                break;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Clears the player callbacks before the activity finishes, so no callback reaches it
        // while it is closing.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by GSYVideoManager, not just this one, then detaches the
        // orientation listener.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onHeadClick() {
        if (mProductUserInfo == null) {
            return;
        }
        // Pauses before leaving for the profile; onResume resumes it on return.
        videoPlayer.onVideoPause();
        UserHomeActivity.startActivity(this, mProductUserInfo.getProductUserName(), mProductUserInfo.getProductUserId());
    }

    @Override
    public void onFollowClick() {
        if (checkNetEnableLogined() && mProductUserInfo != null) {
            // Toggles from the cached follow state and updates the button at once, without waiting
            // for the network call.
            boolean isFollowed = FansNetController.getInstance().isFollowProductUserId(mProductUserInfo.getProductUserId());
            FansNetController.getInstance().excuteFollowInfo(!isFollowed, AppAcountCache.getLoginUserId(), mProductUserInfo.getProductUserId());
            controllerView.setIsFollow(!isFollowed);
        }
    }

    @Override
    public void onLikeClick() {
        // Like the other product handlers, this one checks for a missing product explicitly.
        if (checkNetEnableLogined() && mProductUserInfo != null) {
            controllerView.like(true);
        }
    }

    @Override
    public void onCommentClick() {
        if (checkNetEnableLogined() && mProductUserInfo != null) {
            boolean isCollected = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
            CommentListDialog.getInstance().showDialog(this, true, isCollected,
                    mProductUserInfo.getProductCommentTimes(), mProductUserInfo.getProductId(), 0, null);
        }
    }

    @Override
    public void onShareClick() {
        if (mProductUserInfo == null) {
            return;
        }
        ShareDialog.getInstance().showDialog(this, mProductUserInfo, this);
    }

    @Override
    public void onRecordClick() {

    }

    /**
     * Returns true only when the network is up and a user is logged in. Otherwise it has a side
     * effect: it opens LoginActivity when logged out, or shows a network error toast when offline.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }


    //分享转发
    @Override
    public void onClickItemOK(int id) {
        // Forward to chat: the product's short form is serialised to JSON inside a custom message
        // of product type.
        if (id == R.id.textView_layout0) {
            CustomContent customContent2 = new CustomContent();
            customContent2.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE,
                    ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT);
            customContent2.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT,
                    JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(mProductUserInfo)));
            Intent forwardIntent = new Intent(this, ForwardMsgActivity.class);
            // The message travels in the static JGApplication.customContent, not in the intent;
            // only the from-type 1 goes as an extra.
            JGApplication.customContent = customContent2;
            forwardIntent.putExtra("PARAM_FROM_TYPE", 1);
            startActivity(forwardIntent);
        } else if (id == R.id.textView_layout21) {
            if (PhoneManager.getInstance().checkNetworkEnable()) {
                normalConfirmDownMp4File();
            } else {
                ToastUtil.show("请检查网络");
            }
        }
    }

    @Override
    public void onClickItemError(int id, int position) {

    }

    private void normalConfirmDownMp4File() {
        // The name prefix is the file count of the download-mp3s folder plus one, e.g. 4 files
        // give "5,". The file itself is written to the camera image path.
        int nameIndex = FileUtil.getDownMp3sPath().listFiles().length + 1;
        String url = mProductUserInfo.getProductFileUrl();
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            // ".mp4" is kept only when the URL is empty; otherwise the extension comes from
            // FileUtil.getImageFileExtension(url).
            String extension = ".mp4";
            if (!TextUtils.isEmpty(url)) {
                extension = FileUtil.getImageFileExtension(url);
            }
            String downLoadFileName = nameIndex + ",泉涌趣听《" + mProductUserInfo.getProductRecommendText() + "》-@" + mProductUserInfo.getProductUserName() + extension;
            File destFile = new File(FileUtil.getCameraImagePath(), downLoadFileName);
            // The confirm dialog shows the full destination path; nothing is downloaded until the
            // user confirms.
            EaseDialogUtil.showConfirmDialog(PlayVideoGsyActivity.this, "你确定要下载视频吗？\n" + destFile.getAbsolutePath(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressDialog = EaseDialogUtil.showProgressDialog(PlayVideoGsyActivity.this, "下载中", true);
                    DownloadManager.getInstance().downloadOrGetOK(url, destFile, new DownLoadObserver() {
                        @Override
                        public void onComplete() {
                            // Asks the media scanner to index the new file so the gallery lists
                            // it, then reports success and closes the progress dialog.
                            sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(destFile)));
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
