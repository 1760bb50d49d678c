/*
 * Keeps the background-music state and the MP3-to-PCM decoding around it for the recording
 * screens, plus groups of int constants for modes and statuses. getCurrentMusicInfo returns the
 * saved music, or falls back to a built-in default whose file it downloads and then hands to
 * decodeMusicFileMp3ToPcmSave. That decode saves each status change through PersistTool and also
 * posts it as a MusicMp3ToPcmEvent on the default EventBus, so callers can either subscribe or
 * poll getMusicMp3ToPcmStatus. Source audio is decoded separately by decodeSrcFileMp3ToPcmSave,
 * which reports only to the caller's own callback.
 */
package com.renledex.quting.activity.record;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.manager.down.DownLoadObserver;
import com.renledex.quting.manager.down.DownloadInfo;
import com.renledex.quting.manager.down.DownloadManager;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeEngine;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeOperateInterface;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class RecordStepHelper {
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static RecordStepHelper mInstance;
    /**
     * PersistTool key under which the current MusicInfo is stored as JSON; a missing or empty
     * value makes getCurrentMusicInfo fall back to the default below.
     */
    private static final String CURRENT_MUSIC_INFO_JSON = "CURRENT_MUSIC_INFO_JSON";
    /**
     * PersistTool key holding the last MusicMp3ToPcmStatus value written by the music decode.
     */
    private static final String MUSIC_MP3_TO_PCM_STATUS = "MUSIC_MP3_TO_PCM_STATUS";
    /** 设置项：默认背景音乐的地址（未设置时用下面 JSON 中的地址），同 OKHttpManager 的基地址 */
    public static final String KEY_DEFAULT_MUSIC_URL = "DEFAULT_MUSIC_URL";
    /**
     * Built-in MusicInfo used when no current music has been saved; its musicMp3File is replaced
     * by the downloaded file's path once the download completes.
     */
    private static final String MUSIC_MP3_DEFAULT_JSON_INFO="{\"musicFileUrl\":\"http://music-cdn.example/4ede9194d6d24d21bfa30e8a4676f391.mp3\",\"musicIconUrl\":\"https://hbimg.huabanimg.com/1fea34f36f9967638ed8abcd05ded4da59d7718213f0a-A5ExCK_fw658\",\"musicId\":54,\"musicAuthor\":\"大提琴\",\"musicOriginUrl\":\"\",\"musicIntroduce\":\"\",\"musicUsedTimes\":6061,\"musicMp3File\":\"/storage/emulated/0/Android/data/com.youinputmeread/cache/4ede9194d6d24d21bfa30e8a4676f391.mp3\",\"musicSelected\":false,\"musicName\":\"沉思\",\"musicTimeLength\":227395,\"musicType\":109}\n";

    //---------------  song -----------------------
    public static class MusicMp3ToPcmStatus{
        /**
         * Decode states in the order they are written: NO is only the default read when nothing is
         * saved, then START, CONVERTING (rewritten on every progress report), and finally OK or
         * ERROR.
         */
        public static final int MUSIC_MP3_TO_PCM_STATUS_NO=0;
        public static final int MUSIC_MP3_TO_PCM_STATUS_START=1;
        public static final int MUSIC_MP3_TO_PCM_STATUS_CONVERTING=2;
        public static final int MUSIC_MP3_TO_PCM_STATUS_OK=3;
        public static final int MUSIC_MP3_TO_PCM_STATUS_ERROR=4;
    }
    /**
     * Payload posted on the default EventBus for each music decode step; musicPath is set only for
     * the OK status and stays null for the others.
     */
    public static class  MusicMp3ToPcmEvent{
        public int musicMp3ToPcmStatus;
        public String musicPath;
         public void setMusicMp3ToPcmStatus(int status){
             this.musicMp3ToPcmStatus=status;
         }
        public void setMusicPath(String musicPath){
            this.musicPath=musicPath;
        }
        public int getMusicMp3ToPcmStatus(){
            return musicMp3ToPcmStatus;
        }
        public String getMusicPath(){
            return musicPath;
        }
    }
    /**
     * Reads the saved decode status, giving NO (0) if no music decode has ever been started.
     */
    public int getMusicMp3ToPcmStatus(){
        return PersistTool.getInt(MUSIC_MP3_TO_PCM_STATUS, MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_NO);
    }
    /**
     * Serializes the MusicInfo with fastjson and stores it, so later getCurrentMusicInfo calls
     * return it instead of the default.
     */
    public void setCurrentMusicInfo(MusicInfo musicInfo) {
        String currentMusicInfoJson = JSON.toJSON(musicInfo).toString();
        PersistTool.saveString(CURRENT_MUSIC_INFO_JSON,currentMusicInfoJson);
    }
    /**
     * Returns at once; in the default branch the returned object is the same instance the download
     * callback later updates, so its musicMp3File keeps the JSON's path until onComplete runs.
     */
    public MusicInfo getCurrentMusicInfo(){
        String currentMusicInfoJson =  PersistTool.getString(CURRENT_MUSIC_INFO_JSON,null);
        if(TextUtils.isEmpty(currentMusicInfoJson)){
             final MusicInfo musicInfo = JSON.parseObject(MUSIC_MP3_DEFAULT_JSON_INFO,MusicInfo.class);
            // The setting replaces the URL; passing the JSON URL as the fallback keeps it when the
            // setting is absent.
            musicInfo.musicFileUrl = PersistTool.getString(KEY_DEFAULT_MUSIC_URL, musicInfo.musicFileUrl);
            // Fetches the default music file through DownloadManager; results arrive on the
            // observer below.
            DownloadManager.getInstance().downloadOrGetOK(musicInfo.musicFileUrl, new DownLoadObserver() {
                @Override
                public void onNext(DownloadInfo downloadInfo) {
                    super.onNext(downloadInfo);
                    if (downloadInfo != null) {
                        downloadInfo.getProgress();
                        downloadInfo.getTotal();
                    }
                }
                // With a download record present, points the music at the local file, starts its
                // PCM decode and saves it as current music, which makes later calls skip this
                // default branch. A null record saves nothing, so the next call takes this branch
                // again.
                @Override public void onComplete() {
                    if (downloadInfo != null) {
                        String musicFile=downloadInfo.getPath();
                        musicInfo.musicMp3File = musicFile;
                        RecordStepHelper.getInstance().decodeMusicFileMp3ToPcmSave(musicInfo.musicMp3File);
                        RecordStepHelper.this.setCurrentMusicInfo(musicInfo);
                    }
                }
            });
            return musicInfo;
        }else{
            // Saved music is returned as stored, with no download or decode started.
            final MusicInfo musicInfo = JSON.parseObject(currentMusicInfoJson,MusicInfo.class);
            return musicInfo;
        }
    }
    /**
     * Every music decode targets this one path from SpeechFileUtil.
     */
    public String getMusicPcmFilePath(){
        File file = SpeechFileUtil.getMusicPcmPath();
        return file.getAbsolutePath();
    }
    /**
     * Marks the status START, both saved and posted, before calling the engine, so the START state
     * is visible before any engine callback.
     */
    public void decodeMusicFileMp3ToPcmSave(String musicFileMp3){
        String pcmPath=getMusicPcmFilePath();
        PersistTool.saveInt(MUSIC_MP3_TO_PCM_STATUS, MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_START);
        MusicMp3ToPcmEvent mp3ToPcmEvent=new MusicMp3ToPcmEvent();
        mp3ToPcmEvent.setMusicMp3ToPcmStatus(MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_START);
        EventBus.getDefault().post(mp3ToPcmEvent);

        // Decodes into the shared music PCM path; the 100 in the fourth argument is the position
        // where decodeSrcFileMp3ToPcmSave passes the caller's size.
        Mp3ToPcmDecodeEngine.getInstance().beginDecodeMp3FileToPcm(musicFileMp3, pcmPath, 0 , 100,16000,
                new Mp3ToPcmDecodeOperateInterface(){
                    @Override
                    public void updateDecodeProgress(int progress) {
                        // Each progress report rewrites CONVERTING and posts a fresh event; the
                        // progress value itself only reaches the log.
                        LogUtils.e(TAG,"updateDecodeProgress="+progress);
                        PersistTool.saveInt(MUSIC_MP3_TO_PCM_STATUS, MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_CONVERTING);
                        MusicMp3ToPcmEvent mp3ToPcmEvent=new MusicMp3ToPcmEvent();
                        mp3ToPcmEvent.setMusicMp3ToPcmStatus(MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_CONVERTING);
                        EventBus.getDefault().post(mp3ToPcmEvent);
                    }


                    // Only success attaches a path to the event, the one the engine reports.
                    @Override
                    public void decodeSuccess(String decodeFileUrl) {
                        LogUtils.e(TAG,"decodeSuccess() decodeFileUrl="+decodeFileUrl);
                        PersistTool.saveInt(MUSIC_MP3_TO_PCM_STATUS, MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_OK);
                        MusicMp3ToPcmEvent mp3ToPcmEvent=new MusicMp3ToPcmEvent();
                        mp3ToPcmEvent.setMusicMp3ToPcmStatus(MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_OK);
                        mp3ToPcmEvent.setMusicPath(decodeFileUrl);
                        EventBus.getDefault().post(mp3ToPcmEvent);
                    }


                    // Failure stores ERROR and posts it without a path; the error message is only
                    // logged.
                    @Override
                    public void decodeFail(String errorMsg) {
                        LogUtils.e(TAG,"decodeFail() errorMsg="+errorMsg);
                        PersistTool.saveInt(MUSIC_MP3_TO_PCM_STATUS, MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_ERROR);
                        MusicMp3ToPcmEvent mp3ToPcmEvent=new MusicMp3ToPcmEvent();
                        mp3ToPcmEvent.setMusicMp3ToPcmStatus(MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_ERROR);
                        EventBus.getDefault().post(mp3ToPcmEvent);
                    }


                });
    }

    /**
     * Decodes a source MP3 into SpeechFileUtil's source PCM path with the same engine, forwarding
     * size; nothing is saved or posted, so the caller's callback is the only report.
     */
    public void decodeSrcFileMp3ToPcmSave(String srcFileMp3,long size,Mp3ToPcmDecodeOperateInterface mp3ToPcmDecodeOperate){
        String pcmPath=  SpeechFileUtil.getSrcPcmPath().getAbsolutePath();
        Mp3ToPcmDecodeEngine.getInstance().beginDecodeMp3FileToPcm(srcFileMp3, pcmPath, 0 , size,16000,mp3ToPcmDecodeOperate);
    }
    private static final String TAG= RecordStepHelper.class.getSimpleName();
    /**
     * Display modes as single-bit flags 1, 2, 4 and 8, so they can be combined with OR and tested
     * with a mask.
     */
    public static class PlayTextShowMode{
        public static final int RECORD_TEXT_SHOW_MODE_TEXT_VIEW=1<<0;
        public static final int RECORD_TEXT_SHOW_MODE_LRC=1<<1;
        public static final int RECORD_TEXT_SHOW_MODE_RECYCLER_VIEW=1<<2;
        public static final int RECORD_TEXT_SHOW_MODE_HTML=1<<3;
        public PlayTextShowMode(){}
    }
    public static class RecordTextInputMode{
        public static final int RECORD_TEXT_SHOW_MODE_EDIT_TEXT_INPUT=1<<0;
        /**
         * HTML input uses 1<<3 (8), the same value as PlayTextShowMode's HTML mode, leaving bits 2
         * and 4 unassigned in this class.
         */
        public static final int RECORD_TEXT_SHOW_MODE_HTML_INPUT=1<<3;
        public RecordTextInputMode(){}
    }
    /**
     * Recording modes as bit flags: TTS is 1, MY is 2, LOCAL is 4.
     */
    public static class RecordMode {
        public static final int RECORD_MODE_TTS = 1 << 0;
        public static final int RECORD_MODE_MY = 1 << 1;
        public static final int RECORD_MODE_LOCAL = 1 << 2;
    }
    public static class TTSStatus{
        public static final int TTS_STATUS_NEED_SYNTHESIZE=1<<0;
    }
    /**
     * Statuses are grouped by mode through the tens digit: 1 to 3 for TTS, 11 to 13 for MY, 21 to
     * 22 for LOCAL, so no two groups share a value.
     */
    public static class RecordStatus {
        public static final int RECORD_STATUS_TTS_PLAY_FREE = 1;
        public static final int RECORD_STATUS_TTS_PLAY_ING = 2;
        public static final int RECORD_STATUS_TTS_PLAY_PAUSE = 3;

        public static final int RECORD_STATUS_MY_RECORD_FREE = 11;
        public static final int RECORD_STATUS_MY_RECORD_ING = 12;
        public static final int RECORD_STATUS_MY_RECORD_PUASE = 13;

        public static final int RECORD_STATUS_LOCAL_FREE = 21;
        public static final int RECORD_STATUS_LOCAL_ING = 22;

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RecordStepHelper  getInstance(){
        if(mInstance==null){
            mInstance=new RecordStepHelper();
        }
        return  mInstance;
    }

}
