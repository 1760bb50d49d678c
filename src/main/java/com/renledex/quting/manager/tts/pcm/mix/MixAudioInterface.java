/*
 * Callbacks the mixer posts on the main thread: success, failure, progress.
 */
package com.renledex.quting.manager.tts.pcm.mix;

public interface MixAudioInterface {
	void mixAudioSuccess();
	void mixAudioFail();
	/**
	 * @param progress 0-100
	 */
	void mixAudioProgress(int progress);
}
