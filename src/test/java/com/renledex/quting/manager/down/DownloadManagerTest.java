/*
 * Runs DownloadManager.downloadOrGetOK against an in-process HTTP server on a free local port. The
 * server answers /work.mp3 with 600 KB of seeded random bytes, answers 404 for any other path, and
 * counts every request. Observer records onComplete or onError. await idles the main looper until
 * one of them has arrived or 15 seconds have passed. One test downloads the file, checks its
 * bytes, the downloadInfo figures and that no ".tmp" file remains, then asks again and expects no
 * second request. The other test expects an error and no file at all after a 404.
 */
package com.renledex.quting.manager.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;

/**
 * "保存到本地相册"：下载网络文件到指定文件，已下载过的直接完成，失败时不留文件。
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * 600 * 1024 = 614,400 bytes; downloadInfo's total and progress must both equal this.
     */
    private final byte[] body = new byte[600 * 1024];
    /**
     * The handler counts every request, and the reuse check relies on the count staying at 1.
     */
    private int requests;

    @Before
    public void setUp() throws Exception {
        // The fixed seed 7 gives the same bytes on every run.
        new Random(7).nextBytes(body);
        // Port 0 lets the OS choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests++;
            boolean found = exchange.getRequestURI().getPath().equals("/work.mp3");
            // A length of -1 sends the 404 with no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static class Observer extends DownLoadObserver {
        boolean complete;
        Throwable error;

        @Override
        public void onComplete() {
            complete = true;
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            // The loop exits on completion, on error or at the deadline, so a stalled download
            // shows up as a failed assertion instead of a hang. Under Robolectric the test runs on
            // the main thread, so idling the main looper each round lets callbacks posted there
            // run.
            while (!complete && error == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    @Test
    public void downloadReachesItsFileThenIsReused() throws Exception {
        // The folder "album" does not exist yet, so a download that passes the byte check below
        // has created it.
        File dest = new File(tmp.getRoot(), "album/1,work.mp3");
        Observer first = new Observer();
        DownloadManager.getInstance().downloadOrGetOK(url("/work.mp3"), dest, first);
        first.await();
        assertTrue(first.complete);
        assertNull(first.error);
        assertArrayEquals(body, Files.readAllBytes(dest.toPath()));
        assertEquals(dest.getAbsolutePath(), first.downloadInfo.getPath());
        assertEquals(body.length, first.downloadInfo.getTotal());
        assertEquals(body.length, first.downloadInfo.getProgress());
        // The download goes through a sibling file ending in ".tmp", which must be gone once it
        // completes.
        assertFalse(new File(dest.getPath() + ".tmp").exists());

        Observer second = new Observer();
        // Same URL and same target file: the existing file is reused, so the request count stays
        // at 1.
        DownloadManager.getInstance().downloadOrGetOK(url("/work.mp3"), dest, second);
        second.await();
        assertTrue(second.complete);
        assertEquals(1, requests);
    }

    @Test
    public void failedDownloadReportsErrorAndLeavesNoFile() throws Exception {
        File dest = new File(tmp.getRoot(), "missing.jpg");
        Observer observer = new Observer();
        DownloadManager.getInstance().downloadOrGetOK(url("/missing.jpg"), dest, observer);
        observer.await();
        assertNotNull(observer.error);
        assertFalse(observer.complete);
        assertFalse(dest.exists());
        // On failure, neither the target nor its ".tmp" sibling may remain.
        assertFalse(new File(dest.getPath() + ".tmp").exists());
    }
}
