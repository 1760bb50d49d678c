/*
 * Builds a chat input bar as a vertical LinearLayout that inflates its own layout and hands the
 * text field and send button to the hosting screen. It also holds a panel of app entries that
 * starts as the layout defines it. The multimedia button toggles that panel. Each entry added
 * through addApp collapses the panel before running its own listener, so the host does not hide it
 * itself.
 */
package com.renledex.quting.activity.main.chat.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renledex.quting.R;

/**
 * 聊天输入栏：输入框、发送键和“+”展开的功能面板（发图片、作品、机器人指令等由界面加入）
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {
    private final EditText mEtChat;
    private final Button mBtnSend;
    private final LinearLayout mAppsLayout;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true puts the layout's children straight into this view, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.chat_view_keyboard, this, true);
        mEtChat = findViewById(R.id.et_chat);
        mBtnSend = findViewById(R.id.btn_send);
        mAppsLayout = findViewById(R.id.ll_apps);
        // Only VISIBLE counts as shown, so an INVISIBLE panel also becomes VISIBLE on the next
        // tap.
        findViewById(R.id.btn_multimedia).setOnClickListener(v ->
                mAppsLayout.setVisibility(mAppsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public EditText getEtChat() {
        return mEtChat;
    }

    public Button getBtnSend() {
        return mBtnSend;
    }

    /** 在功能面板里加一项，点后收起面板 */
    public void addApp(String name, OnClickListener listener) {
        // attachToRoot false gives the item LayoutParams from mAppsLayout without attaching it;
        // addView below attaches it. The item layout's root must be a TextView or the cast throws.
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.chat_item_app, mAppsLayout, false);
        tv.setText(name);
        tv.setOnClickListener(v -> {
            // The panel is hidden before the listener runs, so a listener that shows the panel
            // again has the last word.
            mAppsLayout.setVisibility(GONE);
            listener.onClick(v);
        });
        mAppsLayout.addView(tv);
    }
}
