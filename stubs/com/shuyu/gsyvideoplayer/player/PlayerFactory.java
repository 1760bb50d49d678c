// Stand-in for the unserved GSYVideoPlayer (com.shuyu.gsyvideoplayer): the engine choice. Only Android's
// MediaPlayer is available, so the choice is kept but every player uses it.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
