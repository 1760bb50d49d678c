/*
 * Describes a web address to open, with its name, logo, title and three int codes, and implements
 * Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel writes five
 * strings and then three ints, and CREATOR reads them back in that same positional order through
 * the setters, so the two sequences must change together. setopenWebInfo copies values from
 * another instance, and the remaining methods are plain accessors.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenWebInfo implements Parcelable{
    //原网址
    private String openWebOriginUrl;
    //当前网址
    private String openWebCurrentUrl;
    //网址名称
    private String openWebOriginName;
    //网址logo
    private String openWebLogoUrl;
    //网址标题名称
    private String openWebTitle;
    //网址类型：0默认浏览器，1Quting   （用于区分是Quting网址还是外网）
    private int openWebType;
    //网站类型  01其它网站  02贴图  03围棋吧  04小棋士电子书
    private int openWebSiteType;
    //网址状态：-1被关闭的网址，0默认值，1被启用中
    private int openWebStatus;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values carry no tags, only position: a field added here needs its read at the same spot
        // in createFromParcel, or every later value lands in the wrong field. flags is not used.
        dest.writeString(openWebOriginUrl);
        dest.writeString(openWebCurrentUrl);
        dest.writeString(openWebOriginName);
        dest.writeString(openWebLogoUrl);
        dest.writeString(openWebTitle);
        dest.writeInt(openWebType);
        dest.writeInt(openWebSiteType);
        dest.writeInt(openWebStatus);
    }
    /**
     * Parcelable requires this public static final field named CREATOR, which Android uses to
     * rebuild instances.
     */
    public static final Creator<OpenWebInfo> CREATOR = new Creator<OpenWebInfo>() {
        @Override
        public OpenWebInfo createFromParcel(Parcel in) {
            // Starts from the implicit no-argument constructor; readString returns null where a
            // null was written.
            OpenWebInfo propertyBean = new OpenWebInfo();
            propertyBean.setOpenWebOriginUrl(in.readString());
            propertyBean.setOpenWebCurrentUrl(in.readString());
            propertyBean.setOpenWebOriginName(in.readString());
            propertyBean.setOpenWebLogoUrl(in.readString());
            propertyBean.setOpenWebTitle(in.readString());
            propertyBean.setOpenWebType(in.readInt());
            propertyBean.setOpenWebSiteType(in.readInt());
            propertyBean.setOpenWebStatus(in.readInt());
            return propertyBean;
        }

        @Override
        public OpenWebInfo[] newArray(int size) {
            // Array slots start as null for the caller to fill.
            return new OpenWebInfo[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Copies by direct field access from openWebInfo, so string fields end up sharing the same
     * String objects; a null argument throws NullPointerException on the first read.
     */
    public void setopenWebInfo(OpenWebInfo openWebInfo) {
        this.openWebOriginUrl = openWebInfo.openWebOriginUrl;
        this.openWebCurrentUrl = openWebInfo.openWebCurrentUrl;
        this.openWebTitle = openWebInfo.openWebTitle;
        this.openWebLogoUrl = openWebInfo.openWebLogoUrl;
        this.openWebType = openWebInfo.openWebType;
        this.openWebSiteType = openWebInfo.openWebSiteType;
        this.openWebStatus = openWebInfo.openWebStatus;
    }

    public void setOpenWebSiteType(int openWebSiteType) {
        this.openWebSiteType = openWebSiteType;
    }

    public int getOpenWebSiteType() {
        return openWebSiteType;
    }

    public void setOpenWebOriginUrl(String openWebOriginUrl) {
        this.openWebOriginUrl = openWebOriginUrl;
    }

    public String getOpenWebOriginName() {
        return openWebOriginName;
    }

    public void setOpenWebOriginName(String openWebOriginName) {
        this.openWebOriginName = openWebOriginName;
    }

    public void setOpenWebTitle(String openWebTitle) {
        this.openWebTitle = openWebTitle;
    }

    public void setOpenWebLogoUrl(String openWebLogoUrl) {
        this.openWebLogoUrl = openWebLogoUrl;
    }

    public void setOpenWebType(int openWebType) {
        this.openWebType = openWebType;
    }

    public void setOpenWebStatus(int openWebStatus) {
        this.openWebStatus = openWebStatus;
    }

    public String getOpenWebOriginUrl() {
        return openWebOriginUrl;
    }

    public String getOpenWebTitle() {
        return openWebTitle;
    }

    public String getOpenWebLogoUrl() {
        return openWebLogoUrl;
    }

    public int getOpenWebType() {
        return openWebType;
    }

    public int getOpenWebStatus() {
        return openWebStatus;
    }

    public String getOpenWebCurrentUrl() {
        return openWebCurrentUrl;
    }

    public void setOpenWebCurrentUrl(String openWebCurrentUrl) {
        this.openWebCurrentUrl = openWebCurrentUrl;
    }
}
