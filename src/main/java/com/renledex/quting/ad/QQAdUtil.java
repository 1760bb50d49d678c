/*
 * Holds the position and app IDs for the QQ ad SDK and shows its banner and native express ads.
 * The two banner methods create a UnifiedBannerView, swap it into the container in place of any
 * earlier content, and start loading. The banner method called through AdsMangers.showBannerAD
 * depends on its startWith value. showAD loads one full-width native express ad and shows it once
 * it arrives. APP_ID is also read by QQAdNativeExpress.
 */
package com.renledex.quting.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renledex.quting.util.LogUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class QQAdUtil {
    public static final String TAG = "QQAdUtil";
    /**
     * Shared app ID passed to every NativeExpressAD built here and in QQAdNativeExpress.
     */
    public static final String APP_ID = "YOUR_GDT_APP_ID";
    private static final String BannerPosId = "YOUR_BANNER_POS_ID";
    private static final String LIST_VIEW_TWO_IMAGES = "YOUR_TWO_IMAGES_POS_ID";




    /** 启动页开屏广告ID*/
    public static final String  SplashPosID = "YOUR_SPLASH_POS_ID";

    private static final String  BannerPosId_DISCO20 = "YOUR_BANNER_POS_ID_20";

    private static final String  BannerPosId_DISCO20_2 = "YOUR_BANNER_POS_ID_20_2";

    @Deprecated
    private static final String  BannerPosId_DISC = "YOUR_BANNER_POS_ID_DISC";

    public static final String  APP_ID_DISCO = "YOUR_GDT_APP_ID";

    public static final String SplashPosID_DISCO = "YOUR_SPLASH_POS_ID";

    public static final String IMAGE_TOP_DISCO = "YOUR_IMAGE_TOP_POS_ID";



    /**
     * Used by AdsMangers.showBannerAD when startWith is neither 0 nor 1. The container becomes
     * visible on receive or on exposure. onNoAD does nothing, so if the container was hidden it
     * stays hidden.
     */
    public static void showBannerAD20(Activity activity,ViewGroup container){
        LogUtils.e(TAG,"showBannerAD20()");
        UnifiedBannerView bv = new UnifiedBannerView(activity,BannerPosId_DISCO20,new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
            }
            @Override
            public void onADReceive() {
                LogUtils.e(TAG,"onADReceive()");
                container.setVisibility(View.VISIBLE);
            }
            @Override
            public void onADExposure() {
                LogUtils.e(TAG,"onADExposure()");
                container.setVisibility(View.VISIBLE);
            }
            @Override
            public void onADClosed() {
                LogUtils.e(TAG,"onADClosed()");
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
            @Override
            public void onADOpenOverlay() {
                LogUtils.e(TAG,"onADOpenOverlay()");
            }

            @Override
            public void onADCloseOverlay() {
                LogUtils.e(TAG,"onADCloseOverlay()");
            }
        });
        // Sets the banner to refresh itself every 50 seconds once it is loaded.
        bv.setRefresh(50);
        // Clearing first means repeated calls replace the banner instead of stacking several in
        // one container.
        container.removeAllViews();
        container.addView(bv);
        // loadAD runs only after the view is attached. Its results come back through the listener
        // above.
        bv.loadAD();
    }

    /**
     * Used by AdsMangers.showBannerAD when startWith is 0 or 1. It differs from showBannerAD20 in
     * its position ID. It also makes the container visible only in onADReceive, not in
     * onADExposure.
     */
    public static void showBannerAD20_2(Activity activity,ViewGroup container){
        LogUtils.e(TAG,"showBannerAD20_2()");
        UnifiedBannerView bv = new UnifiedBannerView(activity,BannerPosId_DISCO20_2,new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
            }
            @Override
            public void onADReceive() {
                LogUtils.e(TAG,"onADReceive()");
                container.setVisibility(View.VISIBLE);
            }
            @Override
            public void onADExposure() {
                LogUtils.e(TAG,"onADExposure()");
            }
            @Override
            public void onADClosed() {
                LogUtils.e(TAG,"onADClosed()");
            }

            @Override
            public void onADClicked() {

            }

            @Override
            public void onADLeftApplication() {

            }
            @Override
            public void onADOpenOverlay() {
                LogUtils.e(TAG,"onADOpenOverlay()");
            }

            @Override
            public void onADCloseOverlay() {
                LogUtils.e(TAG,"onADCloseOverlay()");
            }
        });
        bv.setRefresh(50);

        container.removeAllViews();
        container.addView(bv);
        bv.loadAD();
    }

    /**
     * Shows a native express ad at the two-image list position.
     */
    public static void  showTwoImage(Activity activity, ViewGroup adsContainer){
        showAD(activity,adsContainer,LIST_VIEW_TWO_IMAGES);
    }

    public static void  showADImageTop(Activity activity,ViewGroup adsContainer){
    }

    /**
     * Same loading and display steps as QQAdNativeExpress.showAD, but the loaded view is not kept
     * in a field. It also sets the video play policy to AUTO. onNoAD logs the error code and
     * message and leaves the container untouched.
     */
    public static NativeExpressAD showAD(Activity activity, ViewGroup adsContainer, String posId){
        NativeExpressAD mADManager = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), QQAdUtil.APP_ID, posId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e(TAG,adError.getErrorCode() + "onNoAD() adError=" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only one ad is requested, so only the first view is shown.
                NativeExpressADView adView = list.get(0);
                if(adsContainer.getVisibility() != View.VISIBLE)
                    adsContainer.setVisibility(View.VISIBLE);
                // Removing old children before addView keeps a single ad in the container.
                if(adsContainer.getChildCount() >0 ){
                    adsContainer.removeAllViews();
                }
                adsContainer.addView(adView);
                adView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                LogUtils.e(TAG,"onRenderFail() adError=" );
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                LogUtils.e(TAG,"onRenderSuccess() adError=" );
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                LogUtils.e(TAG,"onADExposure() adError=" );
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {

            }

        });
        /*
         *  设置视频播放的配置
         */
        mADManager.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        /**
         * 设置本次拉取的视频广告，从用户角度看到的视频播放策略
         */
        mADManager.setVideoPlayPolicy(VideoOption.VideoPlayPolicy.AUTO);// 本次拉取的视频广告，从用户的角度看是自动播放的

        // Requests exactly one ad and returns the manager to the caller.
        mADManager.loadAD(1);
        return mADManager;
    }
}
