/*
 * Declares the read-text screen's actions on comments and praise: adding and deleting a comment,
 * loading the comment list along with praise, share and comment counts, updating praise, and
 * checking whether a sentence is praised.
 */
package com.renledex.quting.activity.readtext.presenter;

import com.mentions.edit.MentionEditText;

public interface IReadTextPresenter {
    void doAddOneCommentInfo(int replyId, String commentName, String commentContent, int articleId, String head_pic_ico, String parentName, MentionEditText editText);

    void doDeleteOneCommentInfo(int comment_id);

    void doGetCommentInfoList(String articleId, int praiseCount, int shareCount, int commentCount);

    void doAddOrUpdatePraiseInfo(int articleId, int userId, boolean isPraise, int readTextModelType);

    boolean isReadTextPraised(String readTextSentenceId);
}
