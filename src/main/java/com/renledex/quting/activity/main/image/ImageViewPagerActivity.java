/*
 * Shows a swipeable full-screen gallery of image URLs, one BigImageFragment page per URL, with a
 * position indicator and product actions: praise, comments, share and save to the photo album.
 * Callers go through the five-argument startActivity, which packs the URLs, start position,
 * product info and a save-button flag into the intent. onCreate binds the views, and initData then
 * unpacks the intent, builds the pages and wires drag-to-close. mCurrentPosition, moved by
 * onPageSelected, picks the image the save action writes. The praise, comment and share handlers
 * all read mProductUserInfo, and the praise handler changes its counts in place.
 */
package com.renledex.quting.activity.main.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.im.android.api.content.CustomContent;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.play.dialog.CommentListDialog;
import com.renledex.quting.activity.play.dialog.ShareDialog;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.net.HistoryCollectionNetController;
import com.renledex.quting.manager.net.PraiseNetController;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.view.draglayout.DragLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ShareDialog.ShareDialogListener {
    public static final String PARAM_IMG_URLS = "mImageUrls";
    private static final String TAG = ImageViewPagerActivity.class.getSimpleName();
    public static final String PARAM_POSITION = "position";
    public static final String IS_SHOW_DOWN_BUTTON = "IS_SHOW_DOWN_BUTTON";
    private static final String PARAM_INFO = "PARAM_INFO";
    /**
     * Replaced in initData by the intent's list; its size sets both the page count and the
     * indicator's total.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private List<BigImageFragment> mFragments = new ArrayList<>();
    private Map<Integer, Boolean> mDownloadingFlagMap = new HashMap<>();
    @BindView(R.id.vp_pics)
    ViewPager mVpPics;
    @BindView(R.id.tv_indicator)
    TextView mTvIndicator;
    @BindView(R.id.tv_content)
    TextView mContent;
    /**
     * Starts at the intent's position and follows onPageSelected, so the save action reads
     * mImageUrls at the page on screen.
     */
    private int mCurrentPosition;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_save)
    TextView mTvSave;
    @BindView(R.id.tv_praise_times)
    TextView mPraiseTimes;
    @BindView(R.id.tv_replay_times)
    TextView mReplayTimes;
    /**
     * Null when the caller passes no product; initData then hides praise, comment and share.
     */
    private ProductUserInfo mProductUserInfo;
    private DragLayout dragLayout;

    @OnClick(R.id.tv_back)
    public void onImage1Click(View view) {
        finish();
    }


    /**
     * A single image with no product info and saving allowed; it ends in the five-argument
     * overload at position 0.
     */
    public static void startActivity(Activity activity, String imgUrl) {
        startActivity(activity, imgUrl, null, true);
    }

    public static void startActivity(Activity activity, String imgUrl, ProductUserInfo productUserInfo, boolean isDown) {
        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(imgUrl);
        startActivity(activity, imgUrls, productUserInfo, 0, isDown);
    }

    /**
     * Shows the save button by default.
     */
    public static void startActivity(Activity activity, ArrayList<String> imgUrls, ProductUserInfo productUserInfo, int position) {
        startActivity(activity, imgUrls, productUserInfo, position, true);
    }

    //多图片浏览，默认可以下载和分享
    public static void startActivity(Activity activity, ArrayList<String> imgUrls, ProductUserInfo productUserInfo, int position, boolean isDown) {
        // The URL list must be non-null, since initData calls size() on it, and position should be
        // a valid index into it.
        Intent intent = new Intent(activity, ImageViewPagerActivity.class);
        intent.putExtra(PARAM_IMG_URLS, imgUrls);
        intent.putExtra(PARAM_POSITION, position);
        intent.putExtra(PARAM_INFO, productUserInfo);
        intent.putExtra(IS_SHOW_DOWN_BUTTON, isDown);
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, ArrayList<String> imgUrls, int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the views it looks up exist, and initData
        // must follow bind because it writes to those views.
        setContentView(R.layout.activity_image_view_pager);
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        Intent intent = getIntent();
        mImageUrls = intent.getStringArrayListExtra(PARAM_IMG_URLS);
        // Missing extras fall back to the first page and a visible save button.
        int position = intent.getIntExtra(PARAM_POSITION, 0);
        boolean isDown = intent.getBooleanExtra(IS_SHOW_DOWN_BUTTON, true);
        mProductUserInfo = intent.getParcelableExtra(PARAM_INFO);
        // Counts show only for a product with a positive id; for example, 0 praises shows the
        // plain label, while 12 is formatted through CMStringFormat.getShowTimes.
        if (mProductUserInfo != null && mProductUserInfo.getProductId() > 0) {
            int productPraiseTimes = mProductUserInfo.getProductPraiseTimes();
            int productCommentTimes = mProductUserInfo.getProductCommentTimes();
            mPraiseTimes.setText(productPraiseTimes > 0 ? CMStringFormat.getShowTimes(productPraiseTimes) : "点赞");
            mReplayTimes.setText(productCommentTimes > 0 ? "" + CMStringFormat.getShowTimes(productCommentTimes) : "评论");
        } else {
            // INVISIBLE rather than GONE keeps their space in the layout.
            mPraiseTimes.setVisibility(View.INVISIBLE);
            mReplayTimes.setVisibility(View.INVISIBLE);
            mTvShare.setVisibility(View.INVISIBLE);
        }
        if (!isDown) {
            findViewById(R.id.tv_save).setVisibility(View.INVISIBLE);
        }

        mCurrentPosition = position;
        // One fragment per URL at the same index, so page i shows mImageUrls.get(i).
        for (int i = 0; i < mImageUrls.size(); i++) {
            String imgUrl = mImageUrls.get(i);
            BigImageFragment bigImageFragment = new BigImageFragment();
            Bundle bundle = new Bundle();
            // The literal key equals BigImageFragment.IMG_URL, which loadData reads back.
            bundle.putString("imgUrl", imgUrl);
            bigImageFragment.setArguments(bundle);
            mFragments.add(bigImageFragment);
            mDownloadingFlagMap.put(i, false);
        }
        // The adapter must be set before setCurrentItem, or the start position has no page to
        // select.
        mVpPics.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mVpPics.addOnPageChangeListener(this);
        mVpPics.setCurrentItem(mCurrentPosition);
        // Called directly because no page-selected callback comes when the start page is already
        // current, as with position 0.
        setIndicator(mCurrentPosition);

        dragLayout = findViewById(R.id.drag_layout);
        // Finishing a drag closes the screen the same way as the back key.
        dragLayout.bind(this).setDragListener(new DragLayout.DragListener() {
            @Override
            public void onDragFinished() {
                onBackPressed();
            }
        });

        // Records the product as viewed only when a network is available and product info was
        // passed.
        if (PhoneManager.getInstance().checkNetworkEnable() && mProductUserInfo != null) {
            HistoryCollectionNetController.getInstance().excuteAdd1PlayProduct(mProductUserInfo.getProductId(), mProductUserInfo.getProductType());
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // Kept in step so the save action targets the page on screen.
        mCurrentPosition = i;
        setIndicator(i);
    }

    private void setIndicator(int i) {
        // One-based for display: index 2 of 5 URLs shows 3/5.
        mTvIndicator.setText((i + 1) + "/" + mImageUrls.size());
    }

    /**
     * Returns true only with a network and a logged-in account; otherwise it opens the login
     * screen or shows a network-error toast, and callers then do nothing.
     */
    private boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    @OnClick(R.id.tv_praise_times)
    public void onPraiseClicked() {
        if (checkNetEnableLogined()) {
            if (mProductUserInfo != null) {
                // The view and the stored count change before the request is sent: unliked with 5
                // praises shows 6 in the highlight colour, while liked with 1 drops to 0 and goes
                // back to the plain label in white.
                int praises = mProductUserInfo.getProductPraiseTimes();
                if (!mProductUserInfo.isLiked()) {
                    mPraiseTimes.setSelected(true);
                    mPraiseTimes.setTextColor(getResources().getColor(R.color.color_FF0041));
                    praises++;
                    mPraiseTimes.setText(CMStringFormat.getShowTimes(praises));
                    mProductUserInfo.setProductPraiseTimes(praises);
                } else {
                    mPraiseTimes.setSelected(false);
                    praises--;
                    mProductUserInfo.setProductPraiseTimes(praises);
                    mPraiseTimes.setText(praises > 0 ? CMStringFormat.getShowTimes(praises) : "点赞");
                    mPraiseTimes.setTextColor(getResources().getColor(R.color.white));
                }
                // Sends the opposite of isLiked(); excuteProductPraise also stores it as the liked
                // state that isLiked() reads, so the next tap sends the reverse.
                PraiseNetController.getInstance().excuteProductPraise(mProductUserInfo.getProductId(), !mProductUserInfo.isLiked(), mProductUserInfo.getProductUserId());
            }
        }
    }

    @OnClick(R.id.tv_replay_times)
    public void onReplayClicked() {
        if(checkNetEnableLogined()){
            // Compares the logged-in user's id with the product owner's id to tell the dialog
            // whether the viewer owns the product; mProductUserInfo is dereferenced without a null
            // check.
            boolean mIsMe = AppAcountCache.getLoginUserId() == mProductUserInfo.getProductUserId();
            CommentListDialog.getInstance().showDialog(this, true,
                    mIsMe, mProductUserInfo.getProductCommentTimes(),
                    mProductUserInfo.getProductId(), 0, null);
        }
    }

    @OnClick(R.id.tv_share)
    public void onShareClick() {
        // This activity is the dialog's listener, so the chosen item comes back through
        // onClickItemOK or onClickItemError.
        ShareDialog.getInstance().showDialog(this, mProductUserInfo, this);
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {//保存当前页面图片到相册
        // Reads the image on the page now shown; mCurrentPosition must be within mImageUrls.
        final String mImageUrl = mImageUrls.get(mCurrentPosition);

        // An empty URL gets the same network-error toast as a missing network.
        if (!PhoneManager.getInstance().checkNetworkEnable() || TextUtils.isEmpty(mImageUrl)) {
            ToastUtil.showNetError();
            return;
        }

        // The extension follows the URL: any URL containing .png, such as a .png with a query
        // string, is saved as .png, and everything else as .jpg.
        String sufix = ".jpg";
        if (!TextUtils.isEmpty(mImageUrl)) {
            if (mImageUrl.contains(".png")) {
                sufix = ".png";
            }
        }
        // A fresh name on each save from FileUtil.getFileIdName, placed in the camera image
        // folder.
        final String fileName = FileUtil.getFileIdName() + sufix;
        final File destFile = new File(FileUtil.getCameraImagePath(), fileName);

        // HTTP URLs go through DownloadManager; anything else is treated as a local file path and
        // copied.
        if (UrlUtils.isHttpUrl(mImageUrl)) {
            DownloadManager.getInstance().downloadOrGetOK(mImageUrl, destFile, new DownLoadObserver() {
                @Override
                public void onComplete() {
                    // This broadcast asks the media scanner to index the new file so the gallery
                    // lists it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                    ToastUtil.showLongTime("已保存至本地相册");
                    EaseDialogUtil.destoryDialog(mProgressDialog);
                }
            });
        } else {
            // The copy runs on a new thread to keep file I/O off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final boolean copied = FileUtil.copy(new File(mImageUrl),destFile);
                    // The media scan and the toast wait for the copy to end.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed copy triggers no scan, only a failure toast.
                            if (copied) {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                                ToastUtil.showLongTime("已保存至本地相册");
                            } else {
                                ToastUtil.show("保存失败");
                            }
                        }
                    });
                }
            }).start();
        }

    }

    @Override
    public void onClickItemError(int mItemId, int errorCode) {

    }

    @Override
    public void onClickItemOK(int mItemId) {
        // Private-message share: wraps the product's short form as JSON in a custom message and
        // hands it to ForwardMsgActivity through the static JGApplication.customContent rather
        // than the intent.
        if (mItemId == R.id.textView_layout0) {//分享到私信
            CustomContent customContent = new CustomContent();
            customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE, ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT);
            customContent.setStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT, JSON.toJSONString(ItemInfoManager.getInstance().getShortObject(mProductUserInfo)));
            Intent intent = new Intent(this, ForwardMsgActivity.class);
            JGApplication.customContent = customContent;
            intent.putExtra("PARAM_FROM_TYPE", 1);
            startActivity(intent);
        } else if (mItemId == R.id.textView_layout21) {//保存图片到本地
            if (PhoneManager.getInstance().checkNetworkEnable()) {
                // onViewClicked checks the network again before saving the current page's image.
                onViewClicked();
            } else {
                ToastUtil.show("请检查网络");
            }
        }
    }

    /**
     * Serves the fragments built in initData and creates none itself, so the page count always
     * equals the URL count.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for
            // the position, so each list entry is handed over at most once while it stays
            // attached.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
