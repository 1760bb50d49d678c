package com.renledex.quting.activity.history.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.renledex.quting.R;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** 我的记录 → 我的评论：长按一条评论，菜单里“删除评论”删掉后台的这条评论和这一行，另一条留着 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class HistoryCommentFragmentTest {
    private AppServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void longPressDeleteRemovesTheComment() throws Exception {
        server = LocalServer.start(null);
        JSONObject me = server.db.insert("user", "userId", new JSONObject().put("userName", "读者").put("userToken", "tk-c"));
        UserInfo u = new UserInfo();
        u.userId = me.getInt("userId");
        u.userName = "读者";
        u.userToken = "tk-c";
        AppAcountCache.login(u, me.toString());
        int product = server.db.insert("product", "productId", new JSONObject().put("productUserId", u.userId)
                .put("productType", 113).put("productArticleTitle", "春晓")).getInt("productId");
        OKHttpManager http = OKHttpManager.getInstance();
        for (String text : new String[]{"好诗", "妙句"}) {
            JSONObject req = http.buildRequstParamJson().put("commentTargetId", product).put("commentType", 21).put("commentContent", text);
            assertEquals("0000", http.getAppBusiness().addOneComment(http.buildRequestFormBody(RequRespUtil.encryptReqJson(req).toString())).execute().body().retCode);
        }

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, new Intent().putExtra("PARAM_PAGE_INDEX", 1)).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_comment);
        HistoryCommentMultipleAdapter rows = (HistoryCommentMultipleAdapter) rv.getAdapter();
        waitFor(() -> rows.getData().size() == 2 && rv.findViewHolderForAdapterPosition(0) != null);
        String gone = rows.getData().get(0).getCommentContent();
        String kept = rows.getData().get(1).getCommentContent();
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ListView menu = HomePopWindow.getInstance().getPopupWindow().getContentView().findViewById(R.id.listView);
        int delete = -1;
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("删除评论".equals(((HomePopData.PopEditInfo) menu.getAdapter().getItem(i)).showName)) delete = i;
        }
        assertTrue("删除评论 in the menu", delete >= 0);
        menu.performItemClick(null, delete, delete);
        waitFor(() -> rows.getData().size() == 1);
        assertEquals(kept, rows.getData().get(0).getCommentContent());
        assertEquals(2, server.db.first("comment", c -> gone.equals(c.optString("commentContent"))).getInt("commentStatus"));
        assertEquals(0, server.db.first("comment", c -> kept.equals(c.optString("commentContent"))).getInt("commentStatus"));
    }
}
