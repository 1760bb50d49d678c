/*
 * Returns the ad manager from TTAdSdk on every call; the holder keeps no instance of its own.
 */
package com.renledex.quting.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 穿山甲广告管理器的持有者。
 */
public class TTAdManagerHolder {
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
