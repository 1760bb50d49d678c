/*
 * Turns the app bar's vertical offset into one of three states and reports only real changes to
 * onStateChanged, which subclasses implement. An offset of 0 means expanded, and an offset whose
 * size reaches the total scroll range means collapsed. Any offset in between means idle.
 */
package com.renledex.quting.activity.main.home;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum AppBarState {
        EXPANDED,  //展开状态
        COLLAPSED,   //折叠状态
        IDLE   //中间状态
    }

    /**
     * Remembers the last reported state so each transition fires only once. Because it starts as
     * IDLE, a first callback in between reports nothing, while a first callback at 0 or at the
     * full range reports a state.
     */
    private AppBarState mCurrentState = AppBarState.IDLE;


    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (mCurrentState != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            mCurrentState = AppBarState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != AppBarState.COLLAPSED) {
                onStateChanged(appBarLayout, AppBarState.COLLAPSED);
            }
            mCurrentState = AppBarState.COLLAPSED;
        } else {
            if (mCurrentState != AppBarState.IDLE) {
                onStateChanged(appBarLayout, AppBarState.IDLE);
            }
            mCurrentState = AppBarState.IDLE;
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState state);
}
