package com.renledex.quting.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.IMStore;

/** 启动服务对接本机后台替身：取广告开关(字典39)，已登录时登录IM */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class InitializeServiceTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(null);
        Field me = IMStore.class.getDeclaredField("me");
        me.setAccessible(true);
        me.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startAppliesAdSwitchesAndLogsTheUserIntoIM() throws Exception {
        server.db.insert("dictionary", "dictionaryId", new JSONObject().put("dictionaryType", 39).put("dictionaryStatus", 0)
                .put("dictionaryContent", new JSONObject("{\"total_switch_ad\":true,\"total_switch_ad_fm\":false,"
                        + "\"total_switch_ad_chat\":true,\"total_ads_weight_value\":30,\"app_ad_version_code\":1,"
                        + "\"a_Official\":{\"channel_ad_is_on\":false}}")));
        int userId = server.db.insert("user", "userId", new JSONObject().put("userName", "小明").put("userToken", "tk")).getInt("userId");
        AppAcountCache.setLoginIsLogined(true);
        AppAcountCache.setLoginUserId(userId);

        Robolectric.buildService(InitializeService.class).create().startCommand(0, 1);

        await(() -> AdsMangers.getADWeight() == 30 && JMessageClient.getMyInfo() != null);
        assertFalse(AdsMangers.isAdOn(true));
        assertFalse(AdsMangers.isFMOn());
        assertTrue(AdsMangers.isChatAdOn(false));
        assertEquals("qt_" + userId, JMessageClient.getMyInfo().getUserName());
    }
}
