/*
 * Callbacks that hand search results, a newly added topic or an error message back to the view.
 */
package com.renledex.quting.activity.search.topic.presenter;

import com.renledex.quting.bean.TopicInfo;

import java.util.List;

/**
 * 搜索主题相关接口
 */
public interface ITopicSearchView {
    void onGetResultSuccess(List<TopicInfo> topicInfos, int pageNum, String keyWord);
    void onGetAddTopicInfoSuccess(TopicInfo topicInfo);
    void onNetworkError(String errorMsg);
}
