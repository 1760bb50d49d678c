/*
 * Wraps a single public, mutable text string, SpeechText.
 */
package com.renledex.quting.manager.tts.synthesizer.speech.info;

public class SpeechTextInfo {
    public String SpeechText;
}
