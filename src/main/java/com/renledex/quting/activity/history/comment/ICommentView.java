/*
 * Callbacks a presenter uses to deliver a page of comments, an error text, or a deleted row's
 * position.
 */
package com.renledex.quting.activity.history.comment;

import com.renledex.quting.bean.UserCommentInfo;

import java.util.List;

public interface ICommentView {

    void onGetResultSuccess(List<UserCommentInfo> list, int pageNum);

    void onNetworkError(String error);
    void onDeleteCommentSuccess(int position);
}
