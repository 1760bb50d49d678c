/*
 * Base for the speech engines. A single synthesis thread and a single playback thread keep
 * requests in first-in order. A generation number captured at submit lets stop cancel everything
 * already queued without touching the executors. Subclasses supply only synthesizePcm and may read
 * mSpeaker. Pause and resume hold playback between chunks through this object's monitor.
 */
package com.renledex.quting.manager.tts.synthesizer.speech;

import com.renledex.quting.manager.tts.data.TtsRoleData;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.synthesizer.aliyun.AudioPcmPlayer;
import com.renledex.quting.util.LogUtils;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 两个合成引擎共用的流程：合成线程按顺序把文本交给引擎得到 16000Hz 16位 单声道 PCM，分段回调
 * SpeechManagerListener（开始、数据到达、结束）；朗读时再交给播放线程按顺序用 AudioTrack 播放（开始、进度、结束）。
 * 回调都在这两个工作线程上，进度为已合成/已播放到的文字位置。stop 清空队列，之后旧任务不再回调。
 */
public abstract class SynthTTSBase {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Counted in bytes: one fifth of the sample rate in bytes is one tenth of a second of 16-bit
     * mono samples, for example 3200 bytes at 16000 Hz.
     */
    private static final int CHUNK = SpeechManager.SAMPLE_RATE / 5;//每段 100ms
    private final ExecutorService mSynthExecutor = newThread("synth");
    private final ExecutorService mPlayExecutor = newThread("play");
    private final AudioPcmPlayer mPlayer = new AudioPcmPlayer();
    private final AtomicInteger mUtteranceId = new AtomicInteger();
    /**
     * Speak requests accepted but not yet finished or failed; stop resets it to 0.
     */
    private final AtomicInteger mSpeaking = new AtomicInteger();
    /**
     * Incremented by stop; tasks compare it with the value captured at submit and return without
     * callbacks on a mismatch.
     */
    private volatile int mGeneration;
    private volatile boolean mPaused;
    protected volatile String mSpeaker;

    private ExecutorService newThread(String name) {
        // Daemon threads do not keep the process alive; each executor reuses its one thread for
        // the object's lifetime.
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, TAG + "-" + name);
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * 引擎把文本合成为 PCM；失败时抛出异常，其消息作为错误描述
     */
    protected abstract byte[] synthesizePcm(String text) throws Exception;

    /**
     * 当前音色对应的本地合成声音：英文角色用英语，粤语角色用粤语，其余普通话；童声、男声、女声各用一种嗓音
     */
    protected String getVoice(int engineType) {
        // Example: a role of this engine type whose engine name equals mSpeaker, with a language
        // other than 2, no 粤语 in its trait, sex 1 and bit 128 clear, gives "cmn+m3"; no matching
        // role gives plain "cmn".
        for (TtsRoleInfo role : TtsRoleData.getInstance().getAllRoles()) {
            if (role.getRoleEngineType() == engineType && role.getRoleEngineName().equals(mSpeaker)) {
                String language = role.getRoleLanguage() == 2 ? "en" : role.getRoleIntroduceTrait().contains("粤语") ? "yue" : "cmn";
                return language + ((role.getRoleType() & 128) > 0 ? "+f5" : role.getRoleSex() == 1 ? "+m3" : "+f3");
            }
        }
        return "cmn";
    }

    public void setSpeaker(String speaker) {
        mSpeaker = speaker;
    }

    /**
     * 只合成，不播放
     */
    public void synthesize(String text, SpeechManagerListener listener) {
        submit(text, listener, false);
    }

    /**
     * 合成并排队播放
     */
    public void speak(String text, SpeechManagerListener listener) {
        // Counted before submitting so isSpeeking turns true at once.
        mSpeaking.incrementAndGet();
        submit(text, listener, true);
    }

    private void submit(final String text, final SpeechManagerListener listener, final boolean play) {
        final int generation = mGeneration;
        final String utteranceId = String.valueOf(mUtteranceId.incrementAndGet());
        mSynthExecutor.execute(() -> {
            if (generation != mGeneration) return;
            listener.onSynthesizeStart(utteranceId);
            byte[] pcm;
            try {
                pcm = synthesizePcm(text);
                // An empty result is turned into an error so it follows the same path as a failed
                // synthesis.
                if (pcm.length == 0) throw new Exception("没有可合成的内容");
            } catch (Exception e) {
                LogUtils.e(TAG, "synthesize() " + e);
                if (generation == mGeneration) {
                    if (play) mSpeaking.decrementAndGet();
                    listener.onError(utteranceId, e.getMessage());
                }
                return;
            }
            for (int i = 0; i < pcm.length && generation == mGeneration; i += CHUNK) {
                int end = Math.min(pcm.length, i + CHUNK);
                // Progress is the text position in proportion to the bytes delivered, computed in
                // long to avoid overflow: 20 characters and 32000 bytes give 2 after the first
                // 3200-byte chunk.
                listener.onSynthesizeDataArrived(utteranceId, Arrays.copyOfRange(pcm, i, end), (int) ((long) text.length() * end / pcm.length));
            }
            if (generation != mGeneration) return;
            listener.onSynthesizeFinish(utteranceId);
            if (play) {
                // Playback is queued only after all chunks were delivered, so the play thread
                // handles utterances in synthesis order.
                mPlayExecutor.execute(() -> play(utteranceId, text, pcm, listener, generation));
            }
        });
    }

    private void play(String utteranceId, String text, byte[] pcm, SpeechManagerListener listener, int generation) {
        if (generation != mGeneration) return;
        listener.onSpeechStart(utteranceId);
        try {
            for (int i = 0; i < pcm.length; i += CHUNK) {
                // Waits before each chunk while paused; resume and stop call notifyAll on this
                // same monitor to wake it.
                synchronized (this) {
                    while (mPaused && generation == mGeneration) wait();
                }
                if (generation != mGeneration) return;
                int end = Math.min(pcm.length, i + CHUNK);
                // Blocks until the chunk is queued in the AudioTrack, which paces this loop to
                // playback speed.
                mPlayer.setAudioData(Arrays.copyOfRange(pcm, i, end));
                listener.onSpeechProgressChanged(utteranceId, (int) ((long) text.length() * end / pcm.length));
            }
        } catch (Exception e) {
            if (generation == mGeneration) {
                mSpeaking.decrementAndGet();
                listener.onError(utteranceId, e.toString());
            }
            return;
        }
        if (generation == mGeneration) {
            mSpeaking.decrementAndGet();
            listener.onSpeechFinish(utteranceId);
        }
    }

    public boolean isSpeeking() {
        return mSpeaking.get() > 0;
    }

    public synchronized void pause() {
        mPaused = true;
        mPlayer.pause();
    }

    public synchronized void resume() {
        mPaused = false;
        notifyAll();
        mPlayer.resume();
    }

    /**
     * 停止播放和合成，清空排队的内容
     */
    public synchronized void stop() {
        // Incrementing first makes every queued or running task stale before the waiting play
        // thread is woken.
        mGeneration++;
        mSpeaking.set(0);
        mPaused = false;
        notifyAll();
        mPlayer.stop();
    }

    public void release() {
        stop();
        mPlayer.release();
    }
}
