/*
 * Robolectric tests that drive the work player screen against a fake backend run by a JUnit rule.
 * setUp creates an author, stores a ten-byte audio file and one work with three timed lyric lines,
 * then logs in as a second account, so every action is taken by someone other than the author.
 * Each test opens the work through ItemInfoManager, clicks views, and polls the fake database with
 * tickUntil until the expected row or field appears before it asserts. PoetryActivityTest reuses
 * the public static helpers login and send. The private comment helpers read the adapter data of
 * the rv_comment list. tearDown runs pending main-looper work.
 */
package com.renledex.quting.activity.play;

import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.play.comment.SecondComentPlayActivity;
import com.renledex.quting.activity.play.dialog.CommentDialogFragment;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.play.ExoPlayerManager;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.TestSupport;
import com.renledex.quting.util.FileUtil;
import com.mentions.edit.MentionEditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import appserver.AppServer;

/** 作品播放页：记下播放、点段落跳到该句、点赞、评论与回复、关注作者、下载、收藏、作者主页 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, qualifiers = "w400dp-h1600dp")
public class ProductPlayActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * LocalServer, with the database rows and files it serves.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * A bare Activity used only as the launcher; openWork and the reply flow read the next
     * activity it or the player started.
     */
    private Activity host;
    /**
     * Both ids are assigned in setUp and used by later lookups such as stored("fans",
     * "fansToUserId", authorId).
     */
    private int authorId;
    private int workId;

    @Before
    public void setUp() throws Exception {
        AdsMangers.setADIsOn(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The author logs in first so the work row below can carry a real user id as
        // productUserId.
        authorId = login(server, "作者").getInt("userId");
        // The download tests check that the saved file is exactly these ten bytes long.
        server.files.put("/quting/spring.mp3", new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, 0});
        // The lyric stamps are at 0, 3.50 and 7.00 seconds; the paragraph test expects a tap on
        // paragraph 2 to seek to the second stamp, which is 3500 ms.
        workId = server.db.insert("product", "productId", new JSONObject().put("productUserId", authorId).put("productType", 120)
                .put("productRecommendText", "春晓").put("productFileUrl", server.url("quting") + "spring.mp3")
                .put("productArticleLrcText", "[00:00.00]春眠不觉晓\n[00:03.50]处处闻啼鸟\n[00:07.00]夜来风雨声")).getInt("productId");
        // This login comes last, so the listener, not the author, is the current account that
        // AppAcountCache reports in the history assertion.
        login(server, "听众");
    }

    @After
    public void tearDown() {
        // Runs the posted main-thread work left over from the test before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 后台替身里的一个用户（带头像），并以他登录 */
    public static JSONObject login(AppServer server, String name) throws Exception {
        // The head image path is built from the name's hashCode, so users with different names
        // normally get different avatar URLs; the comment tests copy a URL on purpose to get two
        // users with the same avatar.
        return TestSupport.login(server, name, "userHeadImage", server.url("quting") + "head/" + name.hashCode() + ".png");
    }

    /**
     * Starts the player from only a product id and returns the started activity. The wait ends
     * once the author name view holds text, which the tests take as the sign that the work details
     * have loaded.
     */
    private ProductPlayActivity openWork() throws Exception {
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(workId);
        ItemInfoManager.getInstance().startActivityById(host, p);
        ProductPlayActivity play = (ProductPlayActivity) next(host);
        tickUntil(() -> ((TextView) play.findViewById(R.id.tv_person_name)).length() > 0);
        return play;
    }

    /**
     * Returns the first row whose key field equals id, or null if none matches. optInt gives 0 for
     * a missing field. Any exception is rethrown as AssertionError, so the helper can be called
     * inside polling lambdas without a try block.
     */
    private JSONObject stored(String table, String key, int id) {
        try {
            return server.db.first(table, x -> x.optInt(key) == id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** 在弹出的评论输入框里写字并发送 */
    public static void send(FragmentActivity a, String text) throws Exception {
        // The comment dialog appears only after later main-looper work, so the loop polls until a
        // CommentDialogFragment is resumed. The one-element array lets the lambda hand the found
        // fragment back out.
        Fragment[] box = new Fragment[1];
        tickUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentDialogFragment && f.isResumed()) box[0] = f;
            }
            return box[0] != null;
        });
        ((MentionEditText) box[0].getView().findViewById(R.id.bar_edit_text)).setText(text);
        box[0].getView().findViewById(R.id.bar_btn_send).performClick();
        // Runs the send handler's posted work, so a toast or request it causes is visible to the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<?> rows(Activity a) {
        // getData is the adapter's item list without header views, so its indexes are not adapter
        // positions.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_comment)).getAdapter()).getData();
    }

    private static ProductPlayInfo comment(Activity a, String text) {
        for (Object o : rows(a)) {
            // Items that are not ProductPlayInfo are skipped; the method returns null if no
            // comment has exactly this text.
            if (o instanceof ProductPlayInfo && text.equals(((ProductPlayInfo) o).getCommentContent())) return (ProductPlayInfo) o;
        }
        return null;
    }

    /** 列表里这条评论的那一行（等它排好版） */
    private static View row(Activity a, String text) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rv_comment);
        // The adapter position is the header count plus the data index; with one header and the
        // comment at index 0, the position is 1.
        int pos = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() + rows(a).indexOf(comment(a, text));
        tickUntil(() -> {
            // The layout request on each poll lets the RecyclerView bind a holder for the position
            // before it is looked up.
            rv.requestLayout();
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** 1. 打开作品记下一次播放；页面回报段落后，点第二段跳到该句的时间 */
    @Test
    public void openingRecordsThePlayAndAParagraphTapSeeks() throws Exception {
        ProductPlayActivity play = openWork();
        // Opening the screen alone must create the history row for the work, so the test waits for
        // that row.
        tickUntil(() -> stored("history", "historyTargetId", workId) != null);
        assertEquals(10, stored("history", "historyTargetId", workId).getInt("historyType"));
        assertEquals(AppAcountCache.getLoginUserId(), stored("history", "historyTargetId", workId).getInt("historyUserId"));

        // The first fragment in the manager is taken to be the play page that receives the page
        // callbacks.
        ProductPlayFragment page = (ProductPlayFragment) play.getSupportFragmentManager().getFragments().get(0);
        // This stands in for the page reporting its paragraphs: two paragraphs with pIds 1 and 2,
        // sent as a JSON string nested inside newsHtmlJson.
        page.executeCallback("callback-articleinfo-json", "{\"newsInfo\":{\"newsTitle\":\"春晓\",\"newsHtmlJson\":"
                + "\"{\\\"contentList\\\":[{\\\"pId\\\":1,\\\"pText\\\":\\\"春眠不觉晓\\\"},{\\\"pId\\\":2,\\\"pText\\\":\\\"处处闻啼鸟\\\"}]}\"}}");
        page.executeCallback("callback-click-p", "2");
        // 3500 matches the second lyric line's [00:03.50] stamp, the line for paragraph 2.
        assertEquals(3500, ExoPlayerManager.getInstance().getCurrentPosition());
    }

    /** 2. 点赞落到作品的赞数上（同号文章的赞不算），再点取消 */
    @Test
    public void praiseIsStoredAndTakenBack() throws Exception {
        // A praise row of type 1 on the same id by the author is seeded first; the count reaching
        // exactly 1 after one tap shows that this row is not counted.
        server.db.insert("praise", "praiseId", new JSONObject().put("praiseUserId", authorId).put("praiseTargetId", workId).put("praiseType", 1).put("praiseStatus", 1));
        ProductPlayActivity play = openWork();
        play.findViewById(R.id.tv_praise).performClick();
        // Each tap is followed by polling the stored count, because the update reaches the fake
        // server only after the request completes.
        tickUntil(() -> stored("product", "productId", workId).optInt("productPraiseTimes") == 1);
        assertEquals(1, stored("product", "productId", workId).optInt("productPraiseTimes"));
        play.findViewById(R.id.tv_praise).performClick();
        tickUntil(() -> stored("product", "productId", workId).optInt("productPraiseTimes") == 0);
        assertEquals(0, stored("product", "productId", workId).optInt("productPraiseTimes"));
    }

    /** 3. 写评论后出现在列表，只有自己的评论有删除（别人头像相同也没有）；点开这条评论回复它，回复挂在它下面 */
    @Test
    public void commentThenReplyAreStoredAndShown() throws Exception {
        // The other user copies the listener's avatar URL, so the delete buttons can't be told
        // apart by avatar.
        int other = server.db.insert("user", "userId", new JSONObject().put("userName", "路人").put("userHeadImage", AppAcountCache.getLoginHeadUrl())).getInt("userId");
        // The seeded comment has commentType 21, the same type the test later asserts for the
        // listener's own comment.
        server.db.insert("comment", "commentId", new JSONObject().put("commentUserId", other).put("commentTargetId", workId).put("commentType", 21).put("commentContent", "同样的头像"));
        ProductPlayActivity play = openWork();
        play.findViewById(R.id.tv_comment).performClick();
        send(play, "读得真好");
        // Waits until both the new comment and the seeded one are in the list before checking
        // rows.
        tickUntil(() -> comment(play, "读得真好") != null && comment(play, "同样的头像") != null);
        JSONObject first = stored("comment", "commentTargetId", workId);
        assertEquals(21, first.getInt("commentType"));
        assertEquals("读得真好", first.getString("commentContent"));
        assertEquals(View.VISIBLE, row(play, "读得真好").findViewById(R.id.tv_delete).getVisibility());
        // assertNotEquals lets the other user's delete button be either INVISIBLE or GONE.
        assertNotEquals(View.VISIBLE, row(play, "同样的头像").findViewById(R.id.tv_delete).getVisibility());

        // 点这条评论去回复
        row(play, "读得真好").findViewById(R.id.tv_reply).performClick();
        SecondComentPlayActivity thread = (SecondComentPlayActivity) next(play);
        thread.findViewById(R.id.layout_replay).performClick();
        send(thread, "谢谢鼓励");
        tickUntil(() -> comment(thread, "谢谢鼓励") != null);
        // The reply is found by its commentFatherId, the id of the first comment, and must have
        // type 22.
        JSONObject reply = stored("comment", "commentFatherId", first.getInt("commentId"));
        assertEquals(22, reply.getInt("commentType"));
        assertEquals("谢谢鼓励", reply.getString("commentContent"));
    }

    /** 4. 关注作者，再点取消关注 */
    @Test
    public void followAndUnfollowTheAuthor() throws Exception {
        ProductPlayActivity play = openWork();
        TextView follow = play.findViewById(R.id.tv_follow_me);
        // The first tap must add a fans row with status 1 and set the label; the second tap must
        // set that row's status to 3.
        follow.performClick();
        tickUntil(() -> stored("fans", "fansToUserId", authorId) != null);
        assertEquals("已关注", follow.getText().toString());
        assertEquals(1, stored("fans", "fansToUserId", authorId).getInt("fansStatus"));
        follow.performClick();
        tickUntil(() -> stored("fans", "fansToUserId", authorId).optInt("fansStatus") == 3);
        assertEquals("关注", follow.getText().toString());
        // After unfollowing, the author's stored fan count must be back to 0.
        assertEquals(0, server.db.get("user", "userId", authorId).optInt("userFansNum"));
    }

    /** 5. 分享框里收藏作品、下载作品的音频到相册 */
    @Test
    public void collectAndDownloadFromTheShareDialog() throws Exception {
        ProductPlayActivity play = openWork();
        // textView_layout22 in the share dialog is the collect item; the collection is expected as
        // a history row of type 11 with status 2.
        play.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_layout22).performClick();
        tickUntil(() -> stored("history", "historyType", 11) != null);
        JSONObject collected = stored("history", "historyType", 11);
        assertEquals(workId, collected.getInt("historyTargetId"));
        assertEquals(2, collected.getInt("historyStatus"));

        play.findViewById(R.id.tv_share).performClick();
        // textView_layout21 is the download item; it asks for confirmation first, so the OK button
        // of the newer dialog must be clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_layout21).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        tickUntil(() -> "已保存至本地相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is found by the work title 春晓 in its name, and its length 10 equals the
        // bytes served in setUp.
        File[] saved = FileUtil.getCameraImagePath().listFiles((d, n) -> n.contains("春晓"));
        assertEquals(1, saved.length);
        assertEquals(10, saved[0].length());
    }

    /** 6. 点作者名进作者主页；空评论不发送 */
    @Test
    public void authorNameOpensTheirHomeAndEmptyCommentIsRefused() throws Exception {
        ProductPlayActivity play = openWork();
        play.findViewById(R.id.tv_comment).performClick();
        // An empty comment must be refused with a toast, and the comment table must stay empty;
        // the predicate matches every row.
        send(play, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.find("comment", x -> true).isEmpty());

        play.findViewById(R.id.tv_person_name).performClick();
        // Tapping the author name must start UserHomeActivity with the author's id under
        // PARAM_USER_ID.
        Intent home = shadowOf(play).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(authorId, home.getIntExtra("PARAM_USER_ID", 0));
    }
}
