/*
 * Drives the image and video picking activity from a plain host activity and checks the file it
 * uploads to a local server. In the image path, the page opens a web view for result. The test
 * feeds the browser's long-press result back, waits for the download to be saved and scanned, and
 * lets the picker open. It then calls the picker's static result listener directly. In the video
 * path, metadata is registered for a file on disk. A pick made while the active network is null
 * must only show a toast. The same pick with the network restored must upload, and the returned
 * URL must serve back the exact bytes.
 */
package com.renledex.quting.activity.image;

import static com.renledex.quting.net.TestSupport.toast;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.webview.agentwebX5.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import javax.imageio.ImageIO;

/** 取图/取视频：从网页选图存进相册再选取上传，或从相册选视频转码后上传；上传的文件可从返回的网址取回 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class UpdateGetImageVideoActivityTest {
    @Rule
    public final LocalServer server = new LocalServer();

    /** 在选图页点选一个文件（选图库界面的回调） */
    private static void pick(String path, boolean cut, long duration) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCut(cut);
        media.setCutPath(path);
        media.setDuration(duration);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
    }

    /** 等取图页上传完，返回它交回的文件网址，并核对取回的内容 */
    private static String uploaded(UpdateGetImageVideoActivity page, byte[] expected) throws Exception {
        // The page's result intent is what carries the uploaded URL, so the helper first waits
        // until one has been set.
        until(() -> shadowOf(page).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        String url = shadowOf(page).getResultIntent().getStringExtra(UpdateGetImageVideoActivity.PARAM_FILE_URL);
        // The URL is fetched over HTTP to prove the upload can be read back. When expected is
        // null, any non-empty body is accepted instead of an exact byte match.
        try (InputStream in = new URL(url).openStream()) {
            byte[] got = in.readAllBytes();
            if (expected != null) assertArrayEquals(expected, got);
            else assertTrue(got.length > 0);
        }
        return url;
    }

    /** 1、4. 正方形图：网页里长按选图，图片下载存进相册，再在选图页选取（裁剪）后上传 */
    @Test
    public void imageFromAWebPageIsSavedThenUploaded() throws Exception {
        // The test builds a small PNG with one red pixel and serves it from the local server at
        // /img/flower.png, the address the web page's long-press will report.
        BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, 0xff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        server.files.put("/img/flower.png", png.toByteArray());
        String imageUrl = "http://127.0.0.1:" + server.port() + "/img/flower.png";

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateGetImageVideoActivity.startActivityForSquareImage(host, 5, "http://127.0.0.1:" + server.port() + "/img/search.html");
        // The host only records the start request, so the page under test is built from the intent
        // the host tried to start.
        UpdateGetImageVideoActivity page = Robolectric.buildActivity(UpdateGetImageVideoActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // On creation, the page starts the web view for result. The test builds that browser
        // itself from the recorded intent.
        ShadowActivity.IntentForResult web = shadowOf(page).getNextStartedActivityForResult();
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, web.intent).setup().get();
        browser.onLongClickImage(HomePopData.ACTION_TO_SELECT_IMAGE, imageUrl);
        // Passes the browser's result code and intent back to the page, as if the browser had
        // finished after the long-press.
        shadowOf(page).receiveResult(web.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());

        until(() -> "已保存至本地相册".equals(toast()));
        // The saved file's path is known only from the media-scanner broadcast sent after saving,
        // so the test picks out that broadcast.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        File saved = new File(scan.getData().getPath());
        assertTrue(saved.getName().endsWith(".png"));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(saved.toPath()));

        // 存好后接着打开选图页
        shadowOf(page).clearNextStartedActivities();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // The saved file is picked as a cropped image with duration 0, then the upload is awaited
        // without an exact byte check.
        pick(saved.getPath(), true, 0);
        String url = uploaded(page, null);
        // Images come back under a /type2/ path with a .png ending.
        assertTrue(url, url.contains("/type2/") && url.endsWith(".png"));
    }

    /** 1. 视频：没网时选取只提示；联网后选取，转码后上传，取回的就是这段视频 */
    @Test
    public void videoIsUploadedOnlyWithNetwork() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The test writes arbitrary bytes as the video. The later byte-for-byte check shows the
        // server received this same content.
        byte[] bytes = "ftypmp42 clip of three seconds".getBytes();
        Files.write(video.toPath(), bytes);
        DataSource source = DataSource.toDataSource(video.getPath());
        // Metadata is registered on the shadow retriever for this file's DataSource, so the page
        // reads an 800000 bitrate and a 3000 ms duration.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "800000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateGetImageVideoActivity.startActivityForOneVideo(host, 6);
        UpdateGetImageVideoActivity page = Robolectric.buildActivity(UpdateGetImageVideoActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is kept, so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(video.getPath(), false, 3000);
        assertEquals("网络不可用，请检查网络", toast());
        // When offline, no result intent may be set, so nothing was uploaded.
        assertNull(shadowOf(page).getResultIntent());

        shadowOf(cm).setActiveNetworkInfo(online);
        pick(video.getPath(), false, 3000);
        String url = uploaded(page, bytes);
        // Videos come back under a /type6/ path with a .mp4 ending.
        assertTrue(url, url.contains("/type6/") && url.endsWith(".mp4"));
    }
}
