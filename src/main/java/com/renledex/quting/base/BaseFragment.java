/*
 * Base fragment that inflates getLayoutId, binds ButterKnife fields, then calls initView. It fires
 * onLazyLoad once per view lifetime, and only after two events have both happened: the view exists
 * and the user-visible hint is true. Either event may come first, so both paths call the same
 * guard. Destroying the view resets the guard, so a recreated view loads again.
 */
package com.renledex.quting.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Fragment 基类：getLayoutId 给布局，initView 初始化控件（@BindView 字段先由 ButterKnife 绑好）；界面建好且对用户可见时只调用一次 onLazyLoad（懒加载）。
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected View mMainView;
    protected Dialog mProgressDialog;
    /**
     * True from onViewCreated until onDestroyView; a visibility hint that arrives before the view
     * exists must not trigger loading.
     */
    private boolean mIsViewCreated;
    /**
     * Set just before onLazyLoad so later hint changes or view callbacks do not load twice.
     */
    private boolean mIsLoaded;

    public abstract int getLayoutId();

    public abstract void initView(View view);

    /**
     * 第一次对用户可见时加载数据
     */
    public void onLazyLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(getLayoutId(), container, false);
        // Binding happens before initView so @BindView fields are already set when subclasses use
        // them there.
        ButterKnife.bind(this, mMainView);
        initView(mMainView);
        return mMainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a ViewPager this can arrive before or after onViewCreated; the guard in lazyLoad
        // makes the order irrelevant.
        lazyLoad();
    }

    public boolean isUIVisible() {
        // The user-visible hint defaults to true, so a fragment outside a pager loads as soon as
        // its view is created.
        return getUserVisibleHint();
    }

    private void lazyLoad() {
        if (mIsViewCreated && !mIsLoaded && isUIVisible()) {
            mIsLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
        // Both flags are cleared, so when the view is rebuilt, for example after a pager recycles
        // the page, onLazyLoad runs again.
        mIsLoaded = false;
    }
}
