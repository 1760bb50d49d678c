/*
 * Robolectric tests for the music and topic review lists, both exercised by one loop. setUp logs
 * in a user with permissions 4 and inserts one pending row (status 1) into each table. For each
 * screen the test waits for the first bound row, checks that its review buttons are hidden until
 * the row is tapped, then presses button1 and polls the server row until its status becomes 2.
 */
package com.renledex.quting.activity.main.my.review;

import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.review.music.ReviewMusicListActivity;
import com.renledex.quting.activity.main.my.review.topic.ReviewTopicListActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.net.LocalServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 配乐审核、话题审核：点一行露出它的通过/不通过/删除，点“通过”后台状态变为 2 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ReviewListsTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void setUp() throws Exception {
        // The login comes before the inserts, so the music and topic rows below each get id 1 in
        // their own table.
        login(server, "管理员", "userPermissions", 4);
        server.db.insert("music", "musicId", new JSONObject().put("musicName", "配乐").put("musicStatus", 1).put("musicFileUrl", "http://127.0.0.1:9/a.mp3"));
        server.db.insert("topic", "topicId", new JSONObject().put("topicName", "话题").put("topicStatus", 1));
    }

    @Test
    public void tappingARowShowsItsReviewButtons() throws Exception {
        // Each entry lists the screen class name, then the table, key column and status column
        // used to check the result.
        String[][] screens = {{ReviewMusicListActivity.class.getName(), "music", "musicId", "musicStatus"},
                {ReviewTopicListActivity.class.getName(), "topic", "topicId", "topicStatus"}};
        for (String[] s : screens) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class).putExtra(ProxyActivityManager.CLASS_PATH, s[0]);
            NormalActivity list = Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
            RecyclerView rv = list.findViewById(R.id.recycler_view);
            // Waits until the first row is bound, because before the data arrives the list may
            // have no children or rows without buttons.
            waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.button1) != null);
            View row = rv.getChildAt(0);
            assertEquals(View.GONE, row.findViewById(R.id.layout_manager).getVisibility());
            // Tapping the row reveals layout_manager, which holds the row's review buttons.
            row.performClick();
            assertEquals(View.VISIBLE, row.findViewById(R.id.layout_manager).getVisibility());
            row.findViewById(R.id.button1).performClick();
            JSONObject row1 = server.db.get(s[1], s[2], 1);
            // Polls the object fetched once by get, so the wait only ends if that object is the
            // row the server updates.
            waitFor(() -> row1.optInt(s[3]) == 2);
            assertEquals(2, row1.getInt(s[3]));
        }
    }
}
