/*
 * Tab item for the flyco tab layout that holds a title and an extra string value. Both icon
 * methods return 0, so no icon resource is given.
 */
package com.renledex.quting.activity.main.product.album.detail;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 标签栏的一项：标题与附带的数值（不带图标）
 */
public class TabEntity implements CustomTabEntity {
    private final String title;
    private final String value;

    public TabEntity(String title, String value) {
        this.title = title;
        this.value = value;
    }

    /**
     * Not part of CustomTabEntity; callers read it from the entry to get the value that goes with
     * a tab.
     */
    public String getValue() {
        return value;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
