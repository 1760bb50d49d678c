/*
 * Runs a recording session whose audio is fed to speech recognition, and uses the results to time
 * the lyric rows that RecordLrcCreator builds. The start, pause, resume and stop calls set the
 * status and mode, then start or stop RecogniseManager. Its results come back as EventBus events,
 * handled on the main thread in onRecogniseResultEvent and passed on to up to two listeners. In
 * mode 2, each stretch between pauses goes into one of two segment files; when the recogniser
 * reports it has finished, a background thread appends that segment to a running total that
 * alternates between two total files. mIsPcmSplicing stays true while a merge runs, and
 * getTargetPcmFilePath picks the longest of the candidate files.
 */
package com.renledex.quting.manager.tts.lrc;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.activity.record.RecordLrcCreator;
import com.renledex.quting.manager.tts.info.RecordRecogResultInfo;
import com.renledex.quting.manager.tts.recognizer.recogize.RecogniseFileUtil;
import com.renledex.quting.manager.tts.recognizer.recogize.RecogniseManager;
import com.renledex.quting.manager.tts.recognizer.recogize.info.RecogniseEventType;
import com.renledex.quting.manager.tts.recognizer.recogize.info.RecogniseResultEvent;
import com.renledex.quting.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音歌词管理类，录音的同时做识别，然后通过回调结果展示当前的内容
 */
public class RecordLrcManager {

    private static final String TAG = "RecordLrcManager";
    private static RecordLrcManager mInstance = null;

    /**
     * Wall-clock ms, set only in startOutFile and startInFile and never on resume, so the elapsed
     * times given to listeners include paused stretches.
     */
    private long mStartRecordTime = 0L;

    /**
     * All callbacks except onRecordPause are made from onRecogniseResultEvent, which EventBus runs
     * on the main thread; onRecordRecognizedPartialResult goes to the first listener only.
     */
    public interface RecordLrcManagerListener {
        public void onRecordStart();//录音开始的时候回调

        public void onRecordVolume(int percent, int volume);//录音的声音大小

        public void onRecordRecognizedPartialResult(String result, long currentTime);//录音实时识别结果的回调

        public void onRecordRecognizedFinalResult(String result, long currentTime);//录音结束的时候回调的结果

        public void onRecordFinish();//录音完全结束回调

        public void onRecordPause();//录音暂停回调
    }


    /**
     * The status decides what a RecognizedFinish event does: RecordPaused merges the segment and
     * swaps files, RecordFree merges if flagged and reports finish, and RecordIng does nothing.
     */
    public enum RecordLrcStatus {
        RecordFree,//没有任何操作
        RecordIng,//正在录制状态
        RecordPaused,//暂停录音状态
    }

    /**
     * True from the moment a segment merge is scheduled until its background copy ends, whether
     * the copy succeeds or fails; read through mIsTargetPcmFileOK.
     */
    private boolean mIsPcmSplicing = false;
    private boolean mMergeOnFinish = false;//停止时当前分段是否还需合并到总文件
    /**
     * Mode 2 uses the segment and total files; mode 4 (startInFile) recognises an existing PCM
     * file and skips lyric timing and merging.
     */
    private int mCurrentRecordMode = 2;//默认是外录模式

    private RecordLrcStatus mCurrentRecordLrcStatus = RecordLrcStatus.RecordFree;

    /**
     * Calling RecogniseManager.getInstance here creates the recogniser singleton up front.
     */
    private RecordLrcManager() {
        RecogniseManager.getInstance();
    }


    /**
     * The null check is repeated inside the lock, so two threads that both pass the first check
     * still construct only one instance.
     */
    public static RecordLrcManager getInstance() {
        if (mInstance == null) {
            synchronized (RecordLrcManager.class) {
                if (mInstance == null) {
                    mInstance = new RecordLrcManager();
                }
            }
        }
        return mInstance;
    }

    private RecordLrcManagerListener mRecordLrcManagerListener, mRecordLrcManagerListener2;

    public void setRecordLrcManagerListener(RecordLrcManagerListener recordLrcManagerListener) {
        mRecordLrcManagerListener = recordLrcManagerListener;
    }

    public void setRecordLrcManagerListener2(RecordLrcManagerListener recordLrcManagerListener2) {
        mRecordLrcManagerListener2 = recordLrcManagerListener2;
    }

    //使用外录的方式
    public void startOutFile(String selectCslId, int duanWenType) {
        // Order matters: state and start time are set, lyric rows are built, EventBus is
        // subscribed so no recogniser event is missed, and all four files are emptied before
        // recording starts into segment 1.
        mCurrentRecordLrcStatus = RecordLrcStatus.RecordIng;
        mCurrentRecordMode = 2;
        // A new session always records into segment 1 first, and that segment merges into total 2.
        mIsRecordingFirstFile = true;
        mStartRecordTime = System.currentTimeMillis();
        RecordLrcCreator.getInstance().initDefaultLrc(selectCslId, duanWenType);
        register();
        init3Files();
        File file1 = RecogniseFileUtil.getOutSavePcm1Path();
        RecogniseManager.getInstance().startOutFile(file1.getAbsolutePath());//刚开始录制的时候，默认录制第一段文件
    }

    //停止录音并清空录音文件
    public void reset() {
        // stopRecord computes mMergeOnFinish, and it is cleared here so that the finishing event
        // does not append a segment to a total after the files have been emptied.
        stopRecord();
        mMergeOnFinish = false;
        init3Files();
    }

    /**
     * Empties the two segment files and the two total files. A file is deleted and recreated only
     * if it exists and holds data, so missing files stay missing. The first exception is printed
     * and skips the remaining files.
     */
    private void init3Files() {
        File outSavePcm1Path = RecogniseFileUtil.getOutSavePcm1Path();
        File outSavePcm2Path = RecogniseFileUtil.getOutSavePcm2Path();
        File outSavePcmTotal1Path = RecogniseFileUtil.getOutSavePcmTotal1Path();
        File outSavePcmTotal2Path = RecogniseFileUtil.getOutSavePcmTotal2Path();
        try {
            if (outSavePcm1Path != null && outSavePcm1Path.exists() && outSavePcm1Path.length() > 0) {
                outSavePcm1Path.delete();
                outSavePcm1Path.createNewFile();
            }
            if (outSavePcm2Path != null && outSavePcm2Path.exists() && outSavePcm2Path.length() > 0) {
                outSavePcm2Path.delete();
                outSavePcm2Path.createNewFile();
            }
            if (outSavePcmTotal1Path != null && outSavePcmTotal1Path.exists() && outSavePcmTotal1Path.length() > 0) {
                outSavePcmTotal1Path.delete();
                outSavePcmTotal1Path.createNewFile();
            }
            if (outSavePcmTotal2Path != null && outSavePcmTotal2Path.exists() && outSavePcmTotal2Path.length() > 0) {
                outSavePcmTotal2Path.delete();
                outSavePcmTotal2Path.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startInFile(String infilePcm) {
        LogUtils.e(TAG, "startInFile() infilePcm=" + infilePcm);
        // Mode 4: no lyric rows are built and no files are cleared, and getTargetPcmFilePath will
        // return the recogniser's input path.
        mCurrentRecordMode = 4;
        mStartRecordTime = System.currentTimeMillis();
        mCurrentRecordLrcStatus = RecordLrcStatus.RecordIng;
        register();
        RecogniseManager.getInstance().startInFile(infilePcm);
    }

    public void puaseReocord() {
        // Status becomes paused before the recogniser stops, so the RecognizedFinish event that
        // the stop triggers takes the merge-and-swap branch and not the finish branch.
        mCurrentRecordLrcStatus = RecordLrcStatus.RecordPaused;
        RecogniseManager.getInstance().stop();
        if (mRecordLrcManagerListener != null) {
            mRecordLrcManagerListener.onRecordPause();
        }
        if (mRecordLrcManagerListener2 != null) {
            mRecordLrcManagerListener2.onRecordPause();
        }
    }

    public void resumeRecord() {
        //清空当前分段文件后重新开始录制
        mCurrentRecordLrcStatus = RecordLrcStatus.RecordIng;
        // The segment depends on mIsRecordingFirstFile, which is flipped only when the pause's
        // RecognizedFinish event has been handled. The segment chosen here was already merged one
        // pause earlier, so its old data is dropped. Example: pause 1 merges pcm1 and flips,
        // resume records pcm2; pause 2 merges pcm2 and flips, resume empties pcm1 and reuses it.
        File sourceFile = RecogniseFileUtil.getOutSavePcm1Path();
        if (mIsRecordingFirstFile) {
            sourceFile = RecogniseFileUtil.getOutSavePcm1Path();
        } else {
            sourceFile = RecogniseFileUtil.getOutSavePcm2Path();
        }
        if (sourceFile != null && sourceFile.exists() && sourceFile.length() > 0) {
            try {
                sourceFile.delete();
                sourceFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RecogniseManager.getInstance().startOutFile(sourceFile.getAbsolutePath());
    }


    public void stopRecord() {
        // A merge is needed only in mode 2 while actively recording; a paused segment was already
        // merged by the pause's RecognizedFinish event, and mode 4 has no segment files.
        mMergeOnFinish = mCurrentRecordMode == 2 && mCurrentRecordLrcStatus == RecordLrcStatus.RecordIng;
        // With RecordFree, the next RecognizedFinish event merges if flagged and then fires
        // onRecordFinish.
        mCurrentRecordLrcStatus = RecordLrcStatus.RecordFree;
        RecogniseManager.getInstance().stop();
    }

    //取消录音动作:包括在录音过程中取消录音
    public void cancleRecord() {
        // Only the recogniser is cancelled; status, mode and merge flag keep their values.
        RecogniseManager.getInstance().cancel();
    }


    private void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void register() {
        // Guarded because EventBus throws if the same subscriber registers twice, and both start
        // methods call this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public boolean mIsTargetPcmFileOK() {
        // False while a merge thread is still writing a total, so the path from
        // getTargetPcmFilePath may not yet hold the whole recording.
        return !mIsPcmSplicing;
    }

    public String getTargetPcmFilePath() {
        // Picks the longest candidate: total 2 by default, total 1 if both totals exist and total
        // 1 is longer, then segment 1 if it exists and the chosen total is missing or shorter.
        // Example: total 1 at 6400 bytes, total 2 at 9600 and segment 1 at 0 gives total 2; with
        // no totals and segment 1 at 3200 bytes, segment 1 is returned.
        if (mCurrentRecordMode == 2) {
            File goalFile = RecogniseFileUtil.getOutSavePcmTotal2Path();
            if (RecogniseFileUtil.getOutSavePcmTotal2Path().exists() && RecogniseFileUtil.getOutSavePcmTotal1Path().exists()) {
                if (RecogniseFileUtil.getOutSavePcmTotal1Path().length() > RecogniseFileUtil.getOutSavePcmTotal2Path().length())
                    goalFile = RecogniseFileUtil.getOutSavePcmTotal1Path();
            }
            File file1 = RecogniseFileUtil.getOutSavePcm1Path();
            if (file1.exists() && (!goalFile.exists() || file1.length() > goalFile.length())) {
                goalFile = file1;
            }
            return goalFile.getAbsolutePath();
        } else {
            return RecogniseManager.getInstance().getInfilePcm();
        }
    }


    /**
     * RecognizedPartialResult实时识别的结果回调，方面提示用
     * <p/>
     * <p/>
     * RecognizedFinalResult 录音完成后的识别结果回调，最终的识别结果
     * 对这句话的识别结果的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecogniseResultEvent(RecogniseResultEvent recogniseResultEvent) {
        if (recogniseResultEvent != null) {
            if (recogniseResultEvent.getRecogniseEventType() == RecogniseEventType.RecognizedPartialResult) {
                String recogResult = recogniseResultEvent.getRecogResult();
                LogUtils.e(TAG, "RecognizedPartialResult() recogResult=" + recogResult);
                if (!TextUtils.isEmpty(recogResult)) {
                    long currenTime = System.currentTimeMillis();
                    // The result string is JSON mapped onto RecordRecogResultInfo; best_result is
                    // the text that is shown and timed.
                    RecordRecogResultInfo recordRecogResultInfo = JSON.parseObject(recogResult, RecordRecogResultInfo.class);
                    // Only mode 2 retimes lyric rows; in mode 4 the text is just forwarded.
                    if (mCurrentRecordMode == 2) {
                        //识别结果带有时长时使用该时长，否则使用录音开始后经过的时间
                        if (recordRecogResultInfo.duration > 0) {
                            RecordLrcCreator.getInstance().resetLrcRowTimeRecord(recordRecogResultInfo.best_result, recordRecogResultInfo.duration);
                        } else {
                            // Example: start at 10000 ms and a result at 13200 ms with duration 0
                            // give a row time of 3200 ms.
                            RecordLrcCreator.getInstance().resetLrcRowTimeRecord(recordRecogResultInfo.best_result, currenTime - mStartRecordTime);
                        }
                    }
                    mRecordLrcManagerListener.onRecordRecognizedPartialResult(recordRecogResultInfo.best_result, currenTime - mStartRecordTime);
                }
            } else if (recogniseResultEvent.getRecogniseEventType() == RecogniseEventType.RecognizedFinalResult) {
                String recogResult = recogniseResultEvent.getRecogResult();
                if (!TextUtils.isEmpty(recogResult)) {
                    LogUtils.e(TAG, "RecognizedFinalResult() recogResult=" + recogResult);
                    long currentTime = System.currentTimeMillis();
                    RecordRecogResultInfo recordRecogResultInfo = JSON.parseObject(recogResult, RecordRecogResultInfo.class);
                    int currentPart = mCurrentRecordMode;
                    if (mRecordLrcManagerListener != null) {
                        mRecordLrcManagerListener.onRecordRecognizedFinalResult(recordRecogResultInfo.best_result, currentTime - mStartRecordTime);
                    }
                    if (mRecordLrcManagerListener2 != null) {
                        mRecordLrcManagerListener2.onRecordRecognizedFinalResult(recordRecogResultInfo.best_result, currentTime - mStartRecordTime);
                    }
                }
            } else if (recogniseResultEvent.getRecogniseEventType() == RecogniseEventType.RecognizedReady) {
                if (mRecordLrcManagerListener != null) {
                    mRecordLrcManagerListener.onRecordStart();
                }
                if (mRecordLrcManagerListener2 != null) {
                    mRecordLrcManagerListener2.onRecordStart();
                }
            } else if (recogniseResultEvent.getRecogniseEventType() == RecogniseEventType.RecognizedVolume) {
                if (mRecordLrcManagerListener != null) {
                    mRecordLrcManagerListener.onRecordVolume(recogniseResultEvent.getVolumePercent(), recogniseResultEvent.getVolume());
                }
                if (mRecordLrcManagerListener2 != null) {
                    mRecordLrcManagerListener2.onRecordVolume(recogniseResultEvent.getVolumePercent(), recogniseResultEvent.getVolume());
                }
            } else if (recogniseResultEvent.getRecogniseEventType() == RecogniseEventType.RecognizedFinishError) {
                // Errors are only logged; no listener is called and the status is unchanged.
                LogUtils.e(TAG, "onRecogniseResultEvent() getErrorMsg=" + recogniseResultEvent.getErrorMsg());
            } else if (recogniseResultEvent.getRecogniseEventType() == RecogniseEventType.RecognizedFinish) {
                if (mCurrentRecordLrcStatus == RecordLrcStatus.RecordFree) {//这种代表整个录制完成
                    if (mMergeOnFinish) {//录制中直接停止时，把当前分段合并到总文件
                        mMergeOnFinish = false;
                        // Set before the thread starts, so mIsTargetPcmFileOK reads false at once
                        // and not only once the thread runs.
                        mIsPcmSplicing = true;
                        // Uses the same file choice as the pause branch: the current total plus
                        // the current segment, written into the other total. Example: one segment
                        // with no pause gives an empty total 1 (created if missing) plus segment
                        // 1, written into total 2.
                        addSubFileToToatalFile(mIsRecordingFirstFile ? RecogniseFileUtil.getOutSavePcmTotal1Path() : RecogniseFileUtil.getOutSavePcmTotal2Path(),
                                mIsRecordingFirstFile ? RecogniseFileUtil.getOutSavePcm1Path() : RecogniseFileUtil.getOutSavePcm2Path(),
                                mIsRecordingFirstFile ? RecogniseFileUtil.getOutSavePcmTotal2Path() : RecogniseFileUtil.getOutSavePcmTotal1Path());
                    }
                    // Finish is reported right after the merge is scheduled, so the copy may still
                    // be running.
                    if (mRecordLrcManagerListener != null) {
                        mRecordLrcManagerListener.onRecordFinish();
                    }
                    if (mRecordLrcManagerListener2 != null) {
                        mRecordLrcManagerListener2.onRecordFinish();
                    }
                } else if (mCurrentRecordLrcStatus == RecordLrcStatus.RecordPaused) {//这种代表是暂停的手动操作导致录音结束
                    // Appends the segment just recorded to the current total and writes the result
                    // into the other total.
                    File subFile = mIsRecordingFirstFile ? RecogniseFileUtil.getOutSavePcm1Path() : RecogniseFileUtil.getOutSavePcm2Path();
                    File toatalFile = mIsRecordingFirstFile ? RecogniseFileUtil.getOutSavePcmTotal1Path() : RecogniseFileUtil.getOutSavePcmTotal2Path();
                    File targetFile = mIsRecordingFirstFile ? RecogniseFileUtil.getOutSavePcmTotal2Path() : RecogniseFileUtil.getOutSavePcmTotal1Path();
                    addSubFileToToatalFile(toatalFile, subFile, targetFile);
                    // After the flip, the next resume records into the other segment and the next
                    // merge reads the total just written, so pauses alternate pcm1+Total1→Total2,
                    // then pcm2+Total2→Total1.
                    mIsRecordingFirstFile = !mIsRecordingFirstFile;
                }
            }
        }
    }

    /**
     * True while segment 1 and total 1 are current and total 2 is the merge target; flipped after
     * each pause merge and set back to true by startOutFile.
     */
    private boolean mIsRecordingFirstFile = true;

    // 合并pcm文件
    // 合成到合并文件
    private void addSubFileToToatalFile(final File final_file, final File infilePcmFile, final File target_file) {
        // Copies final_file and then infilePcmFile into target_file on a new thread, so this
        // returns before the copy ends. FileOutputStream truncates target_file first, so the
        // output is exactly the two inputs placed back to back.
        LogUtils.e(TAG, "合成到主文件()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIsPcmSplicing = true;
                FileOutputStream fos = null;
                FileInputStream fis1 = null;
                FileInputStream fis2 = null;

                try {
                    // Twice the platform's minimum record buffer for 16 kHz mono 16-bit audio;
                    // here it only sets the size of each copy chunk.
                    int bufferSize = AudioRecord.getMinBufferSize(16000,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT) * 2;
                    byte[] buffer = new byte[bufferSize];
                    // A missing total is created empty, so the first merge outputs just the
                    // segment.
                    if (!final_file.exists()) final_file.createNewFile();
                    fis1 = new FileInputStream(final_file);
                    fis2 = new FileInputStream(infilePcmFile);
                    fos = new FileOutputStream(target_file);
                    int readLength;
                    while ((readLength = fis1.read(buffer)) > 0) {
                        fos.write(buffer, 0, readLength);
                    }

                    while ((readLength = fis2.read(buffer)) > 0) {
                        fos.write(buffer, 0, readLength);
                    }
                    fos.flush();
                    fos.close();
                    fis1.close();
                    fis2.close();
                    mIsPcmSplicing = false;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (fis1 != null) {
                            fis1.close();
                        }
                        if (fis2 != null) {
                            fis2.close();
                        }
                        // Cleared in finally as well, so a failed copy still ends the splicing
                        // state.
                        mIsPcmSplicing = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        ).start();
    }

}
