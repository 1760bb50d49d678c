/*
 * Drives the app's own screens and network layer against a LocalServer rule. Each test signs in,
 * creates works, comments and albums through the app's OKHttpManager calls, and then opens the
 * matching activity from a bare host activity. It clicks rows found by predicate and waits for the
 * results. The helpers read fragment adapter data and single stored fields from server.db, so the
 * assertions cover both on-screen text and stored state. Every action is followed by waitFor,
 * because requests finish off the main thread. The tests run with SpeechApplication on a 400dp by
 * 1600dp screen.
 */
package com.renledex.quting.net;

import static com.renledex.quting.net.TestSupport.body;
import static com.renledex.quting.net.TestSupport.call;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.signIn;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.acount.login.MyselfInfoActivity;
import com.renledex.quting.activity.main.chat.timeline.TimeLineActivity;
import com.renledex.quting.activity.main.chat.timeline.TimeLineFragment;
import com.renledex.quting.activity.record.album.AlbumListActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.activity.userhome.UserHomeAlbumFragment;
import com.renledex.quting.activity.userhome.UserHomeProductFragment;
import com.renledex.quting.activity.userhome.UserHomeTimeLineFragment;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.ItemInfoManager;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.net.UpdateMyUserInfoController;
import com.renledex.quting.manager.okhttp.OKCacheHttpManager;
import com.renledex.quting.wxapi.AppWXApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import appserver.AppServer;

/** 作品、评论、专辑与用户主页：经应用自己的页面对接本机后台替身 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, qualifiers = "w400dp-h1600dp")
public class WorksServerTest {
    /**
     * A JUnit rule wrapped around each test; the tests use its url, db and apis members.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    private final OKHttpManager http = OKHttpManager.getInstance();
    /**
     * A plain Activity, rebuilt before each test. App screens are started from it, then built
     * through next(host).
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private UserInfo login(String wxId) throws Exception {
        // The display name becomes "用户" plus the wxId, which is what the first test expects to see
        // as the author name.
        return signIn(wxId, "用户" + wxId, "userWXHeadUrl", "h_" + wxId);
    }

    private int work(Object... kv) throws Exception {
        // Takes key/value pairs for the new product and returns the productId the server assigned.
        return call(http.getAppBusiness().addOneProduct(body(kv))).getJSONObject("productInfo").getInt("productId");
    }

    /** 后台替身存着的一个字段 */
    private int stored(String table, int id, String key) {
        try {
            // The key column is the table name plus "Id", so stored("comment", 7, "commentStatus")
            // reads the comment whose commentId is 7. optInt gives 0 when the field is absent.
            return server.db.get(table, table + "Id", id).optInt(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private Activity openWork(int productId) throws Exception {
        // Only the id is set; ItemInfoManager chooses and starts the screen, and next(host) builds
        // it.
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(productId);
        ItemInfoManager.getInstance().startActivityById(host, p);
        return next(host);
    }

    /** 列表中第一个满足条件的行里 id 为 viewId 的子视图（该行未显示时为 null） */
    private static View row(Activity a, int listId, Predicate<Object> item, int viewId) {
        RecyclerView rv = a.findViewById(listId);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (item.test(adapter.getData().get(i))) {
                // Data index i is shifted by the header count to get the adapter position, because
                // the rows of a BaseQuickAdapter come after any header views.
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + i);
                // When the row has no holder yet, this asks for a layout and advances the main
                // looper 20 ms. It still returns null this time, so callers retry inside waitFor.
                if (h == null) {
                    // 列表是固定大小的：让它按新的行重新布局一次
                    rv.requestLayout();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                }
                return h == null ? null : h.itemView.findViewById(viewId);
            }
        }
        return null;
    }

    private static Predicate<Object> comment(String content) {
        return x -> content.equals(((ProductPlayInfo) x).getCommentContent());
    }

    private static List<?> listOf(Fragment f) {
        // Requires the fragment's view to exist already, or getView() is null.
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    private static <T extends Fragment> List<T> fragments(Activity a, Class<T> cls) {
        List<T> l = new ArrayList<>();
        // Collects every attached fragment of the given type in the fragment manager's order.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) l.add(cls.cast(f));
        return l;
    }

    /** 1. 作品页显示作者名 */
    @Test
    public void workScreenShowsItsAuthor() throws Exception {
        login("author");
        int id = work("productType", 120, "productFileUrl", server.url("quting") + "a.mp3");
        Activity play = openWork(id);
        // The author name arrives after the screen opens, so this waits for the text to be
        // non-empty.
        waitFor(() -> ((TextView) play.findViewById(R.id.tv_person_name)).length() > 0);
        assertEquals("用户author", ((TextView) play.findViewById(R.id.tv_person_name)).getText().toString());
    }

    /** 2. 说说：全部页列出各类动态，图片页含单图动态；点赞后作品的赞数随之保存 */
    @Test
    public void timelineTabsGroupTypesAndKeepPraise() throws Exception {
        login("poster");
        int text = work("productType", 401, "productStatus", 2, "productRecommendText", "今天下雨");
        // The second post carries a single image URL in a JSON array, which places it on the image
        // page.
        work("productType", 402, "productStatus", 2, "productRecommendText", "一张图", "productFilesUrl", "[\"" + server.url("quting") + "a.png\"]");
        ProxyActivityManager.startActivity(host, TimeLineActivity.class, 1);
        Activity timeline = next(host);
        List<TimeLineFragment> tabs = fragments(timeline, TimeLineFragment.class);
        waitFor(() -> listOf(tabs.get(0)).size() == 2);
        assertEquals(2, listOf(tabs.get(0)).size());
        ((ViewPager) timeline.findViewById(R.id.uc_viewpager)).setCurrentItem(2);
        List<TimeLineFragment> all = fragments(timeline, TimeLineFragment.class);
        waitFor(() -> all.size() > 2 && !listOf(all.get(2)).isEmpty());
        assertEquals("一张图", ((ProductUserInfo) listOf(all.get(2)).get(0)).getProductRecommendText());

        // findViewById returns the first recycler_view in the view hierarchy. The text post's row
        // there is clicked to praise it.
        row(timeline, R.id.recycler_view, x -> ((ProductUserInfo) x).getProductId() == text, R.id.tv_praise_times).performClick();
        waitFor(() -> stored("product", text, "productPraiseTimes") == 1);
        assertEquals(1, stored("product", text, "productPraiseTimes"));
    }

    /** 3. 作品页的评论：点赞与删除落到各自的评论上，删后作品的评论数随之减一 */
    @Test
    public void commentLikeAndDeleteReachTheirComments() throws Exception {
        login("author");
        int id = work("productType", 120, "productFileUrl", server.url("quting") + "a.mp3");
        // The fan comments first and the author second, so the author, who opens the screen, owns
        // only the "谢谢" comment.
        login("fan");
        int fans = call(http.getAppBusiness().addOneComment(body("commentTargetId", id, "commentType", 21, "commentContent", "好听"))).getJSONObject("commentInfo").getInt("commentId");
        login("author");
        int mine = call(http.getAppBusiness().addOneComment(body("commentTargetId", id, "commentType", 21, "commentContent", "谢谢"))).getJSONObject("commentInfo").getInt("commentId");
        Activity play = openWork(id);
        // Waits until the fan's row is laid out before clicking its like count.
        waitFor(() -> row(play, R.id.rv_comment, comment("好听"), R.id.tv_like_count) != null);

        row(play, R.id.rv_comment, comment("好听"), R.id.tv_like_count).performClick();
        waitFor(() -> stored("comment", fans, "commentPraiseTimes") == 1);
        assertEquals(1, stored("comment", fans, "commentPraiseTimes"));
        row(play, R.id.rv_comment, comment("谢谢"), R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        // Deleting a comment keeps the record and sets its commentStatus to 2.
        waitFor(() -> stored("comment", mine, "commentStatus") == 2);
        assertEquals(2, stored("comment", mine, "commentStatus"));
        // The screen is reopened so the count comes from the server: two comments minus the
        // deleted one gives "1".
        Activity again = openWork(id);
        waitFor(() -> "1".contentEquals(((TextView) again.findViewById(R.id.tv_comment)).getText()));
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_comment)).getText().toString());
    }

    /** 4. 手机验证码登录的用户看评论：只有自己的评论可删 */
    @Test
    public void phoneUserSeesDeleteOnlyOnOwnComment() throws Exception {
        login("author");
        int id = work("productType", 120, "productFileUrl", server.url("quting") + "a.mp3");
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            String json = call(http.getLoginAccountApi().loginByPhone(body("userPhone", phone))).toString();
            // Stores both the parsed user and the raw JSON as the login. After the loop, the phone
            // ending in 0002 is the current user.
            AppAcountCache.login(JsonParserManager.parserByGson(json, UserInfo.class), json);
            call(http.getAppBusiness().addOneComment(body("commentTargetId", id, "commentType", 21, "commentContent", "评论" + phone)));
        }
        Activity play = openWork(id);
        waitFor(() -> row(play, R.id.rv_comment, comment("评论13900000001"), R.id.tv_delete) != null);
        // Only the current user's own comment shows delete. The other row hides it with INVISIBLE,
        // which keeps its space in the layout.
        assertEquals(View.VISIBLE, row(play, R.id.rv_comment, comment("评论13900000002"), R.id.tv_delete).getVisibility());
        assertEquals(View.INVISIBLE, row(play, R.id.rv_comment, comment("评论13900000001"), R.id.tv_delete).getVisibility());
    }

    /** 5. 微信登录：微信用户信息带头像地址，登录完成 */
    @Test
    public void weixinLoginCompletes() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Hands a code to the WeChat login flow, which must sign the user in with no further UI
        // steps.
        AppWXApi.getWXToken("code5");
        waitFor(AppAcountCache::getLoginIsLogined);
        assertTrue(AppAcountCache.getLoginIsLogined());
        try (InputStream in = new URL(AppAcountCache.getLoginHeadUrl()).openStream()) {
            // Bytes 1 to 3 of a PNG file spell "PNG" in its signature, so the head URL must serve
            // an image.
            assertEquals("PNG", new String(in.readAllBytes(), 1, 3));
        }
        // Takes the login screen through the rest of its lifecycle.
        login.pause().stop().destroy();
    }

    /** 6. 资料编辑：生日不被后来的修改抹掉，简介与背景图读得回来 */
    @Test
    public void profileEditsKeepEachField() throws Exception {
        login("editor");
        // The profile screen is open while the edits are made, so its views must show the updated
        // values.
        ProxyActivityManager.getInstance().startActivity(host, MyselfInfoActivity.class);
        Activity info = next(host);
        UpdateMyUserInfoController.getInstance().updateUserBirthday(946684800000L);
        // Each update is awaited before the next starts, so the later introduce and background
        // edits are sent after the birthday is stored. The final checks show they left it in
        // place.
        waitFor(() -> AppAcountCache.getBrithDay() > 0);
        UpdateMyUserInfoController.getInstance().updateUserIntroduce("爱朗读");
        waitFor(() -> "爱朗读".equals(AppAcountCache.getLoginUserIndroduce()));
        String banner = server.url("quting") + "bg.png";
        UpdateMyUserInfoController.getInstance().updateUserHeadImageTitle(banner);
        waitFor(() -> banner.equals(AppAcountCache.getLoginHeadBgUrl()));
        assertEquals(banner, AppAcountCache.getLoginHeadBgUrl());
        assertEquals("爱朗读", ((TextView) info.findViewById(R.id.tv_introduce)).getText().toString());
        assertNotEquals("未设置", ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());
    }

    /** 7. 专辑：加入作品后显示作品数并可发布；分类页只列已发布的专辑 */
    @Test
    public void albumCountsWorksAndListsPublishedOnly() throws Exception {
        login("albumist");
        int album = call(http.getAppBusiness().addOneAlbum(body("albumTitle", "春", "albumType", 113, "albumStatus", 2))).getJSONObject("albumInfo").getInt("albumId");
        work("productType", 120, "productAlbumId", album);
        work("productType", 120, "productAlbumId", album);
        AlbumListActivity.startActivityForResult(host, 1);
        Activity list = next(host);
        waitFor(() -> row(list, R.id.recycler_view, x -> true, R.id.tv_album_product_num) != null);
        // The two works added to the album show on its row as "2首".
        assertEquals("2首", ((TextView) row(list, R.id.recycler_view, x -> true, R.id.tv_album_product_num)).getText().toString());
        // The row's publish button only opens a confirmation dialog. It is not accepted here, so
        // the album stays unpublished.
        row(list, R.id.recycler_view, x -> true, R.id.dialog_ok_button).performClick();
        assertEquals("制作完成，确定需要发布？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString());

        AtomicReference<String> shown = new AtomicReference<>();
        // Asks for the category's first page of albums directly through the cache manager and
        // keeps either the reply or the error message.
        OKCacheHttpManager.getInstance().executeGetFromCacheNet(false, 24, http.buildRequstParamJson().put("albumType", 113).put("pageIndex", 0).put("pageSize", 10),
                113, 0, new OKCacheHttpManager.OKCacheHttpNetControllerListener() {
                    @Override
                    public void onOKCacheHttpSuccess(int type, int pageIndex, String json) {
                        shown.set(json);
                    }

                    @Override
                    public void onOKCacheHttpError(String errorMsg) {
                        shown.set(errorMsg);
                    }
                });
        waitFor(() -> shown.get() != null);
        // The album was never published, so the category list must be empty.
        assertEquals(0, new JSONObject(shown.get()).getJSONArray("albumList").length());
    }

    /** 8. 用户主页：各页签的数目，列表不重复、不含已删除的作品 */
    @Test
    public void userHomeCountsAndListsEachItemOnce() throws Exception {
        UserInfo author = login("homeowner");
        int liked = 0;
        for (int i = 0; i < 2; i++) {
            call(http.getAppBusiness().addOneAlbum(body("albumTitle", "专辑" + i, "albumType", 113, "albumStatus", 2)));
            // liked keeps the id of the last work created; the visitor praises that work below.
            liked = work("productType", 120, "productRecommendText", "作品" + i);
            work("productType", 401, "productRecommendText", "说说" + i);
        }
        // This work is stored with productStatus 5, the status deletion sets in the user home
        // delete test. It must appear in neither the counts nor the lists.
        work("productType", 120, "productStatus", 5);
        login("visitor");
        call(http.getAppBusiness().updateOnePraise(body("praiseTargetId", liked, "praiseTargetCommenId", 0, "praiseStatus", 1, "praiseType", 2)));
        // 用户信息的应答晚于各页签第一页的请求（真机上的先后）
        CountDownLatch tabsAsked = new CountDownLatch(1);
        AppServer.Api userById = server.apis.get("account").get("getUserById");
        // Holds back the user-info reply until the tabs have sent their first requests, waiting up
        // to 5 seconds. If the wait times out, the reply is null.
        server.apis.get("account").put("getUserById", r -> tabsAsked.await(5, TimeUnit.SECONDS) ? userById.call(r) : null);
        UserHomeActivity.startActivity(host, author.getUserName(), author.getUserId());
        Activity home = next(host);
        // Advancing the main looper lets the tabs send their first-page requests before the latch
        // is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        tabsAsked.countDown();
        SlidingScaleTabLayout tabs = home.findViewById(R.id.uc_tablayout);
        waitFor(() -> "专辑2".contentEquals(tabs.getTitleView(0).getText()));
        // Title views 0, 1 and 3 are checked, giving the album, work and post tabs in that order.
        assertEquals("专辑2 作品2 说说2", tabs.getTitleView(0).getText() + " " + tabs.getTitleView(1).getText() + " " + tabs.getTitleView(3).getText());
        // The one praise from the visitor shows as the home's praise count.
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_get_praise_num)).getText().toString());
        waitFor(() -> listOf(fragments(home, UserHomeProductFragment.class).get(0)).size() >= 2);
        // Idles the looper 25 times with 20 ms sleeps, about half a second. Any duplicate page
        // load would land in that time, before the exact size checks.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, listOf(fragments(home, UserHomeProductFragment.class).get(0)).size());
        assertEquals(2, listOf(fragments(home, UserHomeTimeLineFragment.class).get(0)).size());
        assertEquals(2, listOf(fragments(home, UserHomeAlbumFragment.class).get(0)).size());
    }
}
