/*
 * Opens WebSitesActivity for type 16 while a local server holds three websites, reorders them
 * through the adapter's exchange, then stops the server and opens the page again. shown reads the
 * names straight from the grid's adapter, so the check does not depend on layout. The second open
 * has no server behind it, yet it must list the sites in the order the user left them.
 */
package com.renledex.quting.database;

import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.GridView;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.websits.WebSitesActivity;
import com.renledex.quting.activity.main.websits.WebSitesDragAdapter;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.net.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

/** 本机存储：取到的网站存进本地 webSite 表，没有后台时照样按用户排过的顺序列出 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class DBAllManagerTest {
    private static List<String> shown(WebSitesActivity page) throws InterruptedException {
        WebSitesDragAdapter adapter = (WebSitesDragAdapter) ((GridView) page.findViewById(R.id.drag_grid)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(adapter.getItem(i).getWebSiteName());
        return names;
    }

    /** 5. 网站目录：第一次从后台取到三个小说网站并存下；拖动把最后一个排到最前，离开后没有后台再进来，仍是这个顺序 */
    @Test
    public void webSitesAreKeptLocallyInTheUsersOrder() throws Exception {
        // The server is started by hand rather than as a rule, because it has to stop partway
        // through the test.
        AppServer server = LocalServer.start(null);
        for (String n : new String[]{"起点", "晋江", "纵横"}) {
            server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteName", n).put("webSiteType", 16).put("webSiteMainHost", n + ".example"));
        }
        ActivityController<WebSitesActivity> first = Robolectric.buildActivity(WebSitesActivity.class,
                new android.content.Intent().putExtra("PARAM_TITLE", "小说网站").putExtra("PARAM_TYPE", 16)).setup();
        // The sites arrive asynchronously, so the test waits until all three are in the adapter.
        until(() -> shown(first.get()).size() >= 3);
        List<String> fetched = shown(first.get());
        assertEquals(3, fetched.size());
        ((WebSitesDragAdapter) ((GridView) first.get().findViewById(R.id.drag_grid)).getAdapter()).exchange(2, 0);
        // The first page is fully destroyed before the server stops, so the second page can only
        // use what was stored locally.
        first.pause().stop().destroy();
        server.stop();

        WebSitesActivity again = Robolectric.buildActivity(WebSitesActivity.class,
                new android.content.Intent().putExtra("PARAM_TITLE", "小说网站").putExtra("PARAM_TYPE", 16)).setup().get();
        // Idling the main looper lets the second page finish loading before its names are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(fetched.get(2), fetched.get(0), fetched.get(1)), shown(again));
    }
}
