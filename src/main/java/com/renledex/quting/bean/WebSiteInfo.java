/*
 * Describes one website entry: id, ordering value, nullable type, name, introduction, main host,
 * logos, spare strings and several counters. It implements Parcelable, but only eight fields cross
 * a Parcel: id, order id, type, name, introduction, main host, the user-set logo and quality.
 * writeToParcel writes them and CREATOR reads them back in that same order. Status, default logo,
 * the two spare strings and every counter come back at their defaults (0 or null) after a round
 * trip. The type is a boxed Integer, so it can be null both in memory and across the Parcel.
 * Everything else is plain getters and setters.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebSiteInfo implements Parcelable {

    /**
     * Reads in the exact order writeToParcel writes: id, order id, type, name, introduction, main
     * host, set logo, quality. Changing one side without the other misreads every later field.
     */
    public static final Creator<WebSiteInfo>  CREATOR = new Creator<WebSiteInfo>(){
        @Override
        public WebSiteInfo createFromParcel(Parcel in) {
            // A fresh instance, so any field not read below keeps its Java default, such as 0 for
            // webSiteVisitTimes or null for webSiteLogoDefault.
            WebSiteInfo info = new WebSiteInfo();
            // The type is read as a nullable value, so an unset type is restored as null.
            info.setWebSiteId(in.readInt());
            info.setWebSiteOrderId(in.readInt());
            // readValue returns the boxed object written by writeValue, so a null type stays null
            // instead of becoming 0. The class loader argument lets the Parcel resolve the value's
            // class.
            info.webSiteType = (Integer) in.readValue(Integer.class.getClassLoader());
            info.setWebSiteName(in.readString());
            info.setWebSiteIndroduce(in.readString());
            info.setWebSiteMainHost(in.readString());
            info.setWebSiteLogoSeted(in.readString());
            // Quality is the final int, matching the last write in writeToParcel.
            info.setWebSiteQuality(in.readInt());
            return info;
        }
        @Override
        public WebSiteInfo[] newArray(int size) {
            return new WebSiteInfo[size];
        }
    };



    private int webSiteId;
    private int webSiteStauts;//网站状态，例如暂停中、连接上
    private int webSiteOrderId;//可以根据自己的需求来设置这个值
    /**
     * Boxed so that an unknown type can be told apart from 0. A new instance has null here until
     * setWebSiteType or CREATOR sets it.
     */
    private Integer webSiteType;//网站的类型
    private String webSiteName;//网站名称
    private String webSiteIndroduce;//网站简单介绍
    private String webSiteLogoDefault;
    private String webSiteMainHost;//网站主域名
    private String webSiteOther1;
    private int webSiteVisitTimes;//网站被访问的次数
    private String webSiteLogoSeted;//用户最后上传或者选择的logo


    private int webSiteFansTimes;//粉丝数量，被关注的次数


    private String webSiteOther2;
    private int webSitePraiseTimes;//收到赞的次数
    private int webSiteCollectTimes;//被收藏的次数
    private int webSiteNewsTimes;
    private int webSiteQuality;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(webSiteId);
        dest.writeInt(webSiteOrderId);
        // Writes webSiteType as a nullable value, so a site whose type was never set
        // is written as null.
        dest.writeValue(webSiteType);
        dest.writeString(webSiteName);
        dest.writeString(webSiteIndroduce);
        dest.writeString(webSiteMainHost);
        dest.writeString(webSiteLogoSeted);
        dest.writeInt(webSiteQuality);
    }

    public int getWebSiteOrderId() {
        return webSiteOrderId;
    }

    public void setWebSiteOrderId(int webSiteOrderId) {
        this.webSiteOrderId = webSiteOrderId;
    }

    public int getWebSiteId() {
        return webSiteId;
    }

    public void setWebSiteId(int webSiteId) {
        this.webSiteId = webSiteId;
    }

    public int getWebSiteStauts() {
        return webSiteStauts;
    }

    public void setWebSiteStauts(int webSiteStauts) {
        this.webSiteStauts = webSiteStauts;
    }

    /**
     * Can return null when no type was ever set, so unboxing the result into an int without a
     * check throws NullPointerException.
     */
    public Integer getWebSiteType() {
        return webSiteType;
    }

    /**
     * Takes a primitive, so this setter cannot store null. Only a fresh instance or a Parcel
     * carrying null leaves the type unset.
     */
    public void setWebSiteType(int webSiteType) {
        this.webSiteType = webSiteType;
    }

    public String getWebSiteName() {
        return webSiteName;
    }

    public void setWebSiteName(String webSiteName) {
        this.webSiteName = webSiteName;
    }



    public String getWebSiteIndroduce() {
        return webSiteIndroduce;
    }

    public void setWebSiteIndroduce(String webSiteIndroduce) {
        this.webSiteIndroduce = webSiteIndroduce;
    }

    public String getWebSiteLogoDefault() {
        return webSiteLogoDefault;
    }

    public void setWebSiteLogoDefault(String webSiteLogoDefault) {
        this.webSiteLogoDefault = webSiteLogoDefault;
    }

    public String getWebSiteMainHost() {
        return webSiteMainHost;
    }

    public void setWebSiteMainHost(String webSiteMainHost) {
        this.webSiteMainHost = webSiteMainHost;
    }

    public int getWebSiteVisitTimes() {
        return webSiteVisitTimes;
    }

    public void setWebSiteVisitTimes(int webSiteVisitTimes) {
        this.webSiteVisitTimes = webSiteVisitTimes;
    }

    public String getWebSiteLogoSeted() {
        return webSiteLogoSeted;
    }

    public void setWebSiteLogoSeted(String webSiteLogoSeted) {
        this.webSiteLogoSeted = webSiteLogoSeted;
    }

    public int getWebSiteFansTimes() {
        return webSiteFansTimes;
    }

    public void setWebSiteFansTimes(int webSiteFansTimes) {
        this.webSiteFansTimes = webSiteFansTimes;
    }

    public int getWebSitePraiseTimes() {
        return webSitePraiseTimes;
    }

    public void setWebSitePraiseTimes(int webSitePraiseTimes) {
        this.webSitePraiseTimes = webSitePraiseTimes;
    }

    public int getWebSiteCollectTimes() {
        return webSiteCollectTimes;
    }

    public void setWebSiteCollectTimes(int webSiteCollectTimes) {
        this.webSiteCollectTimes = webSiteCollectTimes;
    }

    public int getWebSiteNewsTimes() {
        return webSiteNewsTimes;
    }

    public void setWebSiteNewsTimes(int webSiteNewsTimes) {
        this.webSiteNewsTimes = webSiteNewsTimes;
    }

    public int getWebSiteQuality() {
        return webSiteQuality;
    }

    public void setWebSiteQuality(int webSiteQuality) {
        this.webSiteQuality = webSiteQuality;
    }

    public String getWebSiteOther1() {
        return webSiteOther1;
    }

    public void setWebSiteOther1(String webSiteOther1) {
        this.webSiteOther1 = webSiteOther1;
    }

    public String getWebSiteOther2() {
        return webSiteOther2;
    }

    public void setWebSiteOther2(String webSiteOther2) {
        this.webSiteOther2 = webSiteOther2;
    }
}
