/*
 * Callbacks through which ReadTextPresenterCompl hands comment lists, article totals, new comments
 * and praise results to the screen.
 */
package com.renledex.quting.activity.readtext.presenter;

import com.renledex.quting.bean.UserCommentInfo;

import java.util.List;

public interface ReadTextView {
    void onAddOneCommentInfo(boolean isSuccess, String errorMsg, UserCommentInfo commentInfo);
    /**
     * isPraiseInt carries the server's praiseStatus value unchanged.
     */
    void onGetNewsPraiseCommenTimes(int praiseTimes, int comTimes, int newsId,int isPraiseInt);
    void onGetUserCommentListInfo(int pageIndex, List<UserCommentInfo> userCommentInfoList);
    void onUpdateOnePraise(boolean isSuccess, int praiseType, boolean isPriase, int praiseTime, String errorMsg);
}
