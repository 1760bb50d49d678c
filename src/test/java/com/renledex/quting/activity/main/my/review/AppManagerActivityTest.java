/*
 * Robolectric tests for the review console. Each test fills tables of the LocalServer with rows,
 * logs in with a userPermissions value, and opens a console row, which must be visible to that
 * user. Each test then acts on the review screen and polls the server rows until the expected
 * status appears. Most screens run inside NormalActivity. The console, tapRow and row helpers
 * replay the intents each screen starts, so the test moves from screen to screen. Several tests
 * rely on the lists showing the newest row (highest id) first.
 */
package com.renledex.quting.activity.main.my.review;

import static com.renledex.quting.net.TestSupport.enableClicks;
import static com.renledex.quting.net.TestSupport.find;
import static com.renledex.quting.net.TestSupport.layout;
import static com.renledex.quting.net.TestSupport.login;
import static com.renledex.quting.net.TestSupport.pull;
import static com.renledex.quting.net.TestSupport.toast;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.my.SettingActivity;
import com.renledex.quting.activity.main.my.review.album.ReviewAlbumDetailActivity;
import com.renledex.quting.activity.main.my.review.auth.ReviewAuthDetailActivity;
import com.renledex.quting.activity.main.my.review.product.ReviewProductPlayActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.encrypt.Base64;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import appserver.AppServer;

/** 审核台：设置 → 管理 → 按权限露出的各行，审核员在各审核页的操作落到后台替身的行上 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class AppManagerActivityTest {
    /**
     * A JUnit rule that gives each test its own server. Its db offers insert, get and first on
     * named tables, with ids taken from insertion order.
     */
    @Rule
    public final LocalServer server = new LocalServer();

    private static NormalActivity proxy(Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(NormalActivity.class, intent).setup().get();
    }

    private static NormalActivity proxy(Class<?> screen) {
        // CLASS_PATH names the screen class that the proxy activity hosts.
        return proxy(new Intent(RuntimeEnvironment.getApplication(), NormalActivity.class).putExtra(ProxyActivityManager.CLASS_PATH, screen.getName()));
    }

    /** 审核台上点一行（须对这个用户露出），打开它的页面 */
    private static NormalActivity console(int row) {
        NormalActivity console = proxy(AppManagerActivity.class);
        // Asserts the row is visible before clicking it, so a row hidden from this user fails here
        // instead of opening a screen anyway.
        assertEquals(View.VISIBLE, console.findViewById(row).getVisibility());
        console.findViewById(row).performClick();
        // The intent the console started is replayed into a new proxy activity, which becomes the
        // review screen.
        return proxy(shadowOf(console).getNextStartedActivity());
    }

    /** 等列表载出 n 行，点第 i 行 */
    private static void tapRow(Activity a, int n, int i) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Waits until the adapter holds exactly n rows, so the positions used below exist.
        until(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == n);
        row(rv, i).performClick();
    }

    /** 列表排好后的第 i 行 */
    private static View row(RecyclerView rv, int i) {
        // Lays the list out first, because findViewByPosition only returns views that are attached
        // and gives null otherwise.
        layout(rv, 4000);
        // Header views take the first adapter positions. With one header, data row 0 is at adapter
        // position 1.
        return rv.getLayoutManager().findViewByPosition(i + ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount());
    }

    /** 点按（勾选框只认按下时的改动） */
    private static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        // The pressed state is cleared again, so the view is not left pressed for later taps.
        v.setPressed(false);
    }

    /** 在选择列表弹框里点名字为 name 的一项 */
    private static void pickInListDialog(String name) throws Exception {
        // Polls until the latest dialog is an AlertDialog that is showing, because list dialogs
        // can open after network calls.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared to name as strings. Every match is clicked, and the loop does not
            // stop. If nothing matches, nothing is clicked and the test's later assertions fail.
            if (name.equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
        }
    }

    /** 在字典选项的底部弹框里点名字为 name 的一行 */
    private static void pickInDictionaryDialog(String name) throws Exception {
        // A dialog holding tv_article_num is taken as the sign that the dictionary bottom dialog
        // has opened.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_article_num) != null);
        RecyclerView rv = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Called only to lay out the dialog's list; the returned view is not used. The loop below
        // then searches only the attached children.
        row(rv, 0);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (name.equals(((TextView) rv.getChildAt(i).findViewById(R.id.menu_item_id)).getText().toString())) rv.getChildAt(i).performClick();
        }
    }

    private static void confirm() {
        // Assumes a dialog with an OK button is already the latest one shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
    }

    private void dictionary(int type, Object... codeNameValue) throws Exception {
        // Arguments come in triples of code, name and value; a length that is not a multiple of 3
        // throws. For example, dictionary(22, 1, "内容重复", "与已有文章重复", 2, "格式混乱", "排版错误") inserts two
        // rows of type 22 with codes 1 and 2. Every row gets status 0.
        for (int i = 0; i < codeNameValue.length; i += 3) {
            server.db.insert("dictionary", "dictionaryId", new JSONObject().put("dictionaryType", type).put("dictionaryStatus", 0)
                    .put("dictionaryCode", codeNameValue[i]).put("dictionaryName", codeNameValue[i + 1]).put("dictionaryValue", codeNameValue[i + 2]));
        }
    }

    /**
     * Overloads row(RecyclerView, int) by parameter types. Callers that poll the returned object
     * only see a later change if get returns the stored row itself.
     */
    private JSONObject row(String table, String key, int id) throws Exception {
        return server.db.get(table, key, id);
    }

    /** 设置页的“管理”只对有审核权限的人露出；审核台只露出这个权限（审核文章）的行 */
    @Test
    public void consoleShowsOnlyTheRowsOfTheUsersPermissions() throws Exception {
        // login returns the user row. With permissions 0, the settings screen hides the manager
        // entry.
        login(server, "路人", "userPermissions", 0);
        assertEquals(View.GONE, proxy(SettingActivity.class).findViewById(R.id.rl_manager).getVisibility());
        // With permissions 64, only the article row of the console may be visible.
        login(server, "文章编辑", "userPermissions", 64);
        NormalActivity settings = proxy(SettingActivity.class);
        settings.findViewById(R.id.rl_manager).performClick();
        NormalActivity console = proxy(shadowOf(settings).getNextStartedActivity());
        assertEquals("App管理审核页面", ((TextView) console.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, console.findViewById(R.id.rl_app_article).getVisibility());
        for (int id : new int[]{R.id.rl_app_album, R.id.rl_app_product, R.id.rl_app_auth_user, R.id.rl_permission, R.id.rl_app_update_manager}) {
            assertEquals(View.GONE, console.findViewById(id).getVisibility());
        }
    }

    /** 1. 专辑审核：待审的两张专辑列出；重设类型、写推荐语后“上架”，状态 4 与类型、推荐语存下 */
    @Test
    public void albumReviewSetsStatusTypeAndRecommendation() throws Exception {
        int author = login(server, "作者", "userPermissions", 0).getInt("userId");
        for (String t : new String[]{"春之歌", "夏夜", "已上架"}) {
            // The album with status 4 is already published and must not be listed, so the list
            // holds two albums.
            server.db.insert("album", "albumId", new JSONObject().put("albumTitle", t).put("albumType", 169).put("albumStatus", t.equals("已上架") ? 4 : 2)
                    .put("albumUserId", author));
        }
        login(server, "专辑审核", "userPermissions", 1);
        NormalActivity list = console(R.id.rl_app_album);
        // Row 0 shows 夏夜, the second album inserted, which is id 2.
        tapRow(list, 2, 0);
        // The detail screen is built as its own activity from the started intent, not through the
        // proxy.
        Activity detail = Robolectric.buildActivity(ReviewAlbumDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("夏夜", ((TextView) detail.findViewById(R.id.tv_product_title)).getText().toString());
        detail.findViewById(R.id.tv_channel_name_reset).performClick();
        pickInListDialog("诗歌");
        assertEquals("诗歌", ((TextView) detail.findViewById(R.id.tv_channel_name_reset)).getText().toString());
        ((EditText) detail.findViewById(R.id.edit_text_content)).setText("夏夜里的好声音");
        detail.findViewById(R.id.button1).performClick();
        JSONObject album = row("album", "albumId", 2);
        // Polls the album object fetched once on the line above until the pass sets status 4.
        until(() -> album.optInt("albumStatus") == 4);
        // The name 诗歌 chosen in the dialog is stored as type 112, replacing the 169 set at insert.
        assertEquals(112, album.getInt("albumType"));
        assertTrue(album.getString("albumEditorRecommendHtml").contains("夏夜里的好声音"));
        // Album 1 was not opened, so it keeps its status 2.
        assertEquals(2, row("album", "albumId", 1).getInt("albumStatus"));
    }

    /** 2. 文章审核（新的在前）：未选频道时提示；选两个频道后通过（状态 0）；另一篇按字典 22 的原因不通过（状态 12） */
    @Test
    public void articleReviewPassesWithChannelsAndRejectsWithAReason() throws Exception {
        int author = login(server, "作者", "userPermissions", 0).getInt("userId");
        for (String t : new String[]{"春雨", "秋风"}) {
            server.db.insert("news", "newsId", new JSONObject().put("newsType", 1).put("newsStatus", 11).put("newsUserId", author)
                    .put("newsTitle", t).put("newsHtmlLabel", "<p>" + t + "</p>"));
        }
        // Type 22 rows give the rejection reasons. The name is shown in the dialog and the value
        // is stored on the article.
        dictionary(22, 1, "内容重复", "与已有文章重复", 2, "格式混乱", "排版错误");
        login(server, "文章编辑", "userPermissions", 64);
        NormalActivity list = console(R.id.rl_app_article);
        tapRow(list, 2, 0);
        NormalActivity detail = proxy(shadowOf(list).getNextStartedActivity());
        // Passing before any channel is ticked must give only a toast.
        detail.findViewById(R.id.button1).performClick();
        assertEquals("请选择文章频道", toast());
        RecyclerView channels = detail.findViewById(R.id.recycler_view_channel);
        tap(row(channels, 0).findViewById(R.id.checkbox));
        // Rows 0 and 2 are ticked and row 1 is skipped, giving the list [101,103] checked below.
        tap(row(channels, 2).findViewById(R.id.checkbox));
        detail.findViewById(R.id.button1).performClick();
        // The first opened article is id 2 (秋风), the newest.
        JSONObject first = row("news", "newsId", 2);
        until(() -> first.optInt("newsStatus") == 0);
        assertEquals("[101,103]", first.get("articleTypeList").toString());

        // Waits again for two rows, so the list must still show both articles after the first one
        // passed.
        tapRow(list, 2, 1);
        detail = proxy(shadowOf(list).getNextStartedActivity());
        detail.findViewById(R.id.button2).performClick();
        // The value of the chosen reason, not its name, ends up in newsOther1.
        pickInDictionaryDialog("格式混乱");
        JSONObject second = row("news", "newsId", 1);
        until(() -> second.optInt("newsStatus") == 12);
        assertEquals("排版错误", second.getString("newsOther1"));
    }

    /** 3. 作品审核：待审的两个作品，打开第一个（新的在前）点“通过”，状态 2；另一个不变 */
    @Test
    public void workReviewPassesTheOpenedWork() throws Exception {
        int author = login(server, "作者", "userPermissions", 0).getInt("userId");
        for (String t : new String[]{"静夜思", "春晓"}) {
            // Each work's file URL points at the local server's default music, so the player loads
            // audio from the test server.
            server.db.insert("product", "productId", new JSONObject().put("productUserId", author).put("productType", 110).put("productStatus", 1)
                    .put("productArticleTitle", t).put("productFileUrl", "http://127.0.0.1:" + server.port() + AppServer.DEFAULT_MUSIC));
        }
        login(server, "作品审核", "userPermissions", 32);
        NormalActivity list = console(R.id.rl_app_product);
        tapRow(list, 2, 0);
        ReviewProductPlayActivity player = Robolectric.buildActivity(ReviewProductPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ViewPager pager = player.findViewById(R.id.viewpager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // ButterKnife 的防连点开关是静态的，点过后没等主线程放开时会留在关着
        enableClicks();
        page.findViewById(R.id.iv_button1).performClick();
        // Id 2 (春晓) is the first row, so it is the work that gets passed.
        until(() -> row("product", "productId", 2).optInt("productStatus") == 2);
        assertEquals(1, row("product", "productId", 1).getInt("productStatus"));
    }

    /** 6. 认证审核：打开申请，等级由字典 12 显示为名字，改为“二级”，填结果后通过：认证与用户的状态为 2 */
    @Test
    public void authReviewApprovesWithTheChosenLevel() throws Exception {
        // The user row is inserted directly without a login, so the reviewer logged in below is a
        // different user.
        int singer = server.db.insert("user", "userId", new JSONObject().put("userName", "歌手").put("userAuthStatus", 1)).getInt("userId");
        server.db.insert("auth", "authId", new JSONObject().put("authUserId", singer).put("authType", 1).put("authStatus", 1)
                .put("authUserName", "王歌手").put("authPersonalJob", "1").put("authUserLevel", 1));
        // A type 11 entry is inserted with code 1, matching the job value "1" on the application.
        dictionary(11, 1, "歌手", "");
        dictionary(12, 1, "一级", "", 2, "二级", "");
        login(server, "认证审核", "userPermissions", 1024);
        NormalActivity list = console(R.id.rl_app_auth_user);
        tapRow(list, 1, 0);
        Activity detail = Robolectric.buildActivity(ReviewAuthDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView level = detail.findViewById(R.id.tv_user_level_content);
        // Waits until level 1 has been resolved to its type 12 name.
        until(() -> "一级".equals(level.getText().toString()));
        assertEquals("王歌手", ((TextView) detail.findViewById(R.id.edit_text_user_name)).getText().toString());
        detail.findViewById(R.id.ll_user_level).performClick();
        pickInListDialog("二级");
        assertEquals("二级", level.getText().toString());
        detail.findViewById(R.id.radio1).performClick();
        ((EditText) detail.findViewById(R.id.edit_user_auth_info_content)).setText("资料齐全");
        detail.findViewById(R.id.button1).performClick();
        // Polls for the success toast before reading rows, because the pass runs asynchronously.
        until(() -> "认证已成功".equals(toast()));
        JSONObject auth = row("auth", "authId", 1);
        assertEquals(2, auth.getInt("authStatus"));
        assertEquals(2, auth.getInt("authUserLevel"));
        // Passing also sets the applicant's user row to status 2, not only the application.
        assertEquals(2, row("user", "userId", singer).getInt("userAuthStatus"));
    }

    /** 7. 权限：已认证用户列出；打开“诗人”，原有的审核文章已勾上，再勾审核配乐，确认后权限为 64|128 */
    @Test
    public void permissionsAddTheTickedBits() throws Exception {
        for (String n : new String[]{"歌手", "诗人"}) {
            // 诗人 is id 2 and starts with the article-review bit 64.
            server.db.insert("user", "userId", new JSONObject().put("userName", n).put("userAuthStatus", 2).put("userPermissions", n.equals("诗人") ? 64 : 0));
        }
        // Type 24 codes are permission bits. Ticking both gives 64|128 = 192.
        dictionary(24, 64, "审核文章", "", 128, "审核配乐", "");
        login(server, "超级管理员", "userPermissions", 1);
        NormalActivity list = console(R.id.rl_permission);
        // Row 0 is id 2, 诗人, which the screen title confirms.
        tapRow(list, 2, 0);
        NormalActivity detail = proxy(shadowOf(list).getNextStartedActivity());
        assertEquals("诗人的权限", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = detail.findViewById(R.id.recycler_view);
        // The count is a lower bound, because getItemCount can include header positions.
        until(() -> rv.getAdapter().getItemCount() >= 2);
        for (int i = 0; i < 2; i++) {
            View r = row(rv, i);
            CheckBox end = r.findViewById(R.id.checkBox_end);
            String name = ((TextView) r.findViewById(R.id.tv_permission_name)).getText().toString();
            // The name serves as the failure message. Of the start boxes, only the one for 审核文章
            // may be ticked, matching the stored 64.
            assertEquals(name, name.equals("审核文章"), ((CheckBox) r.findViewById(R.id.checkBox_start)).isChecked());
            // Only unticked end boxes are clicked, because clicking a ticked box would untick it.
            // This way both end up ticked.
            if (!end.isChecked()) end.performClick();
        }
        detail.findViewById(R.id.button1).performClick();
        confirm();
        until(() -> row("user", "userId", 2).optInt("userPermissions") == 192);
        // User 1 was not edited and keeps permissions 0.
        assertEquals(0, row("user", "userId", 1).getInt("userPermissions"));
    }

    /** 9. 新网址审核：待审的两个网址列出，把第一个下线（状态 3），另一个不变 */
    @Test
    public void webHostReviewTakesAHostOffline() throws Exception {
        int site = server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteName", "本地站")).getInt("webSiteId");
        for (String h : new String[]{"http://a.example/", "http://b.example/"}) {
            server.db.insert("webHost", "webHostId", new JSONObject().put("webHostUrl", h).put("webHostStatus", 0).put("webHostWebSiteId", site));
        }
        login(server, "网址审核", "userPermissions", 1);
        NormalActivity list = console(R.id.rl_web_review_manager);
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        until(() -> rv.getAdapter().getItemCount() >= 2);
        // The row text is the host's status followed by its URL, and host 2 (b) is listed first.
        assertEquals("0http://b.example/", ((TextView) row(rv, 0).findViewById(R.id.tv_web_host_name)).getText().toString());
        row(rv, 0).findViewById(R.id.tv_down_button).performClick();
        confirm();
        // Taking host 2 offline sets status 3. Host 1 must stay at 0.
        until(() -> row("webHost", "webHostId", 2).optInt("webHostStatus") == 3);
        assertEquals(0, row("webHost", "webHostId", 1).getInt("webHostStatus"));
    }

    /** 10. 编辑网站：填名字、主址，按字典 27 选类别后保存；再加一个网址，它记在这个网站下 */
    @Test
    public void webSiteIsSavedAndGetsAHost() throws Exception {
        // Type 27 codes give the site kinds; picking 小说 must store 8.
        dictionary(27, 4, "新闻", "", 8, "小说", "");
        login(server, "网站编辑", "userPermissions", 1);
        NormalActivity editor = console(R.id.rl_web_submit_manager);
        ((EditText) editor.findViewById(R.id.edit_text_web_name)).setText("小说天地");
        ((EditText) editor.findViewById(R.id.edit_text_web_main_host)).setText("novel.example");
        editor.findViewById(R.id.textView_web_type).performClick();
        pickInDictionaryDialog("小说");
        editor.findViewById(R.id.button1).performClick();
        // first with an always-true filter returns any webSite row. The table starts empty, so a
        // row only appears once the save reaches the server.
        until(() -> server.db.first("webSite", x -> true) != null);
        JSONObject site = server.db.first("webSite", x -> true);
        assertEquals("小说天地", site.getString("webSiteName"));
        assertEquals("novel.example", site.getString("webSiteMainHost"));
        assertEquals(8, site.getInt("webSiteType"));

        editor.findViewById(R.id.textView_web_host_add).performClick();
        // Robolectric does not pass results between activities. The test builds the input screen
        // from the recorded intent and hands its result back with receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(editor).getNextStartedActivityForResult();
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, ask.intent).setup().get();
        ((EditText) input.findViewById(R.id.edit_text_content)).setText("http://novel.example/top");
        input.findViewById(R.id.tv_right).performClick();
        shadowOf(editor).receiveResult(ask.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        until(() -> server.db.first("webHost", x -> true) != null);
        JSONObject host = server.db.first("webHost", x -> true);
        assertEquals("http://novel.example/top", host.getString("webHostUrl"));
        // The new host is linked to the site saved above.
        assertEquals(site.getInt("webSiteId"), host.getInt("webHostWebSiteId"));
    }

    /** 11. 网站搜索：先列出全部，按关键字下拉刷新后只剩匹配的一个，点开进编辑页 */
    @Test
    public void webSiteSearchFindsByKeyword() throws Exception {
        for (String n : new String[]{"本地新闻", "小说天地"}) server.db.insert("webSite", "webSiteId", new JSONObject().put("webSiteName", n).put("webSiteType", 4));
        login(server, "网站编辑", "userPermissions", 1);
        NormalActivity search = console(R.id.rl_web_site_manager);
        RecyclerView rv = search.findViewById(R.id.recycler_view);
        until(() -> rv.getAdapter().getItemCount() >= 2);
        ((EditText) search.findViewById(R.id.edit_key_store)).setText("新闻");
        // Pull-to-refresh reloads the list with the keyword typed into the search box.
        pull(search.findViewById(R.id.refresh_layout));
        until(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1);
        // Waits for the single filtered row, then opens it.
        tapRow(search, 1, 0);
        NormalActivity editor = proxy(shadowOf(search).getNextStartedActivity());
        assertEquals("本地新闻", ((EditText) editor.findViewById(R.id.edit_text_web_name)).getText().toString());
    }

    /** 13. App 升级：填版本号、版本名和说明后提交，字典 38 存下（说明为 Base64）；再进来时表单显示存下的内容 */
    @Test
    public void appUpdateNoticeIsSavedAndShownAgain() throws Exception {
        login(server, "发布员", "userPermissions", 1);
        NormalActivity form = console(R.id.rl_app_update_manager);
        ((EditText) form.findViewById(R.id.edit_key_update_code)).setText("12");
        ((EditText) form.findViewById(R.id.edit_key_update_version)).setText("1.2.0");
        ((EditText) form.findViewById(R.id.edit_key_update_info)).setText("修复朗读卡顿");
        form.findViewById(R.id.button1).performClick();
        until(() -> server.db.first("dictionary", x -> x.optInt("dictionaryType") == 38) != null);
        // String.valueOf reads the content as text whether it is stored as a string or as an
        // object, then parses it as JSON.
        JSONObject content = new JSONObject(String.valueOf(server.db.first("dictionary", x -> x.optInt("dictionaryType") == 38).get("dictionaryContent")));
        assertEquals(12, content.getInt("app_version_code"));
        // The update text is stored Base64-encoded under the key app_update_cotent, so it is
        // decoded before comparing.
        assertEquals("修复朗读卡顿", new String(Base64.decode(content.getString("app_update_cotent"))));

        // A fresh console run loads the stored notice back from the server into the form.
        NormalActivity again = console(R.id.rl_app_update_manager);
        EditText info = again.findViewById(R.id.edit_key_update_info);
        until(() -> "修复朗读卡顿".equals(info.getText().toString()));
        assertEquals("1.2.0", ((EditText) again.findViewById(R.id.edit_key_update_version)).getText().toString());
    }
}
