package com.renledex.quting.activity.main.chat.timeline.publish;

/**
 * 拖动图片排序/删除时的状态回调
 */
public interface DragListener {
    /** 是否拖到了删除区域 */
    void deleteState(boolean isDelete);

    /** 拖动开始或结束 */
    void dragState(boolean isStart);
}
