/*
 * Describes one web host entry of a media source: ids, a name, a match value, the access URL, two
 * spare strings, and type, status and visit-count ints. It implements Parcelable so it can be
 * passed between Android components. All ten fields cross the Parcel: writeToParcel writes the
 * five strings first and then the five ints, and CREATOR reads them back through the setters in
 * that same order. Apart from that, every member is a plain getter or setter with no checks.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体源代码访问的网址
 */
public class WebHostInfo implements Parcelable {

    /**
     * Row id of this host entry; it is parcelled after the five strings, not first.
     */
    private int webHostId;
    private int webHostWebSiteId;//隶属Id
    private String webHostName;//媒体域名名称
    private String webHostValue;//域名值，根据域名可以匹配的入惨值
    private String webHostUrl;//媒体源代码访问的网址
    private String webHostOther1;
    private String webHostOther2;
    private int webHostType;//可以用于标志当前域名的类型
    private int webHostStatus;
    private int webHostVisitTimes;//次数

    public int getWebHostId() {
        return webHostId;
    }

    public void setWebHostId(int webHostId) {
        this.webHostId = webHostId;
    }

    public int getWebHostWebSiteId() {
        return webHostWebSiteId;
    }

    public void setWebHostWebSiteId(int webHostWebSiteId) {
        this.webHostWebSiteId = webHostWebSiteId;
    }

    /**
     * Mirrors writeToParcel read for read: five strings (name, value, URL, other1, other2), then
     * five ints (id, type, status, visit times, website id). A change on one side without the
     * other makes later fields take the wrong values, for example the id ending up in the type.
     */
    public static final Creator<WebHostInfo> CREATOR = new Creator<WebHostInfo>(){
        @Override
        public WebHostInfo createFromParcel(Parcel in) {
            // Starts from the no-arg constructor, so all fields are at their defaults until the
            // reads below fill them in.
            WebHostInfo webHostInfo = new WebHostInfo();
            webHostInfo.setWebHostName(in.readString());
            webHostInfo.setWebHostValue(in.readString());
            webHostInfo.setWebHostUrl(in.readString());
            webHostInfo.setWebHostOther1(in.readString());
            webHostInfo.setWebHostOther2(in.readString());
            webHostInfo.setWebHostId(in.readInt());
            webHostInfo.setWebHostType(in.readInt());
            webHostInfo.setWebHostStatus(in.readInt());
            webHostInfo.setWebHostVisitTimes(in.readInt());
            // The owning website id is the last int in the format, matching the final writeInt in
            // writeToParcel.
            webHostInfo.setWebHostWebSiteId(in.readInt());
            return webHostInfo;
        }

        @Override
        public WebHostInfo[] newArray(int size) {
            return new WebHostInfo[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(webHostName);
        dest.writeString(webHostValue);
        dest.writeString(webHostUrl);
        dest.writeString(webHostOther1);
        dest.writeString(webHostOther2);
        dest.writeInt(webHostId);
        dest.writeInt(webHostType);
        dest.writeInt(webHostStatus);
        dest.writeInt(webHostVisitTimes);
        dest.writeInt(webHostWebSiteId);
    }

    public String getWebHostName() {
        return webHostName;
    }

    public void setWebHostName(String webHostName) {
        this.webHostName = webHostName;
    }

    public String getWebHostValue() {
        return webHostValue;
    }

    public void setWebHostValue(String webHostValue) {
        this.webHostValue = webHostValue;
    }

    public String getWebHostUrl() {
        return webHostUrl;
    }

    public void setWebHostUrl(String webHostUrl) {
        this.webHostUrl = webHostUrl;
    }

    public String getWebHostOther1() {
        return webHostOther1;
    }

    public void setWebHostOther1(String webHostOther1) {
        this.webHostOther1 = webHostOther1;
    }

    public String getWebHostOther2() {
        return webHostOther2;
    }

    public void setWebHostOther2(String webHostOther2) {
        this.webHostOther2 = webHostOther2;
    }
    public void setWebHostStatus(int webHostStatus) {
        this.webHostStatus = webHostStatus;
    }

    public int getWebHostType() {
        return webHostType;
    }

    public void setWebHostType(int webHostType) {
        this.webHostType = webHostType;
    }

    public int getWebHostStatus() {
        return webHostStatus;
    }

    public void setWebHostVisitTimes(int webHostVisitTimes) {
        this.webHostVisitTimes = webHostVisitTimes;
    }

    public int getWebHostVisitTimes() {
        return webHostVisitTimes;
    }
}
