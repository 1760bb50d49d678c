/*
 * Drives the topic-picking screen under Robolectric. The first test runs offline: it saves three
 * history words, taps one tag and checks that the word lands in the search box while the tag list
 * keeps its size. The second test runs against a local server through the search helper, which
 * opens the screen as a caller would, types a keyword and collects the listed titles. In that test
 * an existing topic is picked, an unknown keyword creates a topic with status 1, and a blank
 * keyword is refused with a toast and no new row.
 */
package com.renledex.quting.activity.search.topic;

import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.TopicInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class TopicSearchActivityTest {

    @Test
    public void tappingAHistoryTagSearchesThatTopic() {
        // offline: the search stops at the network check instead of calling the server
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The history is saved before the activity is built, so the flow layout gets all three
        // words during setup. A HashSet has no fixed iteration order, which is why the test reads
        // the tapped word back instead of naming it.
        PersistTool.saveStrings("keys_for_topic", new HashSet<>(Arrays.asList("读书", "音乐", "旅行")));
        TopicSearchActivity activity = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        TagFlowLayout tags = activity.findViewById(R.id.id_flowlayout);
        // There is one child view per saved word.
        assertEquals(3, tags.getChildCount());

        // Index 1 is the middle tag, whatever word it happens to hold.
        TextView second = (TextView) tags.getChildAt(1);
        String word = second.getText().toString();
        second.performClick();
        EditText edit = activity.findViewById(R.id.edit_key_store);
        assertEquals(word, edit.getText().toString());
        // After the tap there are still three tags, so searching a saved word adds no extra one.
        assertEquals(3, tags.getChildCount());

        // Clearing the adapter's data must remove every tag view from the layout.
        tags.getAdapter().clearData();
        assertEquals(0, tags.getChildCount());
    }

    /** 打开选话题页（如写文章的“#”）、输入关键词，列出的行 */
    private static TopicSearchActivity search(String key, List<String> rows) throws Exception {
        // A plain Activity acts as the caller so that the screen is started through its own
        // startActivityForResult helper. The queued intent, carrying 2 and 3, is what the real
        // screen is built from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TopicSearchActivity.startActivityForResult(caller, 2, 3);
        TopicSearchActivity activity = Robolectric.buildActivity(TopicSearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.edit_key_store)).setText(key);
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Setting the text starts the search. The wait ends only once the adapter has rows and row
        // 0 has a view holder; without it the scan below could read an empty list.
        until(() -> rv.getAdapter().getItemCount() > 0 && rv.findViewHolderForAdapterPosition(0) != null);
        // Only children with a tv_title view are collected, in child order, and they are appended
        // to the caller's list.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) rows.add(title.getText().toString());
        }
        return activity;
    }

    /** 搜到的话题可选；没有同名的，首行“#关键词#”新建话题（待审核）并选中；空白的名称后台不收 */
    @Test
    public void searchPicksOrCreatesATopic() throws Exception {
        // The server is started by hand here, so it has to be stopped with server.stop() at the
        // end.
        AppServer server = LocalServer.start(null);
        login(server, "写手");
        for (String t : new String[]{"春雨", "春风", "秋月"}) server.db.insert("topic", "topicId", new JSONObject().put("topicName", t).put("topicKeyWord", t).put("topicStatus", 2));

        List<String> rows = new ArrayList<>();
        TopicSearchActivity activity = search("春", rows);
        // The first row is the keyword wrapped in # marks, offered as a new topic. The two topics
        // containing 春 follow, and 秋月 is left out.
        assertEquals("[#春#, 春风, 春雨]", rows.toString());
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        // Position 1 is 春风, the first stored match. Picking it finishes the screen at once and
        // returns the topic as the "topicInfo" parcelable.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("春风", shadowOf(activity).getResultIntent().<TopicInfo>getParcelableExtra("topicInfo").getTopicName());

        // A new list is passed in for each search because the helper only appends to it.
        activity = search("夏夜", rows = new ArrayList<>());
        // With no stored match, only the create row is listed.
        assertEquals("[#夏夜#]", rows.toString());
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        TopicSearchActivity created = activity;
        // Creating a topic needs a server round trip, so unlike the pick above, the test waits for
        // the finish.
        until(created::isFinishing);
        TopicInfo topic = shadowOf(created).getResultIntent().getParcelableExtra("topicInfo");
        assertEquals("夏夜", topic.getTopicName());
        // The new topic is stored with status 1, whereas the seeded topics have status 2.
        assertEquals(1, server.db.get("topic", "topicId", topic.getTopicId()).getInt("topicStatus"));

        // A single space still produces a create row, "# #".
        activity = search(" ", rows = new ArrayList<>());
        assertEquals("# #", rows.get(0));
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The server refuses the blank name, and the toast is the only sign of that in the UI.
        until(() -> "话题名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // There are four rows in total: the three seeded topics plus 夏夜. The blank request added
        // nothing.
        assertEquals(4, server.db.find("topic", x -> true).size());
        server.stop();
    }
}
