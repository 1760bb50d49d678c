/*
 * Hosts the contacts list: onCreate sets up the title bar and adds a ContactsFragment, with
 * PARAM_IS_FROM_MAIN set to false, into home_container. Tapping the right title button opens a
 * HomePopWindow anchored at the button's screen position. The popup calls back onEditItemClick,
 * which starts the create-group, add-friend or join-group screen for the chosen action.
 */
package com.renledex.quting.activity.main.chat.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.main.chat.add.friend.SearchForAddFriendActivity;
import com.renledex.quting.activity.main.chat.add.group.SearchForAddGroupActivity;
import com.renledex.quting.activity.main.chat.contact.ContactsFragment;
import com.renledex.quting.activity.main.chat.group.CreateGroupActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.FragmentUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;

/**
 * 通讯录
 */
public class ContactActivity extends BaseProxyActivity implements View.OnClickListener, HomePopWindow.HomePopWindowListener {

    @Override
    public void onClick(View view) {
        // Only tv_back and tv_right register this listener in onCreate, so any other id falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                //添加好友
                int[] location = new int[2];
                // getLocationOnScreen fills x at index 0 and y at index 1, and these are passed as
                // the popup's anchor coordinates.
                view.getLocationOnScreen(location);
                // A cached auth status of exactly 2 selects the popup type whose name adds the
                // create-group entry; any other value shows the add-friend and join-group variant.
                if (AppAcountCache.getAuthStatus() == 2) {
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_CHAT_ADD_FRIEND_JOIN_CREATE_GROUP, view, location[0], location[1], this);
                } else {
                    HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_CHAT_ADD_FRIEND_JOIN_GROUP, view, location[0], location[1], this);
                }
                break;
        }
    }


    private ContactsFragment contactsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and it must contain tv_title,
        // tv_back, tv_right and home_container.
        setContentView(R.layout.activity_contact);

        ((TextView) findViewById(R.id.tv_title)).setText("通讯录");
        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView viewById = (TextView) findViewById(R.id.tv_right);
        viewById.setVisibility(View.VISIBLE);
        // The right title button shows only the add icon as a left drawable, with no text set
        // here.
        CMAndroidViewUtil.setTextViewLeftDrawable(viewById, R.mipmap.btn_tool_add);
        viewById.setOnClickListener(this);

        //联系人列表
        contactsFragment = new ContactsFragment();
        Bundle bundle = new Bundle();
        // Arguments are attached before the fragment is added, so the flag is already in place
        // when the fragment reads them.
        bundle.putBoolean("PARAM_IS_FROM_MAIN", false);
        contactsFragment.setArguments(bundle);

        FragmentUtil.addFragment(getActivity().getSupportFragmentManager(), contactsFragment, R.id.home_container);
    }

    @Override
    public void onEditItemClick(View parentView, int position, int sex, String value, int overParamflag) {
        // sex carries the action code picked in the popup and is compared with the HomePopData
        // constants; any other code does nothing, and position, value and overParamflag are not
        // read.
        if (sex == HomePopData.ACTION_CHAT_CREATE_GROUP) {
            startActivity(new Intent(getActivity(), CreateGroupActivity.class));
        } else if (sex == HomePopData.ACTION_CHAT_ADD_FRIEND) {
            startActivity(new Intent(getActivity(), SearchForAddFriendActivity.class));
        } else if (sex == HomePopData.ACTION_CHAT_JOIN_GROUP) {
            startActivity(new Intent(getActivity(), SearchForAddGroupActivity.class));
        }
    }
}
