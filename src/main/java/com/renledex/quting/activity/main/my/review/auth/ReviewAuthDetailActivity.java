/*
 * Shows one user's pending authentication request and lets a reviewer approve or reject it. The
 * caller stores the user as JSON in PersistTool under PARAM_USER_INFO_JSON. onCreate reads it
 * back, and excuteGetAuthInfo fetches the request by user id; the parsed AuthInfo goes into
 * mAuthInfo and showAuthInfo fills the views. showAuthInfo then asks DictinonaryController for
 * code tables with action 1 so onGetDictinonaryOK can turn stored codes into names, while tapping
 * a row asks again with action 2 to show a pick list. The submit button sends the radio choice and
 * the typed note through AuthNetController.
 */
package com.renledex.quting.activity.main.my.review.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.main.image.ImageViewPagerActivity;
import com.renledex.quting.activity.newtext.input.InputTextToReadActivity;
import com.renledex.quting.activity.userhome.UserHomeActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.AppBean;
import com.renledex.quting.bean.AppData;
import com.renledex.quting.bean.AppDataDe;
import com.renledex.quting.bean.AuthInfo;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.bean.UserInfo;
import com.renledex.quting.manager.AuthNetController;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.manager.net.DictinonaryController;
import com.renledex.quting.net.OKHttpManager;
import com.renledex.quting.net.RequRespUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PersistTool;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.dialogs.single.SingleDialogUtil;
import com.renledex.quting.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：审核认证详情
 */

public class ReviewAuthDetailActivity extends BaseActivity
        implements View.OnClickListener, DictinonaryController.DictinonaryGetListener {
    /**
     * Log tag used when the auth info request returns an HTTP error.
     */
    private static final String TAG = "ReviewAuthDetailActivity";

    /**
     * PersistTool key that carries the user JSON from startActivity to onCreate in place of an
     * Intent extra, so both sides must use this same key.
     */
    public static final String PARAM_USER_INFO_JSON ="UserInfoJson";
    public static final String CURRENT_MUSIC_VOLUME ="CURRENT_MUSIC_VOLUME";

    @BindView(R.id.edit_text_user_name)
    public TextView mTextViewName;

    @BindView(R.id.edit_user_identity)
    public TextView mTextViewIdentity;

    @BindView(R.id.iv_image1)
    public ImageView mImageView1;

    @BindView(R.id.iv_image2)
    public ImageView mImageView2;

    @BindView(R.id.tv_title)
    public TextView mTextViewTitle;

    /**
     * Found by id in initViews instead of bound; showAuthInfo writes raw values into them, and the
     * dictionary callbacks later replace some of those values with names.
     */
    private  TextView tv_tv_organisation_content,tv_user_postion_content,tv_user_level_content
            ,tv_group_people_number_content,tv_user_others_info_content;

    /**
     * Its text is the note sent with either decision; the radio group changes only its hint.
     */
    private  EditText edit_user_auth_info_content;

    /**
     * When checked the submit sends type 2, otherwise type 4.
     */
    private RadioButton radio1;

    /**
     * Read by showAuthInfo, showImageDetail, onGetDictinonaryOK and the submit button. A level
     * picked in the dialog is written back into it, and that level is what the submit sends.
     */
    private AuthInfo mAuthInfo;
    /**
     * Decoded from PersistTool in onCreate; its id keys the fetch, and its name and id go to the
     * home page opened by tv_right.
     */
    private UserInfo mUserInfo;

    /**
     * Dictionary entries matched or picked for each row; the level entry's code is also copied
     * into mAuthInfo.
     */
    private DictionaryInfo mDictionaryInfoPosition;
    private DictionaryInfo mDictionaryInfoLevel;
    private DictionaryInfo mDictionaryInfoGroupPeople;

    /**
     * Request codes for startActivityForResult; onActivityResult reacts only to the organisation
     * and add-info codes, so a result returned from the home page opened with 33 changes nothing.
     */
    private static final int GET_IMAGE_FROM_XJ_REQUEST_CODE = 33;
    private static final int GET_IMAGE_FROM_CAMERA_REQUEST_CODE = 34;
    private static final int GET_GO_ORGANIZATION_NAME_CODE = 36;
    private static final int GET_GO_ADD_INFO_CODE = 37;

    @OnClick(R.id.iv_image1)
    public void onImage1Click(View v){
        showImageDetail(0);
    }

    @OnClick(R.id.iv_image2)
    public void onImage2Click(View v){
        showImageDetail(1);
    }

    /**
     * The list is always image1 then image2, so target 0 opens the viewer on the first image and 1
     * on the second.
     */
    private void showImageDetail(int target){
        ArrayList<String> imageList2Show = new ArrayList<>();
        imageList2Show.add(mAuthInfo.getAuthUserIdentityImage1());
        imageList2Show.add(mAuthInfo.getAuthUserIdentityImage2());
        ImageViewPagerActivity.startActivity(this,imageList2Show,target);
    }

    //检测联网和登录
    private boolean checkNetEnableLogined(){
        // Returns true only when the network is up and a user is logged in. Offline it shows the
        // network toast; logged out it opens LoginActivity; both of these paths return false.
        if(PhoneManager.getInstance().checkNetworkEnable()){//已联网
            if(AppAcountCache.getLoginIsLogined()){//已登录
                return true;
            }else{
                startActivity(new Intent(ReviewAuthDetailActivity.this, LoginActivity.class));
            }
        }else{
            ToastUtil.showNetError();
        }
        return false;
    }

    /**
     * Passes the user through PersistTool instead of the Intent. With a null activity or user it
     * shows a toast and starts nothing.
     */
    public  static void startActivity(Activity activity ,UserInfo mUserBannerInfo){
        if(null!=activity&&null!=mUserBannerInfo){
            Intent  intent = new Intent(activity, ReviewAuthDetailActivity.class);
            PersistTool.saveString(PARAM_USER_INFO_JSON, new Gson().toJson(mUserBannerInfo));
            activity.startActivity(intent);
        }else{
            ToastUtil.show("出问1");
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_auth_detail);
        StatusBarUtil.changeStatusBarTextColor(ReviewAuthDetailActivity.this,true);
        // Must follow setContentView so the bound fields can find their views in the layout.
        ButterKnife.bind(this);

        ((TextView) this.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);// 右上角主页按钮显示
        ((TextView) this.findViewById(R.id.tv_right)).setText("主页");// 右上角按钮文字

        // Wires listeners and caches views before any data arrives, so showAuthInfo can fill them
        // when the response comes back.
        initViews();

        // The empty default means nothing was stored; in that case no request is made and the
        // screen shows only a toast.
        String mUserBannerInfoStr = PersistTool.getString(PARAM_USER_INFO_JSON, "");
        if(!TextUtils.isEmpty(mUserBannerInfoStr)){

            mUserInfo = new Gson().fromJson(mUserBannerInfoStr, UserInfo.class);
            // The user id is the only request key; the result arrives later on the Retrofit
            // callback.
            int userId=mUserInfo.getUserId();

            excuteGetAuthInfo(userId);

        }else{
            ToastUtil.show("出问2");
        }
    }


    private void initViews() {
        // Back, home, the editable rows and the submit button all go to onClick, which tells them
        // apart by view id.
        this.findViewById(R.id.tv_back).setOnClickListener(this);

        this.findViewById(R.id.tv_right).setOnClickListener(this);
        this.findViewById(R.id.ll_organisation).setOnClickListener(this);
        this.findViewById(R.id.tv_user_others_info_content).setOnClickListener(this);
        this.findViewById(R.id.ll_user_postion).setOnClickListener(this);
        this.findViewById(R.id.ll_user_level).setOnClickListener(this);
        this.findViewById(R.id.ll_group_people_number).setOnClickListener(this);
        this.findViewById(R.id.button1).setOnClickListener(this);

        tv_tv_organisation_content = (TextView) this.findViewById(R.id.tv_tv_organisation_content);
        tv_user_postion_content = (TextView) this.findViewById(R.id.tv_user_postion_content);
        tv_user_level_content = (TextView) this.findViewById(R.id.tv_user_level_content);
        tv_group_people_number_content = (TextView) this.findViewById(R.id.tv_group_people_number_content);
        tv_user_others_info_content = (TextView) this.findViewById(R.id.tv_user_others_info_content);
        edit_user_auth_info_content = (EditText) this.findViewById(R.id.edit_user_auth_info_content);
        tv_user_others_info_content.setOnClickListener(this);

        RadioGroup group1 = (RadioGroup) findViewById(R.id.group1);
        radio1 = (RadioButton) findViewById(R.id.radio1);
        // Only the hint follows the selection: radio1 asks for the certificate text and any other
        // choice asks for a failure reason; the same field feeds both cases in onClick.
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio1.getId() == checkedId) {
                    edit_user_auth_info_content.setHint("请输入证件显示认证信息");

                } else {
                    edit_user_auth_info_content.setHint("请输入失败原因");
                }
            }
        });



    }

    /**
     * The level and group-size rows first show raw codes, so a level of 3 shows "3";
     * onGetDictinonaryOK later swaps in the name if the table has a matching code.
     */
    private void showAuthInfo(){
        if(null!=mAuthInfo){
            mTextViewName.setText(mAuthInfo.getAuthUserName());
            mTextViewIdentity.setText(mAuthInfo.getAuthUserIdentityNo());
            GlideUtils.load(this,mAuthInfo.getAuthUserIdentityImage1(),mImageView1);
            GlideUtils.load(this,mAuthInfo.getAuthUserIdentityImage2(),mImageView2);

            tv_tv_organisation_content.setText(mAuthInfo.getAuthGroupName());
            tv_user_others_info_content.setText(mAuthInfo.getAuthAddInfo());
            tv_user_postion_content.setText(mAuthInfo.getAuthPersonalJob());
            tv_user_level_content.setText(""+mAuthInfo.getAuthUserLevel());
            tv_group_people_number_content.setText(""+mAuthInfo.getAuthGroupPeopelNumberType());

            mAuthInfo.getAuthGroupImages();

            // 2 为团体认证
            if(mAuthInfo.getAuthType()== 2){
                mTextViewTitle.setText("团体认证");
                findViewById(R.id.ll_user_postion).setVisibility(View.GONE);
                findViewById(R.id.ll_user_level).setVisibility(View.GONE);
                findViewById(R.id.tv_right).setVisibility(View.INVISIBLE);
                findViewById(R.id.ll_group_people_number).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.tv_organisation)).setText("*单位/团体");

                // 15：单位人数
                DictinonaryController.getInstance().excuteGetDictionaryInfo(15,this,1);
            }else{
                mTextViewTitle.setText("个人认证");
                // 11：职位，12：等级
                DictinonaryController.getInstance().excuteGetDictionaryInfo(11,this,1);
                DictinonaryController.getInstance().excuteGetDictionaryInfo(12,this,1);


            }


        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                this.finish();
                break;
            // Sends the user's name and id as extras so the home page can load that user.
            case R.id.tv_right:
                Intent intentGoUserHome = new Intent(this,UserHomeActivity.class);
                intentGoUserHome.putExtra("PARAM_USER_NAME",mUserInfo.getUserName());
                intentGoUserHome.putExtra("PARAM_USER_ID",mUserInfo.getUserId());
                startActivityForResult(intentGoUserHome,GET_IMAGE_FROM_XJ_REQUEST_CODE);
                break;


            // The organisation and add-info rows open a text editor seeded with the row's current
            // text; the edited text returns through onActivityResult under codes 36 and 37.
            case R.id.ll_organisation:
                InputTextToReadActivity.startActivityForGetContent(this,"编辑单位",tv_tv_organisation_content.getText().toString(),20,GET_GO_ORGANIZATION_NAME_CODE);
                break;

            // Action 2 makes onGetDictinonaryOK show a choice dialog for this table.
            case R.id.ll_user_postion:
                DictinonaryController.getInstance().excuteGetDictionaryInfo(11,this,2);
                break;
            case R.id.ll_user_level:
                DictinonaryController.getInstance().excuteGetDictionaryInfo(12,this,2);
                break;

            case R.id.ll_group_people_number:
                DictinonaryController.getInstance().excuteGetDictionaryInfo(15,this,2);
                break;



            case R.id.tv_user_others_info_content:
                InputTextToReadActivity.startActivityForGetContent(this,"补充信息",tv_user_others_info_content.getText().toString(),50,GET_GO_ADD_INFO_CODE);
                break;


            case R.id.button1:
                // 2：认证通过，4：认证失败
                int selectType = 4;
                // radio1 checked sends 2; any other state sends 4.
                if (radio1.isChecked()) {
                    selectType = 2;
                }else{
                    selectType = 4;
                }
                // The note is required for both approve and reject; an empty field shows a toast
                // and nothing is sent.
                String addStr = edit_user_auth_info_content.getText().toString();
                if(TextUtils.isEmpty(addStr)){
                    ToastUtil.show("请输入");
                }else if(null!=mAuthInfo){
                    // mAuthInfo is null until excuteGetAuthInfo succeeds, so pressing the button
                    // before the data loads does nothing. The image clicks and the dictionary
                    // callbacks still read it without a check.
                    AuthNetController.getInstance().excuteUpdateAuth(mAuthInfo.getAuthId(), selectType, addStr, mAuthInfo.getAuthUserLevel(), new AuthNetController.UpdateAuthNetListener() {
                        @Override
                        public void onUpdateAuthError(String error) {
                            ToastUtil.show(error);
                        }

                        // The toast follows the resultCode the server returns, not the radio
                        // choice: 2 shows success and any other value shows failure.
                        @Override
                        public void onUpdateAuthSuccess(int resultCode) {
                            if(2==resultCode){
                                ToastUtil.show("认证已成功");
                            }else{
                                ToastUtil.show("认证已失败");
                            }
                        }
                    });
                }

                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches act only on RESULT_OK while the activity is not finishing. They read
        // PARAM_EDIT_CONTENT and ignore an empty result, so the old text stays; otherwise the
        // trimmed text replaces the row.
        if(requestCode == GET_GO_ORGANIZATION_NAME_CODE&&resultCode== Activity.RESULT_OK){
            if (!isFinishing()) {
                Bundle bundle = data.getExtras();
                if(null!=bundle){
                    String text = bundle.getString("PARAM_EDIT_CONTENT");
                    if(!TextUtils.isEmpty(text)){
                        tv_tv_organisation_content.setText(text.trim());
                    }
                }
            }
        }else if(requestCode == GET_GO_ADD_INFO_CODE&&resultCode== Activity.RESULT_OK){
            if (!isFinishing()) {
                Bundle bundle = data.getExtras();
                if(null!=bundle){
                    String text = bundle.getString("PARAM_EDIT_CONTENT");
                    if(!TextUtils.isEmpty(text)){
                        tv_user_others_info_content.setText(text.trim());
                    }
                }
            }
        }
    }

    /**
     * Builds the common request JSON, adds userId, encrypts it with RequRespUtil and posts it as a
     * form body through getAuthInfoByUserId; the screen is filled from the callback, not here.
     */
    private void excuteGetAuthInfo(int userId) {

        final OKHttpManager okHttpManager = OKHttpManager.getInstance();
        JSONObject jsonObjectReq = okHttpManager.buildRequstParamJson();

        try {
            // If put throws, the trace is printed and the request is still sent.
            jsonObjectReq.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<AppBean<AppData>> myCallBcak = new Callback<AppBean<AppData>>() {
            @Override
            public void onResponse(Call<AppBean<AppData>> call, Response<AppBean<AppData>> response) {
                // HTTP-level errors are only logged, so the views stay empty.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "onResponse error code=" + response.code() + response.errorBody());
                    return;
                }
                AppBean<AppData> appBean_req = response.body();
                // Only retCode "0000" is handled as success; any other code passes retMsg to
                // ToastUtil.showError.
                if ("0000".equals(appBean_req.retCode)) {
                    if (appBean_req.data != null) {
                        // RequRespUtil turns the data payload into app_service_resp_de, whose
                        // authInfo member is then parsed into AuthInfo.
                        AppDataDe app_service_de = RequRespUtil.excuteRepsAppBean(appBean_req.data, true);
                        LogUtils.e(TAG, "app_service_resp_de=" + app_service_de.app_service_resp_de);
                        String unitInfo = JsonParserManager.getContentFromJson(app_service_de.app_service_resp_de, "authInfo");
                        mAuthInfo = JsonParserManager.parserByGson(unitInfo,AuthInfo.class);
                        // If parsing yields null, showAuthInfo is skipped and no dictionary
                        // requests follow.
                        if(null!=mAuthInfo){
                            showAuthInfo();
                        }
                    }
                } else {
                    ToastUtil.showError(appBean_req.retMsg, "服务出错");
                }
            }

            @Override
            public void onFailure(Call<AppBean<AppData>> call, Throwable t) {
                // Transport failures put the throwable's text in the toast.
                ToastUtil.show("网络出错" + t.toString());
            }
        };

        JSONObject jsonObjectEnc = RequRespUtil.encryptReqJson(jsonObjectReq);

        Call<AppBean<AppData>> callAccount = okHttpManager.getAppBusiness().getAuthInfoByUserId(okHttpManager.buildRequestFormBody(jsonObjectEnc.toString()));
        // If no call is built, nothing is sent and neither callback runs.
        if (null != callAccount) {
            callAccount.enqueue(myCallBcak);
        }
    }


    @Override
    public void onGetDictinonaryOK(int classType, final List<DictionaryInfo> infoList,int action) {
        if(null!=infoList&&infoList.size()>0){
            if(1==action){
                DictionaryInfo selectDictionaryInfo = null;
                // The position is held as a string, so it is parsed before comparing; "3" matches
                // the entry with code 3. The loop does not stop at a hit, so with duplicate codes
                // the last match wins.
                if(classType== 11){
                    for (DictionaryInfo tempInfo : infoList) {
                        if(tempInfo.getDictionaryCode()==Integer.parseInt(mAuthInfo.getAuthPersonalJob())){
                            selectDictionaryInfo = tempInfo;
                        }
                    }
                    // With no match the row keeps the raw code that showAuthInfo wrote.
                    if(null!=selectDictionaryInfo){
                        tv_user_postion_content.setText(selectDictionaryInfo.getDictionaryName());
                        mDictionaryInfoPosition = selectDictionaryInfo;
                    }
                }else if(classType== 12){
                    for (DictionaryInfo tempInfo : infoList) {
                        if(tempInfo.getDictionaryCode()==mAuthInfo.getAuthUserLevel()){
                            selectDictionaryInfo = tempInfo;
                        }
                    }
                    if(null!=selectDictionaryInfo){
                        tv_user_level_content.setText(selectDictionaryInfo.getDictionaryName());
                        mDictionaryInfoLevel = selectDictionaryInfo;
                    }
                }else if(classType== 15){
                    for (DictionaryInfo tempInfo : infoList) {
                        if(tempInfo.getDictionaryCode()==mAuthInfo.getAuthGroupPeopelNumberType()){
                            selectDictionaryInfo = tempInfo;
                        }
                    }
                    if(null!=selectDictionaryInfo){
                        tv_group_people_number_content.setText(selectDictionaryInfo.getDictionaryName());
                        mDictionaryInfoGroupPeople = selectDictionaryInfo;
                    }
                }
            }else if(2==action){
                // Dialog items keep infoList order, so the clicked position indexes infoList
                // directly.
                String[] items = new String[infoList.size()];
                for (int i = 0; i <infoList.size() ; i++) {
                    items[i] = infoList.get(i).getDictionaryName();
                }
                SingleDialogUtil.showListDialogToChose2(this, items, "请选择", new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        DictionaryInfo selectedInfo = infoList.get(position);
                        // Only a level choice is written back into mAuthInfo and so changes what
                        // the submit sends; position and group-size choices change only the row
                        // text and the matching field.
                        if(classType== 11){
                            tv_user_postion_content.setText(selectedInfo.getDictionaryName());
                            mDictionaryInfoPosition = selectedInfo;
                        }else if(classType== 12){
                            tv_user_level_content.setText(selectedInfo.getDictionaryName());
                            mDictionaryInfoLevel = selectedInfo;
                            mAuthInfo.setAuthUserLevel(mDictionaryInfoLevel.getDictionaryCode());
                        }else if(classType== 15){
                            tv_group_people_number_content.setText(selectedInfo.getDictionaryName());
                            mDictionaryInfoGroupPeople = selectedInfo;
                        }


                    }
                });
            }



        }else{
            // Reached for both actions whenever the returned table is empty or missing.
            ToastUtil.showHotline();
        }
    }

    @Override
    public void onGetDictinonaryError(String error) {
        ToastUtil.show(error);
    }

}
