/*
 * Every public starter goes through start, which puts title, initial text, length cap and text
 * type into the intent and always calls startActivityForResult. onCreate branches on the text
 * type. Type 0 is an edit-and-return page. A reading type with non-empty text is saved and read at
 * once. Otherwise the history list is shown and, for the camera type, an image picker opens.
 * Recognition runs on a worker thread and posts back to the UI thread. The right title button
 * returns the text or hands it to readText.
 */
package com.renledex.quting.activity.newtext.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.renledex.quting.R;
import com.renledex.quting.activity.readtext.ReadTextActivity;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ImageBaiduInfo;
import com.renledex.quting.database.DBReadTextManager;
import com.renledex.quting.database.readtext.ReadTextContants;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.PictureSelectorManager;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.renledex.quting.util.share.CMSendActionHelper;

import java.util.List;

import ocrengine.TesseractOcr;

/**
 * 朗读文字的入口：输入、粘贴或分享来的文字(类型64)及拍照朗读(类型32)存入阅读历史后交给 ReadTextActivity 朗读；
 * 下方列出最近输入过的文字。拍照朗读时先拍照(或选图)，识别出的文字填入输入框。
 * startActivityForGetContent 时作为通用的文字编辑页，结果放在 PARAM_EDIT_CONTENT 返回。
 */
public class InputTextToReadActivity extends BaseActivity implements HomePopWindow.HomePopWindowListener {
    public static final String PARAM_EDIT_CONTENT = "PARAM_EDIT_CONTENT";
    private static final String PARAM_TITLE = "PARAM_TITLE";
    private static final String PARAM_MAX_LENGTH = "PARAM_MAX_LENGTH";
    private static final String PARAM_TEXT_TYPE = "PARAM_TEXT_TYPE";// 0：编辑内容并返回

    private EditText mEditText;
    private TextView mTextViewCount;
    /**
     * 0 selects edit-and-return mode. Any other value is the read-text type saved with the history
     * record, and it also sets the right button label and which onCreate branches run.
     */
    private int mTextType;
    /**
     * A value of zero or less means no cap: no length filter is set and the counter shows a plain
     * character count.
     */
    private int mMaxLength;

    public static void startActivityMainAdd(Activity activity) {
        startActivityMainAdd(activity, null);
    }

    /**
     * 有文字时直接朗读，没有时打开输入框
     */
    public static void startActivityMainAdd(Activity activity, String text) {
        start(activity, "朗读文字", text, 0, ReadTextContants.ReadTextTypes.READ_TEXT_TYPE_MAIN_INPUT, -1);
    }

    public static void startActivityCamera(Activity activity) {
        start(activity, "拍照朗读", null, 0, ReadTextContants.ReadTextTypes.READ_TEXT_TYPE_CAMERA, -1);
    }

    /**
     * textType 0 selects edit mode; the caller gets the edited text under PARAM_EDIT_CONTENT in
     * onActivityResult for requestCode.
     */
    public static void startActivityForGetContent(Activity activity, String title, String content, int maxLength, int requestCode) {
        start(activity, title, content, maxLength, 0, requestCode);
    }

    public static void startActivityForGetContent(Activity activity, String content, int requestCode) {
        start(activity, "编辑", content, 0, 0, requestCode);
    }

    private static void start(Activity activity, String title, String content, int maxLength, int textType, int requestCode) {
        Intent intent = new Intent(activity, InputTextToReadActivity.class);
        intent.putExtra(PARAM_TITLE, title);
        intent.putExtra(PARAM_EDIT_CONTENT, content);
        intent.putExtra(PARAM_MAX_LENGTH, maxLength);
        intent.putExtra(PARAM_TEXT_TYPE, textType);
        // The reading starters pass -1, and a negative request code makes startActivityForResult
        // act like startActivity, so those callers get no result back.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_text_to_read);
        Intent intent = getIntent();
        mTextType = intent.getIntExtra(PARAM_TEXT_TYPE, 0);
        mMaxLength = intent.getIntExtra(PARAM_MAX_LENGTH, 0);
        String content = intent.getStringExtra(PARAM_EDIT_CONTENT);
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra(PARAM_TITLE));
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setText(mTextType == 0 ? "完成" : "朗读");
        tvRight.setOnClickListener(this);
        mTextViewCount = findViewById(R.id.tv_count);
        mEditText = findViewById(R.id.edit_text_content);
        if (mMaxLength > 0) {
            // LengthFilter cuts typed or pasted input at mMaxLength characters; it also applies to
            // the setText further down, so a longer initial content is shortened.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with mMaxLength 100 and 12 characters the counter reads "12/100"; with
                // no cap it reads "12字".
                mTextViewCount.setText(mMaxLength > 0 ? s.length() + "/" + mMaxLength : s.length() + "字");
            }
        });
        // The text is set after the watcher is attached so the counter shows the initial length
        // right away.
        mEditText.setText(content);
        if (mTextType == 0) {
            findViewById(R.id.tv_history).setVisibility(View.GONE);
            // Edit mode stops here, with no history, no picker and no automatic reading.
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            // Text passed in with a reading type, as from startActivityMainAdd, skips the editor:
            // readText saves it and closes this page.
            readText(content);
            return;
        }
        // History is loaded synchronously on the UI thread when the page opens; each row shows an
        // entry's text through its toString.
        final ArrayAdapter<InputTextHistoryInfo> adapter = new ArrayAdapter<>(this, R.layout.item_input_text_history,
                DBReadTextManager.getInstance().getReadTextFromHistory(20));
        ListView listView = findViewById(R.id.list_history);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEditText.setText(adapter.getItem(position).getInputTextContent());
                // The cursor moves to the end so further typing adds to the picked text.
                mEditText.setSelection(mEditText.length());
            }
        });
        if (mTextType == ReadTextContants.ReadTextTypes.READ_TEXT_TYPE_CAMERA) {
            findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_more).setOnClickListener(this);
            // For camera reading the picker opens immediately. Only the first returned item is
            // recognised, and cancelling leaves the empty editor with its history list.
            PictureSelectorManager.getInstance().goGetImageVideo(this, true, true, true, null, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        recogniseImage(result.get(0).getRealPath());
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * 图片交给文字识别，识别出的每行文字填入输入框，没有文字时提示
     */
    private void recogniseImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Recognition and parsing run off the UI thread; the parsed info is used only
                // inside the runOnUiThread block, where views may be changed.
                final ImageBaiduInfo info = JsonParserManager.parseImageBaiduInfo(TesseractOcr.recognize(path));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero errno is logged and its msg shown, and the editor keeps its
                        // current text.
                        if (info.errno != 0) {
                            LogUtils.e(TAG, "recogniseImage() errno=" + info.errno + " msg=" + info.msg);
                            ToastUtil.show(info.msg);
                            return;
                        }
                        StringBuilder text = new StringBuilder();
                        if (info.words_result != null) {
                            for (ImageBaiduInfo.ImageBaiduSubInfo subInfo : info.words_result) {
                                // Each recognised line becomes one line of text, e.g. lines "A"
                                // and "B" build "A\nB\n", which is trimmed to "A\nB" before
                                // filling.
                                text.append(subInfo.words).append("\n");
                            }
                        }
                        // A whitespace-only result counts as no data, so an empty recognition
                        // never clears the editor.
                        if (TextUtils.isEmpty(text.toString().trim())) {
                            ToastUtil.show("无数据");
                            return;
                        }
                        // Recognised text replaces whatever the editor held rather than appending
                        // to it.
                        mEditText.setText(text.toString().trim());
                        mEditText.setSelection(mEditText.length());
                    }
                });
            }
        }).start();
    }

    /**
     * 存入阅读历史(更新时间最新)，ReadTextActivity 打开时朗读最近的一条
     */
    private void readText(String text) {
        String title = text.trim();
        // The record title is the first 20 characters of the trimmed text, e.g. a 50-character
        // text gives its first 20 and a 5-character one stays whole. The content is stored
        // untrimmed.
        DBReadTextManager.getInstance().saveTextToDBHistory(mTextType, title.substring(0, Math.min(20, title.length())), text);
        // ReadTextActivity is given no text, so the save above must come first. finish removes
        // this page so back does not return to the editor.
        ReadTextActivity.startActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.iv_more) {
            // The popup is placed at getRawX/getRawY, and this activity is its listener, so
            // choices arrive in onEditItemClick.
            HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_CAMERA, v, (int) getRawX(), (int) getRawY(), this);
        } else if (v.getId() == R.id.tv_right) {
            String text = mEditText.getText().toString();
            if (mTextType == 0) {
                // Edit mode returns the text even when empty; the length cap was already enforced
                // by the filter.
                setResult(RESULT_OK, new Intent().putExtra(PARAM_EDIT_CONTENT, text));
                finish();
            } else if (TextUtils.isEmpty(text.trim())) {
                // Reading types refuse blank input, but the untrimmed text is what readText
                // receives.
                ToastUtil.show("请输入要朗读的文字");
            } else {
                readText(text);
            }
        }
    }

    /**
     * Only the send and engines actions are handled; other ids do nothing. Send shares the
     * editor's current text and refuses blank text.
     */
    @Override
    public void onEditItemClick(View v, int type, int id, String url, int postion) {
        String text = mEditText.getText().toString();
        if (id == HomePopData.ACTION_TEXT_TO_SEND) {
            if (TextUtils.isEmpty(text.trim())) {
                ToastUtil.show("无数据");
            } else {
                CMSendActionHelper.getInstance().sendText(text, "泉涌趣听分享");
            }
        } else if (id == HomePopData.ACTION_IMAGE_ENGINES) {
            ToastUtil.show("只有一个识别引擎");
        }
    }
}
