/*
 * Holds one news record for a multi-type list adapter, which picks each row's layout through
 * getItemType and therefore from newsItemType. Most members are plain getter and setter pairs, but
 * getNewsItemLogos parses the stored JSON string into a list on every call. Only six fields cross
 * a Parcel: id, title, contents, url, HTML JSON and HTML label. Counts, dates, types, logos, the
 * ad object and the content list come back at their defaults, so a receiver can't rely on them.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.manager.FastJsonHelper;

import java.util.List;

/**
 * DB-新闻的模型
 */

public class NewsInfo implements MultiItemEntity, Parcelable {

    /**
     * 声明属性
     */
    private int newsId; // 新闻ID
    private String newsTitle; // 新闻标题
    private String newsContents; // 新闻摘要
    private String newsAuthor; // 新闻作者
    private String newsAuthorLogo; // 新闻作者头像
    private String newsOrigin; // 新闻来源
    private String newsOriginLogo; // 来源标识
    private String newsLevel; // 新闻等级
    private long newsCreateData; // 新闻保存时间
    private long newsUpdateData; // 新闻更新时间
    private long newsCreateDaystamp; // 新闻保存日期天戳
    private String newsUrl; // 新闻URL
    private String newsLogoUrl; // 新闻封面链接
    /**
     * newsType is separate from newsItemType; only newsItemType drives getItemType.
     */
    private int newsType; // 新闻类型
    private int newsItemType; // 新闻项目类型
    private int newsStatus; // 新闻状态
    private int newsReadTimes; // 新闻阅读次数
    private int newsCommenTimes; // 新闻评论次数
    private int newsPraiseTimes; // 新闻点赞次数
    private String newsItemTitle; // 新闻项目标题
    private String newsItemLogos; // 新闻封面（Json串）
    private int newsItemFlag; // 新闻项目标志
    private String newsHtmlJson; // 新闻纯文字内容Json串
    private String newsHtmlLabel; // 新闻文本标签
    private String newsOther1;
    private String newsOther2;


    /**
     * Ad object set by the caller; it is never parcelled, so a copy made by CREATOR has it null.
     */
    private TTFeedAd ttFeedAd; // 广告对象


    @Override
    public int getItemType() {
        // Returns newsItemType rather than newsType, so the row layout follows the item type; both
        // default to 0.
        return newsItemType;
    }

    /**
     * 内容集合
     */
    private List<String> newsContentList;


    /**
     * 设计Parcelable接口的序列化和反序列化
     */
    public static final Parcelable.Creator<NewsInfo> CREATOR = new Parcelable.Creator<NewsInfo>() {
        @Override
        public NewsInfo createFromParcel(Parcel source) {
            // Fields not read below keep Java defaults: 0 for ints and longs, null for strings and
            // lists.
            NewsInfo newsInfo = new NewsInfo();
            /**
             * 反序列化的时候的顺序需要和序列化的时候一致
             * 不能乱，不然数据会错的
             */
            newsInfo.newsId = source.readInt();
            // The setters used here only assign, so this has the same effect as setting the fields
            // directly, as is done for newsId.
            newsInfo.setNewsTitle(source.readString());
            newsInfo.setNewsContents(source.readString());
            newsInfo.setNewsUrl(source.readString());
            newsInfo.setNewsHtmlJson(source.readString());
            newsInfo.setNewsHtmlLabel(source.readString());
            return newsInfo;
        }

        @Override
        public NewsInfo[] newArray(int size) {
            return new NewsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        /**
         * 序列化的时候的顺序和反序列化的时候的顺序要保持一致
         * 否则数据会出错的
         */
        dest.writeInt(newsId);
        // writeString accepts null and readString returns it as null, so unset text fields survive
        // the round trip unchanged.
        dest.writeString(newsTitle);
        dest.writeString(newsContents);
        dest.writeString(newsUrl);
        dest.writeString(newsHtmlJson);
        dest.writeString(newsHtmlLabel);
    }


    /**
     * TT广告
     * @return TTFeedAd
     */
    public TTFeedAd getTtFeedAd() {
        // Null unless setTtFeedAd was called on this instance.
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    /**
     * 设计setter和getter方法以供外部使用
     */
    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    /**
     * newsId is the first value written to and read from the Parcel.
     */
    public int getNewsId() {
        return newsId;
    }

    /**
     * Keeps the caller's list reference; the list is not parcelled, so it is null after
     * unparcelling.
     */
    public void setNewsContentList(List<String> newsContentList) {
        this.newsContentList = newsContentList;
    }

    public void setNewsHtmlJson(String newsHtmlJson) {
        this.newsHtmlJson = newsHtmlJson;
    }

    public void setNewsHtmlLabel(String newsHtmlLabel) {
        this.newsHtmlLabel = newsHtmlLabel;
    }

    public String getNewsHtmlJson() {
        return newsHtmlJson;
    }

    public String getNewsHtmlLabel() {
        return newsHtmlLabel;
    }

    public List<String> getNewsContentList() {
        return newsContentList;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getNewsItemType() {
        return newsItemType;
    }

    public void setNewsItemType(int newsItemType) {
        this.newsItemType = newsItemType;
    }

    public int getNewsStatus() {
        return newsStatus;
    }

    public void setNewsStatus(int newsStatus) {
        this.newsStatus = newsStatus;
    }

    public String getNewsItemTitle() {
        return newsItemTitle;
    }

    public void setNewsItemTitle(String newsItemTitle) {
        this.newsItemTitle = newsItemTitle;
    }

    public List<String> getNewsItemLogos() {
        // Parses newsItemLogos with FastJsonHelper on every call, so repeated calls repeat the
        // parse and no list is cached. The matching setter takes the raw JSON string, so this pair
        // is String in and List out.
        return FastJsonHelper.parserJsonToList(newsItemLogos, String.class);
    }

    /**
     * Expects a JSON array of strings, the form that getNewsItemLogos parses with String.class.
     */
    public void setNewsItemLogos(String newsItemLogos) {
        this.newsItemLogos = newsItemLogos;
    }

    public int getNewsItemFlag() {
        return newsItemFlag;
    }

    public void setNewsItemFlag(int newsItemFlag) {
        this.newsItemFlag = newsItemFlag;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsAuthor() {
        return newsAuthor;
    }

    public void setNewsAuthor(String newsAuthor) {
        this.newsAuthor = newsAuthor;
    }

    public String getNewsAuthorLogo() {
        return newsAuthorLogo;
    }

    public void setNewsAuthorLogo(String newsAuthorLogo) {
        this.newsAuthorLogo = newsAuthorLogo;
    }

    public String getNewsOrigin() {
        return newsOrigin;
    }

    public void setNewsOrigin(String newsOrigin) {
        this.newsOrigin = newsOrigin;
    }

    public String getNewsOriginLogo() {
        return newsOriginLogo;
    }

    public void setNewsOriginLogo(String newsOriginLogo) {
        this.newsOriginLogo = newsOriginLogo;
    }

    public String getNewsLevel() {
        return newsLevel;
    }

    public void setNewsLevel(String newsLevel) {
        this.newsLevel = newsLevel;
    }

    public String getNewsLogoUrl() {
        return newsLogoUrl;
    }

    public void setNewsLogoUrl(String newsLogoUrl) {
        this.newsLogoUrl = newsLogoUrl;
    }

    /**
     * newsCreateData and newsUpdateData are longs left at 0 until set; the class does not read
     * them itself.
     */
    public long getNewsCreateData() {
        return newsCreateData;
    }

    public void setNewsCreateData(long newsCreateData) {
        this.newsCreateData = newsCreateData;
    }

    public long getNewsUpdateData() {
        return newsUpdateData;
    }

    public void setNewsUpdateData(long newsUpdateData) {
        this.newsUpdateData = newsUpdateData;
    }

    public long getNewsCreateDaystamp() {
        return newsCreateDaystamp;
    }

    /**
     * The unit of the day stamp is up to the caller; the class only stores it.
     */
    public void setNewsCreateDaystamp(long newsCreateDaystamp) {
        this.newsCreateDaystamp = newsCreateDaystamp;
    }

    public int getNewsReadTimes() {
        return newsReadTimes;
    }

    public void setNewsReadTimes(int newsReadTimes) {
        this.newsReadTimes = newsReadTimes;
    }

    public int getNewsCommenTimes() {
        return newsCommenTimes;
    }

    public void setNewsCommenTimes(int newsCommenTimes) {
        this.newsCommenTimes = newsCommenTimes;
    }

    public int getNewsPraiseTimes() {
        return newsPraiseTimes;
    }

    public void setNewsPraiseTimes(int newsPraiseTimes) {
        this.newsPraiseTimes = newsPraiseTimes;
    }

    /**
     * The two extra text fields are stored and returned unchanged and are not parcelled.
     */
    public void setNewsOther1(String newsOther1) {
        this.newsOther1 = newsOther1;
    }

    public void setNewsOther2(String newsOther2) {
        this.newsOther2 = newsOther2;
    }

    public String getNewsOther2() {
        return newsOther2;
    }

    public String getNewsOther1() {
        return newsOther1;
    }

    public String getNewsContents() {
        return newsContents;
    }

    /**
     * One of the six parcelled fields, so it survives a Parcel round trip.
     */
    public void setNewsContents(String newsContents) {
        this.newsContents = newsContents;
    }
}
