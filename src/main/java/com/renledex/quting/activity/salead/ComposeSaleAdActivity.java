/*
 * Test screen for the sale-ad audio pipeline, driven by five buttons whose clicks the activity
 * handles itself in onClick. Button1 hands the edit text to SpeechManager, and button2 decodes a
 * fixed MP3 into the music PCM path. Button5 resamples the saved speech PCM from 16000 to 44100
 * into the "OK" path, and button3 mixes that resampled speech with the music PCM into the mix
 * path. Button4 streams a fixed PCM file into an AudioPcmPlayer. Button3 reads what button2 and
 * button5 write, so those two have to finish first; speech results arrive over EventBus on the
 * main thread.
 */
package com.renledex.quting.activity.salead;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.tts.pcm.mix.MixAudioFunction;
import com.renledex.quting.manager.tts.pcm.mix.MixAudioInterface;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeEngine;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeOperateInterface;
import com.renledex.quting.manager.tts.synthesizer.aliyun.AudioPcmPlayer;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechEventType;
import com.renledex.quting.manager.tts.synthesizer.speech.info.SpeechResultEvent;
import com.renledex.quting.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComposeSaleAdActivity extends BaseActivity {

    /**
     * Created once in onCreate and reused by every button4 press.
     */
    private AudioPcmPlayer mAudioPlayer;

    private EditText mEditTextContent;


    /**
     * Output of the button2 decode and the music input of the button3 mix.
     */
    private String decodeMusicFileUrl;
    /**
     * Input of the button5 resample.
     */
    private String textPcmAudioPath;
    /**
     * Written by button5 and read by button3 as the speech track.
     */
    private String textPcmAudioPathOK;
    /**
     * Output file of the button3 mix.
     */
    private String decodeMixFileUrl;
    private File ttsFileToSave; //合成后的pcm语音文件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copose_sale_ad);
        mEditTextContent =  (EditText) findViewById(R.id.edit_content);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);

        mEditTextContent.setText("好消息，" + " 好消息，" +" 尊敬的顾客朋友们你们好！");

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // All four paths are resolved once here from SpeechFileUtil; the click handlers only read
        // these strings.
        decodeMusicFileUrl = SpeechFileUtil.getMusicPcmPath().getAbsolutePath();
        decodeMixFileUrl = SpeechFileUtil.getMixMp3Path().getAbsolutePath();
        textPcmAudioPath = SpeechFileUtil.getSavePcmPath().getAbsolutePath();
        textPcmAudioPathOK = SpeechFileUtil.getSavePcmOKPath().getAbsolutePath();
        LogUtils.e(TAG, "decodeMixFileUrl=" + decodeMixFileUrl);

        mAudioPlayer = new AudioPcmPlayer();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button1: //语音合成
                LogUtils.e(TAG, "button1");
                String text = mEditTextContent.getText().toString();
                // Nothing comes back from this call; this screen picks up speech results only
                // through onSpeechResultEvent.
                SpeechManager.getInstance().speakNormal(text, true);
                break;

            case R.id.button2: //音乐解码mp3ToPcm
                LogUtils.e(TAG, "button2");
                // The source MP3 path is fixed. The callbacks only log progress, success and
                // failure, so nothing on screen reflects the outcome.
                Mp3ToPcmDecodeEngine.getInstance().beginDecodeMp3FileToPcm("/storage/emulated/0/1test/mymusic.mp3",
                        decodeMusicFileUrl, 0, 60 * 1000L, 0, new Mp3ToPcmDecodeOperateInterface() {
                            @Override
                            public void updateDecodeProgress(int decodeProgress) {
                                LogUtils.e(TAG, "updateDecodeProgress=" + decodeProgress);
                            }

                            @Override
                            public void decodeSuccess(String decodeFileUrl) {
                                LogUtils.e(TAG, "decodeSuccess() decodeFileUrl=" + decodeFileUrl);
                            }

                            @Override
                            public void decodeFail(String errorMsg) {
                                LogUtils.e(TAG, "decodeFail() errorMsg=" + errorMsg);
                            }
                        });
                break;

            case R.id.button3: //文本(pcm格式)+音乐(pcm格式) 开始混音
                String musicFileUrl = decodeMusicFileUrl;
                String ttsFileUrl = decodeMixFileUrl;

                MixAudioInterface mixAudioInterface =new MixAudioInterface() {

                    @Override
                    public void mixAudioProgress(int progress) {
                        LogUtils.e(TAG, "updateComposeProgress() mixProgress=" + progress);
                    }

                    @Override
                    public void mixAudioSuccess() {
                        LogUtils.e(TAG, "mixAudioSuccess() =");
                    }

                    @Override
                    public void mixAudioFail() {
                        LogUtils.e(TAG, "mixAudioFail() =");
                    }
                };

                // Speech is taken from textPcmAudioPathOK, not textPcmAudioPath, so the file mixed
                // is the one button5 resampled. musicFileUrl and ttsFileUrl are local copies of
                // the music PCM path and the mix output path.
                MixAudioFunction
                        .getInstance().BeginComposeAudio(textPcmAudioPathOK, musicFileUrl,
                        ttsFileUrl, 0.8f, 0.8f, 6, 10, mixAudioInterface);
                break;

            case R.id.button4: //播放本地pcm语音文件
                try {
                    // Reads the file in 1024-byte chunks and passes each chunk to the player until
                    // read returns -1 at end of file.
                    byte[] buffer = new byte[1024];
                    File file = new File("/storage/emulated/0/baiduTTS/4speech_save.pcm");
                    FileInputStream inStream = new FileInputStream(file);
                    BufferedInputStream in = new BufferedInputStream(inStream);

                    while (in.read(buffer) >= 0) {
                        mAudioPlayer.setAudioData(buffer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.button5:
                //把一个pcm的采样频率从16000 变成44100
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Mp3ToPcmDecodeEngine.getInstance().resample(textPcmAudioPath, textPcmAudioPathOK,
                                16000, 44100);
                    }
                }).start();
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeechResultEvent(SpeechResultEvent event) {
        if (event != null) {
            LogUtils.e(TAG, "onMessageEvent() event=" + event + " getSpeechEventType=" + event.getSpeechEventType());
            // Either of these event types carries a finished speech file, which is kept in
            // ttsFileToSave; other event types are only logged.
            if (event.getSpeechEventType()== SpeechEventType.SynthesizeFinish ||
                    event.getSpeechEventType()==SpeechEventType.SpeechFinish) //合成后的事件，记录语音文件
            {
                ttsFileToSave = event.getFileSpeechPcm();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further event delivery to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
