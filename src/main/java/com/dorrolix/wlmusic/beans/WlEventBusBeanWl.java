package com.dorrolix.wlmusic.beans;

/**
 * FM 播放的 EventBus 事件：类型(4097 进度, 4098 出错, 4099 加载中, 4100 播完, 4101 暂停/继续, 4102 播放地址, 4103 暂停状态, 4104 拖动)和附带对象。
 */
public class WlEventBusBeanWl {
    /**
     * The type decides the object: 4097 carries WlTimeBean; 4099, 4101 and 4103 carry Boolean;
     * 4102 carries the String address; 4104 carries WlSeekBeanWl.
     */
    private int type;
    private Object object;

    public WlEventBusBeanWl(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
