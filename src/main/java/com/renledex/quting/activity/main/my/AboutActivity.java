/*
 * Shows a titled screen with the installed package's version, written as versionName followed by
 * versionCode in parentheses; the back arrow closes it.
 */
package com.renledex.quting.activity.main.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renledex.quting.R;
import com.renledex.quting.app.proxy.BaseProxyActivity;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseProxyActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        findViewById(R.id.tv_back).setOnClickListener(this);
        String version = "";
        // Looks up this app's own package. On NameNotFoundException the version stays empty and
        // the label shows only the prefix; with versionName 2.1 and versionCode 21 it reads "版本
        // 2.1(21)".
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName + "(" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_app_version)).setText("版本 " + version);
    }

    /**
     * Only tv_back has this listener, so every click finishes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
