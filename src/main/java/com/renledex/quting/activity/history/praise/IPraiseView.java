/*
 * Callbacks the praise presenter makes into its view: list pages, update results and error
 * messages.
 */
package com.renledex.quting.activity.history.praise;

import com.renledex.quting.bean.PraiseUserInfo;

import java.util.List;

public interface IPraiseView {
    void onGetResultSuccess(List<PraiseUserInfo> list,int pageNum);
    void onUpdateSuccess(int operateType,int currentPostion);
    void onNetworkError(String message);
}
