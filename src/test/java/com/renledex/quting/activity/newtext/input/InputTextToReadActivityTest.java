/*
 * Robolectric tests that drive the text input screen from four entry points: shared text, the home
 * page add button, an edit-for-result request and the home photo tile. Each test builds the screen
 * from the Intent that the previous screen recorded as started. It then checks what the screen
 * starts next, its result, its toasts, and what reaches the read-text store and the input history.
 * The photo tests render a bitmap to a cache file and hand it to the picture selector's static
 * listener, then poll until recognition fills the editor or a toast appears. Tests that pass
 * through MainActivity start a local server first and stop it in a finally block.
 */
package com.renledex.quting.activity.newtext.input;

import static com.renledex.quting.net.TestSupport.popupMenu;
import static com.renledex.quting.net.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class InputTextToReadActivityTest {
    /**
     * Takes the next Intent the activity's shadow recorded as started and removes it from the
     * queue; gives null when nothing was started, which the edit-mode test relies on.
     */
    private static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharedTextGoesToHistoryAndTheReader() {
        String text = "床前明月光，疑是地上霜。";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The Intent that startActivityMainAdd records on the host is the one used to build the
        // input screen, so the test follows the real share path.
        InputTextToReadActivity.startActivityMainAdd(host, text);
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, started(host)).setup().get();

        // Shared text never waits in the editor: the screen starts the reader and finishes during
        // setup.
        assertTrue(input.isFinishing());
        assertEquals(ReadTextActivity.class.getName(), started(input).getComponent().getClassName());
        // 阅读页打开最近的一条记录，即刚分享的文字
        ReadTextInfo last = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
        assertEquals(text, last.getReadTextContent());
        // The type tag stored for text that arrives by sharing; text from a photo is stored as 32
        // instead.
        assertEquals(64, last.getReadTextType());
        // The shared text is also saved to the input history, once.
        List<InputTextHistoryInfo> history = DBReadTextManager.getInstance().getReadTextFromHistory(10);
        assertEquals(1, history.size());
        assertEquals(text, history.get(0).getInputTextContent());
    }

    @Test
    public void typedTextsAreReadAndOfferedAgainFromHistory() throws Exception {
        AppServer server = LocalServer.start(null);
        try {
            // The flag is saved before MainActivity is built, so the activity reads it during
            // setup.
            PersistTool.saveBoolean("checkAppAgreement", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.floatbutton).performClick();
            // The floating button's Intent is kept and reused, so each loop round and the final
            // check get a fresh input screen.
            Intent add = started(main);
            for (String text : new String[]{"白日依山尽，黄河入海流。", "欲穷千里目，更上一层楼。"}) {
                InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, add).setup().get();
                assertEquals("朗读", ((TextView) input.findViewById(R.id.tv_right)).getText().toString());
                // The first click comes with an empty editor and must only raise a prompt toast;
                // the looper is idled so the toast is posted before it is read.
                input.findViewById(R.id.tv_right).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("请输入要朗读的文字", ShadowToast.getTextOfLatestToast());
                ((EditText) input.findViewById(R.id.edit_text_content)).setText(text);
                input.findViewById(R.id.tv_right).performClick();
                assertEquals(ReadTextActivity.class.getName(), started(input).getComponent().getClassName());
                // Each text read becomes the most recently visited item.
                assertEquals(text, DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem().getReadTextContent());
            }
            // 再打开时历史里有两段，点一段填回输入框
            InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, add).setup().get();
            ListView history = input.findViewById(R.id.list_history);
            assertEquals(2, history.getAdapter().getCount());
            // Position 1 holds the first text typed, so the list puts the newest entry first;
            // clicking it copies the text back into the editor.
            history.performItemClick(null, 1, 1);
            assertEquals("白日依山尽，黄河入海流。", ((EditText) input.findViewById(R.id.edit_text_content)).getText().toString());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later tests.
            server.stop();
        }
    }

    @Test
    public void editModeReturnsTheTextCutToItsLimitAndSavesNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The 4 is the length cap seen below and 7 the request code checked next.
        InputTextToReadActivity.startActivityForGetContent(host, "编辑用户名", "", 4, 7);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, request.requestCode);
        // 同一个 Intent 也记在（整个应用共用的）已启动列表里，先清掉，下面只看编辑页自己启动了什么
        shadowOf(host).clearNextStartedActivities();
        InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, request.intent).setup().get();

        ((EditText) input.findViewById(R.id.edit_text_content)).setText("张三李四王五");
        input.findViewById(R.id.tv_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("张三李四", shadowOf(input).getResultIntent().getStringExtra("PARAM_EDIT_CONTENT"));
        // In edit mode the screen neither opens the reader nor writes any input history.
        assertNull(started(input));
        assertTrue(DBReadTextManager.getInstance().getReadTextFromHistory(10).isEmpty());
    }

    /** 首页「拍照朗读」磁贴打开拍照页，拍照页打开 PictureSelector；photo 当作拍下的照片交回，等识别结束 */
    private static InputTextToReadActivity photoFromHomeTile(Bitmap photo) throws Exception {
        // The server lives only for this helper and is stopped before the caller's assertions run.
        AppServer server = LocalServer.start(null);
        try {
            PersistTool.saveBoolean("checkAppAgreement", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The photo tile sits in the first fragment's view rather than in the activity's own
            // layout, so the lookup goes through the fragment manager.
            main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.tv_main_app_23).performClick();
            InputTextToReadActivity input = Robolectric.buildActivity(InputTextToReadActivity.class, started(main)).setup().get();
            // The input screen opens the picture selector as soon as it is set up, with no click
            // needed.
            assertEquals(PictureSelectorActivity.class.getName(), started(input).getComponent().getClassName());
            File file = new File(input.getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect and recognition sees the
                // exact rendered pixels.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia media = new LocalMedia();
            media.setRealPath(file.getPath());
            // Clearing earlier toasts means the wait below ends only on a toast raised by this
            // recognition.
            ShadowToast.reset();
            // Calling the selector's static listener delivers the photo as if the user had taken
            // it.
            PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
            EditText edit = input.findViewById(R.id.edit_text_content);
            // The wait ends on either outcome: text in the editor, or any toast such as the
            // blank-photo message.
            waitFor(() -> edit.length() > 0 || ShadowToast.getTextOfLatestToast() != null);
            return input;
        } finally {
            server.stop();
        }
    }

    /**
     * Draws black 48px text on a white page 640 wide and 100 + 100 × lines high, with baselines at
     * 120, 220 and so on; two lines give a 640×300 page, and no lines a blank 640×100 page.
     */
    private static Bitmap page(String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(640, 100 + 100 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(48);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 120 + 100 * i, paint);
        }
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoOfTwoLinesIsRecognisedAndRead() throws Exception {
        InputTextToReadActivity input = photoFromHomeTile(page("今天天气很好", "我们一起去公园"));
        // The two recognised lines are joined with a newline in the editor.
        assertEquals("今天天气很好\n我们一起去公园", ((EditText) input.findViewById(R.id.edit_text_content)).getText().toString());
        // 菜单：切换识别引擎、分享内容；分享把识别出的文字交给系统的分享
        input.findViewById(R.id.iv_more).performClick();
        // popupMenu finds the list of the popup that the more button shows.
        ListView menu = popupMenu();
        assertEquals(2, menu.getAdapter().getCount());
        // Position 1 is the share entry.
        menu.performItemClick(null, 1, 1);
        Intent chooser = started(input);
        // The chooser wraps the send Intent in EXTRA_INTENT, and the recognised text travels in it
        // as EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("今天天气很好\n我们一起去公园", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));


        input.findViewById(R.id.tv_right).performClick();
        assertEquals(ReadTextActivity.class.getName(), started(input).getComponent().getClassName());
        ReadTextInfo last = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
        assertEquals("今天天气很好\n我们一起去公园", last.getReadTextContent());
        // Text that comes from a photo is stored with type 32.
        assertEquals(32, last.getReadTextType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void blankPhotoGivesTheEmptyResultMessage() throws Exception {
        // A page with no lines yields no text, so the empty-result toast is shown and the editor
        // stays empty.
        InputTextToReadActivity input = photoFromHomeTile(page());
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((EditText) input.findViewById(R.id.edit_text_content)).length());
    }
}
