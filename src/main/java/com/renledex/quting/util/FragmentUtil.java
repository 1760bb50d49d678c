/*
 * Each helper commits synchronously and allows state loss. isAdded and visibility therefore change
 * before the call returns, and no exception is thrown after state is saved.
 */
package com.renledex.quting.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * 在同一个容器里添加、隐藏、显示 Fragment。
 */
public class FragmentUtil {

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (!fragment.isAdded()) {
            manager.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss();
        }
    }

    public static void hideFragments(FragmentManager manager) {
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction();
        // Hides every fragment the manager holds, whatever container it sits in.
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    public static void showFragment(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
    }
}
