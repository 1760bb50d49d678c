/*
 * Produces the voice track for the second recording step and mixes it with background music into
 * an MP3. The voice comes from one of three sources chosen by the record mode: microphone capture
 * on a background thread, speech synthesis through SpeechLrcManager, or decoding the MP3 chosen
 * earlier. The RecordStepInfo from the intent is the shared state: onVoiceReady stores the voice
 * path and duration, mixAudioSuccess stores the MP3 path, total length and shifted lyrics, and the
 * same object is handed to step 3. The mMixed flag caches a finished mix, and any change to
 * volume, lead-in or tail length, music or voice clears it so the next listen or next-step click
 * remixes. Background-music decoding runs in RecordStepHelper and reports its status through
 * EventBus.
 */
package com.renledex.quting.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.music.BackgroundMusicActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.MusicInfo;
import com.renledex.quting.database.DBAllManager;
import com.renledex.quting.database.readtext.ReadTextInfo;
import com.renledex.quting.manager.tts.lrc.SpeechLrcManager;
import com.renledex.quting.manager.tts.lrc.LrcManager;
import com.renledex.quting.manager.tts.pcm.mix.MixAudioFunctionNew;
import com.renledex.quting.manager.tts.pcm.mix.MixAudioInterface;
import com.renledex.quting.manager.tts.pcm.mp3Topcm.Mp3ToPcmDecodeOperateInterface;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechFileUtil;
import com.renledex.quting.util.FileUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.view.NumAddReduceView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;

import butterknife.ButterKnife;
import me.wcy.lrcview.LrcView;

/**
 * 录制第二步：生成人声（机器朗读合成 / 自己录音 / 本地MP3解码）与逐句歌词，
 * 按音量、片头片尾时长混入背景音乐合成 MP3，试听后进入第三步（文字转MP3时直接保存到本地）
 */
public class RecordStep2Activity extends BaseActivity implements SpeechLrcManager.SpeechLrcManagerListner, MixAudioInterface {
    /**
     * Request code for the background-music picker; onActivityResult matches on it.
     */
    private static final int REQUEST_MUSIC = 21;
    /**
     * Sample rate used for capture, the duration formula, the silence buffer and the mixer, so PCM
     * here is treated as 16-bit mono at 16 kHz: one second is 32000 bytes.
     */
    private static final int SAMPLE_RATE = 16000;
    LrcView mLrcView;
    CheckBox mCheckBoxStart;
    SeekBar mSeekBarRead;
    SeekBar mSeekBarMusic;
    NumAddReduceView mNumAddReduceView1;
    NumAddReduceView mNumAddReduceView2;
    TextView mTextViewTryListen;
    TextView textview_time_show;
    View layout_start_time;
    View layout_end_time;
    View layout_read_volume;
    View layout_music_volume;
    View progress_coverting_music;
    private RecordStepInfo mInfo;
    /**
     * Volatile because the recording thread polls it while the UI thread or onDestroy clears it to
     * end capture.
     */
    private volatile boolean mIsRecording;
    /**
     * Set only when the voice PCM file has a non-zero length; mix refuses to run until then.
     */
    private boolean mVoiceReady;
    /**
     * True while the MP3 at the mix path matches the current settings; every settings listener and
     * onVoiceReady reset it.
     */
    private boolean mMixed;
    private MediaPlayer mPlayer;

    /**
     * Passes RecordStepInfo as a parcelable extra under step 1's key, which onCreate reads back.
     */
    public static void startActivity(Activity activity, RecordStepInfo info) {
        Intent intent = new Intent(activity, RecordStep2Activity.class);
        intent.putExtra(RecordStep1Activity.PARAM_RECORD_STEP_INFO, info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step2);
        ButterKnife.bind(this);
        // Carries the text, mode, title and source path set up by step 1.
        mInfo = getIntent().getParcelableExtra(RecordStep1Activity.PARAM_RECORD_STEP_INFO);
        ((TextView) findViewById(R.id.tv_title)).setText(mInfo.getRecordTitle());
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("下一步");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.button_check_music1).setOnClickListener(this);
        mTextViewTryListen.setOnClickListener(this);
        mCheckBoxStart.setOnClickListener(this);
        // Microphone mode records; the other two modes produce the voice by synthesis or decoding,
        // so the label differs.
        mCheckBoxStart.setText(mInfo.getRecordMode() == RecordStepHelper.RecordMode.RECORD_MODE_MY ? "开始录音" : "开始合成");
        // Both steppers allow 0 to 10 and start at 2; mixAudioSuccess treats the values as seconds
        // by multiplying by 1000.
        mNumAddReduceView1.setMaxMinMum(0, 10);
        mNumAddReduceView2.setMaxMinMum(0, 10);
        mNumAddReduceView1.setDefaultMum(2);
        mNumAddReduceView2.setDefaultMum(2);
        // Any lead-in or tail change invalidates the cached mix.
        NumAddReduceView.NumAddReduceViewListener reset = (view, num) -> mMixed = false;
        mNumAddReduceView1.setNumAddReduceViewListener(reset);
        mNumAddReduceView2.setNumAddReduceViewListener(reset);
        // Volume changes also invalidate the mix; mix divides progress by 100 to get a gain, so
        // progress 80 becomes 0.8.
        SeekBar.OnSeekBarChangeListener volumeReset = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mMixed = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mSeekBarRead.setOnSeekBarChangeListener(volumeReset);
        mSeekBarMusic.setOnSeekBarChangeListener(volumeReset);
        // Lyrics are split from the text at commas before any voice exists, so the view shows text
        // at once; onVoiceReady reloads from the same creator.
        RecordLrcCreator.getInstance().initDefaultLrc(mInfo.getRecordContent(), LrcManager.DuanwenType.DUAN_WEN_TYPE_BY_COMMA);
        mLrcView.loadLrc(RecordLrcCreator.getInstance().getCurrentAllLrcText());
        // Needed to receive the music-decoding status events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        MusicInfo music = RecordStepHelper.getInstance().getCurrentMusicInfo();
        ((TextView) findViewById(R.id.button_check_music1)).setText("配乐：" + music.musicName);
        // Decoding may already be running when this screen opens, so the spinner state is read
        // from the helper instead of assumed.
        showMusicConverting(RecordStepHelper.getInstance().getMusicMp3ToPcmStatus());
    }

    private void showMusicConverting(int status) {
        // The spinner shows only for the START and CONVERTING statuses; any other status hides it.
        progress_coverting_music.setVisibility(status == RecordStepHelper.MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_START
                || status == RecordStepHelper.MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_CONVERTING ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs on the main thread because it touches views; a new status may mean the music PCM
     * changed, so the cached mix is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicMp3ToPcmEvent(RecordStepHelper.MusicMp3ToPcmEvent event) {
        showMusicConverting(event.getMusicMp3ToPcmStatus());
        mMixed = false;
    }

    @Override
    public void onClick(View v) {
        // Try-listen and next-step both go through mix; only the tryListen flag differs.
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.button_start) {
            onStartClick();
        } else if (id == R.id.button_check_music1) {
            startActivityForResult(new Intent(this, BackgroundMusicActivity.class), REQUEST_MUSIC);
        } else if (id == R.id.tv_button_try_listen) {
            mix(true);
        } else if (id == R.id.tv_right) {
            mix(false);
        }
    }

    /** 开始/停止生成人声 */
    private void onStartClick() {
        // In microphone mode the button toggles: a click while recording clears the flag, and the
        // recording thread then leaves its loop and finishes up.
        int mode = mInfo.getRecordMode();
        if (mode == RecordStepHelper.RecordMode.RECORD_MODE_MY) {
            if (mIsRecording) {
                mIsRecording = false;
            } else {
                startRecord();
            }
            return;
        }
        // The button stays disabled until onVoiceReady or onSpeechError re-enables it, so a second
        // job cannot start while one runs.
        mCheckBoxStart.setEnabled(false);
        textview_time_show.setText("处理中…");
        if (mode == RecordStepHelper.RecordMode.RECORD_MODE_LOCAL) {
            // 本地方式时 srcPcmFilePath 中是第一步选择的 MP3，解码后换成 PCM 路径
            String mp3 = mInfo.getSrcPcmFilePath();
            // The MP3 file length is passed as the total size; callbacks are moved to the UI
            // thread because onVoiceReady and onSpeechError update views.
            RecordStepHelper.getInstance().decodeSrcFileMp3ToPcmSave(mp3, new File(mp3).length(), new Mp3ToPcmDecodeOperateInterface() {
                @Override
                public void updateDecodeProgress(int progress) {
                }

                @Override
                public void decodeSuccess(String pcmPath) {
                    runOnUiThread(() -> onVoiceReady(pcmPath));
                }

                @Override
                public void decodeFail(String errorMsg) {
                    runOnUiThread(() -> onSpeechError());
                }
            });
        } else {
            // The listener is set before synthesize so onSynthesizeFinish and onSpeechError reach
            // this activity; it is cleared again in onSynthesizeFinish and onDestroy.
            SpeechLrcManager.getInstance().setSpeechLrcManagerListner(this);
            SpeechLrcManager.getInstance().synthesize(mInfo.getRecordContent(), LrcManager.DuanwenType.DUAN_WEN_TYPE_BY_COMMA);
        }
    }

    /**
     * Captures 16 kHz mono 16-bit microphone audio into the source PCM file on a background thread
     * until mIsRecording is cleared.
     */
    private void startRecord() {
        final File pcm = SpeechFileUtil.getSrcPcmPath();
        // Uses the platform minimum buffer but at least 2048 bytes; getMinBufferSize returns a
        // negative error code on failure, and the max then yields 2048.
        final int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record;
        // A failed construction or start surfaces as a RuntimeException; the checkbox is unchecked
        // and no recording state is set.
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
        } catch (RuntimeException e) {
            ToastUtil.show("无法录音，请检查录音权限");
            mCheckBoxStart.setChecked(false);
            return;
        }
        // The flag is raised only after startRecording succeeded, so the thread loop always reads
        // from a started recorder.
        mIsRecording = true;
        mCheckBoxStart.setText("停止录音");
        new Thread(() -> {
            byte[] buf = new byte[size];
            try (FileOutputStream out = new FileOutputStream(pcm)) {
                // Zero or negative read results (AudioRecord error codes) are skipped rather than
                // written.
                while (mIsRecording) {
                    int n = record.read(buf, 0, buf.length);
                    if (n > 0) out.write(buf, 0, n);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "record " + e);
            }
            // Stop and release run after the stream closes, even when writing threw.
            record.stop();
            record.release();
            // Back on the UI thread, onVoiceReady measures whatever was written.
            runOnUiThread(() -> {
                mCheckBoxStart.setText("重新录音");
                onVoiceReady(pcm.getAbsolutePath());
            });
        }).start();
    }

    /** 人声 PCM 已生成 */
    private void onVoiceReady(String pcmPath) {
        // Common end point for all three voice sources.
        mCheckBoxStart.setEnabled(true);
        // A zero-byte file leaves mVoiceReady false, so mix keeps asking the user to start.
        mVoiceReady = new File(pcmPath).length() > 0;
        mInfo.setSrcPcmFilePath(pcmPath);
        // Duration in ms is bytes × 1000 / 16000 / 2; for example 64000 bytes gives 64000000 /
        // 16000 = 4000, then / 2 = 2000 ms. Multiplying first keeps the precision in long
        // arithmetic.
        mInfo.setSrcPcmFileTimeLength(new File(pcmPath).length() * 1000 / SAMPLE_RATE / 2);
        // Shows whole seconds only; 2500 ms displays as 2.
        textview_time_show.setText(mInfo.getSrcPcmFileTimeLength() / 1000 + "秒");
        mLrcView.loadLrc(RecordLrcCreator.getInstance().getCurrentAllLrcText());
        mMixed = false;
    }

    /** 人声与背景音乐合成 MP3；没有配乐时用一段静音代替 */
    private void mix(final boolean tryListen) {
        String src = mInfo.getSrcPcmFilePath();
        if (!mVoiceReady) {
            ToastUtil.show("请先点击开始");
            return;
        }
        // A cached mix is reused directly, without recomposing.
        if (mMixed) {
            onMixed(tryListen);
            return;
        }
        String music = RecordStepHelper.getInstance().getMusicPcmFilePath();
        // Music gain from the seekbar, such as progress 50 giving 0.5.
        float musicVolume = mSeekBarMusic.getProgress() / 100f;
        // When the music is not fully decoded or its PCM file is missing, one second of zero bytes
        // (16000 samples × 2 bytes) is written and mixed at gain 0, so the mixer still gets a
        // second input.
        if (RecordStepHelper.getInstance().getMusicMp3ToPcmStatus() != RecordStepHelper.MusicMp3ToPcmStatus.MUSIC_MP3_TO_PCM_STATUS_OK || !new File(music).exists()) {
            File silence = new File(getCacheDir(), "silence.pcm");
            try (FileOutputStream out = new FileOutputStream(silence)) {
                out.write(new byte[SAMPLE_RATE * 2]);
            } catch (Exception e) {
                LogUtils.e(TAG, "silence " + e);
            }
            music = silence.getAbsolutePath();
            musicVolume = 0f;
        }
        // Records the music file actually used for this mix.
        mInfo.setMusicPcmFilePath(music);
        // Kept in a field because the result arrives later in mixAudioSuccess.
        mTryListen = tryListen;
        textview_time_show.setText("合成中…");
        // Arguments are the voice PCM, music PCM, output MP3 path, voice gain, music gain, lead-in
        // seconds, tail seconds, sample rate and this as the callback.
        MixAudioFunctionNew.getInstance().BeginComposeAudio(src, music, SpeechFileUtil.getMixMp3Path().getAbsolutePath(), mSeekBarRead.getProgress() / 100f,
                musicVolume, mNumAddReduceView1.getCurrentNum(), mNumAddReduceView2.getCurrentNum(), SAMPLE_RATE, this);
    }

    /**
     * Written by mix before each compose and read by mixAudioSuccess to choose between playing and
     * moving on.
     */
    private boolean mTryListen;

    @Override
    public void mixAudioSuccess() {
        mMixed = true;
        File mp3 = SpeechFileUtil.getMixMp3Path();
        mInfo.setMixMp3FilePath(mp3.getAbsolutePath());
        mInfo.setMixMp3FileTimeLength(mInfo.getSrcPcmFileTimeLength() + (mNumAddReduceView1.getCurrentNum() + mNumAddReduceView2.getCurrentNum()) * 1000L);
        // 片头音乐让歌词整体后移
        mInfo.setMixLrcText(RecordLrcCreator.getInstance().getCurrentAllLrcText(mNumAddReduceView1.getCurrentNum() * 1000L));
        textview_time_show.setText(mInfo.getMixMp3FileTimeLength() / 1000 + "秒");
        onMixed(mTryListen);
    }

    /**
     * Plays the mix for a try-listen; otherwise, when recordFor is 3 the MP3 is saved locally and
     * the screen closes, and in every other case step 3 opens.
     */
    private void onMixed(boolean tryListen) {
        if (tryListen) {
            try {
                // Releases any earlier player so repeated listens do not leave players running;
                // prepare is synchronous on the local file.
                if (mPlayer != null) mPlayer.release();
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(mInfo.getMixMp3FilePath());
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                ToastUtil.show("试听失败");
            }
        } else if (mInfo.getRecordFor() == 3) {
            // The millisecond timestamp in the name keeps repeated saves of the same title apart.
            File dest = new File(FileUtil.getDownMp3sPath(), mInfo.getRecordTitle() + System.currentTimeMillis() + ".mp3");
            FileUtil.copy(new File(mInfo.getMixMp3FilePath()), dest);
            // 加入“文字转mp3”列表，同 WXAudioFragment.saveMp3ToDB
            ReadTextInfo readTextInfo = new ReadTextInfo();
            readTextInfo.setReadTextTitle(mInfo.getRecordTitle());
            readTextInfo.setReadTextContent(mInfo.getRecordContent());
            readTextInfo.setReadTextType(16777216);
            readTextInfo.setReadTextMp3DownRoleId(mInfo.getRoleNO());
            readTextInfo.setFaviconUrl(AppAcountCache.getLoginHeadUrl());
            readTextInfo.setReadTextMp3DownPath(dest.getAbsolutePath());
            DBAllManager.getInstance().getReadTextModel().addReadTextInfoItem(readTextInfo);
            ToastUtil.show("已保存到 " + dest.getAbsolutePath());
            finish();
        } else {
            // mInfo now holds the mix path, length and lyric text that step 3 publishes.
            RecordStep3Activity.startActivity(this, mInfo);
        }
    }

    @Override
    public void mixAudioFail() {
        textview_time_show.setText("合成失败");
        ToastUtil.show("合成失败");
    }

    @Override
    public void mixAudioProgress(int progress) {
        textview_time_show.setText("合成中 " + progress + "%");
    }

    @Override
    public void onSynthesizeFinish() {
        // Clears the listener on the shared singleton so later callbacks no longer reach this
        // activity.
        SpeechLrcManager.getInstance().setSpeechLrcManagerListner(null);
        onVoiceReady(SpeechLrcManager.getInstance().getTargetPcmFilePath());
    }

    @Override
    public void onSpeechError() {
        mCheckBoxStart.setEnabled(true);
        mCheckBoxStart.setChecked(false);
        textview_time_show.setText("");
        ToastUtil.show("生成声音失败");
    }

    /**
     * These three are required by the listener interface and need no action here.
     */
    @Override
    public void onSpeechStart() {
    }

    @Override
    public void onSpeechPause() {
    }

    @Override
    public void onSpeechFinish() {
    }

    /**
     * New music is accepted only if its MP3 file exists; decoding then starts in the helper, whose
     * status events update the spinner and clear mMixed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MUSIC && resultCode == RESULT_OK && data != null) {
            MusicInfo music = data.getParcelableExtra("musicInfo");
            if (music != null && music.musicMp3File != null && new File(music.musicMp3File).exists()) {
                RecordStepHelper.getInstance().setCurrentMusicInfo(music);
                RecordStepHelper.getInstance().decodeMusicFileMp3ToPcmSave(music.musicMp3File);
                ((TextView) findViewById(R.id.button_check_music1)).setText("配乐：" + music.musicName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends any recording loop, then unregisters from EventBus, clears the speech listener and
        // releases the player.
        mIsRecording = false;
        EventBus.getDefault().unregister(this);
        SpeechLrcManager.getInstance().setSpeechLrcManagerListner(null);
        if (mPlayer != null) mPlayer.release();
        super.onDestroy();
    }
}
