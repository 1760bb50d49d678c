/*
 * Wraps one Android MediaPlayer behind a lazily created shared instance. It plays one AudioInfo at
 * a time and reports each stage to a single AudioPlayerListener. start tears down any earlier
 * player, builds a new one from a local file path or a proxy URL, and prepares it asynchronously.
 * The prepared callback begins playback and starts a Handler loop that reports position every 100
 * ms. Pause, restart, stop, completion and errors each cancel or restart that loop through message
 * 0, and mPlayStatus holds the current PlayStatus code.
 */
package com.renledex.quting.manager.play;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;

public class MediaPlayerManager {
  private static final String TAG = "MediaPlayerManager";
  private MediaPlayer mMediaPlayer;
  private AudioPlayerListener mListener;
  /**
   * Holds a PlayStatus code and starts at FREE; the callbacks and control methods below move it
   * between PLAYING, PAUSE and FREE.
   */
  private int mPlayStatus = PlayStatus.FREE;
  private AudioManager mAudioManager;
  private static MediaPlayerManager mInstance;
  /**
   * When invoked, this pauses on any focus change other than a gain, such as a loss. It acts only
   * while the status is PLAYING, so a paused or idle player is left as it is.
   */
  AudioManager.OnAudioFocusChangeListener mOfChangeListener =
      new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
          if (focusChange != AudioManager.AUDIOFOCUS_GAIN && mPlayStatus == PlayStatus.PLAYING) {
            pause();
          }
        }
      };

  private MediaPlayerManager() {
    mAudioManager =
        (AudioManager) SpeechApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
  }

  /**
   * Creates the shared instance on the first call; every later call returns that same object.
   */
  public static MediaPlayerManager getInstance() {
    if (mInstance == null) {
      mInstance = new MediaPlayerManager();
    }
    return mInstance;
  }

  /**
   * set listener for play state change
   *
   * @param listener
   */
  public void setAudioPlayerListener(AudioPlayerListener listener) {
    mListener = listener;
  }

  /**
   * start play music
   *
   * @param audio
   */
  public void start(AudioInfo audio) {
    // A null audio is ignored, and no listener callback is made.
    if (audio == null) {
      return;
    }

    try {
      String filePath = audio.getFilePath();
      audio.getType();
      // The earlier player is stopped and released first, so only one MediaPlayer exists at a time
      // and the released one stops delivering callbacks.
      if (mMediaPlayer != null) {
        releasePlayer();
      }
      mMediaPlayer = new MediaPlayer();
      mMediaPlayer.setAudioStreamType(3);
      mMediaPlayer.setVolume(1, 1);

      // A non-empty local file path is used first; only when it is null or empty is the proxy URL
      // parsed as a Uri and streamed through the application context.
      if (!TextUtils.isEmpty(filePath)) {
        mMediaPlayer.setDataSource(filePath);
      } else {
        mMediaPlayer.setDataSource(
            SpeechApplication.getInstance(), Uri.parse(audio.getProxyUrl()));
      }

      mMediaPlayer.setOnSeekCompleteListener(
          new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
              if (mListener != null) {
                mListener.OnSeekComplete();
              }
              // After a seek the status is set to PLAYING when audio keeps playing.
              if (mp.isPlaying()) {
                mPlayStatus = PlayStatus.PLAYING;
              }
            }
          });
      // The pending progress tick is removed before onPlayFinish is reported, and then the status
      // returns to FREE.
      mMediaPlayer.setOnCompletionListener(
          new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
              if (mListener != null) {
                mHandler.removeMessages(0);
                mListener.onPlayFinish();
                mPlayStatus = PlayStatus.FREE;
              }
            }
          });

      mMediaPlayer.setOnBufferingUpdateListener(
          new MediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
              LogUtils.e(TAG, "onBufferingUpdate()  percent=" + percent);
            }
          });

      // Playback begins only here, once asynchronous preparation has finished. The listener then
      // gets onPlayPrepared and onPlayStart. The progress loop is restarted by clearing any
      // pending tick and sending a fresh one.
      mMediaPlayer.setOnPreparedListener(
          new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
              LogUtils.e(TAG, "onPrepared()  Progress=" + getCurrentPosition());
              mMediaPlayer.start();
              if (mListener != null) {
                mListener.onPlayPrepared(true);
                mListener.onPlayStart();
                mPlayStatus = PlayStatus.PLAYING;
                // start send play progress tag
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessage(0);
              }
            }
          });

      mMediaPlayer.setOnErrorListener(
          new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
              // Returning true marks the error as handled, so MediaPlayer does not follow it with
              // an OnCompletion call.
              LogUtils.e(TAG, " onError ()what=" + what + " extra=" + extra);
              handleError();
              return true;
            }

          });
      // Loading is reported before prepareAsync, so the listener sees the events in order:
      // loading, then prepared, then start.
      if (mListener != null) {
        mListener.onPlayLoading();
      }
      mMediaPlayer.prepareAsync();

      LogUtils.e(TAG, " prepareAsync()");
    } catch (Exception e) {
      e.printStackTrace();
      handleError();
    }

  }

  public boolean isPlaying() {
    if (mMediaPlayer != null) {
      return mMediaPlayer.isPlaying();
    } else
      return false;
  }

  /**
   * The millisecond value is cast to int, so values beyond the int range wrap. The end of the seek
   * is reported through the seek listener set in start.
   */
  public void seekTo(long seekToTime) {
    if (mMediaPlayer != null) {
      mMediaPlayer.seekTo((int) seekToTime);
    }
  }

  /**
   * Both getters return 0 while no player exists; the progress handler treats a duration of 0 as
   * unknown.
   */
  public long getCurrentPosition() {
    return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
  }

  public long getDuration() {
    return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
  }

  public int getPlayStatus() {
    return mPlayStatus;
  }

  /**
   * Pauses the player and removes the pending progress tick, so progress reports stop until
   * restart sends a new one.
   */
  public synchronized void pause() {
    if (mMediaPlayer != null) {
      mMediaPlayer.pause();
      if (mListener != null) {
        mListener.onPlayPause();
        mPlayStatus = PlayStatus.PAUSE;
        // pause send play progress tag
        mHandler.removeMessages(0);
      }
    }
  }

  /**
   * Stops playback and the progress loop but keeps the player object; only start or releasePlayer
   * replace or free it.
   */
  public synchronized void stop() {
    if (mMediaPlayer != null) {
      mMediaPlayer.stop();
    }
    mHandler.removeMessages(0);
  }

  /**
   * Resumes the existing player without preparing it again, then restarts the progress loop with
   * an immediate tick.
   */
  public synchronized void restart() {
    if (mMediaPlayer != null) {
      try {
        mMediaPlayer.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
      mPlayStatus = PlayStatus.PLAYING;
      if (mListener != null) {
        mListener.onPlayStart();
      }
      // restart send play progress tag
      mHandler.removeMessages(0);
      mHandler.sendEmptyMessage(0);
    }
  }

  /**
   * Shared error path for MediaPlayer errors and for exceptions thrown inside start. It notifies
   * the listener and cancels the pending progress tick.
   */
  private void handleError() {
    if (mListener != null) {
      mListener.onPlayError();
      mHandler.removeMessages(0);
    }
  }

  /**
   * Stop may throw in some player states, so it is guarded; release always follows. The field is
   * then cleared and the status returns to FREE.
   */
  private void releasePlayer() {
    if (mMediaPlayer != null) {
      try {
        mMediaPlayer.stop();
      } catch (Exception e) {
        e.printStackTrace();
      }
      mMediaPlayer.release();
      mMediaPlayer = null;
      mPlayStatus = PlayStatus.FREE;
    }
    System.gc();
  }

  /**
   * These callbacks are fired from the MediaPlayer listeners set in start, from pause, restart and
   * handleError, and from the progress handler.
   */
  public interface AudioPlayerListener {

    /**
     * loading
     */
    public void onPlayLoading();

    /**
     * Play started
     */
    public void onPlayStart();

    /**
     * Play paused
     */
    public void onPlayPause();

    /**
     * Play finished
     */
    public void onPlayFinish();

    /**
     * Seek completed
     */
    public void OnSeekComplete();

    /**
     * Error playing audio
     */
    public void onPlayError();

    /**
     * File preparation complete, whether successful
     *
     * @param success
     */
    public void onPlayPrepared(boolean success);

    /**
     * The current progress of the playback
     *
     * @param currentTime
     * @param duration
     */
    public void onProgress(long currentTime, long duration, int progress);
  }

  public void setVolume(float volume) {
  }

  /**
   * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
   * creates the manager.
   */
  private Handler mHandler =
      new Handler() {

        // Each dispatched message schedules the next one 100 ms later. This forms a loop that runs
        // until pause, stop, completion or an error calls removeMessages(0).
        @Override
        public void dispatchMessage(Message msg) {
          super.dispatchMessage(msg);
          mHandler.removeMessages(0);
          mHandler.sendEmptyMessageDelayed(0, 100);

          long currentTime = getCurrentPosition();
          long duration = getDuration();
          int progress = 0;
          if(mListener != null){
            // The progress is a whole percent. For example, 30000 ms of 120000 ms gives 3000000 /
            // 120000 = 25. A duration of 0 skips the division and reports 0.
            if(duration > 0) {
              progress = (int)((currentTime * 100) / duration);
              mListener.onProgress(currentTime, duration, progress);
            }else {
              mListener.onProgress(currentTime, duration, 0);
            }
          }
          LogUtils.e(TAG, "smoothScrollToTime() currentTime=" + currentTime);
        }
      };
}
