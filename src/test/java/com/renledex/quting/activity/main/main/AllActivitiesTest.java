/*
 * Opens each activity in the manifest under Robolectric and runs it through setup, pause, stop and
 * destroy. A screen with a starter method gets the extras that method supplies. Failures,
 * including crashes on background threads, are collected in one list, so a single run reports
 * every broken screen. starters maps a fully qualified class name to a lambda that starts the
 * screen from a plain host activity. The real activity is then built from the Intent the host
 * recorded. Manifest entries with no lambda get a bare Intent, except MainActivity and
 * NormalActivity.
 */
package com.renledex.quting.activity.main.main;

import static com.renledex.quting.net.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.renledex.quting.net.LocalServer;
import com.renledex.quting.activity.article.ArticleActivity;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.activity.history.HistoryActivity;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.activity.location.LocationActivity;
import com.renledex.quting.activity.main.chat.activity.FriendInfoActivity;
import com.renledex.quting.activity.main.chat.add.VerificationActivity;
import com.renledex.quting.activity.main.chat.add.VerificationGroupActivity;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.chat.ChatActivity;
import com.renledex.quting.activity.main.chat.chatdetail.ChatDetailActivity;
import com.renledex.quting.activity.main.chat.timeline.TimeLineActivity;
import com.renledex.quting.activity.main.chat.timeline.playvideo.PlayVideoGsyActivity;
import com.renledex.quting.activity.main.chat.timeline.publish.PublishImageVideoActivity;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.main.my.HeadImageActivity;
import com.renledex.quting.activity.main.my.followfans.FollowFansActivity;
import com.renledex.quting.activity.main.my.mp3totext.Mp3ToTextShareActivity;
import com.renledex.quting.activity.main.my.report.ReportTimeActivity;
import com.renledex.quting.activity.main.my.review.album.ReviewAlbumDetailActivity;
import com.renledex.quting.activity.main.my.review.article.ReviewArticleDetailActivity;
import com.renledex.quting.activity.main.my.review.auth.ReviewAuthDetailActivity;
import com.renledex.quting.activity.main.my.review.product.ReviewProductPlayActivity;
import com.renledex.quting.activity.main.my.review.productlrc.ReviewProductLrcDetailActivity;
import com.renledex.quting.activity.main.product.album.detail.AlbumDetailActivity;
import com.renledex.quting.activity.main.websits.WebSitesActivity;
import com.renledex.quting.activity.music.AddMusicActivity;
import com.renledex.quting.activity.music.BackgroundMusicActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.play.comment.SecondComentActivity;
import com.renledex.quting.activity.play.comment.SecondComentPlayActivity;
import com.renledex.quting.activity.poetry.PoetryActivity;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.record.RecordSendResultActivity;
import com.renledex.quting.activity.record.RecordStep1Activity;
import com.renledex.quting.activity.record.RecordStep2Activity;
import com.renledex.quting.activity.record.RecordStep3Activity;
import com.renledex.quting.activity.record.RecordStepEditTextLrcActivity;
import com.renledex.quting.activity.record.RecordStepInfo;
import com.renledex.quting.activity.record.album.AlbumCreateActivity;
import com.renledex.quting.activity.record.album.AlbumListActivity;
import com.renledex.quting.activity.salead.SaleAdActivity;
import com.renledex.quting.activity.search.gloable.SearchActivity;
import com.renledex.quting.activity.search.topic.TopicSearchActivity;
import com.renledex.quting.activity.topic.TopicDetailActivity;
import com.renledex.quting.activity.userauth.UserAuthStep3Activity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AlbumInfo;
import com.renledex.quting.bean.AuthInfo;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.bean.ProductPlayInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.bean.ReviewInfo;
import com.renledex.quting.bean.UserCommentInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.tts.role.RoleActivity;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/** 清单里每个页面（及 NormalActivity 里的代理页面）带上启动方传的参数打开、关闭，不崩溃 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class AllActivitiesTest {
    /**
     * Image URL handed to the starters that take an image.
     */
    private static final String IMG = "https://example.org/a.png";
    /**
     * A JUnit rule, so the server is set up before each test and torn down after it.
     */
    @Rule
    public final LocalServer server = new LocalServer();
    /**
     * Synchronized because the uncaught-exception handler can add from background threads while
     * the main loop also adds.
     */
    private final List<String> failures = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Stores the agreement flag as accepted before any screen starts.
        PersistTool.saveBoolean("checkAppAgreement", true);
        // 应用的崩溃处理会 System.exit：后台线程的异常记为失败
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            failures.add(t.getName() + ": " + e);
        });
        // Logs in u100 and then u1, ignoring both results. The chat screens and the friend screen
        // below target u100.
        for (String u : new String[]{"u100", "u1"}) {
            JMessageClient.login(u, "p", new BasicCallback() {
                @Override
                public void gotResult(int code, String msg) {
                }
            });
        }
    }

    /**
     * Minimal product with id 1 and an audio file URL, shared by the starters that need a
     * ProductUserInfo.
     */
    private static ProductUserInfo product() {
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(1);
        p.setProductFileUrl("http://127.0.0.1:9/a.mp3");
        return p;
    }

    @Test
    public void everyScreenOpensWithItsStarterExtras() throws Exception {
        // LinkedHashMap keeps insertion order, so screens open in the order listed. A later put
        // for the same name replaces the lambda but keeps its position.
        Map<String, Consumer<Activity>> starters = new LinkedHashMap<>();
        starters.put(ReadTextActivity.class.getName(), ReadTextActivity::startActivity);
        starters.put(HistoryActivity.class.getName(), a -> HistoryActivity.startActivity(a, 0));
        starters.put(RoleActivity.class.getName(), a -> RoleActivity.startActivityForResult(a, 1));
        starters.put(ArticleActivity.class.getName(), a -> ArticleActivity.startActivity(a, 0));
        starters.put(EditArticleActivity.class.getName(), a -> EditArticleActivity.startEditArticleActivity(a, "标题", "正文"));
        starters.put(SearchActivity.class.getName(), a -> SearchActivity.startActivityForResult(a, 1));
        starters.put(TopicSearchActivity.class.getName(), a -> TopicSearchActivity.startActivityForResult(a, 2, 1));
        starters.put(UserHomeActivity.class.getName(), a -> UserHomeActivity.startActivity(a, "张三", 1));
        starters.put(FollowFansActivity.class.getName(), a -> FollowFansActivity.startActivity(a, 0, 1));
        starters.put(FriendInfoActivity.class.getName(), a -> FriendInfoActivity.startActivity(a, "u100"));
        starters.put(PlayVideoGsyActivity.class.getName(), a -> PlayVideoGsyActivity.startActivity(a, "https://example.org/a.mp4"));
        starters.put(PublishImageVideoActivity.class.getName(), a -> PublishImageVideoActivity.startActivity(a, 0));
        starters.put(ImageViewPagerActivity.class.getName(), a -> ImageViewPagerActivity.startActivity(a, IMG));
        starters.put(AlbumDetailActivity.class.getName(), a -> AlbumDetailActivity.startActivity(a, new AlbumInfo()));
        starters.put(ProductPlayActivity.class.getName(), a -> ProductPlayActivity.startActivity(a, product()));
        starters.put(SecondComentActivity.class.getName(), a -> SecondComentActivity.startActivity(a, new UserCommentInfo(), 1, "https://example.org/n"));
        starters.put(SecondComentPlayActivity.class.getName(), a -> SecondComentPlayActivity.startActivity(a, new ProductPlayInfo(), 1, 1));
        starters.put(PoetryActivity.class.getName(), a -> PoetryActivity.startActivity(a, 0));
        starters.put(PlayPoemActivity.class.getName(), a -> PlayPoemActivity.startActivity(a, product()));
        starters.put(RecordSendResultActivity.class.getName(), a -> RecordSendResultActivity.startActivity(a, product()));
        starters.put(RecordStepEditTextLrcActivity.class.getName(), a -> RecordStepEditTextLrcActivity.startActivityForOK(a, new RecordStepInfo(), 1));
        starters.put(AlbumCreateActivity.class.getName(), a -> AlbumCreateActivity.startActivityForResult(a, 1));
        starters.put(AlbumListActivity.class.getName(), a -> AlbumListActivity.startActivityForResult(a, 1));
        starters.put(SaleAdActivity.class.getName(), a -> SaleAdActivity.startActivity(a, 0));
        starters.put(BackgroundMusicActivity.class.getName(), a -> BackgroundMusicActivity.startActivity(a, false));
        starters.put(WebViewActivity.class.getName(), a -> WebViewActivity.startActivity(a, "https://example.org/"));
        starters.put(ReviewAlbumDetailActivity.class.getName(), a -> ReviewAlbumDetailActivity.startActivity(a, new AlbumInfo()));
        starters.put(ReviewAuthDetailActivity.class.getName(), a -> ReviewAuthDetailActivity.startActivity(a, new UserInfo()));
        starters.put(ReviewProductPlayActivity.class.getName(), a -> ReviewProductPlayActivity.startActivity(a, new ArrayList<>(Collections.singletonList(product())), 0, false));
        starters.put(UpdateGetImageVideoActivity.class.getName(), a -> UpdateGetImageVideoActivity.startActivityForOneImage(a, 1));
        starters.put(PickFileActivity.class.getName(), a -> PickFileActivity.startActivityForAudio(a, 1));
        starters.put(ChatActivity.class.getName(), a -> ChatActivity.startActivityUser(a, "u100", "u100"));
        // Started with a direct Intent that carries the group id under JGApplication.GROUP_ID.
        starters.put(ChatDetailActivity.class.getName(), a -> a.startActivity(new Intent(a, ChatDetailActivity.class).putExtra(JGApplication.GROUP_ID, 1L)));
        starters.put(InputTextToReadActivity.class.getName(), InputTextToReadActivity::startActivityMainAdd);
        starters.put(RecordStep1Activity.class.getName(), a -> RecordStep1Activity.startActivity(a, 0));
        starters.put(RecordStep2Activity.class.getName(), a -> RecordStep2Activity.startActivity(a, new RecordStepInfo()));
        starters.put(RecordStep3Activity.class.getName(), a -> RecordStep3Activity.startActivity(a, new RecordStepInfo()));
        starters.put(TopicDetailActivity.class.getName(), a -> TopicDetailActivity.startActivity(a, 1, "话题"));
        starters.put(WebSitesActivity.class.getName(), a -> WebSitesActivity.startActivity(a, "网站", 0));
        // 代理页面：NormalActivity 带 CLASS_PATH
        for (String cls : new String[]{
                "com.renledex.quting.activity.main.my.review.app.ADManagerActivity",
                "com.renledex.quting.activity.main.my.AboutActivity",
                "com.renledex.quting.activity.main.my.AccountSecurityActivity",
                "com.renledex.quting.activity.main.my.review.AppManagerActivity",
                "com.renledex.quting.activity.main.my.review.app.AppUpdateActivity",
                "com.renledex.quting.activity.main.chat.timeline.ContactActivity",
                "com.renledex.quting.activity.main.my.ContactUsActivity",
                "com.renledex.quting.activity.main.my.mp3totext.Mp3ToTextListActivity",
                "com.renledex.quting.activity.acount.login.MyselfInfoActivity",
                "com.renledex.quting.activity.main.my.review.permissions.PermissionDetailActivity",
                "com.renledex.quting.activity.main.my.review.permissions.PermissionUserListActivity",
                "com.renledex.quting.activity.main.my.review.album.ReviewAlbumListActivity",
                "com.renledex.quting.activity.main.my.review.article.ReviewArticleListActivity",
                "com.renledex.quting.activity.main.my.review.auth.ReviewAuthListActivity",
                "com.renledex.quting.activity.main.my.review.music.ReviewMusicListActivity",
                "com.renledex.quting.activity.main.my.review.auth.ReviewOthersActivity",
                "com.renledex.quting.activity.main.my.review.product.ReviewProductListActivity",
                "com.renledex.quting.activity.main.my.review.productlrc.ReviewProductLrcListActivity",
                "com.renledex.quting.activity.main.my.review.topic.ReviewTopicListActivity",
                "com.renledex.quting.activity.main.my.review.web.ReviewWebHostListActivity",
                "com.renledex.quting.activity.main.my.review.web.ReviewWebSiteActivity",
                "com.renledex.quting.activity.main.my.review.web.ReviewWebSiteSearchActivity",
                "com.renledex.quting.activity.main.my.SettingActivity",
                "com.renledex.quting.manager.tts.set.TTSActivity",
                "com.renledex.quting.activity.main.my.texttomp3.TextToMp3ListActivity",
                "com.renledex.quting.activity.userauth.UserAuthStep1Activity",
                "com.renledex.quting.activity.userauth.UserAuthStep2Activity",
        }) {
            // Each lambda captures its own cls. A name that no longer loads becomes an
            // AssertionError, which the run loop records as a failure.
            starters.put(cls, a -> {
                try {
                    ProxyActivityManager.startActivity(a, Class.forName(cls));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
        }
        starters.put(AddMusicActivity.class.getName(), a -> ProxyActivityManager.startActivityForResult(a, AddMusicActivity.class, 1));
        starters.put(LocationActivity.class.getName(), a -> ProxyActivityManager.startActivityForResult(a, LocationActivity.class, 1));
        starters.put(ReportTimeActivity.class.getName(), a -> ProxyActivityManager.startActivity(a, ReportTimeActivity.class, 1));
        starters.put(TimeLineActivity.class.getName(), a -> ProxyActivityManager.startActivity(a, TimeLineActivity.class, 1));
        starters.put(VerificationActivity.class.getName(), a -> ProxyActivityManager.startActivity(a, VerificationActivity.class, "u100"));
        starters.put(VerificationGroupActivity.class.getName(), a -> ProxyActivityManager.startActivity(a, VerificationGroupActivity.class, 1));
        starters.put(Mp3ToTextShareActivity.class.getName(), a -> ProxyActivityManager.startActivity(a, Mp3ToTextShareActivity.class, "标题", "正文"));
        starters.put(ReviewArticleDetailActivity.class.getName(), a -> ProxyActivityManager.startActivity(a, ReviewArticleDetailActivity.class, new NewsInfo()));
        starters.put(UserAuthStep3Activity.class.getName(), a -> ProxyActivityManager.startActivity(a, UserAuthStep3Activity.class, new AuthInfo()));
        starters.put(ReviewProductLrcDetailActivity.class.getName(), a -> ReviewProductLrcDetailActivity.startActivity(a, new ReviewInfo()));
        starters.put(HeadImageActivity.class.getName(), a -> HeadImageActivity.startActivity(a, IMG, 1, true));

        // One host starts every screen. getNextStartedActivity removes the Intent it returns, so
        // each pass reads only what its own starter just recorded.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 清单里没有启动方法的页面（系统、微信或通知打开）用不带参数的 intent
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Fills in every manifest activity that has no lambda yet, using the activity name as the
        // key.
        for (ActivityInfo info : pm.getPackageInfo(host.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (!starters.containsKey(info.name) && !info.name.equals(MainActivity.class.getName()) && !info.name.equals(NormalActivity.class.getName())) {
                // The lambda captures this iteration's info, so it starts the class named in that
                // manifest entry.
                starters.put(info.name, a -> a.startActivity(new Intent().setClassName(a, info.name)));
            }
        }
        for (Map.Entry<String, Consumer<Activity>> e : starters.entrySet()) {
            // Short class name, used to label failures.
            String name = e.getKey().substring(e.getKey().lastIndexOf('.') + 1);
            try {
                e.getValue().accept(host);
                // If the starter started nothing, intent is null and the next line throws. That is
                // recorded as this screen's failure.
                Intent intent = shadowOf(host).getNextStartedActivity();
                // asSubclass throws if the recorded component is not an Activity. That also ends
                // up in failures.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                org.robolectric.android.controller.ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
                // idle(5) runs after setup and again after destroy, so each phase's queued work is
                // handled while this screen is the one under test.
                idle(5);
                c.pause().stop().destroy();
                idle(5);
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(name + ": " + t);
            }
        }
        // The assertion message joins all failures, one per line, so every broken screen appears
        // in a single report.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
