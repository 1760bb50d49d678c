/*
 * Callbacks through which product play results reach the screen: praise and collection counts, a
 * posted comment, a page of user comments, and a praise update.
 */
package com.renledex.quting.activity.play;

import com.renledex.quting.bean.ProductPlayInfo;

import java.util.List;

public interface IProductPlayView {
    void onGetProductPraiseCollectionTimes(int mPraiseTimes, int mCollectTimes);
    void onAddOneCommentInfo(boolean isSuccess, String pStringUrl, ProductPlayInfo mProductPlayInfo);
    void onGetUserCommentListInfo(int page, List<ProductPlayInfo> pProductPlayInfo);
    void onUpdateOnePraise(boolean isSuccess, String pString);
}
