/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.renledex.quting.manager.tts.pcm.ffmpeg;

public class FFmpegUtils {
}
