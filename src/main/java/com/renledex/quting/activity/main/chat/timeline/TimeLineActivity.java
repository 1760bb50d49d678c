/*
 * Hosts a four-tab timeline screen and is the entry point for publishing new posts. onCreate sets
 * the title bar and wires the back and camera buttons. initTab then builds one TimeLineFragment
 * per product type and binds them to the ViewPager and the sliding tab strip. Tapping the camera
 * button runs the network and login gate, then shows either a one-time rules dialog or the publish
 * popup. A choice in that popup arrives in onEditItemClick, which checks runtime permissions
 * before opening PublishImageVideoActivity with a media type.
 */
package com.renledex.quting.activity.main.chat.timeline;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingScaleTabLayout;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.main.chat.timeline.publish.PublishImageVideoActivity;
import com.renledex.quting.activity.main.main.MainActivity;
import com.renledex.quting.activity.main.product.album.detail.MyFragmentPagerAdapter;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.NormalActivity;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.editpop.HomePopData;
import com.renledex.quting.util.dialogs.editpop.HomePopWindow;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class TimeLineActivity extends BaseProxyActivity implements View.OnClickListener, HomePopWindow.HomePopWindowListener {

    /**
     * PersistTool key recording whether the user has confirmed the publishing rules dialog; once
     * it is saved as true, later taps go straight to the popup.
     */
    private static final String PARAM_CONFIRM_AGREEMENT = "PARAM_CONFIRM_AGREEMENT";

    private SlidingScaleTabLayout mSlidingScaleTabLayout;
    private ViewPager mViewPager;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_right:
                // The tapped button view is passed on so the popup can be placed from its
                // on-screen location.
                showPublishEditListView(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_line);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("说说");

        findViewById(R.id.tv_back).setOnClickListener(this);
        TextView tv_right = findViewById(R.id.tv_right);

        tv_right.setVisibility(View.VISIBLE);
        CMAndroidViewUtil.setTextViewLeftDrawable(tv_right, R.mipmap.btn_tool_camera);
        tv_right.setOnClickListener(this);

        mViewPager = findViewById(R.id.uc_viewpager);
        mSlidingScaleTabLayout = findViewById(R.id.uc_tablayout);
        initTab();

    }

    /**
     * Titles are matched to fragments by index, so titles[i] labels getFragments().get(i);
     * reordering one list without the other mislabels the tabs.
     */
    private void initTab() {
        List<Fragment> fragments = getFragments();
        String[] titles = new String[]{"全部", "视频", "图片", "文字"};
        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mSlidingScaleTabLayout.setViewPager(mViewPager, titles);
    }

    /**
     * Builds four fragments that differ only in the productType argument, which TimeLineFragment
     * reads in initView and sends with every list request; the order here must follow the titles
     * in initTab.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        TimeLineFragment timeLineFragment1 = new TimeLineFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("productType", 400); //全部
        timeLineFragment1.setArguments(bundle1);
        fragments.add(timeLineFragment1);


        TimeLineFragment timeLineFragment2 = new TimeLineFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("productType", 404); //视频
        timeLineFragment2.setArguments(bundle2);
        fragments.add(timeLineFragment2);

        TimeLineFragment timeLineFragment4 = new TimeLineFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("productType", 403); //图片
        timeLineFragment4.setArguments(bundle4);
        fragments.add(timeLineFragment4);

        TimeLineFragment timeLineFragment3 = new TimeLineFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("productType", 401); //文字
        timeLineFragment3.setArguments(bundle3);
        fragments.add(timeLineFragment3);

        return fragments;
    }


    /**
     * Returns true only when the network is available and the account is logged in. With network
     * but no login it opens LoginActivity, and with no network it shows the network error toast;
     * both cases return false.
     */
    public boolean checkNetEnableLogined() {
        if (PhoneManager.getInstance().checkNetworkEnable()) {
            if (AppAcountCache.getLoginIsLogined()) {
                return true;
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {
            ToastUtil.showNetError();
        }
        return false;
    }

    public void showPublishEditListView(View view) {
        // Stops when the gate fails or when the host activity is gone or finishing, since both the
        // popup and the dialog need a live window.
        if (!checkNetEnableLogined() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Defaults to false, so a first-time user sees the rules dialog instead of the popup.
        boolean confirmAgreement = PersistTool.getBoolean(PARAM_CONFIRM_AGREEMENT, false);
        int[] loc = new int[2];
        // loc receives the button's x and y in screen coordinates, which become the popup's anchor
        // position.
        view.getLocationOnScreen(loc);
        if (confirmAgreement) {
            HomePopWindow.getInstance().showPopWindow(HomePopWindow.HOME_POP_TYPE_SEND_PRODUCT,
                    view, loc[0], loc[1], this);
        } else {
            EaseDialogUtil.showConfirmDialog(getActivity(), "发布动态作品时，禁止发布黄色，反动，虚假等违法信息，否则可能面临封号的风险。",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming only stores the flag and shows a toast; the user must tap
                            // the camera button again to get the popup.
                            PersistTool.saveBoolean(PARAM_CONFIRM_AGREEMENT, true);
                            ToastUtil.show("你可以正常发布作品了");
                        }
                    });
        }
    }


    @Override
    public void onEditItemClick(View view, int position, int action, String zpId, int type) {
        NormalActivity activity = getActivity();
        // Only when the host is a MainActivity is its own network and login gate run again; if
        // that gate fails, nothing is opened.
        if ((Object) activity instanceof MainActivity) {
            boolean loginedEnable = ((MainActivity) (Object) activity).checkNetEnableLogined();
            if (!loginedEnable) {
                return;
            }
        }
        // Each popup action maps to a media type code passed on to PublishImageVideoActivity; any
        // other action does nothing.
        if (action == HomePopData.ACTION_HOME_SEND_IMAGE) {
            requestPermissionForCamera(2);
        } else if (action == HomePopData.ACTION_HOME_SEND_VIDEO) {
            requestPermissionForCamera(3);
        } else if (action == HomePopData.ACTION_HOME_SEND_TEXT) {
            requestPermissionForCamera(1);
        }
    }

    private void requestPermissionForCamera(int mediaType) {
        String[] needPermissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,};
        // All five permissions must already be held to open the publisher directly; if any is
        // missing, the whole set is requested.
        boolean hasPermissions = AndPermission.hasPermissions(getActivity(), needPermissions);
        if (hasPermissions) {
            PublishImageVideoActivity.startActivity(getActivity(), mediaType);
        } else {
            // The publisher opens only when the request is granted; a denial shows a toast and
            // opens nothing.
            AndPermission.with(getActivity())
                    .runtime()
                    .permission(needPermissions.clone())
                    .onGranted(permissions -> {
                        PublishImageVideoActivity.startActivity(getActivity(), mediaType);
                    })
                    .onDenied(permissions -> {
                        ToastUtil.show("权限拒绝，无法使用");
                    })
                    .start();
        }
    }

}
