// Stand-in for the unserved Pangle (CSJ) ad SDK: loads no ad; every load reports through the listener's error path.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
