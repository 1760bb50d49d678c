/*
 * Robolectric test of the lyric review flow: the list of pending lyric reviews, the detail screen,
 * then pass and reject. setUp logs in an admin, inserts a work owned by that admin with lyric
 * status 1, and inserts a type 4 review targeting that work. The review's content is a JSON string
 * whose ProductLrcDisco field carries the lyric text. The test opens the list through the proxy,
 * clicks the first row and opens the started intent as the detail screen. It then edits the lyric,
 * passes and rejects it, checking the screen's status text and both server rows.
 */
package com.renledex.quting.activity.main.my.review.productlrc;

import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 管理员从待审核歌词列表进入详情，修改字幕后通过：审核状态与作品字幕在后台替身中改变 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ReviewProductLrcDetailActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Before
    public void setUp() throws Exception {
        // The admin also owns the work, so the work and the review both belong to the logged-in
        // user.
        int admin = login(server, "管理员", "userPermissions", 4).getInt("userId");
        JSONObject p = server.db.insert("product", "productId", new JSONObject().put("productUserId", admin).put("productType", 110)
                .put("productArticleTitle", "春晓").put("productArticleLrcText", "[00:00.00]春眠不觉晓").put("productArticleLrcStatus", 1));
        // The review is tied to the work by reviewTargetId. reviewContent is stored as a JSON
        // string, not a nested object.
        server.db.insert("review", "reviewId", new JSONObject().put("reviewTargetId", p.getInt("productId")).put("reviewType", 4).put("reviewStatus", 1)
                .put("reviewContent", new JSONObject().put("ProductLrcDisco", "[00:00.00]春眠不觉晓").toString()));
    }

    private static NormalActivity proxy(Class<?> cls, Intent intent) {
        // setClass replaces any component already on the intent, and extras already on it are
        // kept.
        intent.setClass(RuntimeEnvironment.getApplication(), NormalActivity.class).putExtra(ProxyActivityManager.CLASS_PATH, cls.getName());
        return Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
    }

    @Test
    public void passingALyricReviewUpdatesReviewAndWork() throws Exception {
        NormalActivity list = proxy(ReviewProductLrcListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        // Checks the data size as well as the item count, because the count can include header
        // positions while no data has loaded.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && ((BaseQuickAdapter) rv.getAdapter()).getData().size() > 0);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        // The click listener is called directly with a null view, so no row layout is needed.
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        // The started intent is replayed into a NormalActivity to get the detail screen.
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        assertEquals("[00:00.00]春眠不觉晓", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) detail.findViewById(R.id.edit_content)).setText("[00:00.50]春眠不觉晓");
        // Passing sends the edited text. The review then goes to status 2, and the work takes the
        // new lyric with lyric status 2.
        detail.findViewById(R.id.button1).performClick();
        TextView status = detail.findViewById(R.id.tv_status);
        waitFor(() -> "已通过".equals(status.getText().toString()));
        JSONObject review = server.db.get("review", "reviewId", 1);
        assertEquals(2, review.getInt("reviewStatus"));
        assertEquals("已通过", status.getText().toString());
        JSONObject product = server.db.get("product", "productId", 1);
        assertEquals("[00:00.50]春眠不觉晓", product.getString("productArticleLrcText"));
        assertEquals(2, product.getInt("productArticleLrcStatus"));

        // Rejecting after a pass sets the review to status 4.
        detail.findViewById(R.id.button2).performClick();
        waitFor(() -> "未通过".equals(status.getText().toString()));
        assertEquals(4, review.getInt("reviewStatus"));
        // The lyric stored on the work by the earlier pass is left unchanged by the reject.
        assertEquals("[00:00.50]春眠不觉晓", product.getString("productArticleLrcText"));
    }
}
