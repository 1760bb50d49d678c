// Stand-in for the cloud speech-synthesis engines (Baidu TTS, Aliyun NLS) behind SynthBaiduTTS and
// SynthAliyunTTSNew, which can't be had: Debian's espeak-ng turns the text into speech, handed back as
// 16 kHz 16-bit mono little-endian PCM.
package ttsengine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class EspeakTts {
    public static final int RATE = 16000;

    /**
     * @param voice espeak-ng voice, e.g. "cmn+f3"
     * @param wpm   words per minute (80..450)
     * @param pitch 0..99
     * @return the PCM; empty when the text has nothing to speak
     */
    public static byte[] synthesize(String text, String voice, int wpm, int pitch) throws IOException {
        File f = File.createTempFile("tts", ".txt");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
            // Speech comes from a local espeak-ng process, so unlike the cloud engines this stands
            // in for, no network request is made.
            Process p = new ProcessBuilder("espeak-ng", "-b", "1", "-v", voice, "-s", "" + Math.max(80, Math.min(450, wpm)),
                    "-p", "" + Math.max(0, Math.min(99, pitch)), "--stdout", "-f", f.getPath())
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (InputStream is = p.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = is.read(b)) > 0; ) bos.write(b, 0, n);
            }
            if (p.waitFor() != 0) throw new IOException("espeak-ng exit " + p.exitValue());
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            f.delete();
        }
        byte[] w = bos.toByteArray();
        if (w.length < 12) return new byte[0];
        // RIFF chunks after "WAVE": "fmt " holds the rate, "data" runs to the end (streamed size)
        int rate = 22050, i = 12;
        while (i + 8 <= w.length) {
            String id = new String(w, i, 4, StandardCharsets.US_ASCII);
            int len = le(w, i + 4, 4);
            if (id.equals("data")) break;
            if (id.equals("fmt ")) rate = le(w, i + 12, 4);
            i += 8 + len;
        }
        int n = Math.max(0, (w.length - i - 8) / 2), m = (int) ((long) n * RATE / rate);
        byte[] out = new byte[m * 2];
        for (int k = 0; k < m; k++) {
            double x = (double) k * rate / RATE;
            int a = (int) x;
            int s0 = (short) le(w, i + 8 + a * 2, 2), s1 = a + 1 < n ? (short) le(w, i + 10 + a * 2, 2) : s0;
            int s = (int) Math.round(s0 + (s1 - s0) * (x - a));
            out[k * 2] = (byte) s;
            out[k * 2 + 1] = (byte) (s >> 8);
        }
        return out;
    }

    private static int le(byte[] b, int o, int n) {
        int v = 0;
        for (int k = n - 1; k >= 0; k--) v = (v << 8) | (b[o + k] & 0xff);
        return v;
    }
}
