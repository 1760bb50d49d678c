/*
 * Presenter contract: load a comment page, delete a comment, report loading in progress.
 */
package com.renledex.quting.activity.history.comment;

public interface ICommentPresenter {

    boolean isGettingData();
    void doGetCommentList(int pageNum);
    void doCommentTypeDelete(int commentId,int postion);
}
