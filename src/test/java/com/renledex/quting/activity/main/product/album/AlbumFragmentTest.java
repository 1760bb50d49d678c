/*
 * Runs album flows against a LocalServer rule whose db tables the app's requests read and write.
 * setUp turns ads off, builds a plain host activity and logs in a user whose id album uses as
 * owner of seeded albums and their works. list reads adapter data under a root's recycler_view,
 * fragment finds a fragment by class, row waits until a holder is bound, and edit fills one text
 * field of a form through InputTextToReadActivity and hands the result back. The tests cover the
 * home album list and detail tabs, creating an album with its validation, and unpublishing and
 * republishing, checked both in server rows and in the list. tearDown idles the main looper so
 * posted work finishes before the next test.
 */
package com.renledex.quting.activity.main.product.album;

import static com.renledex.quting.activity.play.ProductPlayActivityTest.login;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.main.product.album.detail.AlbumCommentListFragment;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailActivity;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailProductListFragment;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.record.album.AlbumCreateActivity;
import com.renledex.quting.activity.record.album.AlbumListActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 专辑：首页“专辑”页浏览并打开专辑详情；创建专辑；下架与重新发布自己的专辑 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, qualifiers = "w400dp-h1600dp")
public class AlbumFragmentTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private Activity host;
    private int me;

    @Before
    public void setUp() throws Exception {
        AdsMangers.setADIsOn(false);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // login comes from ProductPlayActivityTest; the userId in its returned JSON becomes the
        // owner of every seeded album and work.
        me = login(server, "专辑作者").getInt("userId");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Inserts an album owned by me, then works products each linked by productAlbumId, with
     * recommend texts title+"1" to title+works; albumProductNumTotal is given the same count.
     * Returns the generated albumId, e.g. album("春天的诗", 113, 4, 2) creates one album and two
     * products.
     */
    private int album(String title, int type, int status, int works) throws Exception {
        int id = server.db.insert("album", "albumId", new JSONObject().put("albumUserId", me).put("albumTitle", title)
                .put("albumType", type).put("albumStatus", status).put("albumProductNumTotal", works)).getInt("albumId");
        for (int i = 1; i <= works; i++) {
            server.db.insert("product", "productId", new JSONObject().put("productUserId", me).put("productType", 112)
                    .put("productAlbumId", id).put("productRecommendText", title + i));
        }
        return id;
    }

    private static List<?> list(View root) {
        // Assumes the root contains a recycler_view whose adapter is a BaseQuickAdapter; returns
        // its current data list.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Returns the first fragment of the class in the activity's own fragment manager, or null;
        // callers chain getView(), so a missing fragment ends the test with an exception.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    /** 新的在前：列表第 index 行里 id 为 viewId 的视图 */
    private static View row(Activity a, int index, int viewId) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Calling requestLayout on each tick makes the RecyclerView lay out again after data
        // arrives, so the wait can end once the holder exists.
        tickUntil(() -> {
            rv.requestLayout();
            return rv.findViewHolderForAdapterPosition(index) != null;
        });
        // index is an adapter position; with newest first, index 0 is the album inserted last.
        return rv.findViewHolderForAdapterPosition(index).itemView.findViewById(viewId);
    }

    /** 表单上点一行，在打开的编辑页里写字并完成 */
    private static void edit(Activity form, int rowId, String text) {
        form.findViewById(rowId).performClick();
        // The form starts the editor for a result; the captured intent builds the editor with the
        // same extras.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, request.intent).setup().get();
        ((EditText) input.findViewById(R.id.edit_text_content)).setText(text);
        input.findViewById(R.id.tv_right).performClick();
        // Passing the editor's result code and intent back to the form is how the typed text
        // reaches it.
        shadowOf(form).receiveResult(request.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /** 1. 首页“专辑”页列出已发布的推荐专辑；点开一个：作者、作品页两首、评论页一条 */
    @Test
    public void homeAlbumsListAndOpenOne() throws Exception {
        // Three albums: two with status 4 and one with status 2; the test expects only two listed,
        // with 春天的诗, inserted later, first.
        album("秋天的诗", 112, 4, 0);
        int spring = album("春天的诗", 113, 4, 2);
        album("未发布", 112, 2, 0);
        // This comment targets the 春天的诗 album, so the detail's comment tab is expected to show one
        // entry.
        server.db.insert("comment", "commentId", new JSONObject().put("commentUserId", me).put("commentTargetId", spring)
                .put("commentType", 31).put("commentContent", "很喜欢这个专辑").put("commentStatus", 0));
        PersistTool.saveBoolean("checkAppAgreement", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) home.getView().findViewById(R.id.uc_viewpager)).setCurrentItem(3);
        tickUntil(() -> home.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlbumFragment && list(f.getView()).size() == 2));
        Fragment albums = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof AlbumFragment).findFirst().get();
        assertEquals("春天的诗", ((AlbumInfo) list(albums.getView()).get(0)).getAlbumTitle());

        RecyclerView rv = albums.getView().findViewById(R.id.recycler_view);
        tickUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Clicking the first row starts AlbumDetailActivity, which next(main) builds from the
        // started intent.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlbumDetailActivity detail = (AlbumDetailActivity) next(main);
        assertEquals("春天的诗", ((TextView) detail.findViewById(R.id.tv_product_title)).getText().toString());
        // The author name is filled in asynchronously, so the test waits for it before asserting.
        tickUntil(() -> "专辑作者".contentEquals(((TextView) detail.findViewById(R.id.tv_person_name)).getText()));
        assertEquals("专辑作者", ((TextView) detail.findViewById(R.id.tv_person_name)).getText().toString());
        ViewPager tabs = detail.findViewById(R.id.uc_viewpager);
        // Tab 1 holds the works list, expected to show the two products seeded for this album; tab
        // 2 holds the comments.
        tabs.setCurrentItem(1);
        tickUntil(() -> list(fragment(detail, AlbumDetailProductListFragment.class).getView()).size() == 2);
        assertEquals(2, list(fragment(detail, AlbumDetailProductListFragment.class).getView()).size());
        tabs.setCurrentItem(2);
        tickUntil(() -> list(fragment(detail, AlbumCommentListFragment.class).getView()).size() == 1);
        assertEquals(1, list(fragment(detail, AlbumCommentListFragment.class).getView()).size());
    }

    /** 2. 专辑管理页“+”创建专辑：没配图时提示，填好后存到后台并排在列表最前 */
    @Test
    public void createAnAlbumFromTheAlbumList() throws Exception {
        album("旧专辑", 112, 4, 1);
        AlbumListActivity.startActivityForResult(host, 1);
        AlbumListActivity albums = (AlbumListActivity) next(host);
        albums.findViewById(R.id.tv_right).performClick();
        ShadowActivity.IntentForResult create = shadowOf(albums).getNextStartedActivityForResult();
        AlbumCreateActivity form = Robolectric.buildActivity(AlbumCreateActivity.class, create.intent).setup().get();
        // Submitting before any cover image is chosen must only show a toast.
        form.findViewById(R.id.button_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请添加配图", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.iv_head_image2).performClick();
        ShadowActivity.IntentForResult image = shadowOf(form).getNextStartedActivityForResult();
        // Stands in for the image picker by returning RESULT_OK with a cover URL on the local
        // server.
        shadowOf(form).receiveResult(image.intent, Activity.RESULT_OK, new android.content.Intent().putExtra("PARAM_FILE_URL", server.url("quting") + "cover.png"));
        form.findViewById(R.id.rl_artitle_class).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 2, 2);
        edit(form, R.id.rl_artitle_title, "夏夜");
        edit(form, R.id.rl_recommendations, "夏天夜里读的散文");
        edit(form, R.id.rl_artitle_content, "七篇写夏夜的散文");
        form.findViewById(R.id.button_create).performClick();
        // The form sets a result intent only when creation has finished, so waiting for it avoids
        // reading the database too early.
        tickUntil(() -> shadowOf(form).getResultIntent() != null);

        // server.db.first returns the first album row matching the predicate, here the one titled
        // 夏夜.
        JSONObject stored = server.db.first("album", x -> "夏夜".equals(x.optString("albumTitle")));
        assertEquals(113, stored.getInt("albumType"));
        assertEquals("夏天夜里读的散文", stored.getString("albumRecommend"));
        assertEquals("七篇写夏夜的散文", stored.getString("albumContent"));
        assertEquals(server.url("quting") + "cover.png", stored.getString("albumHeadUrl"));
        // Handing the form's result back to the list is what makes it add the new album, which
        // must come first among two rows.
        shadowOf(albums).receiveResult(create.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("夏夜", ((AlbumInfo) list(albums.getWindow().getDecorView()).get(0)).getAlbumTitle());
        assertEquals(2, list(albums.getWindow().getDecorView()).size());
    }

    /** 3. 专辑管理：已发布的申请下架，下架的重新发布；没有作品的专辑不能发布 */
    @Test
    public void unpublishAndRepublishMyAlbum() throws Exception {
        int published = album("已发布专辑", 112, 4, 1);
        // The second album has status 2 and no works, so publishing it is expected to be refused.
        int empty = album("空专辑", 112, 2, 0);
        AlbumListActivity.startActivityForResult(host, 1);
        AlbumListActivity albums = (AlbumListActivity) next(host);
        tickUntil(() -> list(albums.getWindow().getDecorView()).size() == 2);
        // Row 0 is the empty album, inserted last; its action button uses the dialog_ok_button id,
        // and clicking it must show a toast and leave its status at 2.
        row(albums, 0, R.id.dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("专辑有了作品，才可发布", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.db.get("album", "albumId", empty).getInt("albumStatus"));

        // Row 1 is the album with one work; its button opens a dialog asking to apply for
        // unpublishing.
        row(albums, 1, R.id.dialog_ok_button).performClick();
        assertEquals("专辑制已发布，需要申请下架？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // After confirming, the server status is expected to turn 32 and the row's status label to
        // 已被下架, each awaited with tickUntil because both change asynchronously.
        tickUntil(() -> server.db.get("album", "albumId", published).getInt("albumStatus") == 32);
        tickUntil(() -> "已被下架".contentEquals(((TextView) row(albums, 1, R.id.tv_album_status)).getText()));
        assertEquals("已被下架", ((TextView) row(albums, 1, R.id.tv_album_status)).getText().toString());

        // Clicking the same button again now asks to republish; confirming is expected to set the
        // status back to 2.
        row(albums, 1, R.id.dialog_ok_button).performClick();
        assertEquals("专辑制作已下架，确定重新发布？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        tickUntil(() -> server.db.get("album", "albumId", published).getInt("albumStatus") == 2);
        assertEquals(2, server.db.get("album", "albumId", published).getInt("albumStatus"));
    }
}
