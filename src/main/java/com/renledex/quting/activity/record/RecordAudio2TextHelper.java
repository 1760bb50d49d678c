/*
 * Runs speech recognition for one local recording as a chain of steps, each tracked by a bit in
 * mCurrentTasks. The steps are: use a matching local .lrc file if there is one, or else upload the
 * audio, create a recognition task on the server and fetch its result. runNextTask starts the
 * first step whose bit is clear. Each asynchronous callback sets its step's bit and calls
 * runNextTask again, so control passes between this helper, UpdateFileManger and
 * DiscoAudio2TextController until every bit is set. Status text, errors and the final
 * AudioToTextInfo go to the listener given to startTasks, and the one shared instance holds a
 * single job at a time.
 */
package com.renledex.quting.activity.record;

import android.os.Handler;
import android.text.TextUtils;

import com.renledex.quting.bean.AudioToTextInfo;
import com.renledex.quting.bean.BaiduTaskCreateInfo;
import com.renledex.quting.manager.net.DiscoAudio2TextController;
import com.renledex.quting.manager.tts.lrc.LrcManager;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;

import java.io.File;

public class RecordAudio2TextHelper implements DiscoAudio2TextController.DiscoAudio2TextListener {
    private static final String TAG = "RecordAudio2TextHelper";
    /**
     * Callbacks to the caller: onAudio2TextShowDialog gets short status text, including the upload
     * percent; onAudio2TextError gets an error message; onAudio2TextResult gets the filled
     * AudioToTextInfo once every step is done.
     */
    public interface RecordAudio2TextListener{
        void onAudio2TextShowDialog(String text);
        void onAudio2TextError(String errorMessage);
        void onAudio2TextResult(AudioToTextInfo audioToTextInfo);
    }
    private static RecordAudio2TextHelper mInstance =null;
    private RecordAudio2TextListener mRecordAudio2TextListener;
    //任务状态信息
    private String mAudioFilePath;
    /**
     * Bitmask of finished steps built from the Audio2TextTasks flags, e.g. 0x0 means nothing is
     * done, 0x3 means the local check and upload are done, and 0xF means all four steps are done.
     */
    private int mCurrentTasks = 0;
    private boolean mFileIsMp3;
    /**
     * True from startTasks until the result is delivered, a create or fetch error arrives, or init
     * is called; while it is true, startTasks starts no new job.
     */
    private boolean mIsRunningTask;
    /**
     * URL returned by the upload, sent to the server when the recognition task is created.
     */
    private String mAudioFileUrl;
    /**
     * Task id from the create step, used by the fetch step and by every repeat of it.
     */
    private String mTaskId;
    private AudioToTextInfo mAudioToTextInfo;
    /**
     * Lazily created on first call, so every caller shares the same job state.
     */
    public static RecordAudio2TextHelper getInstance(){
        if(mInstance == null){
            mInstance = new RecordAudio2TextHelper();
        }
        return mInstance;
    }

    /**
     * Clears the running flag and the step mask so the next startTasks call starts again at the
     * local lyric check.
     */
    public void init(){
        mIsRunningTask = false;
        mCurrentTasks = 0;
    }
    /**
     * The listener is replaced even when the path is empty or the file is missing, in which case
     * only a toast is shown. If a job is already running, the call returns after updating only the
     * listener and the mp3 flag, so the running job then reports to the new listener.
     */
    public void startTasks(boolean fileIsMp3,String audioFilePath,RecordAudio2TextListener listener){
        mRecordAudio2TextListener = listener;
        if(!TextUtils.isEmpty(audioFilePath) && new File(audioFilePath).exists()){
            mFileIsMp3 = fileIsMp3;
            LogUtils.e(TAG,"startTasks() mFileIsMp3="+mFileIsMp3+" path="+audioFilePath);
            if(mIsRunningTask){
                return;
            }
            // Starts from no finished steps and a fresh result object that already carries the
            // path and the mp3 flag.
            mCurrentTasks =Audio2TextTasks.AUDIO_2_TEXT_TASK_NO;
            LogUtils.e(TAG,"startTasks() mCurrentTasks="+mCurrentTasks);
            mIsRunningTask = true;
            mAudioFilePath = audioFilePath;
            mAudioToTextInfo = new AudioToTextInfo();
            mAudioToTextInfo.audioIsMp3 = fileIsMp3;
            mAudioToTextInfo.audioFilePath = mAudioFilePath;
            runNextTask();
        }else{
            ToastUtil.show("出错，文件地址为空");
        }
    }

    /**
     * Each branch handles the lowest unfinished step, and the order of the checks is the order of
     * the pipeline, e.g. a mask of 0x3 leads to task creation and 0x7 leads to fetching the
     * result.
     */
    private void runNextTask(){
        if((mCurrentTasks & Audio2TextTasks.AUDIO_2_TEXT_CHECK_HAS_LOCAL_LRC) ==0){
            // The lyric file is looked for next to the audio: /a/song.mp3 is checked as
            // /a/song.lrc, while a name without .mp3, such as /a/song.wav, becomes
            // /a/song.wav.lrc.
            String path = mAudioFilePath.replace(".mp3","");
            File file = new File(path+".lrc");
            if(file.exists() && file.length()>0){
                //直接使用本地lrc
                String charset = FileUtil.getCharset(file.getAbsolutePath());
                String lrcText = FileUtil.getFileOutputString(file.getAbsolutePath(), charset);
                if(mAudioToTextInfo != null){
                    mAudioToTextInfo.totalLrcText = lrcText;
                    if(!TextUtils.isEmpty(file.getName())){
                        mAudioToTextInfo.totalTitleText = file.getName().replace(".lrc","");
                    }
                    LrcManager.LrcManagerInfo info = LrcManager.getInstance().getLrcManagerInfoFromLrc(lrcText);
                    mAudioToTextInfo.totalContentText = info.contentText;
                }
                // Marking all four steps done makes the recursive call below skip upload and
                // recognition and go straight to delivering the local lyrics.
                mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_CHECK_HAS_LOCAL_LRC;
                mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_TASK_UPDATE_FILE;
                mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_TASK_CREATE_TASK;
                mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_TASK_GET_TASK;
            }else{
                // With no non-empty local file, only the check is marked done, so the recursive
                // call starts the upload.
                mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_CHECK_HAS_LOCAL_LRC;
            }
            runNextTask();
        }else if((mCurrentTasks & Audio2TextTasks.AUDIO_2_TEXT_TASK_UPDATE_FILE) ==0){
            updateFile(mAudioFilePath);
        }else if((mCurrentTasks & Audio2TextTasks.AUDIO_2_TEXT_TASK_CREATE_TASK) ==0){
            if(mRecordAudio2TextListener != null){
                mRecordAudio2TextListener.onAudio2TextShowDialog("识别中");
            }
            DiscoAudio2TextController.getInstance().excuteCreateAudio2TextTask(mFileIsMp3,mAudioFileUrl,this);
        }else if((mCurrentTasks & Audio2TextTasks.AUDIO_2_TEXT_TASK_GET_TASK) ==0){
            if(mRecordAudio2TextListener != null){
                mRecordAudio2TextListener.onAudio2TextShowDialog("识别结果中");
            }
            DiscoAudio2TextController.getInstance().excuteGetAudio2TextTask(mTaskId,this);
        }else{
            //回调任务结束
            mIsRunningTask = false;
            if(mRecordAudio2TextListener!= null){
                mRecordAudio2TextListener.onAudio2TextResult(mAudioToTextInfo);
            }else{
                LogUtils.e(TAG,"mRecordAudio2TextListener  is null");
            }
        }
    }


    private void updateFile(String path){
        // Upload callbacks drive the pipeline: on success the URL is stored, the upload bit is set
        // and the next step runs; on error the message is only passed to the listener and the
        // upload bit stays clear.
        UpdateFileManger.getInstance().excuteUpdateFile(3,path,0, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {
                if(mRecordAudio2TextListener != null){
                    mRecordAudio2TextListener.onAudio2TextShowDialog("上传中");
                }
            }

            @Override
            public void onUpdateFileSuccess(String filePath,String audioFileUrl) {
                mAudioFileUrl = audioFileUrl;
                mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_TASK_UPDATE_FILE;
                LogUtils.e(TAG,"fileUrl="+audioFileUrl);
                if(mAudioToTextInfo != null){
                    // The URL is copied into the result only for mp3 input, but mAudioFileUrl is
                    // used for task creation in either case.
                    if(mFileIsMp3){
                        mAudioToTextInfo.audioFileUrl = audioFileUrl;
                    }
                }
                runNextTask();
            }

            @Override
            public void onUpdateFileError(String filePath,String errorMessage) {
                if(mRecordAudio2TextListener != null){
                    mRecordAudio2TextListener.onAudio2TextError(errorMessage);
                }
            }

            @Override
            public void onUpdateFileProgress(long allMax, long currentBytes, int percent, int type) {
                if(mRecordAudio2TextListener != null){
                    mRecordAudio2TextListener.onAudio2TextShowDialog("上传"+percent);
                }
            }
        });
    }

    @Override
    public void onGetDiscoAudio2TextSuccess(BaiduTaskCreateInfo bean, int flage) {
        if(bean != null){
            LogUtils.e(TAG,"onGetDiscoAudio2TextSuccess() mCurrentTasks="+mCurrentTasks);
            mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_TASK_CREATE_TASK;
            mTaskId = bean.task_id;
            runNextTask();
        }

    }

    @Override
    public void onGetAudioToTextInfoSuccess(AudioToTextInfo info, int status) {
        // A result with errorCode 0 counts as finished: its content, lyric text and title replace
        // the job's fields before the final step delivers them.
        if(info!=null && info.errorCode == 0){
            LogUtils.e(TAG,"onGetAudioToTextInfoSuccess() mCurrentTasks="+mCurrentTasks);
            mCurrentTasks |=Audio2TextTasks.AUDIO_2_TEXT_TASK_GET_TASK;
            if(mAudioToTextInfo !=null){
                mAudioToTextInfo.totalContentText = info.totalContentText;
                mAudioToTextInfo.totalLrcText = info.totalLrcText;
                mAudioToTextInfo.totalTitleText = info.totalTitleText;
            }
            runNextTask();
            LogUtils.e(TAG,"runNextTask(2)");
        }else{
            // Otherwise the fetch bit stays clear, so runNextTask asks for the same task id again
            // after 4000 ms; this repeats until a result with errorCode 0 or an error callback
            // arrives. The no-argument Handler posts to the looper of the thread running this
            // callback.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runNextTask();
                }
            },4000);
        }
    }

    @Override
    public void onGetDiscoAudio2TextError(String errorMessage) {
        mIsRunningTask = false;
        if(mRecordAudio2TextListener != null){
            mRecordAudio2TextListener.onAudio2TextError(errorMessage);
        }
    }

    /**
     * Each step flag is its own bit, so flags combine with | and are tested with &;
     * AUDIO_2_TEXT_TASK_NO clears them all.
     */
    public static class Audio2TextTasks{
        public static final int AUDIO_2_TEXT_CHECK_HAS_LOCAL_LRC = 0x0001;
        public static final int AUDIO_2_TEXT_TASK_UPDATE_FILE = 0x0002;
        public static final int AUDIO_2_TEXT_TASK_CREATE_TASK = 0x0004;
        public static final int AUDIO_2_TEXT_TASK_GET_TASK = 0x0008;
        public static final int AUDIO_2_TEXT_TASK_NO = 0x0000;
    }
}
