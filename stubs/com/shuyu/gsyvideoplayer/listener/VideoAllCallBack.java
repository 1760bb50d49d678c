// Stand-in for the unserved GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's callbacks; the app only
// clears them.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
