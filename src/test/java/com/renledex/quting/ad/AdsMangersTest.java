/*
 * Tests the ad switches set through AdsMangers against screens backed by a local server.
 * articleRows opens the article channel, waits for n articles and returns each row's item type; if
 * a row of type 104 is present, it also checks that the row's ad container is empty. The feed test
 * changes the on switch and the weight between runs and compares the type lists. The tile test
 * builds the main screen with the FM switch on and then off and checks which tile shows. With FM
 * on, it also checks the "我的" page and the settings page. Each switch is set before the activity
 * that reads it is built.
 */
package com.renledex.quting.ad;

import static com.renledex.quting.net.TestSupport.idle;
import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.article.ArticleActivity;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** 广告：两家广告 SDK 的替身都不给广告、只走出错回调；应用的开关与出错后的退路 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class AdsMangersTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /** 文章频道的行类型；等它载完 n 篇文章 */
    private static List<Integer> articleRows(int n) throws InterruptedException {
        // A new activity is built on every call, so every run loads the list from scratch.
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The wait stops at n rows or more. idle() then runs tasks still queued on the main looper
        // before the types are read.
        waitFor(() -> adapter.getData().size() >= n);
        idle();
        List<Integer> types = new ArrayList<>();
        // Every row in the data is a NewsUserInfo. The seeded articles carry newsItemType 0, and
        // that is the type they show here.
        for (Object o : adapter.getData()) types.add(((NewsUserInfo) o).getItemType());
        if (types.contains(104)) {
            // The list is laid out so the 104 row gets a view; findViewByPosition returns null for
            // a position with no view.
            layout(rv, 20000);
            idle();
            // 优量汇的信息流位没有广告（onNoAD），广告位留空
            ViewGroup slot = rv.getLayoutManager().findViewByPosition(types.indexOf(104)).findViewById(R.id.adcontainer);
            assertEquals(0, slot.getChildCount());
        }
        return types;
    }

    /** 2. 列表里的信息流广告：选中优量汇时每 5 篇后插一个广告位；选中穿山甲时拉取出错，列表照常只有文章；广告关时不插 */
    @Test
    public void feedAdsFallBackToThePlainList() throws Exception {
        int author = server.db.insert("user", "userId", new JSONObject().put("userName", "作者")).getInt("userId");
        // Six articles let the slot appear. With weight 100 the expected list is five articles,
        // then the 104 row, then the sixth article: seven rows.
        for (int i = 1; i <= 6; i++) {
            server.db.insert("news", "newsId", new JSONObject().put("newsType", 1).put("newsStatus", 0).put("newsUserId", author)
                    .put("newsTitle", "文章" + i).put("newsItemType", 0).put("articleTypeList", new JSONArray().put(198)));
        }
        AdsMangers.setADIsOn(true);
        AdsMangers.setAdWeight(100);
        assertEquals(List.of(0, 0, 0, 0, 0, 104, 0), articleRows(6));
        // With ads still on but weight 0, no slot is added.
        AdsMangers.setAdWeight(0);
        assertEquals(List.of(0, 0, 0, 0, 0, 0), articleRows(6));
        // With ads off, no slot is added even at weight 100.
        AdsMangers.setADIsOn(false);
        AdsMangers.setAdWeight(100);
        assertEquals(List.of(0, 0, 0, 0, 0, 0), articleRows(6));
    }

    /** 3. 广告开着：“我的”里有小说网站、设置里有我的应用；电台开关决定首页第二行是在线FM还是汉语大辞典 */
    @Test
    public void adSwitchesDecideTheTiles() throws Exception {
        login(server, "张三");
        PersistTool.saveBoolean("checkAppAgreement", true);
        AdsMangers.setADIsOn(true);
        // A new MainActivity is built for each FM value. tv_main_app_22_2 and tv_main_app_22 are
        // expected to be opposites: exactly one is visible.
        for (boolean fm : new boolean[]{true, false}) {
            AdsMangers.setFMADIsOn(fm);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            assertEquals(fm ? View.VISIBLE : View.GONE, main.findViewById(R.id.tv_main_app_22_2).getVisibility());
            assertEquals(fm ? View.GONE : View.VISIBLE, main.findViewById(R.id.tv_main_app_22).getVisibility());
            if (fm) {
                ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
                idle();
                View my = main.getSupportFragmentManager().getFragments().get(3).getView();
                assertEquals(View.VISIBLE, my.findViewById(R.id.tv_main_app_23).getVisibility());
                my.findViewById(R.id.menu).performClick();
                // The menu button queues an intent, and a NormalActivity is built from it to check
                // rl_my_apps.
                NormalActivity settings = Robolectric.buildActivity(NormalActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
                assertTrue(settings.findViewById(R.id.rl_my_apps).getVisibility() == View.VISIBLE);
            }
        }
    }
}
