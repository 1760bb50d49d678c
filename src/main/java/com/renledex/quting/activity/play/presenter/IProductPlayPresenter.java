/*
 * Declares the comment and praise network actions that a product-play screen asks its presenter to
 * perform.
 */
package com.renledex.quting.activity.play.presenter;

public interface IProductPlayPresenter {
    void doGetCommentInfoList(int pageIndex, int commentTargetId, int commentFatherId);

    void doAddOneCommentInfo(int commentTargetId, int commentType, String commentContent, int commentFatherId, String commentFatherContent);

    void doDeleteOneCommentInfo(int commentId);

    void doAddOrUpdatePraiseInfo(int praiseTargetUserId, int praiseNewsUrl, int praiseTargetCommenId, int praiseStatus, int praiseType);
}
