/*
 * Loads one full-width, auto-height native express ad for a given position ID and shows it in the
 * caller's container. The four showAD variants differ only in the position ID they pass. The app
 * ID comes from QQAdUtil.APP_ID. The last view loaded by any call is kept in one static field
 * shared by all calls.
 */
package com.renledex.quting.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renledex.quting.util.LogUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class QQAdNativeExpress {
    private static final String TAG = "QQAdNativeExpress";

    /**
     * Overwritten on each successful load, so it refers only to the most recently loaded ad view.
     */
    private static NativeExpressADView nativeExpressADView;
    public static void  showADTuTop(Activity activity, ViewGroup adsContainer){
        showAD(activity,adsContainer,"YOUR_IMAGE_TOP_POS_ID");
    }

    public static void  showADWenTop(Activity activity, ViewGroup adsContainer){
        showAD(activity,adsContainer,"YOUR_WEN_TOP_POS_ID");
    }

    public static void  showADTuTwo(Activity activity, ViewGroup adsContainer){
        showAD(activity,adsContainer,"YOUR_TU_TWO_POS_ID");
    }

    public static void  showADTuThree(Activity activity, ViewGroup adsContainer){
        showAD(activity,adsContainer,"YOUR_TU_THREE_POS_ID");
    }

    /**
     * Returns the NativeExpressAD so the caller can hold on to it. The container is changed only
     * when an ad arrives. onNoAD just logs, leaving the container as it was.
     */
    public static NativeExpressAD showAD(Activity activity, ViewGroup adsContainer, String posId){
        NativeExpressAD mADManager = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), QQAdUtil.APP_ID, posId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.e(TAG,"onNoAD() adError=" + adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // loadAD(1) asks for one ad, so only the first view in the list is used.
                NativeExpressADView adView = list.get(0);
                if(adsContainer.getVisibility() != View.VISIBLE)
                    adsContainer.setVisibility(View.VISIBLE);
                // Old children are removed first so the container never shows two ads at once.
                if(adsContainer.getChildCount() >0 ){
                    adsContainer.removeAllViews();
                }
                nativeExpressADView = adView;
                adsContainer.addView(adView);
                // render() is called after addView. Its outcome arrives in onRenderSuccess or
                // onRenderFail, and both only log.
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
        // Video ads autoplay only on Wi-Fi and start muted.
        mADManager.loadAD(1);
        return mADManager;
    }
}
