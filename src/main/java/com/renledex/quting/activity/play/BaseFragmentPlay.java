/*
 * Base fragment for the play pages that inflates and binds its layout once, then reuses that view
 * whenever the fragment's view is created again. A one-time lazy load runs only once the view
 * exists and the page is visible to the user. Both onCreateView and setUserVisibleHint try that
 * load. After it has run, visibility changes go to the onShowView and onHideView hooks. onDestroy
 * cancels the pending Retrofit call and destroys the progress dialog held in mCall and
 * mProgressDialog.
 */
package com.renledex.quting.activity.play;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.renledex.quting.util.EaseDialogUtil;
import com.renledex.quting.util.LogUtils;

import retrofit2.Call;

public abstract class BaseFragmentPlay extends Fragment {
    public String TAG = getClass().getSimpleName();
    public int mIndex;
    public View mMainView = null;
    private boolean isLazyLoaded;//是否已经懒加载
    private boolean isUIVisible;//界面是否可见的标识
    private boolean isViewCreated;//界面是否已经被创建

    public Call mCall;
    public Dialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and initView happen only on the first call; later calls return the
        // cached view.
        if (this.mMainView == null) {
            this.mMainView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, this.mMainView);
            initView(this.mMainView);
            // The flag must be set before lazyLoad, so a page whose visible hint arrived before
            // its view existed loads here.
            isViewCreated = true;
            onCreateView();
            lazyLoad();
            LogUtils.e(TAG + "Lazy", mIndex + "onCreateView() ");
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before it is returned for re-attachment.
            ViewGroup parent = (ViewGroup) this.mMainView.getParent();
            if (parent != null) {
                parent.removeView(this.mMainView);
            }
        }
        return this.mMainView;
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e(TAG + "Lazy", mIndex + "setUserVisibleHint() =" + isVisibleToUser);
        if (isVisibleToUser) {
            this.isUIVisible = true;
            // lazyLoad returns true only on the call that actually loads. For example, if the hint
            // arrives before the view exists, the load and onShowView are both skipped, and
            // onCreateView does the load later.
            boolean b = lazyLoad();
            //页面显示时，懒加载没有执行，之前执行过懒加载方法
            if (!b && isViewCreated) {
                //加载结束后，页面显示时
                onShowView();
            }
        } else {
            this.isUIVisible = false;
            // Without a created view there is nothing loaded to hide, so the hook is skipped.
            if (isViewCreated) {
                //加载结束后，页面隐藏时
                onHideView();
            }
        }
    }

    public void onCreateView() {
    }

    public void onHideView() {

    }

    public void onShowView() {

    }

    public void onLazyLoad() {


    }

    /**
     * 懒加载，首次进入页面回执行懒加载方法。其他情况不会执行
     */
    private boolean lazyLoad() {
        LogUtils.e(TAG + "Lazy", mIndex + "lazyLoad() isViewCreated=" + isViewCreated + " isUIVisible=" + isUIVisible + " isLazyLoaded=" + isLazyLoaded);
        // All three conditions must hold, so onLazyLoad runs at most once per fragment instance.
        if (isViewCreated && isUIVisible && !isLazyLoaded) {
            onLazyLoad();
            isLazyLoaded = true;
            LogUtils.e(TAG + "Lazy", mIndex + "onLazyLoad()");
            return true;
        }
        return false;
    }

    /**
     * 打开新界面类
     */
    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancels a request still in flight, so its callback does not reach a destroyed fragment.
        if (this.mCall != null && !this.mCall.isCanceled()) {
            this.mCall.cancel();
        }
        EaseDialogUtil.destoryDialog(this.mProgressDialog);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG, "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(TAG, "onStop()");
    }
}
