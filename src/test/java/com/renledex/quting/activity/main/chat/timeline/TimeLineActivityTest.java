/*
 * Robolectric tests for publishing image and video posts to the timeline and for viewing them.
 * Each test uses a LocalServer rule, turns ads off, builds a bare host Activity and logs in an
 * author. timeline() starts TimeLineActivity through ProxyActivityManager, which hosts it in a
 * NormalActivity, and next() turns each started intent into a running activity. Publishing grants
 * permissions, sets a GPS fix and feeds picked media through the picture library's result
 * listener. Viewing tests seed product rows and files on the server and open the first item of the
 * first tab. Assertions read back the server's db and files and the device's camera folder.
 */
package com.renledex.quting.activity.main.chat.timeline;

import static com.renledex.quting.activity.play.ProductPlayActivityTest.login;
import static com.renledex.quting.activity.play.ProductPlayActivityTest.send;
import static com.renledex.quting.net.TestSupport.next;
import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.tickUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.timeline.playvideo.PlayVideoGsyActivity;
import com.renledex.quting.activity.main.chat.timeline.publish.PublishImageVideoActivity;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.play.dialog.CommentListDialog;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** 说说：发表图片与视频动态（带位置）、看图片动态（翻页、点赞、评论、存图）、看视频动态（关注、评论、下载） */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class, qualifiers = "w400dp-h1600dp")
public class TimeLineActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();
    private Activity host;
    private int author;

    @Before
    public void setUp() throws Exception {
        // Turns ads off globally before any screen is built, so every page the tests open runs
        // with ads disabled.
        AdsMangers.setADIsOn(false);
        // A plain activity that the tests launch screens from. Its cache folder also holds the
        // test media files.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeded posts use this id as productUserId, so they belong to the logged-in author.
        author = login(server, "发布者").getInt("userId");
    }

    @After
    public void tearDown() {
        // Runs any pending main-thread tasks so work queued by one test is finished before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Encodes a blank PNG that is width×40. Different widths give different header bytes, so a
     * saved copy can be matched to exactly one server file.
     */
    private static byte[] png(int width) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private NormalActivity timeline() throws Exception {
        // ProxyActivityManager hosts TimeLineActivity in a NormalActivity, and next builds that
        // activity from the host's next started intent.
        ProxyActivityManager.startActivity(host, TimeLineActivity.class, 1);
        return (NormalActivity) next(host);
    }

    private static List<?> list(Fragment f) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    /**
     * The index counts only TimeLineFragment instances, in the fragment manager's order. Index 0
     * is the tab that openFirst reads.
     */
    private static TimeLineFragment tab(FragmentActivity a, int index) {
        List<TimeLineFragment> tabs = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof TimeLineFragment) tabs.add((TimeLineFragment) f);
        return tabs.get(index);
    }

    /** 从“全部”页点开第一条动态 */
    private Activity openFirst(NormalActivity timeline) throws Exception {
        RecyclerView rv = tab(timeline, 0).getView().findViewById(R.id.recycler_view);
        // The list loads from the server asynchronously. tickUntil advances until the first row's
        // holder exists, so the click lands on a bound row.
        tickUntil(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(timeline);
    }

    /** 说说页相机图标：第一次先同意发布规范，再从菜单选第 item 项，授权后打开发表页 */
    private PublishImageVideoActivity publish(NormalActivity timeline, int item) throws Exception {
        // Permissions are granted in advance so no request interrupts the flow. The GPS fix at
        // 30.25,120.16 is what the image test later expects as the stored location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        timeline.findViewById(R.id.tv_right).performClick();
        // The first tap on the camera icon shows the rules dialog, and confirming it lets a second
        // tap open the menu. These tests use menu item 1 for images and item 0 for video.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        timeline.findViewById(R.id.tv_right).performClick();
        popupMenu().performItemClick(null, item, item);
        return (PublishImageVideoActivity) next(timeline);
    }

    private static LocalMedia media(File f, String mime) {
        LocalMedia m = new LocalMedia();
        // Path and real path both point at the test file, so the upload reads its actual bytes
        // whichever one the page uses.
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setMimeType(mime);
        return m;
    }

    /** 1. 发表两张图片的动态：没写想法时提示；发出后后台存下两张图和位置，“全部”页刷新出这条 */
    @Test
    public void imagePostIsUploadedAndListed() throws Exception {
        NormalActivity timeline = timeline();
        PublishImageVideoActivity page = publish(timeline, 1);
        List<LocalMedia> picked = new ArrayList<>();
        for (int w : new int[]{60, 80}) {
            File f = new File(page.getCacheDir(), "pic" + w + ".png");
            Files.write(f.toPath(), png(w));
            picked.add(media(f, "image/png"));
        }
        // Simulates the picture selector returning two images by calling its static result
        // listener directly.
        PictureSelectionConfig.listener.onResult(picked);
        // With no text entered, publishing is refused with a toast and nothing reaches the server.
        page.findViewById(R.id.tv_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入想法", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.edit_input)).setText("西湖春游");
        page.findViewById(R.id.tv_right_button).performClick();
        tickUntil(page::isFinishing);
        JSONObject post = server.db.first("product", x -> true);
        assertEquals(403, post.getInt("productType"));
        assertEquals("西湖春游", post.getString("productRecommendText"));
        // The location is stored as "latitude,longitude" text from the fix set in publish().
        assertEquals("30.25,120.16", post.getString("productLocationValue"));
        JSONArray urls = new JSONArray(post.getString("productFilesUrl"));
        assertEquals(2, urls.length());
        for (int i = 0; i < 2; i++) {
            // The stored URLs include the server address. Removing the scheme and host gives the
            // key in server.files. Bytes 1 to 3 of any PNG are "PNG", so each upload holds image
            // data.
            assertEquals("PNG", new String(server.files.get(urls.getString(i).replaceFirst("^http://[^/]+", "")), 1, 3));
        }
        // After publishing, the first tab reloads, and the newest post is listed first.
        tickUntil(() -> !list(tab(timeline, 0)).isEmpty());
        assertEquals("西湖春游", ((ProductUserInfo) list(tab(timeline, 0)).get(0)).getProductRecommendText());
    }

    /** 2. 发表视频动态：上传视频文件，存为视频类（404） */
    @Test
    public void videoPostIsUploaded() throws Exception {
        PublishImageVideoActivity page = publish(timeline(), 0);
        File video = new File(page.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), "mp4 video bytes".getBytes());
        // 设备读出的视频信息
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        List<LocalMedia> picked = new ArrayList<>();
        picked.add(media(video, "video/mp4"));
        PictureSelectionConfig.listener.onResult(picked);
        ((EditText) page.findViewById(R.id.edit_input)).setText("海边日落");
        page.findViewById(R.id.tv_right_button).performClick();
        tickUntil(page::isFinishing);
        JSONObject post = server.db.first("product", x -> true);
        // 404 is the type the post is stored under as a video, while the image post above is
        // stored as 403.
        assertEquals(404, post.getInt("productType"));
        assertEquals("海边日落", post.getString("productRecommendText"));
        assertEquals("mp4 video bytes", new String(server.files.get(post.getString("productFileUrl").replaceFirst("^http://[^/]+", ""))));
    }

    /** 2b. 带着视频路径打开发表页：这段视频已选好，不再挑选，写上想法就发成视频动态 */
    @Test
    public void givenVideoIsPostedWithoutPicking() throws Exception {
        File video = new File(host.getCacheDir(), "given.mp4");
        Files.write(video.toPath(), "given video bytes".getBytes());
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        // Opens the publish page with the video already chosen, so the selector listener is never
        // used.
        PublishImageVideoActivity.startActivityForVideo(host, video.getPath());
        PublishImageVideoActivity page = (PublishImageVideoActivity) next(host);
        ((EditText) page.findViewById(R.id.edit_input)).setText("山间小路");
        page.findViewById(R.id.tv_right_button).performClick();
        tickUntil(page::isFinishing);
        JSONObject post = server.db.first("product", x -> true);
        assertEquals(404, post.getInt("productType"));
        assertEquals("given video bytes", new String(server.files.get(post.getString("productFileUrl").replaceFirst("^http://[^/]+", ""))));
    }

    /** 3. 图片动态：翻到第二张，点赞，写评论，把这张存到相册 */
    @Test
    public void imagePostPagesPraiseCommentAndSave() throws Exception {
        // Two PNGs of different widths, so the saved file can be told apart from the one that was
        // not shown.
        server.files.put("/quting/a.png", png(50));
        server.files.put("/quting/b.png", png(70));
        // Seeds an image post by the author directly in the db. Its URLs point at the two server
        // files.
        int id = server.db.insert("product", "productId", new JSONObject().put("productUserId", author).put("productStatus", 2).put("productType", 403)
                .put("productRecommendText", "两张图").put("productFilesUrl", new JSONArray().put(server.url("quting") + "a.png")
                        .put(server.url("quting") + "b.png").toString())).getInt("productId");
        // The second login makes another user the one who likes, comments and saves.
        login(server, "看图的人");
        ImageViewPagerActivity viewer = (ImageViewPagerActivity) openFirst(timeline());
        TextView indicator = viewer.findViewById(R.id.tv_indicator);
        assertEquals("1/2", indicator.getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vp_pics)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());

        viewer.findViewById(R.id.tv_praise_times).performClick();
        // Waits until the server's praise count reaches 1 before checking the label.
        tickUntil(() -> server.db.get("product", "productId", id).optInt("productPraiseTimes") == 1);
        assertEquals("1", ((TextView) viewer.findViewById(R.id.tv_praise_times)).getText().toString());
        assertEquals(1, server.db.get("product", "productId", id).optInt("productPraiseTimes"));

        viewer.findViewById(R.id.tv_replay_times).performClick();
        tickUntil(() -> CommentListDialog.getInstance().getView() != null);
        // The comment dialog is a shared instance. Tapping layout_replay opens the input that
        // send() then fills.
        CommentListDialog.getInstance().getView().findViewById(R.id.layout_replay).performClick();
        send(viewer, "第二张最好看");
        tickUntil(() -> server.db.first("comment", x -> x.optInt("commentTargetId") == id) != null);
        assertEquals("第二张最好看", server.db.first("comment", x -> x.optInt("commentTargetId") == id).getString("commentContent"));
        CommentListDialog.getInstance().dismiss();

        // Snapshots the camera folder so the new file can be found by difference, whatever name it
        // gets.
        File[] before = FileUtil.getCameraImagePath().listFiles();
        viewer.findViewById(R.id.tv_save).performClick();
        tickUntil(() -> "已保存至本地相册".equals(ShadowToast.getTextOfLatestToast()));
        List<File> added = new ArrayList<>(List.of(FileUtil.getCameraImagePath().listFiles()));
        added.removeAll(List.of(before));
        assertEquals(1, added.size());
        // The saved bytes equal b.png, the image on the page showing when save was pressed.
        assertArrayEquals(server.files.get("/quting/b.png"), Files.readAllBytes(added.get(0).toPath()));
    }

    /** 4. 视频动态：显示动态的文字，关注作者，写评论，下载视频 */
    @Test
    public void videoPostFollowCommentAndDownload() throws Exception {
        server.files.put("/quting/v.mp4", "video of the sea".getBytes());
        int id = server.db.insert("product", "productId", new JSONObject().put("productUserId", author).put("productStatus", 2).put("productType", 404)
                .put("productRecommendText", "看海").put("productFileUrl", server.url("quting") + "v.mp4")).getInt("productId");
        login(server, "看视频的人");
        PlayVideoGsyActivity video = (PlayVideoGsyActivity) openFirst(timeline());
        assertEquals("看海", ((TextView) video.findViewById(R.id.tv_content)).getText().toString());
        View follow = video.findViewById(R.id.iv_focus);
        follow.performClick();
        // Following adds a fans row aimed at the author with status 1, and the follow icon then
        // hides.
        tickUntil(() -> server.db.first("fans", x -> x.optInt("fansToUserId") == author) != null);
        assertEquals(1, server.db.first("fans", x -> x.optInt("fansToUserId") == author).getInt("fansStatus"));
        assertEquals(View.GONE, follow.getVisibility());

        video.findViewById(R.id.textview_comment).performClick();
        send(video, "好美的海");
        tickUntil(() -> server.db.first("comment", x -> x.optInt("commentTargetId") == id) != null);
        assertEquals("好美的海", server.db.first("comment", x -> x.optInt("commentTargetId") == id).getString("commentContent"));
        CommentListDialog.getInstance().dismiss();

        video.findViewById(R.id.iv_share).performClick();
        // The share dialog's textView_layout21 entry, then a confirm dialog, saves the video into
        // the camera folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_layout21).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        tickUntil(() -> "已保存至本地相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file name contains the post's text, which is how it is found here.
        File[] saved = FileUtil.getCameraImagePath().listFiles((d, n) -> n.contains("看海"));
        assertEquals(1, saved.length);
        assertEquals("video of the sea", new String(Files.readAllBytes(saved[0].toPath())));
    }

    /** 5. 图片动态的图是本机已不在的文件：存图提示保存失败，不通知媒体库 */
    @Test
    public void savingAMissingLocalImageSaysItFailed() throws Exception {
        // A local path that was never written. The post points at it, so saving has nothing to
        // copy.
        String gone = new File(host.getCacheDir(), "gone.png").getPath();
        server.db.insert("product", "productId", new JSONObject().put("productUserId", author).put("productStatus", 2).put("productType", 403)
                .put("productRecommendText", "本机图").put("productFilesUrl", new JSONArray().put(gone).toString()));
        ImageViewPagerActivity viewer = (ImageViewPagerActivity) openFirst(timeline());
        viewer.findViewById(R.id.tv_save).performClick();
        tickUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // Checks that no media-scanner broadcast was sent, so the failed save announced no file to
        // the gallery.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).count());
    }
}
