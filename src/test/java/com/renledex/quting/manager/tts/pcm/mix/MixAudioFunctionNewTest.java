/*
 * Runs the text-to-mp3 path end to end. SpeechManager synthesizes a sentence into a PCM file, and
 * the test writes ten seconds of sine-wave PCM as background music. MixAudioFunctionNew mixes the
 * two into an mp3, and Mp3ToPcmDecodeEngine decodes that mp3 back so its length can be compared
 * with the speech plus a 2 s lead and a 2 s tail. The steps must run in this order: register on
 * EventBus, synthesize, wait for SynthesizeFinish, close the output stream, and only then read the
 * file length.
 */
package com.renledex.quting.manager.tts.pcm.mix;

import static com.renledex.quting.net.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeEngine;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeOperateInterface;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** 文本转 mp3：合成的语音 PCM 与背景音乐 PCM 混成 mp3，前后各留默认的 2 秒音乐 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class MixAudioFunctionNewTest {
    /**
     * Set on the EventBus posting thread and polled by the test thread, hence an atomic.
     */
    private final AtomicBoolean synthesized = new AtomicBoolean();

    @Subscribe
    public void onEvent(SpeechResultEvent event) {
        if (event.getSpeechEventType() == SpeechEventType.SynthesizeFinish) synthesized.set(true);
    }

    @Test
    public void mixesSpeechWithMusicIntoMp3OfSpeechPlusLeadAndTail() throws Exception {
        // Registering before synthesize ensures the SynthesizeFinish event cannot be missed.
        EventBus.getDefault().register(this);
        SpeechManager.getInstance().initSavePcmFile();
        SpeechManager.getInstance().synthesize("欢迎收听今天的节目。");
        // Polls for at most 1000 * 20 ms = 20 s. A timeout does not fail here; the length
        // assertion below catches it.
        for (int i = 0; i < 1000 && !synthesized.get(); i++) Thread.sleep(20);
        // The stream is closed before the length is read so the file holds everything written.
        SpeechManager.getInstance().closeOutputStream();
        EventBus.getDefault().unregister(this);
        File speech = SpeechManager.getInstance().getTtsFile();
        // 32000 bytes is one second at 16 kHz, 16-bit mono.
        assertTrue(speech.length() > 32000);

        File music = SpeechFileUtil.getMusicPcmPath();
        try (FileOutputStream out = new FileOutputStream(music)) {
            // 16000 * 10 samples is ten seconds, longer than lead, speech and tail together. Each
            // sample goes out low byte first, because write(int) keeps only the low 8 bits.
            for (int i = 0; i < 16000 * 10; i++) {
                int s = (int) (6000 * Math.sin(2 * Math.PI * 330 * i / 16000));
                out.write(s);
                out.write(s >> 8);
            }
        }
        File mp3 = SpeechFileUtil.getMixMp3Path();
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Integer> lastProgress = new AtomicReference<>(0);
        // The two 2s match the 2 s lead and 2 s tail named in the class comment; the final check
        // adds them as 4 * 32000 bytes.
        MixAudioFunctionNew.getInstance().BeginComposeAudio(speech.getAbsolutePath(), music.getAbsolutePath(), mp3.getAbsolutePath(),
                1.0f, 0.5f, 2, 2, 16000, new MixAudioInterface() {
                    @Override
                    public void mixAudioSuccess() {
                        result.set("ok");
                    }

                    @Override
                    public void mixAudioFail() {
                        result.set("fail");
                    }

                    @Override
                    public void mixAudioProgress(int progress) {
                        lastProgress.set(progress);
                    }
                });
        until(result::get);
        assertEquals("ok", result.get());
        // At least one progress report above zero must have arrived before success.
        assertTrue(lastProgress.get() > 0);

        File decoded = new File(mp3.getParentFile(), "mix_decoded.pcm");
        AtomicReference<String> done = new AtomicReference<>();
        // Start 0 and end 1000 cover the whole mix, so the decoded length reflects all of it.
        Mp3ToPcmDecodeEngine.getInstance().beginDecodeMp3FileToPcm(mp3.getAbsolutePath(), decoded.getAbsolutePath(), 0, 1000, 16000,
                new Mp3ToPcmDecodeOperateInterface() {
                    @Override
                    public void updateDecodeProgress(int progress) {
                    }

                    @Override
                    public void decodeSuccess(String decodeFileUrl) {
                        done.set(decodeFileUrl);
                    }

                    @Override
                    public void decodeFail(String errorMsg) {
                        done.set("fail " + errorMsg);
                    }
                });
        until(done::get);
        assertEquals(decoded.getAbsolutePath(), done.get());
        // For example, 64000 bytes of speech gives an expected 192000. The tolerance of 0.15 *
        // 32000 = 4800 bytes allows for mp3 frame padding.
        long expected = speech.length() + 4 * 32000;
        assertTrue("mix " + decoded.length() + " expected " + expected, Math.abs(decoded.length() - expected) < 0.15 * 32000);
    }
}
