package com.renledex.quting.activity.main.my;

import static com.renledex.quting.net.TestSupport.idle;
import static com.renledex.quting.net.TestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 广告关着时，“我的”里的小说网站和设置里的我的应用不出现 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class MainMyFragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void setUp() throws Exception {
        // Logging in before MainActivity is built makes the tab open in its logged-in form.
        login(server, "张三");
        PersistTool.saveBoolean("checkAppAgreement", true);
        // Ads are switched off before any screen is created.
        AdsMangers.setADIsOn(false);
    }

    @Test
    public void adOnlyEntriesStayHiddenWithAdsOff() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
        idle();
        View my = main.getSupportFragmentManager().getFragments().get(3).getView();
        // The entry is INVISIBLE, not GONE, so it keeps its slot in the layout.
        assertEquals(View.INVISIBLE, my.findViewById(R.id.tv_main_app_23).getVisibility());
        my.findViewById(R.id.menu).performClick();
        // Settings opens through the proxy NormalActivity and is built here from the captured
        // intent.
        NormalActivity settings = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_my_apps).getVisibility());
    }
}
