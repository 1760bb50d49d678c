// Stand-in for the unserved AndroidVideoCache (com.danikula:videocache): no local HTTP proxy. A URL is
// downloaded into the cache dir in the background (listeners get the progress); once complete,
// getProxyUrl gives the local file's URI, until then the URL itself. Oldest files go past maxCacheSize.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {
    private final File dir;
    private final long maxSize;
    private final FileNameGenerator names;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();
    private final Set<String> loading = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpProxyCacheServer(Builder b) {
        dir = b.dir;
        maxSize = b.maxSize;
        names = b.names;
        dir.mkdirs();
    }

    public String getProxyUrl(String url) {
        File f = file(url);
        if (f.exists()) {
            f.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(f).toString();
        }
        // The library hands back a URL on its local proxy here, which streams and caches as the
        // player reads. This stub serves no proxy, so it starts a separate background download and
        // returns the remote URL. Until that download finishes, playback reads from the network,
        // and the file URI is only returned on a later call.
        tryDownProxyUrl(url);
        return url;
    }

    public boolean isCached(String url) {
        return file(url).exists();
    }

    public void registerCacheListener(CacheListener l, String url) {
        List<CacheListener> ls = listeners.get(url);
        if (ls == null) listeners.put(url, ls = new CopyOnWriteArrayList<>());
        ls.add(l);
    }

    public void unregisterCacheListener(CacheListener l) {
        for (List<CacheListener> ls : listeners.values()) ls.remove(l);
    }

    /** Starts the download of the URL (a file URI of a cached one is already there). */
    public void tryDownProxyUrl(final String url) {
        if (url == null || url.startsWith("file:") || isCached(url)) return;
        synchronized (loading) {
            if (!loading.add(url)) return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File f = file(url), tmp = new File(f.getPath() + ".download");
                try {
                    URLConnection c = new URL(url).openConnection();
                    long len = c.getContentLength(), done = 0;
                    int last = -1;
                    try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int p = len > 0 ? (int) (done * 100 / len) : 0;
                            if (p != last && p < 100) report(tmp, url, last = p);
                        }
                    }
                    if (tmp.renameTo(f)) {
                        report(f, url, 100);
                        trim();
                    }
                } catch (Exception e) {
                    tmp.delete();
                } finally {
                    synchronized (loading) {
                        loading.remove(url);
                    }
                }
            }
        }).start();
    }

    private void report(final File f, final String url, final int percent) {
        final List<CacheListener> ls = listeners.get(url);
        if (ls == null) return;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (CacheListener l : ls) l.onCacheAvailable(f, url, percent);
            }
        });
    }

    private synchronized void trim() {
        File[] fs = dir.listFiles();
        if (fs == null) return;
        Arrays.sort(fs, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        long total = 0;
        for (File f : fs) {
            total += f.length();
            if (total > maxSize && !f.getName().endsWith(".download")) f.delete();
        }
    }

    private File file(String url) {
        return new File(dir, names.generate(url));
    }

    public static final class Builder {
        private File dir;
        private long maxSize = 512 * 1024 * 1024;
        private FileNameGenerator names = new FileNameGenerator() {
            @Override
            public String generate(String url) {
                try {
                    String p = Uri.parse(url).getLastPathSegment();
                    int i = p == null ? -1 : p.lastIndexOf('.');
                    String ext = i >= 0 && p.length() - i <= 5 ? p.substring(i) : "";
                    byte[] d = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
                    return String.format("%032x", new BigInteger(1, d)) + ext;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };

        public Builder(Context context) {
            File base = context.getExternalCacheDir();
            dir = new File(base != null ? base : context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long bytes) {
            maxSize = bytes;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
