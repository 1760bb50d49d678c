// Stand-in for the unserved Mp3Recorder's JNI LAME binding (com.czt.mp3recorder.util.LameUtil): one shared
// encoder, handed on to the served pure-Java LAME port de.sciss:jump3r.
package com.czt.mp3recorder.util;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.util.HashMap;
import java.util.Map;

import javax.sound.sampled.AudioFormat;

public class LameUtil {
    private static LameEncoder encoder;
    private static int channels;

    public static synchronized void init(int inSamplerate, int inChannel, int outSamplerate, int outBitrate, int quality) {
        Map<String, Object> p = new HashMap<>();
        p.put(LameEncoder.P_BITRATE, outBitrate);
        p.put(LameEncoder.P_QUALITY, quality);
        channels = inChannel;
        encoder = new LameEncoder(new AudioFormat(inSamplerate, 16, inChannel, true, false),
                new AudioFormat(LameEncoder.MPEG1L3, outSamplerate, -1, inChannel, -1, -1, false, p));
    }

    /**
     * Encodes samples of 16-bit PCM per channel (right is used only in stereo); returns the MP3 bytes written,
     * or, as LAME's lame_encode_buffer does, -1 when mp3buf is too small (jump3r throws there instead).
     */
    public static synchronized int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0, j = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                short s = c == 0 ? bufferLeft[i] : bufferRight[i];
                pcm[j++] = (byte) s;
                pcm[j++] = (byte) (s >> 8);
            }
        }
        try {
            return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
        } catch (ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    public static synchronized int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public static synchronized void close() {
        if (encoder != null) encoder.close();
        encoder = null;
    }
}
