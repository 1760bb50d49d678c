/*
 * Downloads URLs to local files on a three-thread pool and reports to the observer on the main
 * thread. A non-empty existing target counts as already downloaded and completes right away.
 * Otherwise the bytes stream into a per-thread temporary file, which is renamed onto the target
 * only after the full read succeeds. This rule keeps partial data out of the target. Progress is
 * posted every 256 KB, and on failure the temporary file is removed and onError receives the
 * exception.
 */
package com.renledex.quting.manager.down;

import android.os.Handler;
import android.os.Looper;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载网络文件到本地；文件已存在时直接完成。先写临时文件，下完再改名，所以存在的文件都是完整的。
 */
public class DownloadManager {
    private static volatile DownloadManager instance;
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Main-looper handler; every observer callback goes through it, so observers may touch UI.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载到应用的下载缓存目录，文件名由地址得出
     */
    public void downloadOrGetOK(String url, DownLoadObserver observer) {
        // Files go under the app cache in a "down" subfolder, created if missing.
        File dir = new File(SpeechApplication.getInstance().getCacheDir(), "down");
        dir.mkdirs();
        // The name is the hex hashCode of the URL plus an extension derived from the URL, so the
        // same URL always maps to the same file and is served from disk the second time.
        downloadOrGetOK(url, new File(dir, Integer.toHexString(url.hashCode()) + FileUtil.getImageFileExtension(url)), observer);
    }

    public void downloadOrGetOK(final String url, final File destFile, final DownLoadObserver observer) {
        final DownloadInfo info = new DownloadInfo(url, destFile.getAbsolutePath());
        // Even this fast path reports through the handler, so onNext and onComplete run after this
        // method returns, never inside it.
        if (destFile.isFile() && destFile.length() > 0) {
            info.total = info.progress = destFile.length();
            post(observer, info, true, null);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The thread id in the name gives concurrent downloads of the same target on
                // different pool threads separate temporary files.
                File tmp = new File(destFile.getPath() + "." + Thread.currentThread().getId() + ".tmp");
                try {
                    download(url, tmp, info, observer);
                    // A failed rename becomes an IOException, so it follows the same cleanup and
                    // onError path as a network failure.
                    if (!tmp.renameTo(destFile)) {
                        throw new IOException("rename failed: " + destFile);
                    }
                    post(observer, info, true, null);
                } catch (Exception e) {
                    // Removes the partial temporary file so it never lingers next to the target.
                    tmp.delete();
                    post(observer, info, false, e);
                }
            }
        });
    }

    private void download(String url, File tmp, DownloadInfo info, DownLoadObserver observer) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connect times out after 15 s; a stall of 30 s between reads aborts the download.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // Any status outside 2xx fails; for example 404 / 100 = 4 and 304 / 100 = 3 both
            // throw.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            // getContentLengthLong gives -1 when the server sends no length, which is why getTotal
            // can be -1.
            info.total = conn.getContentLengthLong();
            File parent = tmp.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16384];
                int n;
                long last = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 16 KB
                // is appended and counted.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    info.progress += n;
                    // Throttles progress: a 1 MB file reports at 262,144, 524,288, 786,432 and
                    // 1,048,576 bytes, then completes.
                    if (info.progress - last >= 256 * 1024) {
                        last = info.progress;
                        post(observer, info, false, null);
                    }
                }
            }
        } finally {
            // The connection is released whether the download succeeds or throws.
            conn.disconnect();
        }
    }

    private void post(final DownLoadObserver observer, final DownloadInfo info, final boolean complete, final Exception error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // An error is delivered alone; otherwise onNext always comes first and onComplete
                // follows only for the finishing post.
                if (error != null) {
                    observer.onError(error);
                    return;
                }
                observer.onNext(info);
                if (complete) {
                    observer.onComplete();
                }
            }
        });
    }
}
