/*
 * Results the follow presenter sends back to its screen: a page of users, a status change for one
 * row, or an error message.
 */
package com.renledex.quting.activity.main.my.followfans.presenter;

import com.renledex.quting.bean.FansUserInfo;

import java.util.List;

public interface IFollowView {
    void onGetResultSuccess(List<FansUserInfo> articleItems, int pageNum);
    void onUpdateStatusSuccess(int fansStatus,int position);
    void onNetworkError(String retMsg);

}
