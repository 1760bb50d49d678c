// Stand-in for the unserved Pangle (CSJ) ad SDK: loads no ad; every load reports through the listener's error path.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    /** 无广告可给时的错误码 */
    public static final int ERROR_NO_AD = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final TTAdNative NO_AD = new TTAdNative() {
        @Override
        public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
            MAIN.post(() -> listener.onError(ERROR_NO_AD, "no ad for " + slot.getCodeId()));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
            MAIN.post(() -> listener.onError(ERROR_NO_AD, "no ad for " + slot.getCodeId()));
        }
    };

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return NO_AD;
        }

        // Empty here, whereas the Pangle SDK asks for runtime permissions.
        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
