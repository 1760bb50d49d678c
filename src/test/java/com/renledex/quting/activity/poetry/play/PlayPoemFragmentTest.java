/*
 * Robolectric tests of the poem playback screen, run against an in-process LocalServer rule that
 * supplies a database the tests seed and read. The first test builds a ProductUserInfo with a
 * three-line LRC text and starts PlayPoemActivity through its static starter. It then feeds
 * onProgress positions, one of them a backward seek, and checks which line the lyric view reports
 * in its content description. The second test seeds an author and a poem in the server database
 * and logs in as a second user. It opens the poem by id, clicks follow, and polls the fans table
 * through the fans helper until the record appears.
 */
package com.renledex.quting.activity.poetry.play;

import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.net.LocalServer;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 朗诵播放页：歌词高亮随播放进度走（含拖回）；关注作者 */
@RunWith(RobolectricTestRunner.class)
public class PlayPoemFragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();

    @Test
    public void lyricLineFollowsPlayProgress() {
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(7);
        p.setProductFileUrl("http://127.0.0.1:9/a.mp3");
        // Traced through the asserts below: 4000 falls after the 00:03.00 stamp and before
        // 00:06.50, so the second line is current. 6500 equals 00:06.50 exactly, so a line already
        // counts at its own stamp. 2999 is one millisecond before 3000, so after seeking back the
        // first line is current again.
        p.setProductArticleLrcText("[00:00.00]床前明月光\n[00:03.00]疑是地上霜\n[00:06.50]举头望明月");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayPoemActivity.startActivity(host, p);
        // The host only records the intent, so the reader is built from the recorded intent with
        // the same extras.
        PlayPoemActivity a = Robolectric.buildActivity(PlayPoemActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Draining the main looper lets queued work run so the fragment is attached before
        // getFragments().get(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        PlayPoemFragment f = (PlayPoemFragment) a.getSupportFragmentManager().getFragments().get(0);
        f.onProgress(4000, 10000, 40);
        assertEquals("疑是地上霜", f.mLrcView.getContentDescription());
        f.onProgress(6500, 10000, 65);
        assertEquals("举头望明月", f.mLrcView.getContentDescription());
        f.onProgress(2999, 10000, 29);
        assertEquals("床前明月光", f.mLrcView.getContentDescription());
    }

    /** 打开别人带背景图和歌词的朗诵，点“关注”：后台有我关注作者的记录，按钮是“已关注” */
    @Test
    public void followButtonFollowsTheAuthor() throws Exception {
        // The author logs in first so the poem row can name that user id as productUserId.
        int author = login(server, "作者").getInt("userId");
        int poem = server.db.insert("product", "productId", new JSONObject().put("productUserId", author).put("productType", 120)
                .put("productFileUrl", "http://127.0.0.1:9/a.mp3").put("productBgImage", server.url("quting") + "bg.png")
                .put("productArticleLrcText", "[00:00.00]床前明月光")).getInt("productId");
        // This second login makes the listener the current session, so the follow goes from me to
        // author.
        int me = login(server, "听众").getInt("userId");
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(poem);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only productId is set here; the rest of the poem, including its background image and
        // lyrics, exists only in the seeded server row.
        ItemInfoManager.getInstance().startActivityById(host, p);
        PlayPoemFragment f = (PlayPoemFragment) ((PlayPoemActivity) next(host)).getSupportFragmentManager().getFragments().get(0);
        f.mTextViewFollow.performClick();
        // The follow request completes asynchronously, so the test polls the server rather than
        // asserting right after the click.
        waitFor(() -> fans(me, author) != null);
        assertEquals("已关注", f.mTextViewFollow.getText().toString());
        assertEquals(1, fans(me, author).getInt("fansStatus"));
    }

    /**
     * Returns the first fans row from one user to another, or null when there is none, which the
     * waitFor condition relies on; checked exceptions become AssertionError so lambdas can call
     * it.
     */
    private JSONObject fans(int from, int to) {
        try {
            return server.db.first("fans", x -> x.optInt("fansFromUserId") == from && x.optInt("fansToUserId") == to);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
