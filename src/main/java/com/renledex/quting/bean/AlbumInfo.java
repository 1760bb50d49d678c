/*
 * Album record that a multi-type list can show and that Android can pass between components as a
 * Parcel. writeToParcel and CREATOR must move the same fields in the same order. They carry
 * sixteen of the eighteen fields, so albumOther1 and albumItemType arrive as null and 0 on the
 * receiving side. The nullable Long dates cross the parcel as plain longs, so a missing date
 * arrives as 0.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AlbumInfo implements MultiItemEntity, Parcelable {
    private int albumId;//专辑ID
    private String albumHeadUrl;//专辑头像
    private String albumTitle;//专辑标题
    private String albumRecommend;//专辑推荐语
    /**
     * Kept as a raw string; nothing in this class escapes or renders the HTML.
     */
    private String albumEditorRecommendHtml;//专辑编辑推荐
    private String albumContent;//专辑简介
    private String albumKeyWord;//专辑关键词
    private int albumStatus;//专辑状态
    private int albumType;//专辑类型
    /**
     * Boxed Long so it can be null, but writeToParcel turns null into 0L and createFromParcel
     * stores that 0, so null never survives a parcel round trip.
     */
    private Long albumLastUsedDate;//专辑最后使用日期
    private Long albumCreateDate;//专辑创建日期
    private int albumUserId;//专辑所属用户Id
    private int albumReadTimes;//专辑被阅读的次数
    /**
     * Nothing here keeps this at or below albumProductNumTotal; the two counts are set
     * independently.
     */
    private int albumProductNum;//专辑下产品数量
    private int albumProductNumTotal;//专辑产品总数
    private int albumFansNum;//专辑粉丝数

    /**
     * Never written to or read from the parcel, so an unparcelled copy has null here.
     */
    private String albumOther1;//其他信息

    /**
     * Public view-type code returned by getItemType; it is not parcelled, so a copy rebuilt by
     * CREATOR reports type 0 until it is set again.
     */
    public int albumItemType;

    /**
     * The multi-item adapter of BaseRecyclerViewAdapterHelper calls this to choose the layout for
     * each row.
     */
    @Override
    public int getItemType() {
        return albumItemType;
    }


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that createFromParcel reads back one for one; adding,
     * removing or moving a write without the matching read shifts every later value, so for
     * example an int would be read where a String was written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumHeadUrl);
        dest.writeString(albumTitle);
        dest.writeString(albumRecommend);
        dest.writeString(albumEditorRecommendHtml);
        dest.writeString(albumContent);
        dest.writeString(albumKeyWord);
        dest.writeInt(albumStatus);
        dest.writeInt(albumType);
        // A null date is sent as 0L: with albumLastUsedDate null, 0 is written and the receiver
        // gets Long 0, not null.
        dest.writeLong(albumLastUsedDate == null ? 0L : albumLastUsedDate);
        dest.writeLong(albumCreateDate == null ? 0L : albumCreateDate);
        dest.writeInt(albumUserId);
        dest.writeInt(albumReadTimes);
        dest.writeInt(albumProductNum);
        dest.writeInt(albumProductNumTotal);
        dest.writeInt(albumFansNum);
    }

    /**
     * Rebuilds an AlbumInfo from a parcel through the public setters, in the exact order
     * writeToParcel used.
     */
    public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel in) {
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setAlbumId(in.readInt());
            albumInfo.setAlbumHeadUrl(in.readString());
            albumInfo.setAlbumTitle(in.readString());
            albumInfo.setAlbumRecommend(in.readString());
            albumInfo.setAlbumEditorRecommendHtml(in.readString());
            albumInfo.setAlbumContent(in.readString());
            albumInfo.setAlbumKeyWord(in.readString());
            albumInfo.setAlbumStatus(in.readInt());
            albumInfo.setAlbumType(in.readInt());
            // readLong returns a primitive that autoboxes into the Long setter, so the value
            // stored here is never null.
            albumInfo.setAlbumLastUsedDate(in.readLong());
            albumInfo.setAlbumCreateDate(in.readLong());
            albumInfo.setAlbumUserId(in.readInt());
            albumInfo.setAlbumReadTimes(in.readInt());
            albumInfo.setAlbumProductNum(in.readInt());
            albumInfo.setAlbumProductNumTotal(in.readInt());
            albumInfo.setAlbumFansNum(in.readInt());
            return albumInfo;
        }

        // Used by the platform to allocate typed arrays when unparcelling collections; every entry
        // starts null.
        @Override
        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };

    public String getAlbumEditorRecommendHtml() {
        return albumEditorRecommendHtml;
    }

    public void setAlbumEditorRecommendHtml(String albumEditorRecommendHtml) {
        this.albumEditorRecommendHtml = albumEditorRecommendHtml;
    }

    public void setAlbumRecommend(String albumRecommend) {
        this.albumRecommend = albumRecommend;
    }

    public String getAlbumRecommend() {
        return albumRecommend;
    }

    public void setAlbumProductNumTotal(int albumProductNumTotal) {
        this.albumProductNumTotal = albumProductNumTotal;
    }

    public int getAlbumProductNumTotal() {
        return albumProductNumTotal;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumHeadUrl() {
        return albumHeadUrl;
    }

    public void setAlbumHeadUrl(String albumHeadUrl) {
        this.albumHeadUrl = albumHeadUrl;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public String getAlbumContent() {
        return albumContent;
    }

    public void setAlbumContent(String albumContent) {
        this.albumContent = albumContent;
    }

    public String getAlbumKeyWord() {
        return albumKeyWord;
    }

    public void setAlbumKeyWord(String albumKeyWord) {
        this.albumKeyWord = albumKeyWord;
    }

    public int getAlbumStatus() {
        return albumStatus;
    }

    public void setAlbumStatus(int albumStatus) {
        this.albumStatus = albumStatus;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public Long getAlbumLastUsedDate() {
        return albumLastUsedDate;
    }

    public void setAlbumLastUsedDate(Long albumLastUsedDate) {
        this.albumLastUsedDate = albumLastUsedDate;
    }

    public Long getAlbumCreateDate() {
        return albumCreateDate;
    }

    public void setAlbumCreateDate(Long albumCreateDate) {
        this.albumCreateDate = albumCreateDate;
    }

    public int getAlbumUserId() {
        return albumUserId;
    }

    public void setAlbumUserId(int albumUserId) {
        this.albumUserId = albumUserId;
    }

    public int getAlbumReadTimes() {
        return albumReadTimes;
    }

    public void setAlbumReadTimes(int albumReadTimes) {
        this.albumReadTimes = albumReadTimes;
    }

    public int getAlbumProductNum() {
        return albumProductNum;
    }

    public void setAlbumProductNum(int albumProductNum) {
        this.albumProductNum = albumProductNum;
    }

    public int getAlbumFansNum() {
        return albumFansNum;
    }

    public void setAlbumFansNum(int albumFansNum) {
        this.albumFansNum = albumFansNum;
    }

    public String getAlbumOther1() {
        return albumOther1;
    }

    public void setAlbumOther1(String albumOther1) {
        this.albumOther1 = albumOther1;
    }
}
