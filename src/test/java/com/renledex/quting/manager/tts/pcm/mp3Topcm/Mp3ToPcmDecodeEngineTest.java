/*
 * Encodes a sine wave to mp3 with the app's LAME binding, then decodes it with
 * Mp3ToPcmDecodeEngine to 16 kHz PCM. It checks the whole-file length, a one-second span cut by
 * start and end seconds, and progress reports that rise strictly to 100. It also checks that a
 * missing input fails without any progress report. The decode helper waits on callbacks and clears
 * the shared progress list before each run.
 */
package com.renledex.quting.manager.tts.pcm.mp3Topcm;

import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.czt.mp3recorder.util.LameUtil;
import com.renledex.quting.app.SpeechApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** 背景音乐 / 待转文字的 mp3 解码为 16kHz PCM：按起止秒截取，报告进度 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class Mp3ToPcmDecodeEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled by the engine's progress callback and read only after decode has returned.
     */
    private final List<Integer> progress = new ArrayList<>();

    /** 用应用的 LAME 编码器把 seconds 秒 44100Hz 单声道正弦波编成 mp3 */
    private File encodeMp3(int seconds) throws Exception {
        File mp3 = tmp.newFile("music.mp3");
        // 1152 samples is one mp3 frame. The output buffer is sized 1.25 × samples + 7200, LAME's
        // worst case for one encode call.
        short[] pcm = new short[1152];
        byte[] buf = new byte[(int) (1152 * 1.25 + 7200)];
        LameUtil.init(44100, 1, 44100, 96, 7);
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            // Steps one frame at a time, so the last frame can run up to 1151 samples past the
            // asked length, under 0.03 s.
            for (int n = 0; n < seconds * 44100; n += pcm.length) {
                // The phase uses n + i so the wave continues smoothly across frame boundaries.
                for (int i = 0; i < pcm.length; i++) pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (n + i) / 44100));
                // The same array is passed for both channels since the input is mono.
                out.write(buf, 0, LameUtil.encode(pcm, pcm, pcm.length, buf));
            }
            // flush emits the frames LAME still holds; without it the end of the audio would be
            // lost.
            out.write(buf, 0, LameUtil.flush(buf));
        }
        LameUtil.close();
        return mp3;
    }

    /**
     * Every call writes to the same out.pcm, so a later decode overwrites the earlier one. On
     * failure done is set to "" so until still returns, and the message is left in error.
     */
    private String decode(File mp3, int start, long end, AtomicReference<String> error) throws Exception {
        AtomicReference<String> done = new AtomicReference<>();
        String pcm = new File(tmp.getRoot(), "out.pcm").getAbsolutePath();
        progress.clear();
        Mp3ToPcmDecodeEngine.getInstance().beginDecodeMp3FileToPcm(mp3.getAbsolutePath(), pcm, start, end, 16000,
                new Mp3ToPcmDecodeOperateInterface() {
                    @Override
                    public void updateDecodeProgress(int p) {
                        progress.add(p);
                    }

                    @Override
                    public void decodeSuccess(String decodeFileUrl) {
                        done.set(decodeFileUrl);
                    }

                    @Override
                    public void decodeFail(String errorMsg) {
                        error.set(errorMsg);
                        done.set("");
                    }
                });
        return until(done::get);
    }

    @Test
    public void decodesTheAppsMp3WithinTheAskedSpanReportingProgress() throws Exception {
        File mp3 = encodeMp3(3);
        AtomicReference<String> error = new AtomicReference<>();
        String pcm = decode(mp3, 0, 100, error);
        assertEquals(null, error.get());
        long whole = new File(pcm).length();
        // Three seconds at 32000 bytes per second is 96000 bytes, allowing ±4800. The source is
        // 44100 Hz, so this also checks the conversion to 16 kHz.
        assertTrue("whole " + whole, Math.abs(whole - 3 * 32000) < 0.15 * 32000);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Progress must rise strictly, end at exactly 100, and arrive in more than ten steps.
        for (int i = 1; i < progress.size(); i++) assertTrue(progress.get(i) > progress.get(i - 1));
        assertTrue(progress.size() > 10);

        // Start 1 and end 2 cut a single second, so about 32000 bytes, ±3200. The earlier pcm path
        // still names the overwritten file.
        decode(mp3, 1, 2, error);
        long span = new File(pcm).length();
        assertTrue("span " + span, Math.abs(span - 32000) < 0.1 * 32000);
    }

    @Test
    public void missingMp3Fails() throws Exception {
        AtomicReference<String> error = new AtomicReference<>();
        decode(new File(tmp.getRoot(), "none.mp3"), 0, 100, error);
        assertNotNull(error.get());
        // A missing file fails before any progress is reported.
        assertTrue(progress.isEmpty());
    }
}
