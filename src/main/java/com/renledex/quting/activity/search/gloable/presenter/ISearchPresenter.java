/*
 * Contract for requesting one page of search results and for asking whether a request is still
 * running.
 */
package com.renledex.quting.activity.search.gloable.presenter;

public interface ISearchPresenter {
    void doGetSearchInfoList(String keyWord,int pageNum,int pageSize,int targetType);
    boolean isGettingData();
}
