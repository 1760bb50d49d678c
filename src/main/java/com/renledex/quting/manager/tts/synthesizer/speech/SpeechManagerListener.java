/*
 * Callback contract for synthesis and playback events. SpeechManager passes itself to both engines
 * as this listener and reposts each call as an event.
 */
package com.renledex.quting.manager.tts.synthesizer.speech;

public interface SpeechManagerListener {

    public void onSynthesizeStart(String utteranceId);
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);    // 合成数据到达
    public void onSynthesizeFinish(String utteranceId);    // 合成结束
    public void onSpeechStart(String utteranceId);    	// 播放开始
    public void onSpeechPause(String utteranceId);    	// 播放暂停
    public void onSpeechProgressChanged(String utteranceId, int progress);    	// 播放进度变化
    public void onSpeechFinish(String utteranceId);       	// 播放结束
    public void onError(String utteranceId, String errorDescription);     // 合成或者播放过程中出错

}
