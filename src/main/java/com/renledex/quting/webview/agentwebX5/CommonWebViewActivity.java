/*
 * Hosts one WebViewFragment inside a frame layout and passes activity results on to it. On a fresh
 * start, onCreate builds the fragment and adds it under its class-name tag. After recreation,
 * onCreate looks the existing fragment up by that same tag instead. That way, the reference
 * onActivityResult uses points at the restored instance and no second fragment is added.
 */
package com.renledex.quting.webview.agentwebX5;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renledex.quting.R;

public class CommonWebViewActivity extends AppCompatActivity {

    public static final String TYPE_KEY = "type_key";

    private FragmentManager mFragmentManager;
    private FrameLayout mFrameLayout;
    private WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mFrameLayout = findViewById(R.id.container_framelayout);
        // The type extra defaults to -1 when it is absent; openFragment receives it but does not
        // read it.
        int intExtra = getIntent().getIntExtra(TYPE_KEY, -1);
        mFragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            openFragment(intExtra);
        } else {
            // This lookup tag must stay identical to the tag used in openFragment's add call, or
            // the restored fragment is not found.
            mWebViewFragment = (WebViewFragment) mFragmentManager.findFragmentByTag(WebViewFragment.class.getName());
        }
    }

    private void openFragment(int type) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        mWebViewFragment = WebViewFragment.getInstance(bundle);
        mFragmentTransaction.add(R.id.container_framelayout, mWebViewFragment, WebViewFragment.class.getName());
        bundle.putString("url_key", "http://m.youku.com/");
        mFragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the activity first; the hosted fragment only sees them because this
        // forwards them through the reference set in onCreate.
        mWebViewFragment.onActivityResult(requestCode, resultCode, data);
        Log.i("Info", "activity result");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
