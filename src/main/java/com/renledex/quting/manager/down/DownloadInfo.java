/*
 * Describes one download: a fixed URL and local path, plus total and progress byte counts that the
 * download code updates as it runs.
 */
package com.renledex.quting.manager.down;

/**
 * 一次下载的地址、本地文件和进度（字节）。
 */
public class DownloadInfo {
    private final String url;
    private final String path;
    /**
     * Package-private so DownloadManager in the same package can write total and progress
     * directly.
     */
    long total;
    long progress;

    DownloadInfo(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /**
     * 文件总大小，服务端没给时为 -1
     */
    public long getTotal() {
        return total;
    }

    /**
     * Bytes received so far; for a file already on disk it equals its length.
     */
    public long getProgress() {
        return progress;
    }
}
