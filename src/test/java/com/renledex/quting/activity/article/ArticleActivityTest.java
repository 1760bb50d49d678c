package com.renledex.quting.activity.article;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.net.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import appserver.AppServer;

/** 文章频道：已通过的文章行不显示管理用的“审核中”和“···” */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ArticleActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(null);
        int author = server.db.insert("user", "userId", new JSONObject().put("userName", "作者")).getInt("userId");
        JSONArray logos = new JSONArray().put("http://127.0.0.1:9/1.png").put("http://127.0.0.1:9/2.png").put("http://127.0.0.1:9/3.png");
        // 四种行：无图、右图、大图、三图
        for (int itemType : new int[]{0, 11, 12, 13}) {
            server.db.insert("news", "newsId", new JSONObject().put("newsType", 1).put("newsStatus", 0).put("newsUserId", author)
                    .put("newsTitle", "文章" + itemType).put("newsItemType", itemType).put("newsItemLogos", logos.toString())
                    .put("articleTypeList", new JSONArray().put(198)));
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void approvedArticlesShowNoManagerControls() throws Exception {
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recycler_view);
        Set<Integer> types = new HashSet<>();
        // 往下翻，看过四种行
        for (int i = 0; i < 300 && types.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < rv.getChildCount(); c++) {
                View row = rv.getChildAt(c);
                if (row.findViewById(R.id.tv_status) == null) continue;
                types.add(rv.getChildViewHolder(row).getItemViewType());
                assertEquals(View.GONE, row.findViewById(R.id.tv_status).getVisibility());
                assertEquals(View.GONE, row.findViewById(R.id.tv_more).getVisibility());
            }
            rv.scrollBy(0, 200);
            Thread.sleep(20);
        }
        assertEquals(Set.of(0, 11, 12, 13), types);
    }
}
