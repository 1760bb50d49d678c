/*
 * Hosts the friend-request list. It sets the header, hides the right-hand action and adds a
 * FriendFragment into home_container.
 */
package com.renledex.quting.activity.main.chat.add.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.util.FragmentUtil;

/**
 * 新的朋友：收到的好友请求（FriendFragment），在这里接受
 */
public class FriendRecommendActivity extends BaseProxyActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact);
        ((TextView) findViewById(R.id.tv_title)).setText("新的朋友");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), new FriendFragment(), R.id.home_container);
    }

    @Override
    public void onClick(View view) {
        // Only the back button has this listener, so any click closes the screen.
        finish();
    }
}
