/*
 * Callbacks a search screen receives: either a page of parsed results with its page number, or an
 * error message.
 */
package com.renledex.quting.activity.search.gloable.presenter;

import com.renledex.quting.activity.search.gloable.SearchInfo;

import java.util.List;

/***
 * 综合搜索
 */
public interface ISearchView {
    void onGetResultSuccess(List<SearchInfo> list, int pageNum);

    void onNetworkError(String msg);
}
