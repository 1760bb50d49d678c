/*
 * Lists the user's JMessage conversations and, after a confirm dialog, sends the pending content
 * to the chosen one. forward collects the contents from the shared JGApplication fields, sends
 * each as its own message and counts the send callbacks. The shared fields are cleared and the
 * screen closed only when every send succeeds. After any failure, both stay in place for another
 * try.
 */
package com.renledex.quting.activity.forward;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.app.JGApplication;
import com.renledex.quting.activity.main.chat.util.jiguang.HandleResponseCode;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发/私信：选一个会话，把分享的内容（PARAM_FROM_TYPE 为 1 时是 JGApplication.customContent）
 * 或要转发的消息（JGApplication.forwardMsg）发过去
 */
public class ForwardMsgActivity extends BaseActivity {
    private BaseQuickAdapter<Conversation, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_list);
        ((TextView) findViewById(R.id.tv_title)).setText("发送给");
        findViewById(R.id.tv_back).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<Conversation, BaseViewHolder>(R.layout.chat_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, Conversation item) {
                helper.setText(R.id.tv_name, item.getTitle());
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Fills the list once with the client's current conversations; it is not refreshed while
        // the screen is open.
        mAdapter.setNewData(JMessageClient.getConversationList());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            final Conversation conv = mAdapter.getItem(position);
            new AlertDialog.Builder(this).setMessage("发送给 " + conv.getTitle() + "？")
                    .setPositiveButton("发送", (d, w) -> forward(conv))
                    .setNegativeButton("取消", null).show();
        });
    }

    private void forward(Conversation conv) {
        List<MessageContent> contents = new ArrayList<>();
        // Any other value, including a missing extra, forwards the stored messages' contents in
        // list order.
        if (getIntent().getIntExtra("PARAM_FROM_TYPE", 0) == 1) {
            if (JGApplication.customContent != null) contents.add(JGApplication.customContent);
        } else {
            for (Message m : JGApplication.forwardMsg) contents.add(m.getContent());
        }
        // With nothing to send, the screen closes at once instead of sending empty messages.
        if (contents.isEmpty()) {
            ToastUtil.show("没有可发送的内容");
            finish();
            return;
        }
        // One-element arrays serve as counters that the anonymous callbacks can change.
        final int[] failed = {0};
        final int[] done = {0};
        final int total = contents.size();
        for (MessageContent content : contents) {
            Message msg = conv.createSendMessage(content);
            msg.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    // The post-increment means only the first failure shows an error. Example:
                    // with three messages where the second fails, one error is shown. When the
                    // third returns, done is 3 but failed is 1, so the screen stays open.
                    if (i != 0 && failed[0]++ == 0) HandleResponseCode.onHandle(ForwardMsgActivity.this, i, false);
                    if (++done[0] < total || failed[0] != 0) return;
                    ToastUtil.show("发送成功");
                    JGApplication.customContent = null;
                    JGApplication.forwardMsg.clear();
                    finish();
                }
            });
            JMessageClient.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) finish();
    }
}
