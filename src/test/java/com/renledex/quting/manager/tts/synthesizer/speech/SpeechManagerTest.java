/*
 * Exercises the SpeechManager singleton through the events it posts on EventBus. Each test
 * registers in setUp, and awaitLast waits until a given event type is the newest one, idling the
 * Robolectric main looper so posted work runs. The tests cover: synthesis to the PCM file, with
 * start, data and finish in order and a length that grows with the text; empty and null text
 * producing no events; speakNormal playing only after synthesis; ReadTextContentManager reading a
 * title and two paragraphs exactly once; the engine-type-2 role needing a token from a local
 * AppServer; and the speed seek bar on the settings screen changing the output length. Because the
 * manager is shared, tearDown stops it and the speed test restores the default.
 */
package com.renledex.quting.manager.tts.synthesizer.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.activity.readtext.ReadTextContentManager;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.bean.NewsInfo;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.util.PersistTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import appserver.AppServer;

/** 朗读与合成：文本经 SpeechManager 和合成引擎变成 16kHz PCM，事件按顺序发到 EventBus；朗读文字逐段读完即停；语音设置页调的语速用在合成上 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class SpeechManagerTest {
    /**
     * Events can arrive on other threads, so every read and write of this list holds its monitor.
     */
    private final List<SpeechResultEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(SpeechResultEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Stopping after unregistering keeps leftover synthesis or playback from one test out of
        // the next through the singleton.
        SpeechManager.getInstance().stop();
    }

    /**
     * Waits up to 1500 * 20 ms = 30 s, and only the newest event is compared, so an earlier match
     * does not end the wait. It returns a snapshot of the types and clears the list, so the next
     * call sees only later events. On timeout it throws an AssertionError carrying the event
     * count.
     */
    private List<SpeechEventType> awaitLast(SpeechEventType last) throws InterruptedException {
        for (int i = 0; i < 1500; i++) {
            synchronized (events) {
                if (!events.isEmpty() && events.get(events.size() - 1).getSpeechEventType() == last) {
                    List<SpeechEventType> types = new ArrayList<>();
                    for (SpeechResultEvent e : events) types.add(e.getSpeechEventType());
                    events.clear();
                    return types;
                }
            }
            // Under Robolectric the main looper runs queued tasks only when idled, so events
            // posted through it would otherwise never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no " + last + " in " + events.size() + " events");
    }

    /**
     * initSavePcmFile must come before synthesize so the data goes to the file, and
     * closeOutputStream after the finish so the length is final. The sequence must open with
     * SynthesizeStart, end with SynthesizeFinish, and hold only SynthesizeDataArrived between
     * them, at least one.
     */
    private long synthesizeToFile(String text) throws InterruptedException {
        SpeechManager.getInstance().initSavePcmFile();
        SpeechManager.getInstance().synthesize(text);
        List<SpeechEventType> types = awaitLast(SpeechEventType.SynthesizeFinish);
        SpeechManager.getInstance().closeOutputStream();
        assertEquals(SpeechEventType.SynthesizeStart, types.get(0));
        assertTrue(types.size() > 2);
        for (SpeechEventType t : types.subList(1, types.size() - 1)) {
            assertEquals(SpeechEventType.SynthesizeDataArrived, t);
        }
        return SpeechManager.getInstance().getTtsFile().length();
    }

    @Test
    public void synthesizeWritesPcmThatGrowsWithTheText() throws Exception {
        long shortLength = synthesizeToFile("你好。");
        long longLength = synthesizeToFile("你好。今天天气很好，我们一起去公园散步，再去图书馆看书吧。");
        // An even byte count follows from 2-byte samples.
        assertEquals(0, shortLength % 2);
        // 16kHz 16位单声道：短句至少 0.3 秒，长句比短句长得多
        assertTrue("short " + shortLength, shortLength > 0.3 * 32000);
        // The long text has many times the characters of the short one; only a threefold length is
        // required.
        assertTrue("long " + longLength + " short " + shortLength, longLength > 3 * shortLength);
    }

    @Test
    public void emptyTextProducesNothing() throws Exception {
        // The file is taken before the runs, so the later length checks rely on getTtsFile naming
        // the same file each time.
        File file = SpeechManager.getInstance().getTtsFile();
        SpeechManager.getInstance().initSavePcmFile();
        SpeechManager.getInstance().synthesize("");
        SpeechManager.getInstance().synthesize(null);
        SpeechManager.getInstance().speakNormal("");
        // 合成按顺序进行：随后这句的事件之前不应有任何空文本的事件
        SpeechManager.getInstance().synthesize("好");
        awaitLast(SpeechEventType.SynthesizeFinish);
        SpeechManager.getInstance().closeOutputStream();
        synchronized (events) {
            assertTrue(events.isEmpty());
        }
        assertTrue(file.length() > 0);
        // A zero length here shows that initSavePcmFile starts the file afresh and that empty text
        // writes nothing. The 300 ms sleep gives any stray work time to show up.
        SpeechManager.getInstance().initSavePcmFile();
        SpeechManager.getInstance().synthesize("");
        SpeechManager.getInstance().closeOutputStream();
        Thread.sleep(300);
        assertEquals(0, file.length());
        synchronized (events) {
            assertTrue(events.isEmpty());
        }
    }

    @Test
    public void speakNormalPlaysAfterSynthesis() throws Exception {
        SpeechManager.getInstance().speakNormal("朗读这一句。");
        // The flag is checked right after the call, before any event, so speakNormal must set it
        // synchronously.
        assertTrue(SpeechManager.getInstance().isSpeeking());
        List<SpeechEventType> types = awaitLast(SpeechEventType.SpeechFinish);
        assertFalse(SpeechManager.getInstance().isSpeeking());
        int synthFinish = types.indexOf(SpeechEventType.SynthesizeFinish);
        assertEquals(0, types.indexOf(SpeechEventType.SynthesizeStart));
        // SpeechStart must directly follow SynthesizeFinish, no data may arrive after the finish,
        // and progress is reported only during playback.
        assertEquals(synthFinish + 1, types.indexOf(SpeechEventType.SpeechStart));
        assertTrue(types.lastIndexOf(SpeechEventType.SynthesizeDataArrived) < synthFinish);
        assertTrue(types.indexOf(SpeechEventType.SpeechProgressChanged) > synthFinish);
    }

    @Test
    public void readingATextStopsAfterItsLastParagraph() throws Exception {
        // 朗读文字：标题和两段依次读完，报告一次完成后停下，不再从标题重读
        NewsInfo news = new NewsInfo();
        news.setNewsTitle("标题");
        // Two paragraphs plus the title make three items, hence three SpeechStart events below.
        news.setNewsHtmlJson("{\"contentList\":[{\"pId\":1,\"pText\":\"第一段。\"},{\"pId\":2,\"pText\":\"第二段。\"}]}");
        List<String> completed = new ArrayList<>();
        ReadTextContentManager.SpeachNewsContentManagerListener listener = new ReadTextContentManager.SpeachNewsContentManagerListener() {
            public void onPlayProgress(String playId, int itemId, int progress) {
            }

            public void onPlayBegin(String playId, String titleSpeaking) {
            }

            public void onPlayPause(String playId) {
            }

            public void onPlayCompleted(String playId) {
                completed.add(playId);
            }
        };
        ReadTextContentManager reading = ReadTextContentManager.getInstance();
        reading.setSpeachNewsContentManagerListener(listener);
        reading.parseNewsInfoContent("t1", news);
        reading.startReading("t1");
        // Waits up to 3000 * 20 ms = 60 s for the completion callback.
        for (int i = 0; i < 3000 && completed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The listener is removed before asserting so the singleton does not keep a reference to
        // it.
        reading.removeSpeachNewsContentManagerListener(listener);
        // Exactly one completion, for "t1", shows reading did not loop back to the title.
        assertEquals(Collections.singletonList("t1"), completed);
        assertFalse(reading.isSpeeking());
        assertFalse(SpeechManager.getInstance().isSpeeking());
        synchronized (events) {
            assertEquals(3, events.stream().filter(e -> e.getSpeechEventType() == SpeechEventType.SpeechStart).count());
        }
    }

    @Test
    public void aliyunVoiceNeedsTheServerToken() throws Exception {
        // 阿里音色：取不到 token 时报错，从后台取到 token 后正常合成
        SpeechManager.getInstance().setCurrentNormalRole(11);
        // Role 11 maps to engine type 2, the type that needs the server token.
        assertEquals(2, SpeechManagerCache.getInstance().getCurrentTtsRoleEngineType());
        // Port 0 lets the server take any free port, which server.url then reports.
        AppServer server = new AppServer(null).start(0);
        try {
            // Port 1 on loopback has no listener, so fetching the token fails and an Error follows
            // SynthesizeStart.
            PersistTool.saveString(OKHttpManager.KEY_BASE_URL + "AppBusiness", "http://127.0.0.1:1/");
            SpeechManager.getInstance().synthesize("你好");
            List<SpeechEventType> types = awaitLast(SpeechEventType.Error);
            assertEquals(SpeechEventType.SynthesizeStart, types.get(0));

            PersistTool.saveString(OKHttpManager.KEY_BASE_URL + "AppBusiness", server.url("app"));
            assertTrue(synthesizeToFile("你好") > 0.3 * 32000);
        } finally {
            server.stop();
        }
    }

    /** 按 times 次方向键拖语速条 */
    private static void press(SeekBar bar, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        }
    }

    @Test
    public void speedSetOnTheVoiceSettingsScreenChangesTheSpeech() throws Exception {
        SpeechManager.getInstance().setCurrentNormalRole(1);
        ReadTextActivity reader = Robolectric.buildActivity(ReadTextActivity.class).setup().get();
        reader.findViewById(R.id.tv_right).performClick();
        // Robolectric only records the started intent, so the settings activity is built from that
        // intent by hand.
        NormalActivity settings = Robolectric.buildActivity(NormalActivity.class, shadowOf(reader).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("当前主播：" + SpeechManager.getInstance().getCurrentNormalRoleInfo().getRoleName(),
                ((TextView) settings.findViewById(R.id.tv_tts_role)).getText().toString());
        SeekBar speed = settings.findViewById(R.id.seekbar_speed);
        // The speed bar starts at the default of 50.
        assertEquals(50, speed.getProgress());

        try {
            // The bar goes from 50 down 40 presses, then up 80 presses, and the speed read back is
            // asserted to be 90.
            press(speed, KeyEvent.KEYCODE_DPAD_LEFT, 40);
            long slow = synthesizeToFile("今天天气很好。");
            press(speed, KeyEvent.KEYCODE_DPAD_RIGHT, 80);
            long fast = synthesizeToFile("今天天气很好。");
            // The same sentence at the slower speed must produce at least 1.5 times as many bytes.
            assertTrue("slow " + slow + " fast " + fast, slow > 1.5 * fast);
            // 设置记下了
            assertEquals(90, SpeechManager.getInstance().getCurrentSpeed());
        } finally {
            // 合成引擎是单例，语速放回默认，别的测试照常
            SpeechManager.getInstance().setCurrentSpeed(50);
        }
    }
}
