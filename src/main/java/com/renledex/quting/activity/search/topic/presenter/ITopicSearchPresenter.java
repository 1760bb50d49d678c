/*
 * Declares the topic search operations a view can call: a busy check, a paged keyword search and
 * adding a topic.
 */
package com.renledex.quting.activity.search.topic.presenter;

/**
 * 搜索主题相关接口
 */
public interface ITopicSearchPresenter {
    boolean isGettingData();   // 是否正在获取数据

    void doGetSearchInfoList(String keyWord, int pageNum, int requestType); // 获取搜索结果

    void doAddOneTopicInfo(String keyWord, int requestType); // 新增一个搜索主题信息
}
