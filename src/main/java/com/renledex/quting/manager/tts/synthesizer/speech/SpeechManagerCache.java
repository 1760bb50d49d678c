/*
 * Stores TTS settings in PersistTool preferences and converts the user-facing speed and pitch,
 * both defaulting to 50, into each engine's scale. Nothing is held in memory; every getter reads
 * the preference again.
 */
package com.renledex.quting.manager.tts.synthesizer.speech;

import com.renledex.quting.util.PersistTool;

public class SpeechManagerCache {

    private static SpeechManagerCache mInstance;

    public static SpeechManagerCache getInstance(){
        if(mInstance == null){
            mInstance = new SpeechManagerCache();
        }
        return mInstance;
    }

    /**
     * 保存当前音色引擎类型
     */
    public void setCurrentTtsRoleEngineType(int roleEngineType){
        PersistTool.saveInt("current_tts_engine_type", roleEngineType);
    }
    /**
     * 获取当前音色引擎类型
     */
    public int getCurrentTtsRoleEngineType(){
        // Defaults to engine type 1 when never saved.
        return PersistTool.getInt("current_tts_engine_type", 1);
    }


    /**
     * 保存当前个性化设置音调
     */
    public void setCurrentTTSPitch(int ttsPitch){
        PersistTool.saveInt("tts_person_pitch", ttsPitch);
    }
    /**
     * 获取当前个性化设置音调
     */
    public int getCurrentTTSPitch(){
        return PersistTool.getInt("tts_person_pitch", 50);
    }
    /**
     * 获取当前个性化设置百度引擎音调：音调值/10
     */
    public int getCurrentTTSPitchBaidu(){
        // Integer division drops remainders: 55 and 59 both give 5.
        return PersistTool.getInt("tts_person_pitch", 50)/10;
    }
    /**
     * 获取当前个性化设置阿里引擎音调：(音调值-50)*10
     */
    public int getCurrentTTSPitchAliyun(){
        // 50 maps to 0, so values below 50 turn negative; for example, 30 gives -200.
        return (PersistTool.getInt("tts_person_pitch", 50)-50)*10;
    }


    /**
     * 保存当前个性化设置速度
     */
    public void setCurrentTTSSpeed(int ttsSpeed){
        PersistTool.saveInt("tts_person_speed", ttsSpeed);
    }
    /**
     * 获取当前个性化设置速度
     */
    public int getCurrentTTSSpeed(){
        return PersistTool.getInt("tts_person_speed", 50);
    }
    /**
     * 获取个性化设置百度引擎使用的速度：速度值/10
     */
    public int getCurrentTTSSpeedBaidu() {
        return PersistTool.getInt("tts_person_speed", 50)/10;
    }
    /**
     * 获取个性化设置阿里引擎使用的速度：速度值/50
     */
    public float getCurrentTTSSpeedAliyun() {
        // Float division keeps fractions: 75 gives 1.5 and 25 gives 0.5.
        return PersistTool.getInt("tts_person_speed", 50)/50.f;
    }


    /**
     * 保存当前个性化设置在线引擎name
     */
    public void setCurrentWebRoleEngineName(String roleEngineName){
        setCurrentWebRoleEngineName(getCurrentTtsRoleEngineType(),roleEngineName);
    }
    /**
     * Types other than 1 and 2 are ignored without saving.
     */
    public void setCurrentWebRoleEngineName(int roleEngineType,String roleEngineName){
        if(roleEngineType == 1){
            PersistTool.saveString("baidu_tts_person_web", roleEngineName);
        }
        else if(roleEngineType == 2){
            PersistTool.saveString("aliyun_tts_person_web", roleEngineName);
        }
    }
    /**
     * 获取当前个性化设置在线引擎name
     */
    public String getCurrentWebRoleEngineName(){
        return getCurrentWebRoleEngineName(getCurrentTtsRoleEngineType());
    }
    public String getCurrentWebRoleEngineName(int roleEngineType){
        // The key "baidu_tts_person_web" is the fallback, so any type other than 2 returns that
        // stored name, or "0" when none was saved.
        String ret = PersistTool.getString("baidu_tts_person_web", "0");

        if(roleEngineType == 1){
            ret = PersistTool.getString("baidu_tts_person_web", "0");
        }
        else if(roleEngineType == 2){
            ret = PersistTool.getString("aliyun_tts_person_web", "Xiaoyun");
        }
        return ret;
    }



    /**
     * 保存当前web引擎音色No
     */
    public void setCurrentWebRoleNO(int roleNO){
        PersistTool.saveInt("current_speech_role_no", roleNO);
    }
    /**
     * 获取当前web引擎音色No
     */
    public int getCurrentWebRoleNO() {
        return PersistTool.getInt("current_speech_role_no", 1);
    }
}
