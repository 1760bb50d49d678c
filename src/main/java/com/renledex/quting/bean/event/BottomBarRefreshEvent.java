/*
 * Holds one flag saying whether the bottom bar should refresh; it is fixed at construction and can
 * be changed later through the setter.
 */
package com.renledex.quting.bean.event;

/**
 * 更新底部栏Event
 */
public class BottomBarRefreshEvent {
    public boolean needRefresh; // 是否需要更新底部栏


    public BottomBarRefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }


    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }


    public boolean isNeedRefresh() {
        return needRefresh;
    }
}
