/*
 * Reads aloud or synthesises a text through SpeechManager, one item at a time, while timing its
 * lyric rows. synthesizeOrSpeak builds the rows with RecordLrcCreator, queues the items and starts
 * the first one. Each SynthesizeFinish event, received over EventBus on the main thread, moves on
 * to the next item. Before an item starts, its row time is set from the audio already in the TTS
 * file; when the queue is empty, the output stream is closed and onSynthesizeFinish fires.
 */
package com.renledex.quting.manager.tts.lrc;

import android.text.TextUtils;

import com.renledex.quting.activity.record.RecordLrcCreator;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.util.LogUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeechLrcManager {
    private static final String TAG = "SpeechLrcManager";
    private static SpeechLrcManager mInstance = null;
    /**
     * Text items still to read, in order; filled by synthesizeOrSpeak and cleared by stop.
     */
    private LinkedBlockingQueue<String> audioQueue = new LinkedBlockingQueue<String>();
    private SpeechLrcManagerListner mSpeechLrcManagerListner;


    public interface SpeechLrcManagerListner {
        public void onSpeechStart();

        public void onSpeechPause();

        public void onSpeechFinish();

        public void onSynthesizeFinish();

        public void onSpeechError();
    }

    public void setSpeechLrcManagerListner(SpeechLrcManagerListner speechLrcManagerListner) {
        mSpeechLrcManagerListner = speechLrcManagerListner;
    }

    private SpeechLrcManager() {
        SpeechManager.getInstance();
    }

    public static SpeechLrcManager getInstance() {
        if (mInstance == null) {
            mInstance = new SpeechLrcManager();
        }
        return mInstance;
    }

    public void reset() {
        stop();
    }

    public void synthesize(String textAll, int duanWenType) {
        synthesizeOrSpeak(true, textAll, duanWenType);
    }

    public void speak(String textAll, int duanWenType) {
        // Only speaking refreshes the token first; synthesize goes straight on.
        SpeechManager.getInstance().forceRefreshTokenKey();//刷新token
        synthesizeOrSpeak(false, textAll, duanWenType);
    }


    public void pause() {
        SpeechManager.getInstance().pause();
    }

    public boolean isSpeeking() {
        return SpeechManager.getInstance().isSpeeking();
    }

    public void resume() {
        SpeechManager.getInstance().resume();
    }

    // 停止合成引擎。即停止播放，合成，清空内部合成队列。
    public void stop() {
        // Clearing the queue first means a later SynthesizeFinish event finds no item, so popItem
        // closes the output stream and reports onSynthesizeFinish instead of starting more text.
        audioQueue.clear();
        SpeechManager.getInstance().pause();
        SpeechManager.getInstance().stop();
    }


    /**
     * Chooses SpeechManager.synthesize over speakNormal for each item that readPopItem sends.
     */
    private boolean mIsSynthesize = false;

    private void synthesizeOrSpeak(boolean isSynthesize, String textAll, int duanWenType) {
        mIsSynthesize = isSynthesize;
        // The byte count restarts with each run, and registration happens before the first item,
        // so that item's events are received.
        totalLength = 0;
        register();
        initSpeechSynthesize();
        LogUtils.e(TAG, "synthesizeOrSpeak() duanWenType=" + duanWenType + "textAll=" + textAll);
        RecordLrcCreator.getInstance().initDefaultLrc(textAll, duanWenType);
        List<String> toReadItems = RecordLrcCreator.getInstance().getAllItemToRead();
        if (toReadItems != null && toReadItems.size() > 0) {
            audioQueue.clear();
            audioQueue.addAll(toReadItems);
            // Start time for the SpeechFinish check, taken just before the first item.
            mStartTime = System.currentTimeMillis();
            readPopItem();
        } else {
            LogUtils.e(TAG, "list is null");
        }

    }

    private void readPopItem() {
        String itemString = popItem();
        if (!TextUtils.isEmpty(itemString)) {
            File file = SpeechManager.getInstance().getTtsFile();
            // Converts the bytes already in the TTS file to ms at 16000 samples/s and 2 bytes per
            // sample; for example, 64000 bytes gives 2000 ms. This is read before the item is
            // synthesised, so it marks the item's start. time2 is only logged.
            long time = file.length() * 1000 / 16000 / 2;
            long time2 = totalLength * 1000 / 16000;
            LogUtils.e(TAG, "SynthesizeFinish() itemString=" + itemString + "time=" + time + " time2=" + time2);
            RecordLrcCreator.getInstance().resetLrcRowTime(itemString, time);
            if (mIsSynthesize) {
                SpeechManager.getInstance().synthesize(itemString);//合成音频
            } else {
                SpeechManager.getInstance().speakNormal(itemString, true);
            }
        }
    }


    private String popItem() {
        String pop = audioQueue.poll();
        // LinkedBlockingQueue holds no nulls, so poll returns null only when the queue is empty.
        if (pop == null && audioQueue.isEmpty()) {
            SpeechManager.getInstance().closeOutputStream();

            SpeechLrcManagerListner listener = mSpeechLrcManagerListner;
            if (listener != null) {
                listener.onSynthesizeFinish();
            }

            return null;
        } else if (TextUtils.isEmpty(pop) || pop.equals("\n") || pop.equals(" ")) {
            return popItem();
        } else {
            return pop;
        }
    }


    public String getTargetPcmFilePath() {
        return SpeechManager.getInstance().getTtsFile().getAbsolutePath();
    }

    // 取消事件订阅
    public void destroy() {
        unregister();
    }


    private void initSpeechSynthesize() {
        SpeechManager.getInstance().initSavePcmFile();
    }

    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private long mStartTime = 0l;

    /**
     * Sum of the data lengths from SynthesizeDataArrived events since the last synthesizeOrSpeak;
     * it only feeds the logged time2.
     */
    private int totalLength = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent event) {
        if (event != null) {
            if (event.getSpeechEventType() == SpeechEventType.SpeechStart) {
                if (mSpeechLrcManagerListner != null) {
                    mSpeechLrcManagerListner.onSpeechStart();
                }
            } else if (event.getSpeechEventType() == SpeechEventType.SpeechPause) {
                if (mSpeechLrcManagerListner != null) {
                    mSpeechLrcManagerListner.onSpeechPause();
                }
            } else if (event.getSpeechEventType() == SpeechEventType.SpeechFinish) {
                if (mSpeechLrcManagerListner != null) {
                    // onSpeechFinish fires only when no items remain and the wall-clock time since
                    // start is at least the audio length in the TTS file. Example: 320000 bytes is
                    // 10000 ms, so a finish at 9500 ms is not reported.
                    if (audioQueue.isEmpty()) {

                        File file = SpeechManager.getInstance().getTtsFile();
                        long time = file.length() * 1000 / 16000 / 2;
                        if (System.currentTimeMillis() - mStartTime - time >= 0) {
                            mSpeechLrcManagerListner.onSpeechFinish();
                        }
                    }
                }
            } else if (event.getSpeechEventType() == SpeechEventType.Error) {
                if (mSpeechLrcManagerListner != null) {
                    mSpeechLrcManagerListner.onSpeechError();
                }
            } else if (event.getSpeechEventType() == SpeechEventType.SynthesizeDataArrived) {
                int length = event.getData().length;
                totalLength += length;
            }
            // Checked apart from the chain above; each SynthesizeFinish moves to the next queued
            // item, which is what drives the queue.
            if (event.getSpeechEventType() == SpeechEventType.SynthesizeFinish) {
                event.getSpeechContent();
                readPopItem();
            }
        }
    }


}
