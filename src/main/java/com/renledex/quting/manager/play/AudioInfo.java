/*
 * Describes audio to play: a local file path and a cache-proxy network URL, both settable, plus a
 * type with only a getter.
 */
package com.renledex.quting.manager.play;

/**
 * 要播放的音频：本地文件优先，没有时用（缓存代理的）网络地址。
 */
public class AudioInfo {
    private String filePath;
    private String proxyUrl;
    private int type;//音频类型

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public void setProxyUrl(String proxyUrl) {
        this.proxyUrl = proxyUrl;
    }

    public int getType() {
        return type;
    }
}
