/*
 * Screen shown after a work is published: it takes the product passed in the intent, shows a fixed
 * success title and message, and can show a banner ad. Its confirm button first checks that the
 * network is up and the user is logged in. It then turns the product into a ProductUserInfo
 * carrying the current account's auth status and head image, opens PlayPoemActivity with it and
 * closes itself. The back button just closes the screen.
 */
package com.renledex.quting.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renledex.quting.R;
import com.renledex.quting.activity.acount.login.LoginActivity;
import com.renledex.quting.activity.poetry.play.PlayPoemActivity;
import com.renledex.quting.ad.AdsMangers;
import com.renledex.quting.app.AppAcountCache;
import com.renledex.quting.base.BaseActivity;
import com.renledex.quting.bean.ProductInfo;
import com.renledex.quting.bean.ProductUserInfo;
import com.renledex.quting.manager.JsonParserManager;
import com.renledex.quting.manager.StatusBarUtil;
import com.renledex.quting.util.CMAndroidViewUtil;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.PhoneManager;
import com.renledex.quting.util.ToastUtil;

public class RecordSendResultActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG ="RecordSendResultActivity";
    /**
     * Stores the product under the key productInfo, which onCreate reads back.
     */
    public static void startActivity(Activity activity, ProductUserInfo productInfo){
        Intent intent = new Intent(activity,RecordSendResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("productInfo",productInfo);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    private ProductInfo mProductInfo;
    @BindView(R.id.tv_title)
    public TextView mTextViewTitle;

    @BindView(R.id.tv_back)
    public TextView mTextViewBack;

    @BindView(R.id.tv_send_result)
    public TextView mTextViewResult;

    @BindView(R.id.adcontainer)
    public ViewGroup adcontainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_send_result);
        StatusBarUtil.changeStatusBarTextColor(this,true);
        ButterKnife.bind(this);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mProductInfo = mBundle.getParcelable("productInfo");
        }
        initViews();
        // The banner is shown only when the container exists and ads are switched on.
        boolean isShowAd = AdsMangers.isAdOn(false);
        if(adcontainer != null && isShowAd){
            adcontainer.setVisibility(View.VISIBLE);
            AdsMangers.showBannerAD(this,adcontainer, 0);
        }

    }

    private void initViews(){
        CMAndroidViewUtil.setTextViewLeftDrawable(mTextViewBack,R.mipmap.btn_tool_close);
        // Click listeners are set before the null check below, so both buttons work even when no
        // product was passed.
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_button_ok).setOnClickListener(this);

        // Without product info, the title and message are not set.
        if(mProductInfo == null){
            return;
        }
        LogUtils.e(TAG,"ProductStatus = "+mProductInfo.getProductStatus());
        AppAcountCache.getAuthStatus();
        String result ="恭喜你，你的作品已经发布成功。";
        String title = "发布成功";
        mTextViewResult.setText(result);
        mTextViewTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_button_ok:
                if(checkNetEnableLogined()){
                    // Copies the product's fields into a ProductUserInfo through Gson, then adds
                    // the logged-in account's auth status and head image before opening playback.
                    ProductUserInfo info = JsonParserManager.parserByGson(mProductInfo,ProductUserInfo.class);
                    info.setUserAuthStatus( AppAcountCache.getAuthStatus());
                    info.setUserHeadImage(AppAcountCache.getLoginHeadUrl());
                    PlayPoemActivity.startActivity(this,info);
                    this.finish();
                }


                break;

        }
    }

    /**
     * 1、检查网络是否可用，不可用，toast
     * 2、检查是否已登录，未登录则进入登录页
     * @return 网络可用且已登录时为true
     */
    private boolean checkNetEnableLogined() {
        // Returns false when offline, after a network-error toast, or when not logged in, after
        // opening LoginActivity; this screen stays open, so the user can tap again after logging
        // in.
        boolean ret = false;
        if(PhoneManager.getInstance().checkNetworkEnable()){
            if(AppAcountCache.getLoginIsLogined()){
                ret = true;
            }else{
                startActivity(new Intent(this, LoginActivity.class));
            }
        }else {
            ToastUtil.showNetError();
        }
        return ret;
    }
}
