/*
 * Robolectric tests for the file picker and for the category query helper, run against a storage
 * tree that setUp writes. make writes zero-filled files of a chosen size and modification time, so
 * ordering by name, size, date and type is known in advance. One test uses the picker for a result
 * directly. Another goes through the home "local document" tile, passes the picker's result back
 * to MainActivity and inspects what MainActivity starts next. The last test reads
 * FileCategoryHelper cursors for each sort method.
 */
package com.renledex.quting.activity.pickfile;

import static com.renledex.quting.net.TestSupport.writePdf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.net.LocalServer;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.app.SpeechApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class PickFileActivityTest {
    /**
     * Root of the emulated external storage, set in setUp and again by the home-tile test.
     */
    private File root;

    /**
     * Creates any missing parent folders and writes size zero bytes; setLastModified takes
     * milliseconds, so the fixture dates stay in a fixed order.
     */
    private File make(String path, int size, long modified) throws IOException {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        f.setLastModified(modified);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        root = Environment.getExternalStorageDirectory();
        make("Download/b.doc", 300, 3_000_000L);
        make("a.TXT", 10, 1_000_000L);
        make("books/C.pdf", 200, 2_000_000L);
        make("Music/song.mp3", 50, 4_000_000L);
        make("photo.jpg", 10, 1_000_000L);
        make(".cache/hidden.txt", 10, 1_000_000L);
        make("Read_Manager/own.txt", 20, 1_500_000L);
        // Storage and phone permissions are granted on the application shadow before any activity
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Collects column 4 of each row, the value compared with file names, then closes the cursor.
     */
    private static List<String> names(Cursor c) {
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            names.add(c.getString(4));
        }
        c.close();
        return names;
    }

    @Test
    public void docPickerListsDocumentsByNameAndReturnsTheChosenFile() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PickFileActivity.startActivityForDoc(host, 3);
        PickFileActivity pick = Robolectric.buildActivity(PickFileActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // 只列出文档，跳过隐藏目录与应用自己的 Read_Manager 目录，按名称(不分大小写)排序
        assertEquals("本地文档(3)", ((TextView) pick.findViewById(R.id.tv_title)).getText().toString());
        ListView list = pick.findViewById(R.id.file_path_list);
        // Three rows: a.TXT, b.doc and C.pdf; the mp3 and jpg are not documents, and the hidden
        // .cache folder and Read_Manager are skipped.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("a.TXT", ((FileInfo) list.getAdapter().getItem(0)).fileName);
        assertEquals("b.doc", ((FileInfo) list.getAdapter().getItem(1)).fileName);

        // Case-insensitive name order puts C.pdf at position 2.
        list.performItemClick(null, 2, 2);
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        FileInfo chosen = result.getParcelableExtra(PickFileActivity.PARAM_FILE_INFO);
        assertEquals("C.pdf", chosen.fileName);
        // The MIME type follows from the .pdf extension, and the size is the 200 bytes make wrote.
        assertEquals("application/pdf", chosen.mimeType);
        assertEquals(200, chosen.fileSize);
    }

    /** 首页“本地文档”磁贴：在选文件页点 name，结果交回首页 */
    private static Intent readFromHomeTile(MainActivity main, String name) {
        main.findViewById(R.id.tv_main_app_24).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Clearing the recorded starts makes the final getNextStartedActivity report only what
        // main starts after it receives the result.
        shadowOf(main).clearNextStartedActivities();
        PickFileActivity pick = Robolectric.buildActivity(PickFileActivity.class, request.intent).setup().get();
        ListView list = pick.findViewById(R.id.file_path_list);
        // The position is found by scanning, so the helper keeps working whatever order the
        // fixture files produce.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((FileInfo) list.getAdapter().getItem(i)).fileName)) list.performItemClick(null, i, i);
        }
        // Hands the picker's result to main as if the picker had returned; idling lets main finish
        // its posted work before the check.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Null when main starts nothing, as for the oversized file.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void homeDocTileReadsTextAndPdfButNotBigFiles() throws Exception {
        AppServer server = LocalServer.start(null);
        root = Environment.getExternalStorageDirectory();
        // The text is written in GBK, so it only matches below if the reader decodes that charset.
        Files.write(new File(root, "静夜思.txt").toPath(), "床前明月光，疑是地上霜。举头望明月，低头思故乡。".getBytes("GBK"));
        writePdf(new File(root, "spring.pdf"), "Spring morning sleep");
        // One byte over 1 MB (1,048,577), just past the limit named in the expected toast.
        make("big.txt", 1024 * 1024 + 1, 5_000_000L);
        try {
            PersistTool.saveBoolean("checkAppAgreement", true);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals(ReadTextActivity.class.getName(), readFromHomeTile(main, "静夜思.txt").getComponent().getClassName());
            ReadTextInfo read = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
            assertEquals("床前明月光，疑是地上霜。举头望明月，低头思故乡。", read.getReadTextContent());
            // Type tag for a text file; the PDF below is stored as 8192.
            assertEquals(2048, read.getReadTextType());
            assertEquals(ReadTextActivity.class.getName(), readFromHomeTile(main, "spring.pdf").getComponent().getClassName());
            read = DBAllManager.getInstance().getReadTextModel().lastHundredVisitedHistoryItem();
            // trim ignores any whitespace around the text extracted from the PDF.
            assertEquals("Spring morning sleep", read.getReadTextContent().trim());
            assertEquals(8192, read.getReadTextType());

            assertEquals(null, readFromHomeTile(main, "big.txt"));
            assertEquals("文件大于1MB暂不支持朗读", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void categoriesAndSortMethods() {
        FileCategoryHelper helper = new FileCategoryHelper(RuntimeEnvironment.getApplication());
        // Only the mp3 falls in the Music category.
        assertEquals(List.of("song.mp3"), names(helper.query(FileCategoryHelper.FileCategory.Music, FileSortHelper.SortMethod.name)));
        FileCategoryHelper.FileCategory doc = FileCategoryHelper.FileCategory.Doc;
        // Unlike the picker list, the Doc query here includes Read_Manager/own.txt; the hidden
        // file still does not appear.
        assertEquals(List.of("a.TXT", "b.doc", "C.pdf", "own.txt"), names(helper.query(doc, FileSortHelper.SortMethod.name)));
        // Largest first: 300, 200, 20, 10 bytes.
        assertEquals(List.of("b.doc", "C.pdf", "own.txt", "a.TXT"), names(helper.query(doc, FileSortHelper.SortMethod.size)));
        // Newest first: 3,000,000, 2,000,000, 1,500,000, 1,000,000, which gives the same order as
        // size.
        assertEquals(List.of("b.doc", "C.pdf", "own.txt", "a.TXT"), names(helper.query(doc, FileSortHelper.SortMethod.date)));
        // Grouped by extension in the order doc, pdf, txt, with TXT counted as txt; the two txt
        // files keep a.TXT first.
        assertEquals(List.of("b.doc", "C.pdf", "a.TXT", "own.txt"), names(helper.query(doc, FileSortHelper.SortMethod.type)));
    }
}
