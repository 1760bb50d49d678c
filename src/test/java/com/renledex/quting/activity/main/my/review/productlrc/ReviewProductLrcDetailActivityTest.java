package com.renledex.quting.activity.main.my.review.productlrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.R;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** 管理员从待审核歌词列表进入详情，修改字幕后通过：审核状态与作品字幕在后台替身中改变 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ReviewProductLrcDetailActivityTest {
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(null);
        JSONObject admin = server.db.insert("user", "userId", new JSONObject().put("userName", "管理员").put("userToken", "tk-admin").put("userPermissions", 4));
        UserInfo u = new UserInfo();
        u.userId = admin.getInt("userId");
        u.userToken = "tk-admin";
        u.userPermissions = 4;
        AppAcountCache.login(u, admin.toString());
        JSONObject p = server.db.insert("product", "productId", new JSONObject().put("productUserId", u.userId).put("productType", 110)
                .put("productArticleTitle", "春晓").put("productArticleLrcText", "[00:00.00]春眠不觉晓").put("productArticleLrcStatus", 1));
        server.db.insert("review", "reviewId", new JSONObject().put("reviewTargetId", p.getInt("productId")).put("reviewType", 4).put("reviewStatus", 1)
                .put("reviewContent", new JSONObject().put("ProductLrcDisco", "[00:00.00]春眠不觉晓").toString()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static NormalActivity proxy(Class<?> cls, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), NormalActivity.class).putExtra(ProxyActivityManager.CLASS_PATH, cls.getName());
        return Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
    }

    @Test
    public void passingALyricReviewUpdatesReviewAndWork() throws Exception {
        NormalActivity list = proxy(ReviewProductLrcListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && ((BaseQuickAdapter) rv.getAdapter()).getData().size() > 0);
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        NormalActivity detail = Robolectric.buildActivity(NormalActivity.class, next).setup().get();
        assertEquals("[00:00.00]春眠不觉晓", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());

        ((EditText) detail.findViewById(R.id.edit_content)).setText("[00:00.50]春眠不觉晓");
        detail.findViewById(R.id.button1).performClick();
        TextView status = detail.findViewById(R.id.tv_status);
        waitFor(() -> "已通过".equals(status.getText().toString()));
        JSONObject review = server.db.get("review", "reviewId", 1);
        assertEquals(2, review.getInt("reviewStatus"));
        assertEquals("已通过", status.getText().toString());
        JSONObject product = server.db.get("product", "productId", 1);
        assertEquals("[00:00.50]春眠不觉晓", product.getString("productArticleLrcText"));
        assertEquals(2, product.getInt("productArticleLrcStatus"));

        detail.findViewById(R.id.button2).performClick();
        waitFor(() -> "未通过".equals(status.getText().toString()));
        assertEquals(4, review.getInt("reviewStatus"));
        assertEquals("[00:00.50]春眠不觉晓", product.getString("productArticleLrcText"));
    }
}
