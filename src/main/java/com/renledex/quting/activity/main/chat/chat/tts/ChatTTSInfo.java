/*
 * Holds text to speak and a male flag that picks the voice.
 */
package com.renledex.quting.activity.main.chat.chat.tts;

public class ChatTTSInfo {
    public int TTSType = 0;
    public String TTSContent;
    public boolean isMale;
    public boolean isRobot;
}
