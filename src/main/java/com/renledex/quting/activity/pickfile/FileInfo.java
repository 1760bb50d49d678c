/*
 * Carries one picked file between activities as a Parcelable. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so adding or reordering a field must change both
 * together.
 */
package com.renledex.quting.activity.pickfile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的本地文件：名称、路径、大小(字节)、是否隐藏、MIME 类型、修改时间。
 */
public class FileInfo implements Parcelable {
    public String fileName;
    public String filePath;
    /**
     * Filled by Util.GetFileInfo from the file length and shown through Util.convertStorage.
     */
    public int fileSize;
    public boolean isHidden;
    public String mimeType;
    /**
     * Milliseconds as from File.lastModified; FileListBaseAdapter passes the value straight to
     * DateFormat.format.
     */
    public long modifiedDate;

    public FileInfo() {
    }

    protected FileInfo(Parcel in) {
        fileName = in.readString();
        filePath = in.readString();
        fileSize = in.readInt();
        isHidden = in.readByte() != 0;
        mimeType = in.readString();
        modifiedDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeInt(fileSize);
        // The boolean travels as one byte, 1 for true and 0 for false, matching the != 0 test on
        // read.
        dest.writeByte((byte) (isHidden ? 1 : 0));
        dest.writeString(mimeType);
        dest.writeLong(modifiedDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
