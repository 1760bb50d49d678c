/*
 * Contact screen: tapping the content text copies the contact_us_value string resource to the
 * clipboard and shows a short confirmation; back closes the screen.
 */
package com.renledex.quting.activity.main.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.manager.DiscoClipboardManager;
import com.renledex.quting.util.ToastUtil;

/**
 * 联系我们：显示客服联系方式，点击复制
 */
public class ContactUsActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_contact_us);
        ((TextView) findViewById(R.id.tv_title)).setText("联系我们");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_content).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only two views have this listener, so any click other than tv_back comes from
        // tv_content.
        if (v.getId() == R.id.tv_back) {
            finish();
        } else {
            DiscoClipboardManager.getInstance().copyText(getActivity().getString(R.string.contact_us_value));
            ToastUtil.show("已复制");
        }
    }
}
