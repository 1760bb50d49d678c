/*
 * Collects title, text and a recording mode, checks them and passes a RecordStepInfo to
 * RecordStep2Activity. onCreate shapes the form from recordFor and the user's local-MP3
 * permission. Picking an MP3 goes out to PickFileActivity, and the path comes back through
 * onActivityResult into mLocalMp3Path, which goNext reads. This page stays open after step 2
 * starts, so back returns to the filled form.
 */
package com.renledex.quting.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.pickfile.FileInfo;
import com.renledex.quting.activity.pickfile.PickFileActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.constant.UserConstants;
import com.renledex.quting.manager.tts.synthesizer.speech.SpeechManager;
import com.renledex.quting.util.ToastUtil;

/**
 * 录制第一步：标题与文字，选择录制方式（机器朗读 / 自己录音 / 本地MP3）。
 * recordFor：0 作品，1 叫卖广告，2 MP3转文字，3 文字转MP3
 */
public class RecordStep1Activity extends BaseActivity {
    public static final String PARAM_RECORD_STEP_INFO = "PARAM_RECORD_STEP_INFO";
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_RECORD_FOR = "PARAM_RECORD_FOR";
    private static final String PARAM_NEWS_ID = "PARAM_NEWS_ID";
    /**
     * Matched in onActivityResult to recognise the MP3 pick result.
     */
    private static final int REQUEST_PICK_MP3 = 11;
    private EditText mEditTitle;
    private EditText mEditContent;
    private RadioGroup mRadioGroup;
    private TextView mTextViewPath;
    /**
     * Stays null until a pick succeeds, and is passed to step 2 whichever mode is chosen.
     */
    private String mLocalMp3Path;
    private int mRecordFor;
    private int mNewsId;

    public static void startActivity(Activity activity, int recordFor) {
        startActivity(activity, null, null, recordFor, 0);
    }

    public static void startActivity(Activity activity, String title, String content, int recordFor, int newsId) {
        Intent intent = new Intent(activity, RecordStep1Activity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_CONTENT, content);
        intent.putExtra(PARAM_RECORD_FOR, recordFor);
        intent.putExtra(PARAM_NEWS_ID, newsId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_step1);
        Intent intent = getIntent();
        mRecordFor = intent.getIntExtra(PARAM_RECORD_FOR, 0);
        // mNewsId defaults to 0 and goes to step 2 as the article id. The title then maps 1 to ad,
        // 3 to text to MP3, and any other value, including 0 and 2, to publish work.
        mNewsId = intent.getIntExtra(PARAM_NEWS_ID, 0);
        ((TextView) findViewById(R.id.tv_title)).setText(mRecordFor == 1 ? "叫卖广告" : mRecordFor == 3 ? "文字转MP3" : "发布作品");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("下一步");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        mEditTitle = (EditText) findViewById(R.id.edit_text_title);
        mEditContent = (EditText) findViewById(R.id.edit_text_content);
        mEditTitle.setText(intent.getStringExtra(PARAM_TITLE));
        mEditContent.setText(intent.getStringExtra(PARAM_CONTENT));
        mTextViewPath = (TextView) findViewById(R.id.tv_files_path);
        mTextViewPath.setOnClickListener(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_text_lrc);
        // 文字转MP3只用机器朗读；本地MP3需要权限
        findViewById(R.id.rb_button_lrc).setVisibility(mRecordFor == 3 ? View.GONE : View.VISIBLE);
        findViewById(R.id.radio1).setVisibility(mRecordFor != 3 && AppAcountCache.hasThePermission(UserConstants.UserPermissions.USER_PERMISSION_USE_LOCAL_MP3) ? View.VISIBLE : View.GONE);
        // The path row shows only while the local MP3 button is checked. Switching away hides it
        // but keeps mLocalMp3Path.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> mTextViewPath.setVisibility(checkedId == R.id.radio1 ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_files_path) {
            PickFileActivity.startActivityForAudio(this, REQUEST_PICK_MP3);
        } else if (id == R.id.tv_right) {
            goNext();
        }
    }

    private void goNext() {
        String title = mEditTitle.getText().toString().trim();
        String content = mEditContent.getText().toString().trim();
        int checked = mRadioGroup.getCheckedRadioButtonId();
        // rb_button_lrc means own recording and radio1 means local MP3. Anything else, including
        // no selection (-1), falls to machine reading.
        int mode = checked == R.id.rb_button_lrc ? RecordStepHelper.RecordMode.RECORD_MODE_MY
                : checked == R.id.radio1 ? RecordStepHelper.RecordMode.RECORD_MODE_LOCAL : RecordStepHelper.RecordMode.RECORD_MODE_TTS;
        // Login is checked for every recordFor except 3; a false result stops here with the form
        // left as it is.
        if (mRecordFor != 3 && !LoginActivity.checkLogined(this)) {
            return;
        }
        // Both fields are checked after trimming, so whitespace-only input fails; step 2 receives
        // the trimmed values.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtil.show("请填写标题和内容");
            return;
        }
        // Only local mode needs a picked file.
        if (mode == RecordStepHelper.RecordMode.RECORD_MODE_LOCAL && TextUtils.isEmpty(mLocalMp3Path)) {
            ToastUtil.show("请选择本地MP3文件");
            return;
        }
        RecordStepInfo info = new RecordStepInfo();
        info.setRecordTitle(title);
        info.setRecordContent(content);
        info.setRecordAuthor(AppAcountCache.getLoginUserName());
        info.setRecordFor(mRecordFor);
        info.setRecordArticleId(mNewsId);
        info.setRecordMode(mode);
        // The voice is taken from the speech manager's current role when next is pressed, not when
        // the page opened.
        info.setRoleNO(SpeechManager.getInstance().getCurrentNormalRoleInfo().getRoleNO());
        // In other modes this still carries any earlier-picked path, or null.
        info.setSrcPcmFilePath(mLocalMp3Path);
        RecordStep2Activity.startActivity(this, info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the previous choice unchanged.
        if (requestCode == REQUEST_PICK_MP3 && resultCode == RESULT_OK && data != null) {
            FileInfo fileInfo = data.getParcelableExtra(PickFileActivity.PARAM_FILE_INFO);
            if (fileInfo != null) {
                mLocalMp3Path = fileInfo.filePath;
                mTextViewPath.setText(fileInfo.filePath);
            }
        }
    }
}
