/*
 * Loads feed ads and a banner ad through the ad manager from TTAdManagerHolder. A feed request
 * arms one shared static Handler with a 3.5 s timeout message that carries the caller's listener.
 * The message is cleared when the SDK reports an error, an empty list or a loaded list, and if it
 * fires first the listener gets onError(0, ""). The timeout does not cancel the SDK request. A
 * banner request loads one express ad, binds a render listener and then renders it. On render
 * success the ad view replaces whatever the container held.
 */
package com.renledex.quting.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;

import java.util.List;

public class TTAdUtil {
    /**
     * Tag used only for the log lines in this class.
     */
    private static final String TAG = "ToutiaoAdUtil";

    /**
     * Null activity or container means nothing is requested; otherwise the container is filled
     * later, asynchronously, when the ad renders.
     */
    public static void showBannerAD(Activity activity,ViewGroup mExpressContainer){
        if(activity != null && mExpressContainer != null){
            String codeId = "921668546";
            loadExpressAd(activity,mExpressContainer,codeId);
        }
    }
    /**
     * Fixed-slot wrapper around fetchADs; coun is passed straight through.
     */
    public static void fetchADs2(Activity activity, int coun, final TTAdNative.FeedAdListener adListener) {
        String codeId = "921668222";
        fetchADs(activity,codeId,coun,adListener);
    }

    public static void fetchADs1(Activity activity, int coun, final TTAdNative.FeedAdListener adListener) {
        String codeId = "921668546";
        fetchADs(activity,codeId,coun,adListener);
    }
    // Reports a timeout error to the pending listener if no ads arrived in time
    private static Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Message 0 is the only kind this handler sends; removing any other queued 0 before
            // calling onError keeps a stale duplicate from firing again.
            if(msg.what == 0){
                TTAdNative.FeedAdListener adListener = (TTAdNative.FeedAdListener)msg.obj;
                if(adListener != null){
                    mHandler.removeMessages(0);
                    adListener.onError(0,"");
                }
            }
        }
    };
    /**
     * When the activity is null or finishing it returns without calling the listener at all, so
     * the caller gets neither a result nor a timeout.
     */
    public static void fetchADs(Activity activity, String codeId, int coun, final TTAdNative.FeedAdListener adListener) {
        if(activity == null || activity.isFinishing()){
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(activity);
        // Only one timeout is pending at a time, so a newer request drops the timeout of any
        // earlier one that has not finished.
        mHandler.removeMessages(0);
        Message msg = mHandler.obtainMessage(0);
        msg.obj=adListener;
        msg.what=0;
        // 3500 ms: if no callback from the SDK clears it within 3.5 s, dispatchMessage reports an
        // error.
        mHandler.sendMessageDelayed(msg,3500);
        // The slot asks for three ads, with images of 640x320 and express views of 350x300.
        mTTAdNative.loadFeedAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(640,320)
                .supportRenderControl()
                .setExpressViewAcceptedSize(350,300)
                .setAdCount(3).build(), new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                if (adListener != null) {
                    mHandler.removeMessages(0);
                    adListener.onError(i,s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty or null list is reported as error code 0 with an empty message, the
                // same signal the timeout sends.
                if (list == null || list.isEmpty()) {
                    if (adListener != null) {
                        mHandler.removeMessages(0);
                        adListener.onError(0,"");
                    }
                    return;
                }
                if (adListener != null) {
                    adListener.onFeedAdLoad(list);
                }
                // Cleared after delivery as well, so a loaded result never also gets a timeout
                // error.
                mHandler.removeMessages(0);
            }
        });
    }
    /**
     * Creates a fresh TTAdNative for each call; load errors are only logged, and the container is
     * left as it was.
     */
    private static void loadExpressAd(Activity mActivity,ViewGroup mExpressContainer,String codeId) {
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(mActivity.getApplicationContext());
        ttAdManager.requestPermissionIfNecessary(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("921668178")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640,60)
                .setImageAcceptedSize(640, 60)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.e(TAG, "loadExpressAd() load error : " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0){
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // 30*1000 = 30,000 ms between slides of the banner.
                mTTAd.setSlideIntervalTime(30*1000);
                bindAdListener(mTTAd,mExpressContainer);
                // The interaction listener is bound before render() so that it is in place when
                // the render result comes back.
                mTTAd.render();
            }
        });
    }
    private static void bindAdListener(TTNativeExpressAd ad,final ViewGroup mExpressContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The view is always 90 dp tall, converted to pixels; the height the SDK reports
                // is only logged.
                int     heightAd = CMAndroidViewUtil.dip2px(SpeechApplication.getInstance(), 90);
                RelativeLayout.LayoutParams paramsAd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightAd);
                // Clearing first makes a repeated render replace the old ad instead of stacking
                // views.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view,paramsAd);
                mExpressContainer.setVisibility(View.VISIBLE);
                LogUtils.e(TAG,"onRenderSuccess() load height : " + height + ",heightAd= " + heightAd);

            }
        });
    }
}
