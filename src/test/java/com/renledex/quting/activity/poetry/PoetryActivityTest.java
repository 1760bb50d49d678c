/*
 * Robolectric tests of the recitation section: the channel tabs of PoetryActivity, its download
 * prompt, and praise, comments and download in PlayPoemActivity. The fake backend keeps recitation
 * products in a separate lsh store, while praise, comment and user rows go to db. setUp logs in a
 * listener, serves an eight-byte audio file and seeds one work of type 106 and one of type 171.
 * login and send are reused from ProductPlayActivityTest; layout, texts, next and the polling
 * helpers come from TestSupport.
 */
package com.renledex.quting.activity.poetry;

import static com.renledex.quting.activity.play.ProductPlayActivityTest.login;
import static com.renledex.quting.activity.play.ProductPlayActivityTest.send;
import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.texts;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.play.dialog.CommentListDialog;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.FileUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import appserver.AppServer;

/** 朗诵汇：按频道浏览朗诵作品、下载朗诵汇的提示、朗诵播放页的点赞、评论、下载 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, qualifiers = "w400dp-h1600dp")
public class PoetryActivityTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own
     * LocalServer.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        AdsMangers.setADIsOn(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        login(server, "听众");
        // The download test checks that the saved file is exactly these eight bytes long.
        server.files.put("/quting/poem.mp3", new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0});
        // The channel test expects the type-106 work in the first tab and the type-171 work in the
        // second.
        poem(106, "静夜思");
        poem(171, "小星星");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 朗诵汇后台里的一首朗诵 */
    private JSONObject poem(int type, String title) throws Exception {
        // Stores a work with status 2 in the recitation store; its lyric is a single line holding
        // only the title.
        return server.lsh.insert("product", "productId", new JSONObject().put("productType", type).put("productStatus", 2).put("productUserId", 1)
                .put("productRecommendText", title).put("productFileUrl", server.url("quting") + "poem.mp3")
                .put("productArticleLrcText", "[00:00.00]" + title));
    }

    private static List<?> list(Fragment f) {
        // Reads the adapter data of the fragment's recycler_view, so the fragment's view must
        // already exist.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static String title(Object row) {
        return ((ProductUserInfo) row).getProductRecommendText();
    }

    /**
     * Holds the id of the latest work play created, so it changes on each call.
     */
    private int poemId;

    private PlayPoemActivity play(int type, String title) throws Exception {
        ProductUserInfo p = new ProductUserInfo();
        // Each call stores a new work, which adds to what the channels list later; opening 望庐山
        // makes the recommended tab hold two works.
        poemId = poem(type, title).getInt("productId");
        p.setProductId(poemId);
        p.setProductType(type);
        p.setProductRecommendText(title);
        p.setProductFileUrl(server.url("quting") + "poem.mp3");
        PlayPoemActivity.startActivity(host, p);
        return (PlayPoemActivity) next(host);
    }

    /** 1. 推荐页列出推荐的朗诵，儿歌页列出儿歌；点一首进朗诵播放页 */
    @Test
    public void channelsListTheirRecitationsAndOpenOne() throws Exception {
        PoetryActivity.startActivity(host, 0);
        PoetryActivity poetry = (PoetryActivity) next(host);
        assertEquals("朗诵汇", ((TextView) poetry.findViewById(R.id.tv_title)).getText().toString());
        List<Fragment> tabs = poetry.getSupportFragmentManager().getFragments();
        // The recommended tab must list exactly one work, the type-106 work from setUp.
        tickUntil(() -> !list(tabs.get(0)).isEmpty());
        assertEquals(1, list(tabs.get(0)).size());
        assertEquals("静夜思", title(list(tabs.get(0)).get(0)));
        ((ViewPager) poetry.findViewById(R.id.vp_content)).setCurrentItem(1);
        tickUntil(() -> !list(tabs.get(1)).isEmpty());
        assertEquals("小星星", title(list(tabs.get(1)).get(0)));

        RecyclerView rv = tabs.get(0).getView().findViewById(R.id.recycler_view);
        tickUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first row must start PlayPoemActivity with a productList whose first entry
        // is 静夜思.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(poetry).getNextStartedActivity();
        assertEquals(PlayPoemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("静夜思", title(open.<ProductUserInfo>getParcelableArrayListExtra("productList").get(0)));

        // 儿歌满一页（10 首）而下一页出错：滑到底，列表尾显示加载失败（不再一直“正在加载...”）
        for (int i = 1; i <= 9; i++) poem(171, "儿歌" + i);
        PoetryActivity.startActivity(host, 1);
        // The songs tab is picked by its channel code argument 171, not by its index.
        Fragment songs = ((PoetryActivity) next(host)).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt(PoetryFragment.PARAM_CHANNEL_CODE) == 171).findFirst().get();
        tickUntil(() -> list(songs).size() == 10);
        // From here on, every getProductByType call to the recitation API fails, so the request
        // for the next page fails.
        server.apis.get("lsh").put("getProductByType", r -> { throw new AppServer.Fail("9999", "服务繁忙"); });
        RecyclerView songList = songs.getView().findViewById(R.id.recycler_view);
        // Laying the list out 8000 px tall on each poll brings the load-more footer into view,
        // which starts the failing page request.
        tickUntil(() -> { layout(songList, 8000); return texts(songList).contains("加载失败，请点我重试"); });
        // The footer sits at adapter position 10, right after the ten song rows, and must show the
        // retry text.
        assertEquals("加载失败，请点我重试", texts(songList.findViewHolderForAdapterPosition(10).itemView).get(0));
    }

    /** 2. 右上角“+”提示下载朗诵汇，“去下载”打开下载地址 */
    @Test
    public void plusOffersTheLangsonghuiDownload() throws Exception {
        PoetryActivity.startActivity(host, 0);
        PoetryActivity poetry = (PoetryActivity) next(host);
        poetry.findViewById(R.id.tv_right).performClick();
        // The plus button must show a dialog titled 下载朗诵汇; its positive button must open the APK
        // URL from the string resource.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载朗诵汇", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(poetry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(poetry.getString(R.string.langsonghui_apk_url), view.getDataString());
    }

    /** 3. 朗诵播放页：点赞、写评论（空评论不发，列表里的评论数随之加一）、下载到相册；朗诵汇专有的作品只提示下载朗诵汇 */
    @Test
    public void recitationPraiseCommentAndDownload() throws Exception {
        PlayPoemActivity play = play(106, "望庐山");
        // The id is saved now because a later play call changes poemId.
        int id = poemId;
        play.findViewById(R.id.tv_praise).performClick();
        // The praise goes to the main db store, not lsh, and the test waits for the single row.
        tickUntil(() -> server.db.find("praise", x -> true).size() == 1);
        assertEquals(id, server.db.find("praise", x -> x.optInt("praiseStatus") == 1).get(0).getInt("praiseTargetId"));

        play.findViewById(R.id.tv_comment).performClick();
        // The comment list is a dialog reached through CommentListDialog.getInstance; the test
        // waits for its view before typing.
        tickUntil(() -> CommentListDialog.getInstance().getView() != null);
        // An empty comment must be refused with the toast; the real comment then must appear both
        // in the dialog list and in the comment table.
        send(play, "");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send(play, "声音真好听");
        RecyclerView comments = CommentListDialog.getInstance().getView().findViewById(R.id.recycler_view);
        tickUntil(() -> !((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().isEmpty());
        assertEquals("声音真好听", ((UserCommentInfo) ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().get(0)).getCommentContent());
        assertEquals("声音真好听", server.db.first("comment", x -> x.optInt("commentTargetId") == id).getString("commentContent"));
        CommentListDialog.getInstance().dismiss();
        PoetryActivity.startActivity(host, 0);
        Fragment recommended = ((PoetryActivity) next(host)).getSupportFragmentManager().getFragments().get(0);
        // After the comment, the recommended tab holds setUp's work and 望庐山, and the first row's
        // comment count must be 1.
        tickUntil(() -> list(recommended).size() == 2);
        assertEquals(1, ((ProductUserInfo) list(recommended).get(0)).getProductCommentTimes());
        // 与我头像相同的另一位用户也评论了：再打开评论列表，删除键只在我的评论上
        int other = server.db.insert("user", "userId", new JSONObject().put("userName", "老王").put("userHeadImage", AppAcountCache.getLoginHeadUrl())).getInt("userId");
        server.db.insert("comment", "commentId", new JSONObject().put("commentTargetId", id).put("commentType", 21).put("commentUserId", other).put("commentContent", "同感"));
        play.findViewById(R.id.tv_comment).performClick();
        // Polls until the reopened dialog has a view, then returns its list.
        RecyclerView again = until(() -> CommentListDialog.getInstance().getView() == null ? null : CommentListDialog.getInstance().getView().findViewById(R.id.recycler_view));
        tickUntil(() -> ((BaseQuickAdapter<?, ?>) again.getAdapter()).getData().size() == 2);
        // Laying the list out 1600 px tall binds both rows before their delete buttons are read.
        layout(again, 1600);
        assertEquals("同感", ((TextView) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_content)).getText().toString());
        // Row 0 holds the other user's 同感 with its delete button INVISIBLE; row 1 is the
        // listener's own comment with delete VISIBLE.
        assertEquals(View.INVISIBLE, again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, again.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_delete).getVisibility());
        CommentListDialog.getInstance().dismiss();

        play.findViewById(R.id.tv_share2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_layout21).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        tickUntil(() -> "已保存至本地相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is matched by the title 望庐山, and its length 8 equals the bytes served in
        // setUp.
        File[] saved = FileUtil.getCameraImagePath().listFiles((d, n) -> n.contains("望庐山"));
        assertEquals(1, saved.length);
        assertEquals(8, saved[0].length());

        // For a type-171 work, a praise tap must only show the 下载朗诵汇 dialog and store no praise
        // row for that work's id.
        PlayPoemActivity song = play(171, "拔萝卜");
        song.findViewById(R.id.tv_praise).performClick();
        assertEquals("下载朗诵汇", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.db.find("praise", x -> x.optInt("praiseTargetId") == poemId).isEmpty());
    }
}
