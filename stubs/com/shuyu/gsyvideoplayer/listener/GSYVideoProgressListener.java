// Stand-in for the unserved GSYVideoPlayer (com.shuyu.gsyvideoplayer): playback progress in percent and ms.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
