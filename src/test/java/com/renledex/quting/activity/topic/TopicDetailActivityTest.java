/*
 * Exercises the topic detail screen against a local server, logged in as a user whose permissions
 * include 0x4000. Each test inserts its rows straight into the server's tables through insert and
 * opens the screen by topic id. The tab helper switches the view pager and keeps laying out that
 * page's list until a given text shows up. The tests check four things: the work, album, subtopic
 * and article tabs each list their linked item; a long press plus dialog OK sets a relation to
 * status 5; an offline pull stops the spinner; and the right-hand menu edits the introduction and
 * approves a topic.
 */
package com.renledex.quting.activity.topic;

import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.pickInMenu;
import static com.renledex.quting.net.TestSupport.pull;
import static com.renledex.quting.net.TestSupport.put;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.SpeechApplication;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 话题页：作品、文章、专辑、子话题各页列出关联的条目，话题管理员长按可移除；管理员编辑简介、通过审核 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class TopicDetailActivityTest {
    /**
     * JUnit builds a fresh test instance for each test method, so every test gets its own
     * LocalServer.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * This is the user id of the logged-in manager. Each test stores it as the owner of the works,
     * articles and albums it seeds.
     */
    private int me;

    @Before
    public void setUp() throws Exception {
        // 话题管理权限
        me = login(server, "版主", "userPermissions", 0x4000).getInt("userId");
    }

    /**
     * kv holds alternating keys and values for put. The method returns the id the server assigned
     * under idKey; for example, insert("topic", "topicId", "topicName", "古诗") returns the new
     * topic's topicId.
     */
    private int insert(String table, String idKey, Object... kv) throws Exception {
        return server.db.insert(table, idKey, put(new JSONObject(), kv)).getInt(idKey);
    }

    /**
     * The topic id travels in the "topicId" extra, and setup() takes the activity through create,
     * start and resume.
     */
    private TopicDetailActivity open(int topicId) {
        return Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topicId", topicId)).setup().get();
    }

    /** 某页的列表，排好后等到出现 text */
    private static RecyclerView tab(TopicDetailActivity a, int index, String text) throws Exception {
        ViewPager pager = a.findViewById(R.id.uc_viewpager);
        // The page is selected first so that the pager creates its fragment. Until its view
        // exists, getView() returns null and until keeps polling.
        pager.setCurrentItem(index);
        View page = until(() -> ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView());
        RecyclerView rv = page.findViewById(R.id.recycler_view);
        // The list is laid out again on every try because its items arrive asynchronously.
        // Returning null keeps until polling; once text appears, the list itself is returned.
        return until(() -> {
            layout(rv, 4000);
            return texts(rv).contains(text) ? rv : null;
        });
    }

    @Test
    public void topicPageListsWhatIsTaggedAndManagerRemovesOne() throws Exception {
        int topic = insert("topic", "topicId", "topicName", "古诗", "topicStatus", 2);
        int work = insert("product", "productId", "productType", 176, "productStatus", 2, "productArticleTitle", "春晓", "productUserId", me);
        int article = insert("news", "newsId", "newsType", 1, "newsStatus", 0, "newsTitle", "读《静夜思》", "newsUserId", me);
        int album = insert("album", "albumId", "albumTitle", "唐诗三百首", "albumStatus", 2, "albumUserId", me);
        // This is a second topic, linked to the first as a subtopic through relation type 1.
        int sub = insert("topic", "topicId", "topicName", "唐诗", "topicStatus", 2);
        // Each pair is a relation type and the id it points at. Type 4 is the link to the article,
        // which the removal check below looks up.
        int[][] relations = {{2, work}, {4, article}, {1024, album}, {1, sub}};
        for (int[] r : relations) {
            insert("topicRelation", "topicRelationId", "topicRelationTopicId", topic, "topicRelationType", r[0], "topicRelationTargetId", r[1], "topicRelationStatus", 2);
        }
        TopicDetailActivity a = open(topic);
        // The title starts as "话题" and changes to "#古诗#" once the topic loads, so the wait skips
        // the initial text.
        assertEquals("#古诗#", until(() -> {
            String t = ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
            return t.equals("话题") ? null : t;
        }));
        tab(a, 0, "春晓");
        tab(a, 2, "唐诗三百首");
        tab(a, 4, "唐诗");
        // The articles tab is opened last and kept, because its row is removed next.
        RecyclerView articles = tab(a, 1, "读《静夜思》");
        // A long press on the first article row opens a confirmation dialog, and its OK button
        // sends the removal.
        articles.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // The removal leaves the relation row in place and sets its status to 5.
        until(() -> server.db.first("topicRelation", x -> x.optInt("topicRelationType") == 4).optInt("topicRelationStatus") == 5);
        // Either an empty list or the title no longer showing counts as removed.
        until(() -> articles.getAdapter().getItemCount() == 0 || !texts(articles).contains("读《静夜思》"));
    }

    /** 断网时在文章页下拉刷新：转圈停下 */
    @Test
    public void offlinePullOnArticlesStopsTheSpinner() throws Exception {
        int topic = insert("topic", "topicId", "topicName", "古诗", "topicStatus", 2);
        // The network is cut after the topic is inserted and before the screen opens, so every
        // load on the page fails its network check.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TopicDetailActivity a = open(topic);
        ViewPager pager = a.findViewById(R.id.uc_viewpager);
        pager.setCurrentItem(1);
        // Page 1 is the articles page, which holds the refresh layout under test.
        SwipeRefreshLayout refresh = until(() -> ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()).findViewById(R.id.refresh_layout);
        pull(refresh);
        // This is checked right after the pull, with no wait: offline, the spinner has to stop
        // within the pull itself.
        assertFalse(refresh.isRefreshing());
    }

    /**
     * tv_right opens the menu, and pickInMenu chooses an entry by its text.
     */
    private static void menu(TopicDetailActivity a, String item) {
        a.findViewById(R.id.tv_right).performClick();
        pickInMenu(item);
    }

    @Test
    public void managerEditsIntroductionAndApproves() throws Exception {
        // The topic starts at status 1, so the approval below must move it to 2.
        int topic = insert("topic", "topicId", "topicName", "新诗", "topicStatus", 1);
        TopicDetailActivity a = open(topic);
        TextView intro = a.findViewById(R.id.tv_recommend);
        menu(a, "编辑简介");
        // Editing starts InputTextToReadActivity. The test builds it from that same intent, types
        // and saves, then hands its result back to the topic page with receiveResult.
        Intent edit = shadowOf(a).getNextStartedActivity();
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, edit).setup().get();
        ((EditText) input.findViewById(R.id.edit_text_content)).setText("现代诗朗读");
        input.findViewById(R.id.tv_right).performClick();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        // Both the intro view and the stored topicIntroduce must end up with the new text.
        until(() -> "现代诗朗读".equals(intro.getText().toString()));
        assertEquals("现代诗朗读", server.db.get("topic", "topicId", topic).getString("topicIntroduce"));

        menu(a, "通过审核");
        until(() -> server.db.get("topic", "topicId", topic).optInt("topicStatus") == 2);
        // Approval must both store status 2 and show the "审核通过" toast.
        until(() -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
    }
}
