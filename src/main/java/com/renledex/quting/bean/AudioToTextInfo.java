/*
 * Holds text produced from an audio file, that file's path, URL and MP3 flag, and an error code
 * and message.
 */
package com.renledex.quting.bean;

public class AudioToTextInfo {
    public String totalContentText;
    public String totalLrcText;
    public String totalTitleText;
    public String audioFilePath;
    public String audioFileUrl;
    public boolean audioIsMp3;
    public int errorCode;
    public String errorMsg;
}
