/*
 * Actions the follow-list screen asks of its presenter: load a page, change follow status, and
 * check loading state.
 */
package com.renledex.quting.activity.main.my.followfans.presenter;

public interface IFollowPresenter {

    void doGetFollowList(int userId,int fansType,int page);
    void doUpdateFollowStatus(int fansStatus, int fans_from_user_id, int fans_to_user_id, int position);
    boolean isGettingData();

}
