/*
 * Opens the PictureSelector gallery with one fixed set of options and a custom look, and delivers
 * the picked media to a callback. goGetImageVideo builds the crop style and window animation,
 * takes the main style from getSinaStyle, and chains every option into a single builder call that
 * ends in forResult. Callers choose only between images and videos, single or multiple selection,
 * whether the camera entry is shown, and which media are pre-selected.
 */
package com.renledex.quting.manager;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.renledex.quting.R;
import com.renledex.quting.activity.image.GlideEngine;
import com.renledex.quting.app.SpeechApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureCropParameterStyle;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.util.List;

public class PictureSelectorManager {

    /**
     * Created on the first getInstance call. The class keeps no other state, so all configuration
     * is rebuilt on each call.
     */
    private static PictureSelectorManager instance;

    private PictureSelectorManager() {
    }

    public static PictureSelectorManager getInstance() {
        if (instance == null) {
            instance = new PictureSelectorManager();
        }
        return instance;
    }

    /**
     * selectList marks already chosen items in the grid. The chosen media come back through
     * resultCallbackListener rather than as a return value.
     */
    public void goGetImageVideo(Activity activity, boolean isImage, boolean isBackOne, boolean isOpenCamera, List<LocalMedia> selectList, OnResultCallbackListener resultCallbackListener) {
        PictureParameterStyle mPictureParameterStyle;
        mPictureParameterStyle = getSinaStyle();

        // Crop colors come from the activity's resources. The status-bar font flag is copied from
        // the main style so both screens agree.
        PictureCropParameterStyle mCropParameterStyle = new PictureCropParameterStyle(
                ContextCompat.getColor(activity, R.color.white),
                ContextCompat.getColor(activity, R.color.white),
                ContextCompat.getColor(activity, R.color.black),
                mPictureParameterStyle.isChangeStatusBarFontColor);
        // 相册窗口动画
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        // The gallery slides upward into view on open and downward out of view on close.
        windowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);

        // Multiple mode allows 1 to 9 images but at most one video, shown 4 per row. Camera
        // recording is limited to 30 seconds.
        PictureSelector.create(activity)
                .openGallery(isImage ? PictureMimeType.ofImage() : PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(isBackOne ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isSingleDirectReturn(false)//PictureConfig.SINGLE模式下是否直接返回
                .isUseCustomCamera(false)//是否使用自定义相机
                .isCamera(isOpenCamera)
                .isWeChatStyle(false)//是否开启微信图片选择风格
                .setLanguage(0)
                .isPageStrategy(true)
                .setPictureStyle(mPictureParameterStyle)
                .setPictureCropStyle(mCropParameterStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .setRecyclerAnimationMode(-1)
                .isWithVideoImage(true)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(9)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .maxVideoSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .isReturnEmpty(false)// 未选择数据时点击按钮是否可以返回
                .closeAndroidQChangeWH(true)//如果图片有旋转角度则对换宽高
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())//如果视频有旋转角度则对换宽高
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//屏幕的方向
                .isOriginalImageControl(true)//是否显示原图控制按钮
                .isPreviewImage(true)//是否可预览图片
                .isPreviewVideo(true)//是否可预览视频
                .isEnablePreviewAudio(false)//是否可播放音频
                .isCamera(isOpenCamera)//是否显示拍照按钮
                .isZoomAnim(true)      //图片列表点击 缩放效果
                .isEnableCrop(false)  //是否裁剪
                .isCompress(false) //是否压缩
                .synOrAsy(true)
                .hideBottomControls(true) //隐藏底部操作栏
                .isGif(true)   //是否显示gif图
                .freeStyleCropEnabled(true)      //裁剪框是可拖拽
                .circleDimmedLayer(true)     //是否圆形裁剪
                .showCropFrame(false)//是否显示裁剪边框
                .showCropGrid(false)//裁剪框是否显示网格
                .isOpenClickSound(false)
                .selectionData(selectList)
                .recordVideoSecond(30)
                .cutOutQuality(90)//裁剪图片质量
                .minimumCompressSize(100)//压缩大图
                .forResult(resultCallbackListener);
    }

    /**
     * Returns a new style object on each call, so a caller can change it without affecting later
     * pickers. Colors are read through the application context, so they don't depend on the
     * activity passed to goGetImageVideo.
     */
    public PictureParameterStyle getSinaStyle() {
        PictureParameterStyle instance = new PictureParameterStyle();
        instance.isChangeStatusBarFontColor = true;//状态栏字体黑色
        instance.isOpenCompletedNumStyle = true;
        instance.isOpenCheckNumStyle = false;

        // Color.parseColor turns "#FFFFFF" into opaque white for both the status bar and the title
        // bar, matching the dark status-bar font chosen above.
        instance.pictureStatusBarColor = Color.parseColor("#FFFFFF");//状态栏背景
        instance.pictureTitleBarBackgroundColor = Color.parseColor("#FFFFFF");//标题栏背景色

        // 标题栏箭头图标资源
        instance.pictureTitleUpResId = R.mipmap.ic_orange_arrow_up;
        instance.pictureTitleDownResId = R.mipmap.ic_orange_arrow_down;
        instance.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval;// 相册文件夹列表选中图标样式
        instance.pictureLeftBackIcon = R.mipmap.btn_tool_back;
        // 标题栏对话文本色
        instance.pictureTitleTextColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.black);
        // 标题栏右侧取消按钮文本颜色
        instance.pictureCancelTextColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.black);
        // 相册列表勾选图标样式
        instance.pictureAlbumStyle = R.drawable.picture_new_item_select_bg;
        // 图片列表勾选样式
        instance.pictureCheckedStyle = R.drawable.picture_checkbox_selector;
        // 选择器底部背景色
        instance.pictureBottomBgColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.picture_color_fa);
        // 已选数量圆点背景样式
        instance.pictureCheckNumBgStyle = R.drawable.picture_num_oval;

        // The preview and complete buttons share one color when active and another when inactive.
        // The preview bottom bar reuses the selector's bottom background color.
        instance.picturePreviewTextColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.picture_color_fa632d);
        instance.pictureUnPreviewTextColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.picture_color_9b);
        instance.pictureCompleteTextColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.picture_color_fa632d);
        instance.pictureUnCompleteTextColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.picture_color_9b);
        instance.picturePreviewBottomBgColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.picture_color_fa);
        // Style of the original-image toggle, which isOriginalImageControl(true) in the builder
        // makes visible.
        instance.pictureOriginalControlStyle = R.drawable.picture_original_checkbox;
        instance.pictureOriginalFontColor = ContextCompat.getColor(SpeechApplication.getInstance(), R.color.app_color_53575e);
        // 外部预览删除按钮样式
        instance.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_black_delete;
        // 外部预览是否显示删除按钮
        instance.pictureExternalPreviewGonePreviewDelete = true;
        return instance;
    }

}
