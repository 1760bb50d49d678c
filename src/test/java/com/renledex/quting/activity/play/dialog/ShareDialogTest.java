/*
 * Robolectric tests of the share dialog as opened from the article reader, the work player, the
 * poem player and the text-to-MP3 list. setUp starts a fake AppServer for each test and tearDown
 * stops it; the server serves a 200×160 PNG avatar and a short text file named as audio. WeChat
 * shares are checked by installing a fake WeChat package whose signature is read from the SDK by
 * reflection, then rebuilding the SendMessageToWX.Req from the extras of the Intent the SDK
 * starts. QQ, Weibo, system share, clipboard, collection, download and chat forwarding are checked
 * through started Intents, toasts, the clipboard and rows in the fake database. The chat test
 * replaces the server with the chat account server, which is why the field is not final.
 */
package com.renledex.quting.activity.play.dialog;

import static com.renledex.quting.net.TestSupport.toast;
import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.renledex.quting.R;
import com.renledex.quting.activity.forward.ForwardMsgActivity;
import com.renledex.quting.activity.main.chat.ChatAccounts;
import com.renledex.quting.activity.main.chat.util.ChatHelper;
import com.renledex.quting.activity.main.my.texttomp3.TextToMp3ListActivity;
import com.renledex.quting.activity.play.ProductPlayActivity;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.NewsUserInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.net.TestSupport;
import com.renledex.quting.util.FileUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import appserver.AppServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Conversation;

/** 分享：文章、作品、诗词、MP3 交给微信 SDK（装着的“微信”收到的请求）、QQ/微博与系统分享的 Intent、收藏与复制链接、私信转发 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class ShareDialogTest {
    private AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(null);
        // A 200×160 blank image serves as the avatar; the article test only asks for a non-empty
        // thumbnail from the default case, then checks a 100 px icon separately.
        server.files.put("/files/head.png", png(200, 160));
        // The audio file is plain UTF-8 text, so the download test can read the saved file back
        // and compare strings.
        server.files.put("/files/a.mp3", "作品的声音".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes in memory.
     */
    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String name) throws Exception {
        TestSupport.login(server, name, "userHeadImage", server.url("files") + "head.png");
    }

    /** 手机上装着微信（签名、SDK 版本如微信自己的安装包） */
    private void installWeChat() throws Exception {
        // The signature string is read by reflection from the SDK class, so the installed fake
        // package carries the same signature value that class holds.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.applicationInfo.metaData = new Bundle();
        // Adds the open-SDK version entry to the package's meta-data, as the fake WeChat package
        // needs.
        wx.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** 微信收到的分享请求（SDK 启动微信的 Intent 里带着） */
    private SendMessageToWX.Req sentToWeChat() throws Exception {
        // getNextStartedActivity removes each Intent it returns, so Intents not aimed at the
        // com.tencent.mm package are dropped while polling until one is.
        Intent sent = until(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName()) ? next : null;
        });
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilds the request the SDK sent from the Intent extras, so scene, title, thumbnail and
        // media object can be asserted.
        req.fromBundle(sent.getExtras());
        return req;
    }

    private ReadTextActivity reader(int newsId, String title) {
        return reader(newsId, title, null);
    }

    /** 阅读页打开刚读的一篇文章（logo 为文章来源的图标） */
    private ReadTextActivity reader(int newsId, String title, String logo) {
        // Saves the article into the reading history, so the no-argument reader() opens it as the
        // most recent one; its URL and contents are built from the id and title.
        NewsUserInfo n = new NewsUserInfo();
        n.setUserHeadImage(logo);
        n.setNewsId(newsId);
        n.setNewsTitle(title);
        n.setNewsUrl("http://news.example/" + newsId);
        n.setNewsContents("{\"newsContentMain\":\"" + title + "\"}");
        DBReadTextManager.getInstance().saveNewsInfoToDBHistory(n);
        return reader();
    }

    /** 阅读页打开最近读的一篇 */
    private static ReadTextActivity reader() {
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
        // The X5 WebView wraps a platform WebView. The shadow WebView loads nothing, so the test
        // calls onPageFinished itself with the last URL the page asked for.
        android.webkit.WebView web = (android.webkit.WebView) reader.<WebView>findViewById(R.id.x5_webview).getView();
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return reader;
    }

    /** 1. 文章（没有图标，如应用里写的；或图标很小）分享给微信好友、朋友圈：网页消息带文章链接、标题和缩略图 */
    @Test
    public void articleGoesToWeChatFriendAndMoments() throws Exception {
        login("读者");
        installWeChat();
        ReadTextActivity reader = reader(41, "春夜喜雨");
        // Each pair is a share item id and the WeChat scene the request must carry: friend session
        // for textView_layout1, timeline for textView_layout2.
        int[][] cases = {{R.id.textView_layout1, SendMessageToWX.Req.WXSceneSession}, {R.id.textView_layout2, SendMessageToWX.Req.WXSceneTimeline}};
        for (int[] c : cases) {
            share(reader, R.id.tv_share2, c[0]);
            SendMessageToWX.Req req = sentToWeChat();
            assertEquals(c[1], req.scene);
            assertTrue(req.message.thumbData.length > 0);
            assertEquals("春夜喜雨", req.message.title);
            // The shared link is built from the article id, 41 here, not from the stored news URL.
            assertEquals("https://share.example/articleDetail?articleId=41", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        }
        // 图标只有 100 px 宽的文章也发到朋友圈，缩略图就是这个图标
        server.files.put("/files/logo.png", png(100, 100));
        // This article's icon is a 100×100 PNG; the thumbnail must decode to an image 100 px wide,
        // so a small icon is sent as it is.
        share(reader(43, "夜雨寄北", server.url("files") + "logo.png"), R.id.tv_share2, R.id.textView_layout2);
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals("夜雨寄北", req.message.title);
        assertEquals(100, ImageIO.read(new ByteArrayInputStream(req.message.thumbData)).getWidth());
    }

    /** 2. 微博没装：提示下载并打开应用市场；QQ 装着：文字发到 QQ；本地未发布的文字不能分享 */
    @Test
    public void articleTextGoesToQQOrTheMarket() throws Exception {
        login("读者");
        // QQ is installed as a package with only a name; Weibo is not installed, which the later
        // Weibo tap relies on.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        // A local text that was never published is opened in the reader, and its share button must
        // only show the refusal toast.
        DBAllManager.getInstance().getReadTextModel().visitReadTextByText("草稿", "还没发布", 1);
        reader().findViewById(R.id.tv_share2).performClick();
        assertEquals("此文章未发布，无法分享。请发布后再分享", toast());

        ReadTextActivity reader = reader(42, "秋思");
        // textView_layout4 must start QQ's JumpActivity with the recommendation text followed by
        // the article link for id 42.
        share(reader, R.id.tv_share2, R.id.textView_layout4);
        Intent toQQ = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", toQQ.getComponent().getClassName());
        assertEquals("《声读》推荐优秀文章:\nhttps://share.example/articleDetail?articleId=42", toQQ.getStringExtra(Intent.EXTRA_TEXT));
        // textView_layout3 is Weibo; since it is absent, a toast asks the user to install it and a
        // chooser opens the market page for com.sina.weibo.
        share(reader, R.id.tv_share2, R.id.textView_layout3);
        assertEquals("请下载安装", toast());
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, market.getAction());
        assertEquals("market://details?id=com.sina.weibo", market.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }

    private ProductUserInfo work(int type, String title) throws Exception {
        // Stores a work with status 2 owned by the logged-in user and copies the same fields into
        // a ProductUserInfo, the form the screens are started with.
        JSONObject w = server.db.insert("product", "productId", new JSONObject().put("productType", type).put("productStatus", 2)
                .put("productArticleTitle", title).put("productFileUrl", server.url("files") + "a.mp3").put("productUserId", AppAcountCache.getLoginUserId()));
        ProductUserInfo p = new ProductUserInfo();
        p.setProductId(w.getInt("productId"));
        p.setProductType(type);
        p.setProductArticleTitle(title);
        p.setProductFileUrl(w.getString("productFileUrl"));
        p.setProductUserId(AppAcountCache.getLoginUserId());
        return p;
    }

    private ProductPlayActivity player(ProductUserInfo p) {
        // The static startActivity is called on a throwaway host; its captured Intent is then used
        // to build the player, and the looper is run so the player finishes loading.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProductPlayActivity.startActivity(host, p);
        ProductPlayActivity a = Robolectric.buildActivity(ProductPlayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * Opens the share dialog from the given button, taps one item in the newest dialog, and runs
     * the posted work so its results can be checked.
     */
    private static void share(Activity a, int shareButton, int item) {
        a.findViewById(shareButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 3. 诗词播放页分享成微信小程序卡片：小程序页面带作品号 */
    @Test
    public void poemGoesToWeChatAsMiniProgram() throws Exception {
        login("读者");
        installWeChat();
        // A type-113 work opened in the poem player must be shared to WeChat as a mini-program
        // card.
        ProductUserInfo p = work(113, "静夜思");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PlayPoemActivity.startActivity(host, p);
        PlayPoemActivity poem = Robolectric.buildActivity(PlayPoemActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        share(poem, R.id.tv_share2, R.id.textView_layout1);
        SendMessageToWX.Req req = sentToWeChat();
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("静夜思", req.message.title);
        // The card's path must end with the work id, and its fallback web page must be the product
        // detail link for the same id.
        assertTrue(card.path, card.path.endsWith("productId=" + p.getProductId()));
        assertEquals("https://share.example/product_detail?productId=" + p.getProductId(), card.webpageUrl);
    }

    /** 4. 作品收藏、取消收藏记到后台；复制链接得到作品的分享文字；下载到相册 */
    @Test
    public void workIsCollectedCopiedAndDownloaded() throws Exception {
        login("读者");
        ProductUserInfo p = work(113, "春晓");
        ProductPlayActivity player = player(p);
        // The first collect tap must store the history row (type 11, target the work) with status
        // 2; the second tap must change it to status 3.
        for (int status : new int[]{2, 3}) {
            share(player, R.id.tv_share, R.id.textView_layout22);
            JSONObject h = until(() -> server.db.first("history", x -> x.optInt("historyTargetId") == p.getProductId() && x.optInt("historyType") == 11));
            until(() -> h.optInt("historyStatus") == status);
        }
        share(player, R.id.tv_share, R.id.textView_layout23);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // textView_layout23 copies the recommendation text plus the product detail link to the
        // clipboard.
        assertEquals("《声读》推荐优秀作品:\nhttps://share.example/product_detail?productId=" + p.getProductId(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        share(player, R.id.tv_share, R.id.textView_layout21);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_button).performClick();
        until(() -> "已保存至本地相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved file is found by its .mp3 ending, and its content must equal the text served
        // as a.mp3.
        File[] saved = FileUtil.getCameraImagePath().listFiles((d, name) -> name.endsWith(".mp3"));
        assertEquals("作品的声音", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    /** 5. 私信：作品发到选中的聊天会话 */
    @Test
    public void workIsForwardedToAChat() throws Exception {
        // The default server is stopped and replaced by the chat account server; the friend signs
        // in first and wx-me signs in last.
        server.stop();
        server = ChatAccounts.server();
        String friend = ChatAccounts.signIn("wx-friend", "老友");
        ChatAccounts.signIn("wx-me", "读者");
        // A single conversation with the friend is created so the forward screen has a row to
        // pick.
        Conversation.createSingleConversation(friend);
        ProductUserInfo p = work(113, "春晓");
        ProductPlayActivity player = player(p);
        // textView_layout0 opens ForwardMsgActivity, which is built from the Intent the player
        // started.
        share(player, R.id.tv_share, R.id.textView_layout0);
        ForwardMsgActivity forward = Robolectric.buildActivity(ForwardMsgActivity.class, shadowOf(player).getNextStartedActivity()).setup().get();
        RecyclerView rows = forward.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand at 480×800, so child 0 exists before it is
        // read and clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("老友", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("发送成功", toast());
        MessageContent sent = JMessageClient.getSingleConversation(friend).getLatestMessage().getContent();
        // The latest message in the friend's conversation must be a custom product message whose
        // JSON content carries the work id.
        assertEquals(ChatHelper.CustomMessageTypes.CUSTOM_MESSAGE_TYPE_PRODUCT, sent.getStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_TYPE));
        assertEquals(p.getProductId(), JSON.parseObject(sent.getStringExtra(ChatHelper.CustomMessageParam.CUSTOM_MESSAGE_CONTENT)).getIntValue("productId"));
    }

    /** 6. 文字转 MP3 列表：文件经 FileProvider 交给系统分享和 QQ，URI 指向这一行的文件 */
    @Test
    public void mp3FilesGoToSystemShareAndQQ() throws Exception {
        login("读者");
        // Two titled files are written into the MP3 download folder, each holding its title as
        // text, and a matching read-text row is stored for each.
        for (String t : new String[]{"晚安", "早安"}) {
            File mp3 = new File(FileUtil.getDownMp3sPath(), t + ".mp3");
            Files.write(mp3.toPath(), t.getBytes(StandardCharsets.UTF_8));
            ReadTextInfo info = new ReadTextInfo();
            info.setReadTextTitle(t);
            info.setReadTextType(16777216);
            info.setReadTextMp3DownPath(mp3.getAbsolutePath());
            DBAllManager.getInstance().getReadTextModel().addReadTextInfoItem(info);
        }
        // NormalActivity hosts TextToMp3ListActivity, named by class in the CLASS_PATH extra.
        NormalActivity list = Robolectric.buildActivity(NormalActivity.class, new Intent(app, NormalActivity.class)
                .putExtra(ProxyActivityManager.CLASS_PATH, TextToMp3ListActivity.class.getName())).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String title = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            row.findViewById(R.id.tv_share).performClick();
            // Row 0 taps textView_layout4 and expects an Intent with no component; row 1 taps
            // textView_layout3 and expects one aimed at the QQ package.
            ShadowDialog.getLatestDialog().findViewById(i == 0 ? R.id.textView_layout4 : R.id.textView_layout3).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(i == 0 ? null : "com.tencent.mobileqq", sent.getComponent() == null ? null : sent.getComponent().getPackageName());
            assertEquals("audio/mp3", sent.getType());
            Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Both Intents must carry a FileProvider URI with the TTFileProvider authority whose
            // path ends in that row's title plus .mp3.
            assertEquals("com.youinputmeread.TTFileProvider", uri.getAuthority());
            assertEquals("/external/Download/quting/" + title + ".mp3", uri.getPath());
        }
    }

}
