/*
 * Base activity for every screen. It records the raw screen coordinates of the latest finger press
 * and runs the processLogic hook once the layout exists. It also closes a loading dialog that is
 * still showing when the activity is destroyed.
 */
package com.renledex.quting.base;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.renledex.quting.util.dialogs.LoadingDialog;

/**
 * 所有界面的基类：记录最后一次按下的屏幕坐标（弹窗定位用），内容设置后调用 processLogic。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected String TAG = getClass().getSimpleName();
    protected LoadingDialog mProgressDialog;
    /**
     * Raw screen coordinates of the most recent ACTION_DOWN, read through getRawX and getRawY.
     */
    protected float rawX;
    protected float rawY;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has returned, so the content view a subclass set in
        // onCreate is already in place when processLogic is called.
        processLogic(savedInstanceState);
    }

    /**
     * onCreate 设置完布局之后调用，子类在这里做状态栏等处理
     */
    public void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the coordinates, so during a drag they keep the point where the
        // finger first touched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }

    @Override
    protected void onDestroy() {
        // A dialog that is still showing when its activity is destroyed would leak its window, so
        // it is dismissed before super.onDestroy.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
