/*
 * Names the kinds of text-to-speech synthesis and playback event, plus an error case, that a
 * SpeechResultEvent carries.
 */
package com.renledex.quting.manager.tts.synthesizer.speech.info;

public enum SpeechEventType {
    SynthesizeStart,
    SynthesizeDataArrived,
    SynthesizeFinish,
    SpeechStart,
    SpeechPause,
    SpeechProgressChanged,
    SpeechFinish,
    Error,
}
