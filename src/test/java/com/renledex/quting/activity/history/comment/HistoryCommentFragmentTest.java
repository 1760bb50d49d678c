/*
 * Checks that one of the reader's own comments can be deleted from the history screen's comment
 * list. The test logs in a reader and creates two products owned by that reader, then comments on
 * each through the app's business API. The history screen is opened after the first comment, so
 * its first load holds one row, and a pull-to-refresh must bring in the second. After checking
 * each row's text, it long-presses the first row and picks "删除评论". It then checks the adapter and
 * the server's comment table: only the chosen comment is marked deleted, and the other row stays.
 */
package com.renledex.quting.activity.history.comment;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.pickInMenu;
import static com.renledex.quting.net.TestSupport.pull;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.OKHttpManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 我的记录 → 我的评论：又评了一件、下拉刷新后，各行显示自己评的作品；长按一条评论，菜单里“删除评论”删掉后台的这条评论和这一行，另一条留着 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class HistoryCommentFragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void longPressDeleteRemovesTheComment() throws Exception {
        // The returned userId becomes productUserId on each product, so both comments land on
        // works owned by the logged-in reader.
        int me = login(server, "读者").getInt("userId");
        HistoryActivity activity = null;
        for (String text : new String[]{"好诗", "妙句"}) {
            // The title is the comment text plus "的诗", for example "好诗" gives "好诗的诗". The check
            // that each row shows its product looks for exactly this string.
            int product = server.db.insert("product", "productId", new JSONObject().put("productUserId", me)
                    .put("productType", 113).put("productArticleTitle", text + "的诗")).getInt("productId");
            call(OKHttpManager.getInstance().getAppBusiness().addOneComment(body("commentTargetId", product, "commentType", 21, "commentContent", text)));
            // The screen is built only on the first pass, when just one comment exists. The second
            // comment therefore appears only after the pull-to-refresh below.
            if (activity == null) activity = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("PARAM_PAGE_INDEX", 1)).setup().get();
        }
        RecyclerView rv = activity.findViewById(R.id.rv_comment);
        HistoryCommentMultipleAdapter rows = (HistoryCommentMultipleAdapter) rv.getAdapter();
        // Row 0 needs a view holder as well as data, because later steps read the row's views and
        // long-press it.
        until(() -> rows.getData().size() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        pull((View) rv.getParent());
        // Each tick lays the list out 4000 high, so the new second row also gets a view holder
        // before its text is read.
        tickUntil(() -> { layout(rv, 4000); return rows.getData().size() == 2 && rv.findViewHolderForAdapterPosition(1) != null; });
        for (int i = 0; i < 2; i++) assertTrue(texts(rv.findViewHolderForAdapterPosition(i).itemView).contains(rows.getData().get(i).getCommentContent() + "的诗"));
        // Both contents are read before the long-press, because deleting changes which item sits
        // at each position.
        String gone = rows.getData().get(0).getCommentContent();
        String kept = rows.getData().get(1).getCommentContent();
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue("删除评论 in the menu", pickInMenu("删除评论"));
        until(() -> rows.getData().size() == 1);
        assertEquals(kept, rows.getData().get(0).getCommentContent());
        // The deleted comment keeps its database row with commentStatus 2, while the untouched one
        // still has 0.
        assertEquals(2, server.db.first("comment", c -> gone.equals(c.optString("commentContent"))).getInt("commentStatus"));
        assertEquals(0, server.db.first("comment", c -> kept.equals(c.optString("commentContent"))).getInt("commentStatus"));
    }
}
