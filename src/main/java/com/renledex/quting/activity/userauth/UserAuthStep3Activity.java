/*
 * Shows the personal reader certification form for step three, with rows for organisation,
 * position, level, group size and other information. The title bar's right-hand button is labelled
 * for companies and groups. The AuthInfo built in step two is read from the launching intent in
 * onCreate. Results are handled only for request code 37: a successful result copies the trimmed
 * edit text from its extras into the other-information row.
 */
package com.renledex.quting.activity.userauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AuthInfo;
import com.renledex.quting.bean.DictionaryInfo;
import com.renledex.quting.view.DragGrid;

/**
 * 身份验证3- 个人朗读者认证
 */
public class UserAuthStep3Activity extends BaseProxyActivity implements View.OnClickListener {

    private static final int GET_GO_ADD_INFO_CODE = 37;
    private static final int GET_GO_ORGANIZATION_NAME_CODE = 36;

    private DragGrid mHeaderGridView;
    private TextView tv_tv_organisation_content;
    private TextView tv_user_postion_content;
    private TextView tv_user_level_content;
    private TextView tv_group_people_number_content;
    private TextView tv_user_others_info_content;

    private String []mMenuLongClick = new String[]{"从相册中选择", "拍一张"};
    private AuthInfo mAuthInfo;
    private DictionaryInfo mDictionaryInfoLevel;
    private DictionaryInfo mDictionaryInfoPosition;
    private DictionaryInfo mDictionaryInfoGroupPeople;
    private static final int GET_IMAGE_FROM_XJ_REQUEST_CODE = 33;
    private static final int GET_IMAGE_FROM_CAMERA_REQUEST_CODE = 34;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_auth_step3);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人朗读者认证");
        // tv_title is reused to label the right-hand view. That is the same view tv_right holds,
        // so the next lookup returns it again.
        tv_title = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("企业/团体");

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);

        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_right.setOnClickListener(this);

        findViewById(R.id.tv_button_ok).setOnClickListener(this);
        findViewById(R.id.ll_organisation).setOnClickListener(this);
        findViewById(R.id.ll_user_postion).setOnClickListener(this);
        findViewById(R.id.ll_user_level).setOnClickListener(this);
        findViewById(R.id.ll_group_people_number).setOnClickListener(this);

        tv_tv_organisation_content = (TextView) findViewById(R.id.tv_tv_organisation_content);
        tv_user_postion_content = (TextView) findViewById(R.id.tv_user_postion_content);
        tv_user_level_content = (TextView) findViewById(R.id.tv_user_level_content);
        tv_group_people_number_content = (TextView) findViewById(R.id.tv_group_people_number_content);
        tv_user_others_info_content = (TextView) findViewById(R.id.tv_user_others_info_content);
        tv_user_others_info_content.setOnClickListener(this);

        // This holds the name, ID number and photo URLs passed from step two.
        mAuthInfo = (AuthInfo) ProxyActivityManager.getIntentParcelable(getActivity());
        mHeaderGridView = (DragGrid) findViewById(R.id.userGridView);
        mHeaderGridView.setNoMoreNum(0);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is the value of Activity.RESULT_OK.
        if (requestCode == GET_GO_ADD_INFO_CODE && resultCode == -1) {
            // Skips view updates while the activity is closing.
            if (isFinishing()) {
                return;
            }

            Bundle bundle = data.getExtras(); //data为B中回传的Intent
            if (bundle != null) {
                String tv_content = bundle.getString("PARAM_EDIT_CONTENT");
                // Null or empty content leaves the row unchanged. Whitespace is not empty, so "
                // " passes this check and becomes "" after trim, which clears the row.
                if (!TextUtils.isEmpty(tv_content)) {
                    tv_user_others_info_content.setText(tv_content.trim());
                }
            }
        }
    }

}
