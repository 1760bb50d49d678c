/*
 * Checks the toast text that HandleResponseCode.onHandle shows for IM result codes, read from
 * ShadowToast after idling the main looper. Code 0 shows no toast, the listed codes show fixed
 * messages, and any other code falls back to a message that carries the number.
 */
package com.renledex.quting.activity.main.chat.util.jiguang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.Gravity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandleResponseCodeTest {
    /**
     * Resetting ShadowToast first means null shows that this call posted no toast. The third
     * argument is true only for 859001, and only that call's toast is then checked for CENTER
     * gravity.
     */
    private static String toastFor(int code) {
        ShadowToast.reset();
        HandleResponseCode.onHandle(RuntimeEnvironment.getApplication(), code, code == 859001);
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void imErrorCodesBecomeMessages() {
        assertNull(toastFor(0));
        assertEquals("未登录，请先登录", toastFor(871300));
        assertEquals("用户不存在", toastFor(898002));
        assertEquals("对方已将你加入黑名单", toastFor(803008));
        assertEquals("你已经是群成员", toastFor(859001));
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
        assertEquals("操作失败，错误码：123", toastFor(123));
    }
}
