/*
 * Integer player-state codes that MediaPlayerManager stores in its status field and returns from
 * getPlayStatus.
 */
package com.renledex.quting.manager.play;

public class PlayStatus {
  /**
   * Playing
   */
  public static final int PLAYING = 0;
  /**
   * Pause
   */
  public static final int PAUSE = 1;
  /**
   * Stop
   */
  public static final int STOP = 2;
  /**
   * Idle
   */
  public static final int FREE = 3;
  /**
   * SeekTo
   */
  public static final int SEEKTO = 4;
	
	
}
