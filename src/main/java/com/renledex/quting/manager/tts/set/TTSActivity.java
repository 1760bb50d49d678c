/*
 * Settings screen that loads the current role, speed and pitch from SpeechManager into two seek
 * bars, writes the user's changes straight back, and plays the role's introduction text as a
 * sample. Speech is stopped before each sample and when the screen is destroyed.
 */
package com.renledex.quting.manager.tts.set;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.manager.tts.data.TtsRoleInfo;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;

/**
 * 语音设置：调语速、音调（0-100，50 为正常），用当前主播试听
 */
public class TTSActivity extends BaseProxyActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TtsRoleInfo mRoleInfo;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_tts_set);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_listen).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("语音设置");
        // Read once here, so the sample keeps using this role even if the role changes elsewhere
        // while the screen is open.
        mRoleInfo = SpeechManager.getInstance().getCurrentNormalRoleInfo();
        ((TextView) findViewById(R.id.tv_tts_role)).setText("当前主播：" + mRoleInfo.getRoleName());
        SeekBar speed = (SeekBar) findViewById(R.id.seekbar_speed);
        speed.setProgress(SpeechManager.getInstance().getCurrentSpeed());
        speed.setOnSeekBarChangeListener(this);
        SeekBar pitch = (SeekBar) findViewById(R.id.seekbar_pitch);
        pitch.setProgress(SpeechManager.getInstance().getCurrentPitch());
        pitch.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_listen) {
            // Stops current speech first so the sample starts at once instead of queuing behind
            // earlier speech.
            SpeechManager.getInstance().stop();
            SpeechManager.getInstance().speakNormal(mRoleInfo.getRoleIntroduceText());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made through setProgress, such as the initial values set in onCreate, so
        // only user drags are saved.
        if (!fromUser) {
            return;
        }
        if (seekBar.getId() == R.id.seekbar_speed) {
            SpeechManager.getInstance().setCurrentSpeed(progress);
        } else {
            SpeechManager.getInstance().setCurrentPitch(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onDestroy() {
        SpeechManager.getInstance().stop();
    }
}
