/*
 * Shows a converted title and text in two editable fields and sends the edited text to an article
 * editor, two share targets, the clipboard or a generic send action. The title and content arrive
 * as the first and second intent strings read through ProxyActivityManager, the order in which
 * Mp3ToTextListActivity passes them. They are used only to fill the fields in onCreate. onClick
 * reads the fields again on every tap, so the user's edits are what gets sent.
 */
package com.renledex.quting.activity.main.my.mp3totext;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.article.edit.EditArticleActivity;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.util.share.CMSendActionHelper;

public class Mp3ToTextShareActivity extends BaseProxyActivity implements View.OnClickListener {

    /**
     * These fields are read on every click, so they are the source of the text that is shared,
     * copied or edited.
     */
    public EditText mEditTextTitle;
    public EditText mEditTextContent;
    private String mTitle;
    private String mContent;

    @Override
    public void onClick(View view) {
        String newTitle = mEditTextTitle.getText().toString();
        String newContent = mEditTextContent.getText().toString();
        // The share, copy and send actions use the current title and content, joined by a
        // newline. The edit action also uses the current text of the two fields.
        String newShareContent  = newTitle + "\n" + newContent;

        switch (view.getId()) {
            // The editor receives the title and content as separate strings, not the joined share
            // text.
            case R.id.textView_layout0: {// 编辑文章
                EditArticleActivity.startEditArticleActivity(getActivity(), newTitle, newContent);
            } break;
            case R.id.textView_layout1: {// 微信分享
                CMSendActionHelper.getInstance().sendTextToWXFriend(newShareContent);
            } break;
            case R.id.textView_layout2: {// QQ分享
                CMSendActionHelper.getInstance().sendTextToQQFriend(newShareContent);
            } break;
            case R.id.textView_layout3: {// 复制到粘贴板
                DiscoClipboardManager.getInstance().copyText(newShareContent);
            } break;
            case R.id.textView_layout4: {
                // The generic send passes the joined text together with a fixed caption string.
                CMSendActionHelper.getInstance().sendText(newShareContent, "泉涌趣听分享");
            } break;
            case R.id.tv_back: {

                finish();
                break;
            }

            default:{}

            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mp3_text_share);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        String shareText = "分享文字";
        tv_title.setText(shareText);

        // The first intent string is treated as the title and the second as the content.
        mTitle = ProxyActivityManager.getIntentString(getActivity());
        mContent = ProxyActivityManager.getIntentString2(getActivity());

        findViewById(R.id.tv_back).setOnClickListener(this);

        //------编辑点击条目 start------
        findViewById(R.id.textView_layout0).setOnClickListener(this);
        findViewById(R.id.textView_layout1).setOnClickListener(this);
        findViewById(R.id.textView_layout2).setOnClickListener(this);
        findViewById(R.id.textView_layout3).setOnClickListener(this);
        findViewById(R.id.textView_layout4).setOnClickListener(this);
        //------编辑点击条目 end------


        mEditTextTitle = (EditText) findViewById(R.id.edit_text_title);
        mEditTextContent = (EditText) findViewById(R.id.edit_text_content);
        // The fields are filled once here; mTitle and mContent are not read again after this
        // point.
        mEditTextTitle.setText(mTitle);
        mEditTextContent.setText(mContent);

    }
}
