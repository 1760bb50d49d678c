/*
 * Wraps one lazily created streaming AudioTrack. Writes start playback when needed and block until
 * the data is queued. Pause, resume and stop act only on an existing track. Release drops the
 * track so the next write builds a new one.
 */
package com.renledex.quting.manager.tts.synthesizer.aliyun;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;

/**
 * 用 AudioTrack 流式播放 16000Hz 16位 单声道 PCM；送入数据时自动开始播放
 */
public class AudioPcmPlayer {
    private volatile AudioTrack mAudioTrack;

    private synchronized AudioTrack getAudioTrack() {
        if (mAudioTrack == null) {
            // At least 6400 bytes, which is 0.2 s of 16-bit mono audio at 16000 Hz; a larger
            // platform minimum takes precedence.
            int size = Math.max(6400, AudioTrack.getMinBufferSize(SpeechManager.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT));
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SpeechManager.SAMPLE_RATE,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
        }
        return mAudioTrack;
    }

    /**
     * 写入一段 PCM（阻塞到写完）
     */
    public void setAudioData(byte[] data) {
        AudioTrack track = getAudioTrack();
        // This means a write after pause also restarts playback.
        if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            track.play();
        }
        track.write(data, 0, data.length);
    }

    public void pause() {
        AudioTrack track = mAudioTrack;
        if (track != null) track.pause();
    }

    public void resume() {
        AudioTrack track = mAudioTrack;
        if (track != null) track.play();
    }

    //停止并丢弃尚未播放的数据
    public void stop() {
        AudioTrack track = mAudioTrack;
        if (track != null) {
            // Pause comes before flush because AudioTrack discards queued data only while it is
            // not playing.
            track.pause();
            track.flush();
        }
    }

    /**
     * Synchronized with getAudioTrack so a track cannot be released while another thread is
     * creating it.
     */
    public synchronized void release() {
        if (mAudioTrack != null) {
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }
}
