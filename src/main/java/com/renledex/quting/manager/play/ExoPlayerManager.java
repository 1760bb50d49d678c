/*
 * Wraps one ExoPlayer for playing a single URL at a time and reports its events to one
 * ExoPlayerListener. prepare loads a progressive source through the app's proxy URL. start, pause
 * and restart all go through controlDispatcher, which sets playWhenReady and records the state in
 * mPlayStatus. ComponentListener turns player state changes into loading, finish and error
 * callbacks, and starts or halts a Handler loop that reports position and buffer progress every
 * 500 ms. isPlaying answers from mPlayStatus, not from the player.
 */
package com.renledex.quting.manager.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;

public class ExoPlayerManager {
    private static final String TAG = "ExoPlayerManager";

    // 播放状态：0 播放中，1 暂停，2 停止，3 未播放/播放完成
    private int mPlayStatus = 3;

    private static ExoPlayerManager mInstance;

    private ExoPlayer mPlayer;
    private ExoPlayerListener mListener;
    private ComponentListener componentListener;

    /**
     * The first call builds the player and the progress Handler. The Handler's no-argument
     * constructor binds it to the calling thread's Looper, so that thread must have one.
     */
    public static ExoPlayerManager getInstance() {
        if (mInstance == null) {
            mInstance = new ExoPlayerManager();
        }
        return mInstance;
    }

    private ExoPlayerManager() {
        // The player is built once from the application context and is never replaced, so every
        // method works on this same instance.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(SpeechApplication.getInstance());
        TrackSelector trackSelector = new DefaultTrackSelector();
        LoadControl loadControl = new DefaultLoadControl();
        mPlayer = new SimpleExoPlayer.Builder(SpeechApplication.getInstance(), renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        componentListener = new ComponentListener();
        mPlayer.addListener(componentListener);
    }

    public void setExoPlayerListener(ExoPlayerListener listener) {
        // Only one listener is held, and setting a new one replaces the old. With null, no
        // callbacks fire and controlDispatcher leaves mPlayStatus unchanged.
        this.mListener = listener;
    }

    public void prepare(String url){
        // The player loads the address returned by the application's proxy, not the original URL.
        String proxyUrl = SpeechApplication.getProxy().getProxyUrl(url);
        //设置播放资源
        Uri uri = Uri.parse(proxyUrl);
        Context context = SpeechApplication.getInstance();
        //设置工厂类
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                context, Util.getUserAgent(context,"exoPlayerTest")
        );
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        //创建source
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(uri);
        //加载资源
        mPlayer.prepare(mediaSource);
    }

    public long getCurrentPosition(){
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public long getBufferedPosition() {
        if (mPlayer != null) {
            return mPlayer.getBufferedPosition();
        } else {
            return 0;
        }
    }

    /**
     * While the duration is unknown, ExoPlayer returns C.TIME_UNSET, a negative value, which the
     * progress loop skips.
     */
    public long getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public void stop(){
        // Removing message 0 ends the progress loop. The status becomes 2 (stopped) without going
        // through controlDispatcher, so no onPlayPause is sent.
        mHandler.removeMessages(0);
        mPlayStatus = 2;
        mPlayer.stop();
    }

    public void pause(){
        LogUtils.e(TAG, "pause()");
        // When a listener is set, the dispatcher also sets mPlayStatus to 1 and fires onPlayPause.
        controlDispatcher.dispatchSetPlayWhenReady(mPlayer,false);
    }

    public void start(){
        LogUtils.e(TAG, "start()");
        controlDispatcher.dispatchSetPlayWhenReady(mPlayer,true);
    }

    public void restart(){
        LogUtils.e(TAG, "restart()");
        // Behaves exactly like start: playback resumes from the current position rather than
        // seeking to 0.
        controlDispatcher.dispatchSetPlayWhenReady(mPlayer,true);
    }

    public boolean isPlaying(){
        LogUtils.e(TAG, "isPlaying() mPlayStatus=" + mPlayStatus);
        // Because it reads mPlayStatus only, this is true after start or seekTo even while the
        // player is still buffering.
        if(mPlayer != null && mPlayStatus == 0){
            return true;
        } else {
            return false;
        }
    }

    public void seekTo(long msec){
        // Marks the state as playing (0) before seeking, whatever it was before, and leaves
        // playWhenReady unchanged.
        mPlayStatus = 0;
        if(mPlayer != null){
            mPlayer.seekTo(msec);
        }

    }

    public interface ExoPlayerListener{
        public void OnSeekComplete();
        public void onPlayFinish();
        public void onPlayPrepared(boolean start);
        public void onPlayError();
        // 自定义的
        public void onLoadingFile(boolean isLoading);
        void onProgress(long curMs, long totalMs, int progress);
        void onPlayStart();
        void onPlayPause();

        void onPlayChangeProgress(int progress, int bufferPercentage);
    }

    // =====================================ExoPlayer正式消息接收============================================================
    private final class ComponentListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            LogUtils.e(TAG, "onTracksChanged() ");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            LogUtils.e(TAG, "onLoadingChanged()  isLoading=" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            LogUtils.e(TAG, "onPlayerStateChanged()  playbackState=" + playbackState);
            // Buffering shows loading and pauses progress reports. Any other state (idle, ready or
            // ended) hides loading and restarts the loop at once, so READY needs no branch of its
            // own.
            if (playbackState == Player.STATE_BUFFERING) {
                if (mListener != null) {
                    mListener.onLoadingFile(true);
                }
                // 加载中
                mHandler.removeMessages(0);
            } else {
                if (playbackState == Player.STATE_READY) {

                } else if (playbackState == Player.STATE_ENDED) {
                    // On end, the status becomes 3 and onPlayFinish fires before
                    // onLoadingFile(false).
                    mPlayStatus = 3;
                    if (mListener != null) {
                        mListener.onPlayFinish();
                    }
                }
                if (mListener != null) {
                    mListener.onLoadingFile(false);
                }
                mHandler.removeMessages(0);
                // Removing before sending keeps a single pending message 0, so repeated state
                // changes never start parallel loops.
                mHandler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            LogUtils.e(TAG, "onPlayerError()  error=" + error.toString());
            // An error marks the state stopped (2) but leaves the progress loop running.
            mPlayStatus = 2;
            if (mListener != null) {
                mListener.onPlayError();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            LogUtils.e(TAG, "onPlaybackParametersChanged() ");
        }

        @Override
        public void onSeekProcessed() {

        }
    }

    // =====================================播放控制============================================================

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Each message 0 reports progress and schedules the next one 500 ms later, so the loop
            // runs until stop or buffering removes it. Example: curMs 30,000 with totalMs 120,000
            // gives progress 25, and bufferMs 60,000 gives bufferProgress 50.
            if (msg.what == 0) {
                if (mListener != null) {
                    long curMs = getCurrentPosition();
                    long bufferMs = getBufferedPosition();
                    long totalMs = getDuration();
                    int progress = 0;
                    int bufferProgress = 0;
                    // A non-positive duration skips the report, but polling continues until the
                    // duration is known.
                    if (totalMs > 0) {
                        progress = (int) (curMs * 100 / totalMs);
                        bufferProgress = (int) (bufferMs * 100 / totalMs);
                        mListener.onProgress(curMs, totalMs, progress);
                        mListener.onPlayChangeProgress(progress, bufferProgress);
                    }

                }
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 500);

            }
        }

    };

    /**
     * 播放器控制视图的事件分发器。
     */
    public final DefaultControlDispatcher controlDispatcher =
            new DefaultControlDispatcher() {

                @Override
                public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
                    // mPlayStatus changes here only when a listener is set. Without one,
                    // playWhenReady still changes but isPlaying keeps its old answer.
                    LogUtils.e(TAG, "dispatchSetPlayWhenReady() playWhenReady=" + playWhenReady);
                    player.setPlayWhenReady(playWhenReady);
                    if (mListener != null) {
                        if (playWhenReady) {
                            mPlayStatus = 0;
                            mListener.onPlayStart();
                        } else {
                            mPlayStatus = 1;
                            mListener.onPlayPause();
                        }
                    }
                    return true;
                }

                @Override
                public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                    // Seeks go straight to the player and touch neither mPlayStatus nor the
                    // listener.
                    player.seekTo(windowIndex, positionMs);
                    return true;
                }

                @Override
                public boolean dispatchSetRepeatMode(Player player, int repeatMode) {
                    // Returning false reports to control views that repeat, shuffle and stop
                    // requests are not acted on. ExoPlayerManager.stop calls the player directly
                    // instead.
                    return false;
                }

                @Override
                public boolean dispatchSetShuffleModeEnabled(Player player,
                                                             boolean shuffleModeEnabled) {
                    return false;
                }

                @Override
                public boolean dispatchStop(Player player, boolean reset) {
                    return false;
                }

            };
}
