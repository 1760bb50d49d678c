package com.renledex.quting.activity.history.praise;

/**
 * Presenter for the praise history list and for deleting a praise.
 */
public interface IPraisePresenter {
    //获取列表
    void doGetCommentList(int pageNum);

    /**
     *
     * @param praiseId 点赞id
     * @param operateType 2 删除点赞
     * @param postion 列表中的位置
     */
    void doUpdatePraiseStatus(int praiseId, int operateType, int postion);
}
