/*
 * Fronts two text-to-speech synthesizers, SynthBaiduTTS and SynthAliyunTTSNew, and picks one by
 * the engine type persisted in SpeechManagerCache: type 1 goes to the former and any other value
 * to the latter. Callers choose a voice role, speed and pitch, then call speak or synthesize.
 * Before normal playback, the persisted normal role is restored if a temporary one is active. The
 * manager passes itself as the listener, so every engine callback returns here, may be appended to
 * a PCM file, and is reposted on the default EventBus as a SpeechResultEvent carrying the last
 * submitted text. Saving PCM needs initSavePcmFile before synthesis and closeOutputStream
 * afterwards.
 */
package com.renledex.quting.manager.tts.synthesizer.speech;

import android.text.TextUtils;

import com.renledex.quting.manager.tts.data.TtsRoleData;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.synthesizer.aliyun.SynthAliyunTTSNew;
import com.renledex.quting.manager.tts.synthesizer.baidu.SynthBaiduTTS;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SpeechManager implements SpeechManagerListener {

    private static final String TAG = SpeechManager.class.getSimpleName();
    /**
     * Preference key holding the role number of the normal voice; readers fall back to role 1 when
     * it was never saved.
     */
    private static final String CURRENT_NORMAL_ROLE_NO="CURRENT_NORMAL_ROLE_NO";
    public static final int SAMPLE_RATE = 16000;

    private static SpeechManager mSpeechManager;
    /**
     * Lazily creates the single instance on first call.
     */
    public static SpeechManager getInstance(){
        if(mSpeechManager == null){
            mSpeechManager = new SpeechManager();
        }
        return mSpeechManager;
    }

    /**
     * Creating the manager also forces both synthesizer singletons into existence, so they exist
     * before the first speak or setting call reaches them.
     */
    private SpeechManager(){
        SynthBaiduTTS.getInstance();//百度
        SynthAliyunTTSNew.getInstance();
    }

    /**
     * 设置当前临时音色
     */
    public void setCurrentTempRole(int roleNO){
        // Switches only when the role differs from the active one, and nothing is persisted, so
        // the next speakNormal, synthesize or getCurrentNormalRoleInfo switches back to the saved
        // normal role.
        if(TtsRoleData.getInstance().getCurrentTtsRoleNO() != roleNO){
            setCurrentRole(roleNO);
        }
    }
    /**
     * 设置当前默认普通音色
     */
    public void setCurrentNormalRole(int roleNO){
        // Persisting first means later normal-role checks compare against this number.
        PersistTool.saveInt(CURRENT_NORMAL_ROLE_NO, roleNO);

        setCurrentRole(roleNO);
    }
    /**
     * Null is ignored. Unlike the int overload, the given info object itself becomes current
     * instead of being looked up by number, and its own engine type picks the synthesizer that
     * receives the speaker name.
     */
    public void setCurrentNormalRole(TtsRoleInfo normalTtsRoleInfo){
        if(normalTtsRoleInfo != null){
            PersistTool.saveInt(CURRENT_NORMAL_ROLE_NO, normalTtsRoleInfo.getRoleNO());

            TtsRoleData.getInstance().setCurrentTtsRoleInfo(normalTtsRoleInfo);
            if(normalTtsRoleInfo.getRoleEngineType() == 1){//百度
                SynthBaiduTTS.getInstance().setSpeaker(normalTtsRoleInfo.getRoleEngineName());
            }
            else{//阿里
                SynthAliyunTTSNew.getInstance().setSpeaker(normalTtsRoleInfo.getRoleEngineName());
            }
        }
    }
    /**
     * Looks the role up by number in TtsRoleData, makes it current and hands its engine-specific
     * speaker name to the matching synthesizer: engine type 1 goes to SynthBaiduTTS, any other
     * value to SynthAliyunTTSNew.
     */
    private void setCurrentRole(int roleNO){
        TtsRoleInfo roleInfo = TtsRoleData.getInstance().setCurrentTtsRoleInfo(roleNO);

        if(roleInfo.getRoleEngineType() == 1){//百度
            SynthBaiduTTS.getInstance().setSpeaker(roleInfo.getRoleEngineName());
        }
        else{//阿里
            SynthAliyunTTSNew.getInstance().setSpeaker(roleInfo.getRoleEngineName());
        }
    }

    /**
     * 获取当前默认普通音色信息
     */
    public TtsRoleInfo getCurrentNormalRoleInfo() {
        int currentRoleNo = TtsRoleData.getInstance().getCurrentTtsRoleNO();
        // With no saved normal role the default is 1; for example, current role 3 and no saved
        // value switches to role 1 before the info is returned.
        int normalRoleNo = PersistTool.getInt(CURRENT_NORMAL_ROLE_NO,1);
        if(currentRoleNo != normalRoleNo){//默认普通音色&当前音色   不一致的情况，切换回默认普通音构
            setCurrentRole(normalRoleNo);
        }
        return TtsRoleData.getInstance().getCurrentTtsRoleInfo();
    }

    /**
     * 获取当前播放速度
     */
    public int getCurrentSpeed(){
        return SpeechManagerCache.getInstance().getCurrentTTSSpeed();
    }
    /**
     * 设置当前播放速度，注意：设置过之后就保存记下，下次直接读取
     */
    public void setCurrentSpeed(int speed){
        // The user value is stored once and each engine gets its own scaled form; with the default
        // 50, SynthBaiduTTS receives 5 and SynthAliyunTTSNew receives 1.0.
        SpeechManagerCache.getInstance().setCurrentTTSSpeed(speed);

        SynthBaiduTTS.getInstance().setSpeed(SpeechManagerCache.getInstance().getCurrentTTSSpeedBaidu());
        SynthAliyunTTSNew.getInstance().setSpeed(SpeechManagerCache.getInstance().getCurrentTTSSpeedAliyun());
    }
    /**
     * 获取当前播放音调
     */
    public int getCurrentPitch(){
        return SpeechManagerCache.getInstance().getCurrentTTSPitch();
    }
    /**
     * 设置当前播放音调，注意：设置过之后就保存记下，下次直接读取
     */
    public void setCurrentPitch(int pitch){
        // Same pattern for pitch: a stored 80 becomes 8 for SynthBaiduTTS and (80-50)*10 = 300 for
        // SynthAliyunTTSNew.
        SpeechManagerCache.getInstance().setCurrentTTSPitch(pitch);

        SynthBaiduTTS.getInstance().setPitch(SpeechManagerCache.getInstance().getCurrentTTSPitchBaidu());
        SynthAliyunTTSNew.getInstance().setPitch(SpeechManagerCache.getInstance().getCurrentTTSPitchAliyun());
    }

    /**
     * Must run before synthesize or speak for audio chunks to be written, since
     * onSynthesizeDataArrived skips writing while no stream is open.
     */
    public void initSavePcmFile() {
        initBufferedOutputStream();
    }

    /**
     * Restores the normal role first, so a temporary role never applies here. Empty or null text
     * does nothing; otherwise PCM saving is switched on and the text goes to the engine chosen by
     * the persisted engine type, with this manager as the callback listener.
     */
    public void synthesize(String text) {
        int currentRoleNo = TtsRoleData.getInstance().getCurrentTtsRoleNO();
        int normalRoleNo = PersistTool.getInt(CURRENT_NORMAL_ROLE_NO,1);

        if(currentRoleNo != normalRoleNo){//默认普通音色&当前音色   不一致的情况，切换回默认普通音构
            setCurrentRole(normalRoleNo);
        }

        LogUtils.e(TAG,"synthesize() text="+text);
        if(!TextUtils.isEmpty(text)){//这里只支持 百度、阿里 的TTS
            mNeedSavePcmFile = true;
            mSpeechContent = text;

            // Dispatch reads the engine type from SpeechManagerCache, not from the role info that
            // setCurrentRole just selected.
            int roleEngineType = SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType();
            LogUtils.e(TAG,"synthesize() roleEngineType="+roleEngineType);
            if(roleEngineType == 1){//百度
                SynthBaiduTTS.getInstance().synthesize(text,this);
            }
            else{//阿里
                SynthAliyunTTSNew.getInstance().synthesize(text,this);
            }
        }
    }

    /**
     * 使用默认普通音色播放
     */
    public void speakNormal(String text){
        speakNormal(text,false);
    }
    /**
     * 使用默认普通音色播放
     * @param needSavePcmFile 是否需要保存 Pcm 数据
     */
    public void speakNormal(String text,boolean needSavePcmFile) {
        int currentRoleNo = TtsRoleData.getInstance().getCurrentTtsRoleNO();
        int normalRoleNo = PersistTool.getInt(CURRENT_NORMAL_ROLE_NO,1);

        if(currentRoleNo != normalRoleNo){//默认普通音色&当前音色   不一致的情况，切换回默认普通音构
            setCurrentRole(normalRoleNo);
        }

        speak(text,needSavePcmFile);
    }

    /**
     * 使用当前音色播放
     */
    public void speakTemp(String text) {
        speak(text,false);
    }

    //这里只支持 百度、阿里 的TTS
    private void speak(String text,boolean needSavePcmFile) {
        if(!TextUtils.isEmpty(text)){
            // mSpeechContent is overwritten on each call and attached to every later event, so
            // events report the most recently submitted text.
            mNeedSavePcmFile = needSavePcmFile;
            mSpeechContent = text;

            int roleEngineType = SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType();
            if(roleEngineType == 1){//百度
                SynthBaiduTTS.getInstance().speak(text,this);
            }
            else{//阿里
                SynthAliyunTTSNew.getInstance().speak(text,this);
            }
            LogUtils.e(TAG,"speak() text="+text+" roleEngineType="+roleEngineType);
        }
    }

    /**
     * Only engine type 2 has a token to refresh; with type 1 or any other value this does nothing.
     */
    public void forceRefreshTokenKey() {
        int roleEngineType = SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType();
        if(roleEngineType == 2){//阿里
            SynthAliyunTTSNew.getInstance().forceRefreshTokenKey();
        }
    }

    public boolean isSpeeking() {
        // Checks both engines, so it reports true even when the speaking engine is not the one
        // currently selected.
        return SynthBaiduTTS.getInstance().isSpeeking() || SynthAliyunTTSNew.getInstance().isSpeeking();
    }
    public void pause() {
        int roleEngineType = SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType();
        if(roleEngineType == 1){//百度
            SynthBaiduTTS.getInstance().pause();
        }
        else{//阿里
            SynthAliyunTTSNew.getInstance().pause();
        }

        // Posts a pause event directly with an empty utterance id, independent of any engine
        // callback.
        onSpeechPause("");
    }
    public void resume() {
        int roleEngineType = SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType();
        if(roleEngineType == 1){//百度
            SynthBaiduTTS.getInstance().resume();
        }
        else{//阿里
            SynthAliyunTTSNew.getInstance().resume();
        }
    }

    /**
     * Stops both engines regardless of the selected type, unlike pause, resume and release, which
     * act only on the selected one.
     */
    public void stop() {
        SynthBaiduTTS.getInstance().stop();
        SynthAliyunTTSNew.getInstance().stop();
    }

    public void release(){
        int roleEngineType = SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType();
        if(roleEngineType == 1){//百度
            SynthBaiduTTS.getInstance().release();
        }
        else{//阿里
            SynthAliyunTTSNew.getInstance().release();
        }
    }

    public File getTtsFile(){
        return SpeechFileUtil.getSavePcmPath();
    }

    /**
     * Shared between the speak or synthesize calls and the engine callbacks: the save flag and
     * open stream gate PCM writes, and the file and text are attached to posted events.
     */
    private boolean mNeedSavePcmFile;
    private BufferedOutputStream ttsFileBufferedOutputStream;
    private File ttsFileToSave;
    private String mSpeechContent;
    /**
     * Deletes and recreates an existing non-empty file, then opens a buffered stream over it; on
     * an IOException the stack trace is printed and the stream field keeps its previous value.
     */
    private void initBufferedOutputStream() {
        LogUtils.e(TAG,"initBufferedOutputStream()");

        mNeedSavePcmFile = true;
        try {
            ttsFileToSave = SpeechFileUtil.getSavePcmPath();
            if(ttsFileToSave != null && ttsFileToSave.exists()){
                if(ttsFileToSave.length() > 0){
                    ttsFileToSave.delete();
                    ttsFileToSave.createNewFile();
                }
            }

            FileOutputStream fos = new FileOutputStream(ttsFileToSave);
            ttsFileBufferedOutputStream = new BufferedOutputStream(fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback below wraps its arguments in a SpeechResultEvent of the matching type and
     * posts it on the default EventBus; subscribers, not this class, react to them.
     */
    @Override
    public void onSynthesizeStart(String utteranceId) {
        LogUtils.e(TAG,"onSynthesizeStart() utteranceId="+utteranceId);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SynthesizeStart);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        LogUtils.e(TAG,"onSynthesizeDataArrived() data="+audioData.length + " mNeedSavePcmFile="+mNeedSavePcmFile +" ttsFileBufferedOutputStream="+ttsFileBufferedOutputStream);
        // Writing needs both the flag and an open stream; each chunk is flushed at once, so the
        // file holds all data received so far.
        if(mNeedSavePcmFile && ttsFileBufferedOutputStream != null){
            LogUtils.e(TAG,"onSynthesizeDataArrived() in");
            try {
                ttsFileBufferedOutputStream.write(audioData, 0, audioData.length);
                ttsFileBufferedOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SynthesizeDataArrived);
        speechResultEvent.setUtteranceId(utteranceId);
        speechResultEvent.setProgress(progress);
        speechResultEvent.setData(audioData);
        speechResultEvent.setSpeechContent(mSpeechContent);
        // The PCM file is attached even when saving is off, and it is null if initSavePcmFile has
        // never run.
        speechResultEvent.setFileSpeechPcm(ttsFileToSave);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        LogUtils.e(TAG,"onSynthesizeFinish() utteranceId="+utteranceId);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SynthesizeFinish);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);
        speechResultEvent.setFileSpeechPcm(ttsFileToSave);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        LogUtils.e(TAG,"onSpeechStart() utteranceId="+utteranceId);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SpeechStart);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onSpeechPause(String utteranceId) {
        LogUtils.e(TAG,"onSpeechPause() utteranceId="+utteranceId);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SpeechPause);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        LogUtils.e(TAG,"onSpeechProgressChanged() utteranceId="+utteranceId+" progress="+progress);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SpeechProgressChanged);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);speechResultEvent.setProgress(progress);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        LogUtils.e(TAG,"onSpeechFinish() utteranceId="+utteranceId);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.SpeechFinish);
        // Finish events carry the PCM file so subscribers can pick up the saved audio;
        // closeOutputStream must still be called to release the stream.
        speechResultEvent.setFileSpeechPcm(ttsFileToSave);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);
        EventBus.getDefault().post(speechResultEvent);
    }

    @Override
    public void onError(String utteranceId, String errorMsg) {
        LogUtils.e(TAG,"onError() utteranceId="+utteranceId+" errorMsg="+errorMsg);
        SpeechResultEvent speechResultEvent = new SpeechResultEvent(SpeechEventType.Error);
        speechResultEvent.setUtteranceId(utteranceId);speechResultEvent.setSpeechContent(mSpeechContent);speechResultEvent.setErrorMsg(errorMsg);
        EventBus.getDefault().post(speechResultEvent);
    }

    /**
     * Flushes, closes and clears the stream so later chunks are not written; if flush or close
     * throws, the field keeps the old stream.
     */
    public void closeOutputStream() {
        LogUtils.e(TAG,"closeOutputStream()");
        if(ttsFileBufferedOutputStream != null){
            try {
                ttsFileBufferedOutputStream.flush();
                ttsFileBufferedOutputStream.close();
                ttsFileBufferedOutputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
