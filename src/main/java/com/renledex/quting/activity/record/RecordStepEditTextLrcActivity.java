/*
 * Lets the user view and edit a recording's text in one EditText, switching with a radio group
 * between the record content and the mixed lyric text held in a RecordStepInfo passed by the
 * caller. Confirming stores the edited text back as the mixed lyric text when the text option is
 * not checked, and returns the info to the caller under the same extra key. The copy and send
 * buttons act on the whole text and finish with RESULT_OK but no data. A keyboard-state callback
 * swaps the copy/send bar for an editing toolbar while the soft keyboard is shown. That toolbar
 * offers paste, copy, delete and duplicate-current-line actions, all of which work on the
 * EditText's selection.
 */
package com.renledex.quting.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renledex.quting.R;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.keyboard.CoreKeyboardState;
import com.renledex.quting.util.keyboard.KeyboardStateCallback;
import com.renledex.quting.util.share.CMSendActionHelper;

public class RecordStepEditTextLrcActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    public TextView tv_back;

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.rg_text_lrc)
    public RadioGroup rg_text_lrc;

    @BindView(R.id.rb_button_text)
    public RadioButton rb_button_text;

    @BindView(R.id.edit_text_result)
    public EditText edit_text_result;

    @BindView(R.id.layout_action_copy_send)
    public View layout_action_copy_send;

    @BindView(R.id.layout_action_text_edit)
    public View layout_action_text_edit;


    /**
     * Read from the launching intent's extras and handed back on confirm; it stays null when the
     * intent carries no extras, and then the initial text is not filled in.
     */
    private RecordStepInfo mRecordStepInfo;
    /**
     * Created at the end of onCreate and released in onDestroy.
     */
    private CoreKeyboardState mCoreKeyboardState;

    /**
     * The same "PARAM_RECORD_STEP_INFO" key carries the info in and out, so the caller reads the
     * edited object from the result intent under that key.
     */
    public static void startActivityForOK(Activity activity, RecordStepInfo recordStepInfo, int requestCode) {
        Intent intent = new Intent(activity, RecordStepEditTextLrcActivity.class);
        intent.putExtra("PARAM_RECORD_STEP_INFO", recordStepInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit_text_lrc);

        // Binding must run before any @BindView field is used below, or those fields are still
        // null.
        ButterKnife.bind(this);
        tv_back.setText("确定");
        tv_title.setText("文本歌词");

        // All these clicks are routed to onClick below, which dispatches on the view id.
        tv_back.setOnClickListener(this);

        findViewById(R.id.button_copy).setOnClickListener(this);
        findViewById(R.id.button_send).setOnClickListener(this);

        findViewById(R.id.text_view_paste).setOnClickListener(this);
        findViewById(R.id.text_view_copy).setOnClickListener(this);
        findViewById(R.id.text_view_delete).setOnClickListener(this);
        findViewById(R.id.text_view_copy_the_line).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mRecordStepInfo = bundle.getParcelable("PARAM_RECORD_STEP_INFO");
        }

        // Switching the radio option replaces the editor's contents, so unsaved edits to the other
        // view are lost.
        rg_text_lrc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                LogUtils.e(TAG, "onCheckedChanged(0)");

                LogUtils.e(TAG, "getRecordContent=" + mRecordStepInfo.getRecordContent());

                if (checkedId == R.id.rb_button_text) {
                    edit_text_result.setText(mRecordStepInfo.getRecordContent());
                } else if (checkedId == R.id.rb_button_lrc) {

                    edit_text_result.setText(mRecordStepInfo.getMixLrcText());
                }
            }
        });

        // The editor opens showing the mixed lyric text.
        if (null != mRecordStepInfo) {
            edit_text_result.setText(mRecordStepInfo.getMixLrcText());
        }

        mCoreKeyboardState = CoreKeyboardState.create()
                .setActivity(this)
                .setKeyboardStateCallback(new KeyboardStateCallback() {
                    @Override
                    public void keyboardState(boolean ifShowKeyboard, int keyboardHeight) {
                        // While the keyboard is up, the editing toolbar replaces the copy/send
                        // bar; hiding the keyboard swaps them back.
                        if (ifShowKeyboard) {
                            layout_action_copy_send.setVisibility(View.GONE);
                            layout_action_text_edit.setVisibility(View.VISIBLE);
                            LogUtils.e(TAG, "键盘显示,键盘高度：" + keyboardHeight);
                        } else {
                            layout_action_copy_send.setVisibility(View.VISIBLE);
                            layout_action_text_edit.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void navigationBarState(boolean ifBarShow) {
                        if (ifBarShow) {
                            LogUtils.e(TAG, "底部导航栏显示");
                        } else {
                            LogUtils.e(TAG, "底部导航栏隐藏");
                        }
                    }
                }).build();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCoreKeyboardState.destroy();
    }

    /**
     * Only the confirm case returns the info object; the copy and send cases set an empty result
     * intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:

                // The editor's text is saved as mixed lyric text only when the text option is
                // unchecked; an empty editor leaves the stored lyric text unchanged.
                if (null != rb_button_text && !rb_button_text.isChecked()) {
                    String userInputText = edit_text_result.getText().toString();
                    if (!TextUtils.isEmpty(userInputText)) {
                        if (null != mRecordStepInfo) {
                            mRecordStepInfo.setMixLrcText(userInputText);
                        }
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("PARAM_RECORD_STEP_INFO", mRecordStepInfo);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.button_copy:
                //复制逐句歌词
                String copyText = edit_text_result.getText().toString();
                DiscoClipboardManager.getInstance().copyText(copyText);

                // Copy and send report RESULT_OK without the info extra, so any edits made here
                // are not returned through them.
                Intent intentOk = new Intent();
                setResult(RESULT_OK, intentOk);
                finish();
                break;
            case R.id.button_send:
                //发送逐句歌词
                String copyText2 = edit_text_result.getText().toString();
                // Sends the whole editor text with a fixed label string.
                CMSendActionHelper.getInstance().sendText(copyText2, "\u6cc9\u6d8c\u8da3\u542c\u53d1\u9001");

                Intent intentSend = new Intent();
                setResult(RESULT_OK, intentSend);
                finish();
                break;
            case R.id.text_view_paste:
                // Inserts at the selection start without removing a selected range, so pasting
                // over a selection keeps the selected text after the pasted text.
                int selectionIndexPaste = edit_text_result.getSelectionStart();
                String nowCopyText = DiscoClipboardManager.getInstance().getNowCopyText();
                edit_text_result.getText().insert(selectionIndexPaste, nowCopyText);
                break;
            case R.id.text_view_copy:
                //复制
                String copyTextOnly = edit_text_result.getText().toString();
                DiscoClipboardManager.getInstance().copyText(copyTextOnly);
                break;
            case R.id.text_view_delete:
                //删除
                edit_text_result.getSelectionStart();
                edit_text_result.getSelectionEnd();

                // With a bare caret, the character before it is removed (caret 5 deletes index 4
                // to 5); with a selection, the range is removed. A selection or caret starting at
                // 0 deletes nothing.
                int selectionIndexDelete = edit_text_result.getSelectionStart();
                int selectionIndexEnd = edit_text_result.getSelectionEnd();
                if (selectionIndexDelete > 0) {
                    if (selectionIndexDelete == selectionIndexEnd) {
                        edit_text_result.getText().delete(selectionIndexDelete - 1, selectionIndexDelete);
                    } else {
                        edit_text_result.getText().delete(selectionIndexDelete, selectionIndexEnd);
                    }
                }
                break;
            case R.id.text_view_copy_the_line:
                //复制当前行
                int selectionIndex = edit_text_result.getSelectionStart();
                String copyTextTheLine = edit_text_result.getText().toString();

                if (!TextUtils.isEmpty(copyTextTheLine)) {
                    //计算占位
                    String[] text = copyTextTheLine.split("\n");

                    int index = 0;
                    String resultText = null;

                    if (text != null && text.length > 0) {
                        for (int i = 0; i < text.length; i++) {
                            // Each line adds its length plus 1 to the running offset. For lines
                            // "ab" and "cde" the offsets reach 3 and then 7, and the first line
                            // whose offset passes the caret is taken.
                            index += text[i].length() + 1;
                            if (index > selectionIndex) {
                                resultText = text[i];
                                break;
                            }
                        }
                    }
                    // Nothing is inserted when no line contains the caret or the matched line is
                    // empty.
                    if (!TextUtils.isEmpty(resultText) && index > 0) {
                        edit_text_result.getText().insert(selectionIndex, "\n" + resultText);
                    }
                }
        }
    }
}
