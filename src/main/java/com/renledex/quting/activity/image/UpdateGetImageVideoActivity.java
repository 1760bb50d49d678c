/*
 * Runs an invisible activity that lets a caller pick one image or video, optionally crop it,
 * upload it, and get the uploaded URL back. Callers use the static starters, which put a type code
 * and an optional web URL into the intent. onCreate reads both values. With no URL it opens the
 * gallery picker at once. With a URL it first opens a web page to choose an image, downloads that
 * image into the camera folder, and then opens the picker. The picker callback uploads the first
 * selected item, and setResultFinish returns the URL and local path. The overridden finish() only
 * logs, so this code closes the screen through super.finish().
 */
package com.renledex.quting.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.UrlUtils;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.util.List;

public class UpdateGetImageVideoActivity extends BaseActivity {

    private static final int EDIT_USER_INDUCE_CODE = 89;

    //类型
    private int mRequestImageType = REQUEST_IMAGE_TYPE_NORMAL;

    /**
     * Type codes sent through PARAM_REQUEST_IMAGE_TYPE. Code 5 switches the picker to video. Codes
     * 2, 3 and 4 turn on cropping. Codes 1 and 5 skip cropping.
     */
    private static final int REQUEST_IMAGE_TYPE_NORMAL = 1;
    private static final int REQUEST_IMAGE_TYPE_SQUARE = 2;
    private static final int REQUEST_IMAGE_TYPE_RECTANGLE = 3;
    private static final int REQUEST_IMAGE_TYPE_RECTANGLE2 = 4;
    private static final int REQUEST_VIDEO_TYPE_NORMAL = 5;

    //传参
    private static final String PARAM_REQUEST_IMAGE_TYPE = "PARAM_REQUEST_IMAGE_TYPE";
    /**
     * Extra key for the optional web page URL. A null or empty value sends onCreate straight to
     * the gallery picker.
     */
    private static final String PARAM_REQUEST_IMAGE_URL = "PARAM_REQUEST_IMAGE_URL";

    /**
     * 获取一个视频
     * @param context
     * @param startCode
     */
    public static void startActivityForOneVideo(Activity context, int startCode) {
        // Passes a null URL, so the picker opens directly in video mode with cropping off.
        startActivityForResult(context, REQUEST_VIDEO_TYPE_NORMAL,null, startCode);
    }

    /**
     * 获取一张头像系列
     * @param context
     * @param startCode
     */
    public static void startActivityForOneImage(Activity context, int startCode) {
        // Opens the image picker with no cropping. The selected file is uploaded as it is.
        startActivityForResult(context, REQUEST_IMAGE_TYPE_NORMAL,null, startCode);
    }
    /**
     * A non-empty netUrl makes the web page open first. The gallery opens only after the chosen
     * image has been downloaded.
     */
    public static void startActivityForOneImage(Activity context, int startCode,String netUrl) {
        startActivityForResult(context, REQUEST_IMAGE_TYPE_NORMAL,netUrl, startCode);
    }

    /**
     * 获取一张正方形图片
     * @param context
     * @param startCode
     */
    public static void startActivityForSquareImage(Activity context, int startCode) {
        // The square type produces a 1:1 crop box. See the aspect-ratio trace in goGetImageVideo.
        startActivityForResult(context, REQUEST_IMAGE_TYPE_SQUARE,null, startCode);
    }
    public static void startActivityForSquareImage(Activity context, int startCode,String netUrl) {
        startActivityForResult(context, REQUEST_IMAGE_TYPE_SQUARE,netUrl, startCode);
    }
    /**
     * 获取一张长方形图片
     * @param context
     * @param startCode
     */
    public static void startActivityForRectangleImage(Activity context, int startCode) {
        // This type sets cropRectangle16, which gives a portrait 9:16 crop box.
        startActivityForResult(context, REQUEST_IMAGE_TYPE_RECTANGLE,null, startCode);
    }
    /**
     * 获取一张长方形图片
     * @param context
     * @param startCode
     */
    public static void startActivityForRectangleImage2(Activity context, int startCode) {
        // Neither the square flag nor the rectangle flag is set for this type, so withAspectRatio
        // falls through to 16:9, a landscape crop.
        startActivityForResult(context, REQUEST_IMAGE_TYPE_RECTANGLE2,null, startCode);
    }

    /**
     * 获取一张长方形图片
     * @param context
     * @param startCode
     */
    public static void startActivityForRectangleImage(Activity context, int startCode,String netUrl) {
        startActivityForResult(context, REQUEST_IMAGE_TYPE_RECTANGLE,netUrl, startCode);
    }
    public static void startActivityForRectangleImage2(Activity context, int startCode,String netUrl) {
        startActivityForResult(context, REQUEST_IMAGE_TYPE_RECTANGLE2,netUrl, startCode);
    }
    /**
     * 获取Image的唯一出口
     * @param context
     * @param requestImageType
     * @param startCode
     */
    private static void startActivityForResult(Activity context,int requestImageType,String loadImageNetUrl, int startCode) {
        // The result comes back to the caller's onActivityResult under startCode, carrying
        // PARAM_FILE_URL and PARAM_FILE_PATH, but only after a successful upload.
        Intent intent = new Intent(context, UpdateGetImageVideoActivity.class);
        intent.putExtra(PARAM_REQUEST_IMAGE_TYPE,requestImageType);
        intent.putExtra(PARAM_REQUEST_IMAGE_URL,loadImageNetUrl);
        context.startActivityForResult(intent,startCode);
    }
    /**
     * Holds the web page URL read in onCreate. It decides which branch onCreate takes.
     */
    private String mGetImageNetUrl;
    /**
     * Request code for the web page. onActivityResult acts only on results that carry this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_GET_IMAGE_FROM_NET = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent theme and window alpha 0 hide this activity, so only the picker, the web
        // page or the dialogs are seen.
        super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.activity_image_select);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Assigning to flags replaces every existing window flag with keep-screen-on; it does not
        // add to them.
        attributes.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        attributes.alpha = 0;
        window.setAttributes(attributes);

        Intent mLoadIntent = getIntent();
        if(mLoadIntent != null){
            Bundle bundle = mLoadIntent.getExtras();
            if(bundle != null){
                // A missing type extra falls back to the plain image type, 1.
                mRequestImageType = bundle.getInt(PARAM_REQUEST_IMAGE_TYPE,REQUEST_IMAGE_TYPE_NORMAL);
                mGetImageNetUrl = bundle.getString(PARAM_REQUEST_IMAGE_URL);
            }
        }

        // Tapping the background has to call super.finish(), because this class's own finish()
        // does nothing but log.
        findViewById(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG,"finish(all)");
                UpdateGetImageVideoActivity.super.finish();
            }
        });

        // The animation and both style objects must exist before goGetImageVideo runs, because the
        // picker builder reads these fields.
        mWindowAnimationStyle = new PictureWindowAnimationStyle();
        mWindowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
        initSinaStyle();
        // Example: for the square type, isOpenCrop is true, isSquare is true and isImage is true,
        // so the picker opens images with a 1:1 crop.
        if(TextUtils.isEmpty(mGetImageNetUrl)){
            boolean isOpenCrop = (mRequestImageType == REQUEST_IMAGE_TYPE_SQUARE || mRequestImageType == REQUEST_IMAGE_TYPE_RECTANGLE || mRequestImageType == REQUEST_IMAGE_TYPE_RECTANGLE2);
            boolean isSquare = mRequestImageType == REQUEST_IMAGE_TYPE_SQUARE;
            boolean isRectangle = mRequestImageType == REQUEST_IMAGE_TYPE_RECTANGLE;
            boolean isImage = mRequestImageType != REQUEST_VIDEO_TYPE_NORMAL;
            goGetImageVideo(isImage, isOpenCrop,isSquare ,isRectangle);
        }else{
            // The web page's result arrives in onActivityResult under REQUEST_GET_IMAGE_FROM_NET.
            WebViewActivity.startActivityForGetImage(this,mGetImageNetUrl,REQUEST_GET_IMAGE_FROM_NET);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, falls through and does nothing.
        if(resultCode == RESULT_OK && requestCode == REQUEST_GET_IMAGE_FROM_NET){
            if(data != null){
                // The web page returns the chosen image address under this extra key.
                String netFileUrl = data.getStringExtra("openWebResultGetImageUrl");
                LogUtils.e(TAG,"get from net image url="+netFileUrl);
                if(!TextUtils.isEmpty(netFileUrl)){
                    String fileType = ".jpg";
                    // The extension is picked by a substring match. For example, "x.png?s=1" gets
                    // ".png", while "x.webp" or any URL without ".png" gets ".jpg".
                    if(!TextUtils.isEmpty(netFileUrl) && netFileUrl.contains(".png")){
                        fileType = ".png";
                    }else{
                        fileType = ".jpg";
                    }
                    // The file is named from FileUtil.getFileIdName() plus the chosen extension
                    // and placed in the camera image folder.
                    final String speFileUrl = FileUtil.getFileIdName()+fileType;
                    final File destFile =new File(FileUtil.getCameraImagePath(), speFileUrl);
                    // Only addresses that UrlUtils.isHttpUrl accepts are downloaded. Any other
                    // value is ignored and the picker never opens.
                    if(UrlUtils.isHttpUrl(netFileUrl)){
                        DownloadManager.getInstance().downloadOrGetOK(netFileUrl, destFile, new DownLoadObserver() {
                            @Override
                            public void onComplete() {
                                /**
                                 * 其次把文件插入到系统图库
                                 */
                                UpdateGetImageVideoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(destFile)));

                                ToastUtil.showLongTime("已保存至本地相册");
                                // Dismisses whatever progress dialog mProgressDialog currently
                                // holds before the picker is shown.
                                EaseDialogUtil.destoryDialog(mProgressDialog);
                                // Waits 800 ms after the scan broadcast before opening the picker.
                                // It then recomputes the same crop and media flags that onCreate
                                // uses.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean isOpenCrop = (mRequestImageType == REQUEST_IMAGE_TYPE_SQUARE || mRequestImageType == REQUEST_IMAGE_TYPE_RECTANGLE || mRequestImageType == REQUEST_IMAGE_TYPE_RECTANGLE2);
                                        boolean isSquare = mRequestImageType == REQUEST_IMAGE_TYPE_SQUARE;
                                        boolean isRectangle = mRequestImageType == REQUEST_IMAGE_TYPE_RECTANGLE;
                                        boolean isImage = mRequestImageType != REQUEST_VIDEO_TYPE_NORMAL;
                                        goGetImageVideo(isImage, isOpenCrop,isSquare ,isRectangle);
                                    }
                                },800);

                            }


                        });
                    }
                }
            }

        }
    }

    /**
     * The animation and style fields are built once in onCreate and shared by every picker launch,
     * including the delayed one after a download.
     */
    private PictureWindowAnimationStyle mWindowAnimationStyle;

    private PictureParameterStyle mPictureParameterStyle;
    private PictureCropParameterStyle mCropParameterStyle;

    /**
     * Builds the picker's look: a white status bar and title bar, black title text, orange folder
     * arrows, and orange text for preview and complete. It also builds a crop style that reuses
     * the status-bar font setting.
     */
    private void initSinaStyle() {
        mPictureParameterStyle = new PictureParameterStyle();
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = true;
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = true;
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false;
        // 状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#FFFFFF");
        // 标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");
        // 相册父目录箭头 (朝上、朝下两种状态)
        mPictureParameterStyle.pictureTitleUpResId = R.mipmap.ic_orange_arrow_up;
        mPictureParameterStyle.pictureTitleDownResId = R.mipmap.ic_orange_arrow_down;
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;    // 相册父目录勾选对号样式
        //左上角返回图标
        mPictureParameterStyle.pictureLeftBackIcon = R.mipmap.btn_tool_back;
        // 标题文字颜色
        mPictureParameterStyle.pictureTitleTextColor = ContextCompat.getColor(this, R.color.black);
        // 标题栏右侧文字颜色
        mPictureParameterStyle.pictureCancelTextColor = ContextCompat.getColor(this, R.color.black);
        // 相册列表点击item背景样式
        mPictureParameterStyle.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 图片勾选样式
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 底部背景色
        mPictureParameterStyle.pictureBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_fa);
        // 选择图片样式0/9
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval;
        // 预览文字颜色
        mPictureParameterStyle.picturePreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 不可预览文字颜色
        mPictureParameterStyle.pictureUnPreviewTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 完成文字颜色
        mPictureParameterStyle.pictureCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_fa632d);
        // 未完成文字颜色
        mPictureParameterStyle.pictureUnCompleteTextColor = ContextCompat.getColor(this, R.color.picture_color_9b);
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor = ContextCompat.getColor(this, R.color.picture_color_fa);
        // 原图按钮勾选样式  需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        // 原图文字颜色 需设置.isOriginalImageControl(true); 才有效
        mPictureParameterStyle.pictureOriginalFontColor = ContextCompat.getColor(this, R.color.app_color_53575e);
        // 外部预览显示删除按钮
        // 外部预览删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = true;
        // The constructor arguments are positional: white, white and black colours, then the
        // status-bar font switch copied from mPictureParameterStyle.
        mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
    }
    /**
     * 图片或视频选择
     * @param isImage 图片/视频
     * @param needCrop image is need crop?
     * @param cropSquare image is need cut 1:1
     * @param cropRectangle16 image is need cut 9:16
     */
    private void goGetImageVideo(boolean isImage, boolean needCrop,boolean cropSquare,boolean cropRectangle16) {
        // isImage chooses between the image-only and video-only gallery. selectionMode(1) with
        // isSingleDirectReturn(true) sends the pick straight back to the callback, without a
        // confirm step.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                .openGallery(isImage? PictureMimeType.ofImage():PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(1)
                .isSingleDirectReturn(true)
                .isUseCustomCamera(false)
                .isWeChatStyle(false)
                .setLanguage(0)
                .isPageStrategy(true)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(true)
                .isMaxSelectEnabledMask(true);

        // Aspect ratio trace: square gives 1:1, rectangle gives 9:16, and every other type gives
        // 16:9. The ratio only matters when isEnableCrop(needCrop) is true.
        PictureSelectionModel model =  pictureSelectionModel.maxSelectNum(9)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(-1)
                .isOriginalImageControl(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isEnablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(needCrop)
                .isCompress(false)
                .synOrAsy(true)
                .withAspectRatio(cropSquare ? 1 : cropRectangle16 ? 9 : 16,cropSquare ? 1 :  cropRectangle16 ? 16 : 9)
                .isDragFrame(true)
                .freeStyleCropEnabled(true)
                .hideBottomControls(true) //hideBottom
                .isGif(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .isOpenClickSound(false)
                .recordVideoSecond(30)
                .cutOutQuality(100)
                .minimumCompressSize(100);
                // The selected media are delivered asynchronously to MyResultCallback, which
                // starts the upload.
                model.forResult(new MyResultCallback())
                        ;
    }
    /**
     * Receives the picker outcome. onResult logs every item and then uploads just the first one.
     */
    private class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private static final String TAG = "MyResultCallback";

        @Override
        public void onResult(List<LocalMedia> result) {
            // Logs compression, crop, original and Android Q paths, size and dimensions for each
            // item, for diagnostics only.
            for (LocalMedia media : result) {
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG,"是否裁剪:"+media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
                Log.i(TAG, "宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "Size: " + media.getSize());
            }
            // An empty or null list uploads nothing. A cropped item sends its cut path; otherwise
            // the original path is sent. Its duration is forwarded to the upload in both cases.
            if(result != null && result.size() > 0){
                if(result.get(0).isCut()){
                    excuteUpdateFileAndSetResult(result.get(0).getCutPath(),result.get(0).getDuration());
                }else{
                    excuteUpdateFileAndSetResult(result.get(0).getPath(),result.get(0).getDuration());
                }
            }

        }

        @Override
        public void onCancel() {
            // A cancel only logs. No result is set and finish is not called here.
            Log.i(TAG, "PictureSelector Cancel");
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG,"onDestroy()");
    }
    //上传并返回
    private void excuteUpdateFileAndSetResult(String profileFilePath,long duration) {
        // Without network, a toast is shown and the picked file is dropped, with no upload and no
        // result.
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }
        // The dialog is stored in mProgressDialog so the progress callback can update its text and
        // the success and error callbacks can destroy it.
        mProgressDialog = EaseDialogUtil.showProgressDialog(this, "上传中…", true);
        // 视频与图片上传到不同的存储类型
        int filyTpye = mRequestImageType == REQUEST_VIDEO_TYPE_NORMAL ? 6 : 2;
        // The upload manager takes the storage type, the local path and the duration, and reports
        // back through the listener below.
        UpdateFileManger.getInstance().excuteUpdateFile(filyTpye, profileFilePath,duration, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {

            }

            @Override
            public void onUpdateFileProgress(long currentSize, long total,int percent,int compressPercent) {
                if(mProgressDialog != null){
                    // Upload percent takes priority over compression percent. Example: percent 0
                    // with compressPercent 40 shows "压缩40%", while percent 15 shows "上传15%". If
                    // both are 0, the text stays unchanged.
                    if(percent > 0){
                        mProgressDialog.showTips("上传"+percent+"%");
                    }else if(compressPercent > 0){
                        mProgressDialog.showTips("压缩"+compressPercent+"%");
                    }
                }
            }

            @Override
            public void onUpdateFileSuccess(String localPath,String fileUrl) {
                // The dialog is closed before returning, so it is not left showing while the
                // activity finishes.
                EaseDialogUtil.destoryDialog(mProgressDialog);
                setResultFinish(fileUrl,localPath);
                LogUtils.e(TAG,"setResultFinish（）fileUrl="+fileUrl);
            }

            @Override
            public void onUpdateFileError(String localPath,String errorTips) {
                // On failure, only the dialog is closed. No result is set and the activity does
                // not finish here.
                EaseDialogUtil.destoryDialog(mProgressDialog);
            }
        });

    }
    /**
     * Result extra keys that callers read: the uploaded file URL and the local file path.
     */
    public static final String PARAM_FILE_URL = "PARAM_FILE_URL";
    public static final String PARAM_FILE_PATH = "PARAM_FILE_PATH";
    /**
     * finish() only logs. Closing happens through super.finish() in the background click handler
     * and in setResultFinish.
     */
    @Override
    public void finish() {
        LogUtils.e("Override finish()");
    }

    /**
     * Puts the uploaded URL and local path into a RESULT_OK intent. It then calls super.finish()
     * directly, because this class's own finish() does nothing but log.
     */
    private void setResultFinish(String photoUrl,String localPath){
        Intent data = new Intent();
        data.putExtra(PARAM_FILE_URL,photoUrl);
        data.putExtra(PARAM_FILE_PATH,localPath);
        setResult(RESULT_OK,data);
        UpdateGetImageVideoActivity.super.finish();
    }

}
