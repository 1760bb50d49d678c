/*
 * Collects the real name, ID number and URLs of the front and back ID card photos, then passes
 * them to step three as an AuthInfo. Both image views start with sample pictures. A RESULT_OK
 * result for request code 1 or 2 loads imageFilePath into the matching view and uploads it. The
 * upload listener stores the returned URL in imageFileUrl1 or imageFileUrl2 depending on which
 * view was passed. The OK handler moves on only when both texts pass validation and both URLs are
 * present.
 */
package com.renledex.quting.activity.userauth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.bean.AuthInfo;
import com.renledex.quting.manager.updatefile.UpdateFileManger;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.IdcardValidatorNew;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;
import com.renledex.quting.util.glide.GlideUtils;

/**
 * 身份验证2- 身份信息
 */
public class UserAuthStep2Activity extends BaseProxyActivity implements View.OnClickListener {

    private EditText edit_text_user_name;
    private EditText edit_user_identity;
    private ImageView iv_image1;
    private ImageView iv_image2;
    /**
     * Request codes 1 and 2 choose which view and which URL field a picked photo goes to.
     */
    private static final int ACTION_CODE_ID_CARD_FRONT = 1;
    private static final int ACTION_CODE_ID_CARD_BACK = 2;
    /**
     * onActivityResult reads this field. The parameter of the same name in excuteUpdateFile hides
     * it inside that method.
     */
    private String imageFilePath;
    /**
     * Set only when an upload succeeds. While it is empty, the OK button stops at the photo
     * prompt.
     */
    private String imageFileUrl1;
    private String imageFileUrl2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_auth_step2);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("身份认证");
        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.tv_button_ok).setOnClickListener(this);

        iv_image1 = (ImageView) findViewById(R.id.iv_image1);
        iv_image2 = (ImageView) findViewById(R.id.iv_image2);

        iv_image1.setOnClickListener(this);
        iv_image2.setOnClickListener(this);

        edit_text_user_name = (EditText) findViewById(R.id.edit_text_user_name);
        edit_user_identity = (EditText) findViewById(R.id.edit_user_identity);
        View textview_text_name_delete = findViewById(R.id.textview_text_name_delete);
        View textview_text_identity_delete = findViewById(R.id.textview_text_identity_delete);

        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(edit_text_user_name, textview_text_name_delete);
        CMAndroidViewUtil.setEditTextFocouseContentShowDeleteListener(edit_user_identity, textview_text_identity_delete);

        // 身份证正反面示例图
        GlideUtils.load(getActivity(), "http://assets.example/identity_fond.jpg", iv_image1);
        GlideUtils.load(getActivity(), "http://assets.example/identity_back.jpg", iv_image2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
            {
                finish();
            }
            break;

            case R.id.tv_button_ok:
            {
                String user_name = edit_text_user_name.getText().toString();
                String identity_no = edit_user_identity.getText().toString();


                // Each failed check toasts and returns, so only the first problem is reported. A
                // blank name is reported before anything about the ID number.
                if (TextUtils.isEmpty(user_name)) {
                    ToastUtil.show("请输入真实姓名");
                    return;
                }

                if (TextUtils.isEmpty(identity_no)) {
                    ToastUtil.show("请输入身份证号");
                    return;
                }

                // The format check runs only on non-empty input, so an empty field gets the "enter
                // ID number" prompt instead.
                if (!IdcardValidatorNew.isValidatedAllIdcard(identity_no)) {
                    ToastUtil.show("请输入正确的身份证号");
                    return;
                }

                // A photo that is displayed but whose upload failed or has not finished still
                // blocks this step, because only the success callback fills the URL.
                if (TextUtils.isEmpty(imageFileUrl1)) {
                    ToastUtil.show("请上传身份证人像面照片");
                    return;
                }

                if (TextUtils.isEmpty(imageFileUrl2)) {
                    ToastUtil.show("请上传身份证国徽面照片");
                    return;
                }

                AuthInfo authinfo = new AuthInfo();
                authinfo.setAuthType(1);
                authinfo.setAuthUserName(user_name);
                authinfo.setAuthUserIdentityNo(identity_no);
                authinfo.setAuthUserIdentityImage1(imageFileUrl1);
                authinfo.setAuthUserIdentityImage2(imageFileUrl2);

                // UserAuthStep3Activity reads this AuthInfo back through
                // ProxyActivityManager.getIntentParcelable. Finishing here means back from step
                // three skips this form.
                ProxyActivityManager.getInstance().startActivity(getActivity(), UserAuthStep3Activity.class, authinfo);
                finish();
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the current picture and the stored URL unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTION_CODE_ID_CARD_FRONT) {
                GlideUtils.load(getActivity(), imageFilePath, iv_image1);
                excuteUpdateFile(iv_image1, imageFilePath);
            } else  if (requestCode == ACTION_CODE_ID_CARD_BACK) {
                GlideUtils.load(getActivity(), imageFilePath, iv_image2);
                excuteUpdateFile(iv_image2, imageFilePath);
            }
        }
    }

    /**
     * Without a network connection it only shows a toast, and no dialog or upload starts. Both the
     * success and the error callbacks dismiss the progress dialog opened here.
     */
    private void excuteUpdateFile(final ImageView iv_image, String imageFilePath) {
        if (!PhoneManager.getInstance().checkNetworkEnable()) {
            ToastUtil.showNetError();
            return;
        }

        mProgressDialog = EaseDialogUtil.showProgressDialog(getActivity(), "上传中…", true);

        UpdateFileManger.getInstance().excuteUpdateFile(8, imageFilePath, 0L, new UpdateFileManger.UpdateFileListener() {
            @Override
            public void onUpdateFileStart() {
            }

            @Override
            public void onUpdateFileProgress(long i, long i1, int progress, int i3) {
            }

            @Override
            public void onUpdateFileSuccess(String oldfilePath, String fileUrl) {
                EaseDialogUtil.destoryDialog(mProgressDialog);
                // The target slot is chosen by reference identity: any view other than iv_image1
                // writes the back-side URL.
                if (iv_image1 == iv_image) {
                    imageFileUrl1 = fileUrl;
                } else {
                    imageFileUrl2 = fileUrl;
                }
                LogUtils.e(TAG, "onUpdateFileSuccess() fileUrl=" + fileUrl);
            }

            @Override
            public void onUpdateFileError(String oldfilePath, String errMsg) {
                EaseDialogUtil.destoryDialog(mProgressDialog);
                // On error the URL field for that side keeps whatever an earlier successful upload
                // stored.
                ToastUtil.showError(errMsg, "上传出错");
            }
        });
    }
}
