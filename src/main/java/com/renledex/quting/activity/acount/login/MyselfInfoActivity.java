/*
 * Shows and edits the logged-in user's profile: name, birthday, sex, location, introduction and
 * head image. A row click starts an editor activity, a date picker, a choice dialog, a location
 * lookup or the head image screen, and each accepted change is sent through the
 * UpdateMyUserInfoController singleton. initViews sets this activity as that controller's
 * listener, so onGetUserSuccess redraws every row from AppAcountCache and posts a home-data event,
 * while onGetUserError shows the message. Name, sex, introduction and head edits check the network
 * first; birthday and location do not.
 */
package com.renledex.quting.activity.acount.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.Poi;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.renledex.quting.R;
import com.renledex.quting.activity.location.LocationPoi;
import com.renledex.quting.activity.main.my.HeadImageActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.bean.event.MyHomeDataEvent;
import com.renledex.quting.manager.net.UpdateMyUserInfoController;
import com.renledex.quting.manager.net.UserNetController;
import com.renledex.quting.util.CMStringFormat;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.single.SingleDialogUtil;
import com.renledex.quting.util.glide.GlideUtils;
import com.renledex.quting.util.map.BaiduMapLocationInfo;
import com.renledex.quting.util.map.BaidumapLocation;
import com.renledex.quting.util.map.MapLocationHelper;
import com.yanzhenjie.permission.AndPermission;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyselfInfoActivity extends BaseProxyActivity implements View.OnClickListener, UserNetController.UserNetControllerListener {

    /**
     * Request codes for InputTextToReadActivity; onActivityResult uses them to tell a new name
     * from a new introduction.
     */
    public static final int EDIT_USER_NAME_CODE = 88;
    public static final int EDIT_USER_INDUCE_CODE = 89;

    /**
     * When this request code comes back with RESULT_OK, onActivityResult reads a LocationPoi from
     * the LOCATION_POI_INFO extra.
     */
    private static final int REQUEST_GET_LOCATION_CODE = 90;

    private ImageView iv_head_image;

    private TextView tv_name;
    private TextView tv_birthday;
    private TextView tv_sex;
    private TextView tv_location;

    private TextView tv_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myself_info);
        ((TextView)findViewById(R.id.tv_title)).setText("个人资料");
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        initViews();
    }

    private void initViews(){
        iv_head_image=(ImageView)findViewById(R.id.iv_head_image);

        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_location=(TextView)findViewById(R.id.tv_location);
        tv_birthday=(TextView)findViewById(R.id.tv_birthday);
        tv_sex=(TextView)findViewById(R.id.tv_sex);
        tv_introduce=(TextView)findViewById(R.id.tv_introduce);

        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.rl_introduce).setOnClickListener(this);

        refreshUI();

        // Set after the first refresh, so update results come back to onGetUserSuccess and
        // onGetUserError.
        UpdateMyUserInfoController.getInstance().setUserNetListener(this);
    }

    private void refreshUI(){
        // Rows are filled only when logged in; otherwise the views keep their layout defaults.
        if(AppAcountCache.getLoginIsLogined()){
            String userName= AppAcountCache.getLoginUserName();
            tv_name.setText(userName);

            long birthday=AppAcountCache.getBrithDay();
            // A birthday of 0 or less means unset: 0 shows 未设置, while any positive millisecond
            // value is formatted by CMStringFormat.
            tv_birthday.setText(birthday>0?CMStringFormat.getBirthday(birthday):"未设置");

            String location= AppAcountCache.getUserLocation();
            // Location is shown as cached, with no fallback text, unlike birthday and
            // introduction.
            tv_location.setText(location);

            String introduce= AppAcountCache.getLoginUserIndroduce();
            tv_introduce.setText(TextUtils.isEmpty(introduce)?"未设置":introduce);

            // 0 未设置, 1 男, 其余为女
            int sex= AppAcountCache.getLoginUserSex();
            String sexStr;
            if(sex==0){
                sexStr="未设置";
            }else if(sex==1){
                sexStr="男";
            }else{
                sexStr="女";
            }
            tv_sex.setText(sexStr);
            String headImageUrl=AppAcountCache.getLoginHeadUrl();
            // The head image is loaded rounded only when a URL is cached; otherwise the layout's
            // image stays.
            if(!TextUtils.isEmpty(headImageUrl)){
                GlideUtils.loadRound(getActivity(),headImageUrl,iv_head_image);
            }
        }
    }

    /**
     * Order fixes the codes sent: index 0 becomes sex 1 and index 1 becomes sex 2, which refreshUI
     * shows as 女.
     */
    private String[] mMenuLongClickSex = {"男", "女"};
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_name:
                // Without network the editor is not opened at all and a network error is shown.
                if(!PhoneManager.getInstance().checkNetworkEnable()){ToastUtil.showNetError();return;}
                String name=AppAcountCache.getLoginUserName();
                // Opens the editor prefilled with the current name, passing 10 as its numeric
                // argument and EDIT_USER_NAME_CODE so the result is routed in onActivityResult.
                InputTextToReadActivity.startActivityForGetContent(getActivity(),"编辑用户名",name,10,EDIT_USER_NAME_CODE);
                break;
            case R.id.rl_age:
                long birthday=AppAcountCache.getBrithDay();
                // No network check here; the picked date's milliseconds go straight to the
                // controller.
                showTimePickerDialog(birthday, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        long time=date.getTime();
                        UpdateMyUserInfoController.getInstance().updateUserBirthday(time);
                    }
                });
                break;
            case R.id.rl_sex:
                if(!PhoneManager.getInstance().checkNetworkEnable()){ToastUtil.showNetError();return;}
                SingleDialogUtil.showListDialogToChose2(getActivity(), mMenuLongClickSex, "修改性别", new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            UpdateMyUserInfoController.getInstance().updateUserSex(1);
                        }else if(position==1){
                            UpdateMyUserInfoController.getInstance().updateUserSex(2);
                        }
                    }
                });
                break;
            case R.id.rl_location:
                requestPermissionGetLocation();
                break;
            case R.id.rl_introduce:
                if(!PhoneManager.getInstance().checkNetworkEnable()){ToastUtil.showNetError();return;}
                String indroduce=AppAcountCache.getLoginUserIndroduce();
                // Same flow as the name, but with 30 as the numeric argument and
                // EDIT_USER_INDUCE_CODE.
                InputTextToReadActivity.startActivityForGetContent(getActivity(),"编辑用户介绍",indroduce,30,EDIT_USER_INDUCE_CODE);
                break;
            case R.id.rl_head:
                if(!PhoneManager.getInstance().checkNetworkEnable()){ToastUtil.showNetError();return;}
                String headImageUrl=AppAcountCache.getLoginHeadUrl();
                HeadImageActivity.startActivity(getActivity(),headImageUrl,AppAcountCache.getLoginUserId(),true);
                break;

            default:break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires RESULT_OK, so a cancelled editor changes nothing.
        if(requestCode==EDIT_USER_NAME_CODE&&resultCode== Activity.RESULT_OK){
            Bundle bundle= data.getExtras();
            if(bundle!=null){
                String name=bundle.getString("PARAM_EDIT_CONTENT");
                // Blank and whitespace-only names are rejected, e.g. "  " trims to empty and shows
                // 用户名不能为空. A name equal to the cached one is not sent. Otherwise the untrimmed
                // text is what gets sent.
                if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(name.trim())){
                    if(name.equals(AppAcountCache.getLoginUserName())){
                        ToastUtil.show("你未修改用户名");
                    }else{
                        UpdateMyUserInfoController.getInstance().updateUserName(name);
                    }
                }else{
                    ToastUtil.show("用户名不能为空");
                }
            }
        }else if(requestCode==EDIT_USER_INDUCE_CODE&&resultCode== Activity.RESULT_OK){
            Bundle bundle= data.getExtras();
            if(bundle!=null){
                String name=bundle.getString("PARAM_EDIT_CONTENT");
                // Same checks as for the name: empty or whitespace-only text is rejected and an
                // unchanged introduction is not sent.
                if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(name.trim())){
                    if(name.equals(AppAcountCache.getLoginUserIndroduce())){
                        ToastUtil.show("你未修改用户介绍");
                    }else{
                        UpdateMyUserInfoController.getInstance().updateUserIntroduce(name);
                    }
                }else{
                    ToastUtil.show("用户介绍不能为空");
                }
            }
        }else if(requestCode==REQUEST_GET_LOCATION_CODE&&resultCode== Activity.RESULT_OK&&data!=null){
            // The picked place arrives as a LocationPoi under LOCATION_POI_INFO; when it is
            // missing the result is ignored.
            LocationPoi locationPoi= data.getParcelableExtra("LOCATION_POI_INFO");
            if(locationPoi!=null){
                UpdateMyUserInfoController.getInstance().updateUserLocationPoi(locationPoi);
            }
        }
    }

    private void showTimePickerDialog(long birthday, OnTimeSelectListener selectListener) {
        Calendar selectedCalendar =Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // Calendar months are zero-based, so the default selection is 1 February 2000; a stored
        // positive birthday replaces it.
        selectedCalendar.set(2000, 1, 1);
        if(birthday>0){
            selectedCalendar.setTimeInMillis(birthday);
        }
        // The selectable range starts at 1 February 1900 and ends at the current time.
        startCalendar.set(1900, 1, 1);
        endCalendar.setTimeInMillis(System.currentTimeMillis());

        // setOutSideCancelable(true) lets a tap outside dismiss the picker.
        TimePickerView pvTime = new TimePickerBuilder(getActivity(), selectListener)
                .setOutSideCancelable(true)
                .setDate(selectedCalendar)
                .setRangDate(startCalendar, endCalendar)
                .build();
        pvTime.show();
    }

    private void getDefaultLocation(){
        LogUtils.e(TAG,"getDefaultLocation() ");
        BaidumapLocation.getInstance().getBaiduMapLocationInfo(new MapLocationHelper.MapLocationListener() {
            @Override
            public void onGetSuccess(BaiduMapLocationInfo baiduMapLocationInfo, List<Poi> poiList) {
                if(baiduMapLocationInfo!=null){
                    // The value is "latitude,longitude", e.g. 30.5 and 114.3 give "30.5,114.3".
                    // The city becomes the name, the type is 2, and the point is sent at once with
                    // no user confirmation. poiList is not used.
                    String locationValue=baiduMapLocationInfo.location_lat+","+baiduMapLocationInfo.location_lng;
                    LogUtils.e(TAG,"locationValue="+locationValue);
                    LocationPoi currentLocationPoi=new LocationPoi();
                    currentLocationPoi.setType(2);
                    currentLocationPoi.setName(baiduMapLocationInfo.city);
                    currentLocationPoi.setLocationValue(locationValue);
                    UpdateMyUserInfoController.getInstance().updateUserLocationPoi(currentLocationPoi);
                }
            }

            @Override
            public void onGetError() {
               // A location failure only shows a toast asking for location to be turned on;
               // nothing is sent.
               ToastUtil.show("定位错误，请打开定位开关，再次尝试");
            }
        });
    }

    private void requestPermissionGetLocation(){
        // All three permissions must already be held for the lookup to run directly. Otherwise
        // they are requested at runtime, the lookup runs only when they are granted, and a denial
        // does nothing.
        String[] permissionsApps = {"android.permission.READ_PHONE_STATE","android.permission.ACCESS_FINE_LOCATION","android.permission.WRITE_EXTERNAL_STORAGE"};
        if(AndPermission.hasPermissions(getActivity(), permissionsApps)){
            getDefaultLocation();
        }else{
            // A copy of the permission array is handed to the runtime request.
            AndPermission.with(getActivity()).runtime().permission(permissionsApps.clone())
                    .onGranted(permissions -> {getDefaultLocation();})
                    .onDenied(permissions -> {})
                    .start();
        }
    }

    @Override
    public void onGetUserSuccess(UserInfo userInfo, int code) {
        // The code argument is ignored: every success shows the same toast and redraws all rows
        // from AppAcountCache.
        ToastUtil.show("更新成功");
        refreshUI();
        MyHomeDataEvent event=new MyHomeDataEvent();
        event.setMainAcountDataChange(true);
        // Only the main-account flag is set on this event, while LoginActivity also sets the
        // fragment-change flag.
        EventBus.getDefault().post(event);
    }

    @Override
    public void onGetUserError(String msg) {
        // Shows the controller's message as given.
        ToastUtil.show(msg);
    }
}
