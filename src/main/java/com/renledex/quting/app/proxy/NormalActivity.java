/*
 * Single host activity that shows whichever BaseProxyActivity subclass is named in the CLASS_PATH
 * extra set by ProxyActivityManager. onCreate creates that class through its public no-argument
 * constructor, hands it this activity and calls its onCreate with the saved state. Later resume,
 * destroy, result, back and onCallBack events are forwarded to it. getActivityProxy is the variant
 * for classes whose constructor takes a NormalActivity; onCreate uses getActivityProxy2.
 */
package com.renledex.quting.app.proxy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renledex.quting.base.BaseActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NormalActivity extends BaseActivity {
    private static final String TAG = "NormalActivity";
    private BaseProxyActivity activityProxy;
    private boolean mTouchEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String classpath = getIntent().getStringExtra(ProxyActivityManager.CLASS_PATH);
        if (TextUtils.isEmpty(classpath)) {
            finish();
        }

        // Null when the class is missing, cannot be instantiated or is not accessible; then
        // setActivity and onCreate are not called on it.
        activityProxy = getActivityProxy2(classpath);
        if (activityProxy != null) {
            activityProxy.setActivity(this);
            activityProxy.onCreate(savedInstanceState);
        }
    }

    public void setOnTouchFinishenable(boolean obj) {
        mTouchEnable = obj;
    }

    @Override
    public void onResume() {
        super.onResume();
        activityProxy.onResume();
    }

    @Override
    public void onDestroy() {
        // The proxy is told first so it can still use the activity before super tears it down.
        activityProxy.onDestroy();
        super.onDestroy();
    }

    private BaseProxyActivity getActivityProxy2(String classpath) {
        try {
            Class cl = Class.forName(classpath);
            // Class.newInstance calls the accessible no-argument constructor; the result is then
            // cast to BaseProxyActivity.
            return (BaseProxyActivity) cl.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private BaseProxyActivity getActivityProxy(String classpath) {
        Class cl;
        try {
            cl = Class.forName(classpath);
            // Needs a public constructor taking exactly a NormalActivity.
            // InvocationTargetException covers that constructor throwing.
            Constructor constructor = cl.getConstructor(NormalActivity.class);
            return (BaseProxyActivity) constructor.newInstance(this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityProxy != null) {
            activityProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCallBack(int action) {
        if (activityProxy != null) {
            activityProxy.onCallBack(action);
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when a proxy exists and returns true; with no proxy, a
        // back press does nothing.
        if (activityProxy != null && activityProxy.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
