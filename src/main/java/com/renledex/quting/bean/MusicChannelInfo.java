/*
 * Carries a music channel's title, numeric code and selected flag, and keeps all three across a
 * Parcel. CREATOR reads them in the order writeToParcel writes them: title, then flag, then code.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 音乐类别（频道）
 */

public class MusicChannelInfo implements Parcelable {


    /**
     * 频道名
     */
    private String title;

    /**
     * 是否选中
     */
    private boolean isChecked;

    /**
     * 频道编码
     */
    private int code;

    /**
     * Used by CREATOR, which then fills the fields itself; if they are left alone, title is null,
     * code is 0 and the channel is unselected.
     */
    public MusicChannelInfo(){
        super();
    }

    public MusicChannelInfo(String title, int code){
        super();
        this.title = title;
        this.code = code;
    }

    public void setCode(int code){
        this.code = code;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public int getCode(){
        return this.code;
    }

    public String getTitle(){
        return this.title;
    }

    /**
     * 设置是否选中
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * 判断是否选中
     * @return 是否选中
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Rebuilding skips the two-argument constructor and assigns the private fields directly.
     */
    public static final Parcelable.Creator<MusicChannelInfo> CREATOR = new Parcelable.Creator<MusicChannelInfo>() {
        public MusicChannelInfo createFromParcel(Parcel source) {
            MusicChannelInfo info = new MusicChannelInfo();
            info.title = source.readString();
            // The flag travels as an int: writeToParcel writes 1 or 0, and only 1 reads back as
            // true.
            info.isChecked = source.readInt() == 1;
            info.code = source.readInt();
            return info;
        }

        public MusicChannelInfo[] newArray(int size) {
            return new MusicChannelInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(isChecked ? 1 : 0);
        dest.writeInt(code);
    }
}
