/*
 * Shows either a user's avatar or their profile background, chosen by the boolean extra.
 * startActivity packs url, user id and flag into a Bundle for ProxyActivityManager. onCreate reads
 * them back, loads the image and shows the 更换 action only when a user is logged in and the id is
 * theirs. That action opens the image picker with a square or rectangular crop, and
 * onActivityResult passes the returned url to UpdateMyUserInfoController and shows it straight
 * away.
 */
package com.renledex.quting.activity.main.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.activity.image.UpdateGetImageVideoActivity;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.app.proxy.BaseProxyActivity;
import com.renledex.quting.app.proxy.ProxyActivityManager;
import com.renledex.quting.manager.net.UpdateMyUserInfoController;
import com.renledex.quting.util.glide.GlideUtils;

/**
 * 查看头像（isHead）或主页背景图；是自己的时可更换：选图裁剪上传后更新到账号
 */
public class HeadImageActivity extends BaseProxyActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult so only this picker's result is handled.
     */
    private static final int REQUEST_GET_IMAGE_CODE = 101;
    private boolean mIsHead;
    private ImageView mImageView;

    /**
     * An empty url loads no image. userId decides whether the change action appears, and isHead
     * picks avatar or background for both the title and the crop shape.
     */
    public static void startActivity(Activity activity, String url, int userId, boolean isHead) {
        Bundle bundle = new Bundle();
        bundle.putString(ProxyActivityManager.INTENT_PARAM_STRING, url);
        bundle.putInt(ProxyActivityManager.INTENT_PARAM_INT, userId);
        bundle.putBoolean(ProxyActivityManager.INTENT_PARAM_BOOLEAN, isHead);
        ProxyActivityManager.startActivity(activity, HeadImageActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_head_image);
        Bundle bundle = getActivity().getIntent().getExtras();
        mIsHead = bundle.getBoolean(ProxyActivityManager.INTENT_PARAM_BOOLEAN);
        ((TextView) findViewById(R.id.tv_title)).setText(mIsHead ? "头像" : "背景图");
        findViewById(R.id.tv_back).setOnClickListener(this);
        mImageView = (ImageView) findViewById(R.id.iv_head_image);
        showImage(bundle.getString(ProxyActivityManager.INTENT_PARAM_STRING));
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        // The login check comes first, so the id comparison only counts when someone is logged in.
        boolean isMine = AppAcountCache.getLoginIsLogined() && bundle.getInt(ProxyActivityManager.INTENT_PARAM_INT) == AppAcountCache.getLoginUserId();
        tvRight.setVisibility(isMine ? View.VISIBLE : View.GONE);
        tvRight.setText("更换");
        tvRight.setOnClickListener(this);
    }

    /**
     * Null or empty urls are skipped, so the ImageView keeps whatever it already shows.
     */
    private void showImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.load(getActivity(), url, mImageView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (mIsHead) {
            UpdateGetImageVideoActivity.startActivityForSquareImage(getActivity(), REQUEST_GET_IMAGE_CODE);
        } else {
            UpdateGetImageVideoActivity.startActivityForRectangleImage(getActivity(), REQUEST_GET_IMAGE_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs this request code, RESULT_OK and an intent; a cancelled picker leaves the account
        // and the image unchanged.
        if (requestCode == REQUEST_GET_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String url = data.getStringExtra(UpdateGetImageVideoActivity.PARAM_FILE_URL);
            if (!TextUtils.isEmpty(url)) {
                if (mIsHead) {
                    UpdateMyUserInfoController.getInstance().updateUserHeadImage(url);
                } else {
                    UpdateMyUserInfoController.getInstance().updateUserHeadImageTitle(url);
                }
                // The new url is shown as soon as the update request is issued.
                showImage(url);
            }
        }
    }
}
