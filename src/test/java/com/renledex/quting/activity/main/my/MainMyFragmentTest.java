package com.renledex.quting.activity.main.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/** 广告关着时，“我的”里的小说网站和设置里的我的应用不出现 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class MainMyFragmentTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(null);
        JSONObject me = server.db.insert("user", "userId", new JSONObject().put("userName", "张三").put("userToken", "tk-1"));
        UserInfo u = new UserInfo();
        u.userId = me.getInt("userId");
        u.userToken = "tk-1";
        AppAcountCache.login(u, me.toString());
        PersistTool.saveBoolean("checkAppAgreement", true);
        AdsMangers.setADIsOn(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void adOnlyEntriesStayHiddenWithAdsOff() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();
        View my = main.getSupportFragmentManager().getFragments().get(3).getView();
        assertEquals(View.INVISIBLE, my.findViewById(R.id.tv_main_app_23).getVisibility());
        my.findViewById(R.id.menu).performClick();
        NormalActivity settings = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_my_apps).getVisibility());
    }
}
