/*
 * Describes one music track (name, author, file and cover links, local mp3 path, length, type, use
 * count and selection) and passes it through a Parcel with all twelve fields kept. CREATOR must
 * read the fields in the exact order writeToParcel writes them, and the boolean is carried as 1 or
 * 0.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DB-音乐的模型
 */

public class MusicInfo implements Parcelable {
    public int musicId; // 音乐Id
    public long musicTimeLength; // 音乐时长
    public String musicName; // 音乐名称
    public String musicAuthor; // 音乐作者
    public String musicFileUrl; // 音乐的url
    public String musicMp3File; // mp3存放路径
    public String musicIconUrl; // 音乐的封面云端链接
    public String musicIntroduce; // 音乐的介绍
    public String musicOriginUrl; // 音乐源的链接
    /**
     * This field is private and has only a getter; inside this class only CREATOR assigns it, so
     * an instance made with new reports 0 until it has gone through a Parcel.
     */
    private int musicUsedTimes; // 音乐使用次数
    public int musicType; // 音乐类型
    public boolean musicSelected; // 该音乐是否被选中

    public int getMusicUsedTimes() {
        return musicUsedTimes;
    }

    /**
     * 设计Parcelable接口的序列化和反序列化
     */
    public static final Parcelable.Creator<MusicInfo> CREATOR = new Parcelable.Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel source) {
            // Starts from default values; every field is then overwritten from the Parcel.
            MusicInfo musicInfo = new MusicInfo();

            /**
             * 反序列化的时候的顺序需要和序列化的时候一致
             * 不能乱，不然数据会错的
             */
            musicInfo.musicId = source.readInt();
            // musicTimeLength is a long and must be read with readLong to match writeLong; reading
            // it as an int would shift every later field.
            musicInfo.musicTimeLength = source.readLong();
            musicInfo.musicName = source.readString();
            musicInfo.musicAuthor = source.readString();
            musicInfo.musicFileUrl = source.readString();
            musicInfo.musicMp3File = source.readString();
            musicInfo.musicIconUrl = source.readString();
            musicInfo.musicIntroduce = source.readString();
            musicInfo.musicOriginUrl = source.readString();
            musicInfo.musicUsedTimes = source.readInt();
            musicInfo.musicType = source.readInt();
            // Only 1 reads back as true, matching the 1 or 0 that writeToParcel writes.
            musicInfo.musicSelected = source.readInt() == 1;
            return musicInfo;
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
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
        dest.writeInt(musicId);
        dest.writeLong(musicTimeLength);
        dest.writeString(musicName);
        dest.writeString(musicAuthor);
        dest.writeString(musicFileUrl);
        dest.writeString(musicMp3File);
        dest.writeString(musicIconUrl);
        dest.writeString(musicIntroduce);
        dest.writeString(musicOriginUrl);
        dest.writeInt(musicUsedTimes);
        dest.writeInt(musicType);
        dest.writeInt(musicSelected ? 1 : 0);
    }

}
