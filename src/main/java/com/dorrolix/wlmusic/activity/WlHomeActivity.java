/*
 * Plays a typed stream URL through WlMusicService and mirrors the player's state. The first play
 * tap starts the service with the URL in the Intent. After that, all control and every status
 * update travel as WlEventBusBeanWl events on the default EventBus. Releasing the seek bar posts a
 * seek, and onDestroy unregisters and stops the service.
 */
package com.dorrolix.wlmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrolix.wlmusic.beans.WlEventBusBeanWl;
import com.dorrolix.wlmusic.beans.WlSeekBeanWl;
import com.dorrolix.wlmusic.beans.WlTimeBean;
import com.dorrolix.wlmusic.service.WlMusicService;
import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线FM：输入(或沿用上次的)电台流地址，经 WlMusicService 播放；暂停/继续、拖动进度，显示加载、进度、出错和播完状态。
 */
public class WlHomeActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Preference key for the last played URL. It pre-fills the input, and onClick uses it to tell
     * a new URL from the one already playing.
     */
    private static final String KEY_LAST_URL = "WL_FM_LAST_URL";

    private EditText mEditUrl;
    private TextView mTextViewStatus;
    private TextView mTextViewPlay;
    private SeekBar mSeekBar;
    /**
     * Set on the first successful play tap and never cleared. It decides between starting the
     * service and posting events, and whether onDestroy stops the service.
     */
    private boolean mServiceStarted;
    /**
     * Starts true so the toggle matches a stopped player. Only setPause changes it, in response to
     * the 4098, 4100 and 4103 events.
     */
    private boolean mIsPause = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wl_home);
        ((TextView) findViewById(R.id.tv_title)).setText("在线FM");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mEditUrl = findViewById(R.id.edit_text_url);
        mEditUrl.setText(PersistTool.getString(KEY_LAST_URL, ""));
        mTextViewStatus = findViewById(R.id.tv_status);
        mTextViewPlay = findViewById(R.id.tv_play);
        mTextViewPlay.setOnClickListener(this);
        mSeekBar = findViewById(R.id.seek_bar);
        mSeekBar.setOnSeekBarChangeListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_play) {
            String url = mEditUrl.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                ToastUtil.show("请输入电台地址");
            } else if (!mServiceStarted) {
                PersistTool.saveString(KEY_LAST_URL, url);
                mServiceStarted = true;
                startService(new Intent(this, WlMusicService.class).putExtra("url", url));
            } else if (!url.equals(PersistTool.getString(KEY_LAST_URL, ""))) {
                PersistTool.saveString(KEY_LAST_URL, url);
                EventBus.getDefault().post(new WlEventBusBeanWl(4102, url));
            } else {
                // With the same URL and a running service, this posts the inverse of the pause
                // flag. The label changes only when a 4103 reply arrives.
                EventBus.getDefault().post(new WlEventBusBeanWl(4101, !mIsPause));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(WlEventBusBeanWl event) {
        switch (event.getType()) {
            case 4097:
                WlTimeBean time = (WlTimeBean) event.getObject();
                // A stream with no known length can report zero or less, so the max is clamped to
                // 0. A max of 0 also blocks seeking in onStopTrackingTouch.
                mSeekBar.setMax(Math.max(0, time.getTotalSecs()));
                mSeekBar.setProgress(time.getCurrSecs());
                // Example: current 75000 and total 180000 show "01:15 / 03:00". With no total,
                // only "01:15" is shown.
                mTextViewStatus.setText(format(time.getCurrSecs()) + (time.getTotalSecs() > 0 ? " / " + format(time.getTotalSecs()) : ""));
                break;
            case 4098:
                mTextViewStatus.setText("播放出错");
                setPause(true);
                break;
            case 4099:
                // A false loading flag leaves the text as it is until the next progress event
                // overwrites it.
                if ((Boolean) event.getObject()) {
                    mTextViewStatus.setText("加载中…");
                }
                break;
            case 4100:
                mTextViewStatus.setText("播放结束");
                setPause(true);
                break;
            case 4103:
                setPause((Boolean) event.getObject());
                break;
        }
    }

    private void setPause(boolean isPause) {
        mIsPause = isPause;
        mTextViewPlay.setText(isPause ? "播放" : "暂停");
    }

    /**
     * Takes milliseconds and drops the remainder, so 61999 gives 61 s, shown as "01:01". Minutes
     * are not capped at 59.
     */
    private static String format(int ms) {
        int s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A seek is sent only after the service exists and a duration is known. The progress is
        // already in milliseconds and is sent as a string.
        if (mServiceStarted && seekBar.getMax() > 0) {
            EventBus.getDefault().post(new WlEventBusBeanWl(4104, new WlSeekBeanWl(String.valueOf(seekBar.getProgress()))));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the service only if this screen started it. Unregistering first keeps late events
        // away from the destroyed views.
        if (mServiceStarted) {
            stopService(new Intent(this, WlMusicService.class));
        }
        super.onDestroy();
    }
}
