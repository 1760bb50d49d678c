// Stand-in for the unserved Tencent GDT ad SDK: loads no ad; every load reports through onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Does nothing here; the SDK renders and reports through the listener.
     */
    public void render() {
    }
}
