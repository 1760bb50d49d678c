/*
 * Holds keys and codes for audio-to-text work: upper-case key strings, the two format names pcm
 * and mp3, and two status ints, 0 for OK and 1 for running.
 */
package com.renledex.quting.bean.constant;

public class AudioToTextConstant {

    public static final String DISCO_AUDIO_TEXT_INFO = "DISCO_AUDIO_TEXT_INFO";
    public static final String DISCO_AUDIO_TASK_INFO = "DISCO_AUDIO_TASK_INFO";
    public static final String DISCO_AUDIO_TASK_ID = "DISCO_AUDIO_TASK_ID";

    /**
     * The key value reads DISCO_SPEECH_AUDIO_FILE_FORMAT, not this constant's name, so match on
     * the string.
     */
    public static final String DISCO_AUDIO_FILE_FORMAT = "DISCO_SPEECH_AUDIO_FILE_FORMAT";
    public static final String DISCO_AUDIO_FILE_URL = "DISCO_SPEECH_AUDIO_FILE_URL";

    public static class AudioToTextFormats {
        public static final String AUDIO_TO_TEXT_FORMAT_PCM = "pcm";
        public static final String AUDIO_TO_TEXT_FORMAT_MP3 = "mp3";
    }

    public static class AudioToTextStatus {
        public static final int AUDIO_TO_TEXT_STAUTS_OK = 0;
        public static final int AUDIO_TO_TEXT_STAUTS_RUNNING = 1;
    }
}
