// Stand-in for the unserved GSYVideoPlayer (com.shuyu.gsyvideoplayer): names the ijk engine, which is not
// served; every engine hands on to Android's MediaPlayer.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
