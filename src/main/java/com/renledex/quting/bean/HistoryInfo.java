/*
 * Holds one history record for a multi-type list and passes it between components as a Parcelable.
 * getItemType returns historyType, so the list adapter picks the row type from it. The target JSON
 * enters through setHistoryTargetInfoJson, which Base64-decodes it, and it is then kept and
 * parcelled in decoded form. CREATOR reads it back into the field directly so it is not decoded
 * twice. Only the id, user, target id, type, status, update date and JSON cross a Parcel; the
 * other fields come back null.
 */
package com.renledex.quting.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.renledex.quting.util.LogUtils;
import com.renledex.quting.util.encrypt.Base64;

/**
 * DB 历史记录模型
 */

public class HistoryInfo implements MultiItemEntity, Parcelable {

    /**
     * Log tag used by the JSON setter and getter.
     */
    private static final String TAG = "HistoryInfo";

    /**
     * 声明属性
     */
    private Integer historyId; // 历史ID
    private Integer historyUserId; // 当前用户
    private Integer historyTargetId; // 历史目标ID
    private String historyTargetInfoJson; // 历史目标Json串
    /**
     * Holds whatever object the caller attaches; it is never written to the Parcel, so it is null
     * on any copy built by CREATOR.
     */
    private Object historyTargetObj; // 历史目标对象

    private Long historyCreateDate; // 历史创建时间
    private Long historyUpdateDate; // 历史更新时间
    private Integer historyType; // 历史类型
    private Integer historySubType; // 历史子类型
    private Integer historyStatus; // 历史状态
    private String historyOther1; // 扩展字段1
    private String historyOther2; // 扩展字段2

    public HistoryInfo(){

    }

    @Override
    public int getItemType() {
        // The Integer is unboxed here, so historyType must be set before the list asks for the row
        // type, or a NullPointerException is thrown.
        return historyType;
    }

    /**
     * 设计Parcelable接口的序列化和反序列化
     */
    public static final Parcelable.Creator<HistoryInfo> CREATOR = new Parcelable.Creator<HistoryInfo>() {
        @Override
        public HistoryInfo createFromParcel(Parcel source) {
            HistoryInfo historyInfo = new HistoryInfo();

            /**
             * 反序列化的时候的顺序需要和序列化的时候一致
             * 不能乱，不然数据会错的
             */
            historyInfo.setHistoryId(source.readInt());
            historyInfo.setHistoryUserId(source.readInt());
            historyInfo.setHistoryTargetId(source.readInt());
            historyInfo.setHistoryType(source.readInt());
            historyInfo.setHistoryStatus(source.readInt());
            // Seven values are read in all: five ints, one long and one string; createDate,
            // subType, other1 and other2 are not in the stream and stay null.
            historyInfo.setHistoryUpdateDate(source.readLong());
            // 序列化时写入的是已解码的Json串，这里不能再次Base64解码
            historyInfo.historyTargetInfoJson = source.readString();
            return historyInfo;
        }

        @Override
        public HistoryInfo[] newArray(int size) {
            return new HistoryInfo[size];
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
        dest.writeInt(historyId);
        // writeInt and writeLong unbox each Integer and Long, so these six fields must be non-null
        // before writing; the JSON string may be null.
        dest.writeInt(historyUserId);
        dest.writeInt(historyTargetId);
        dest.writeInt(historyType);
        dest.writeInt(historyStatus);
        dest.writeLong(historyUpdateDate);
        dest.writeString(historyTargetInfoJson);
    }

    /**
     * 设计setter和getter方法以供外部使用
     */

    public void setHistoryId(Integer historyId) {
        this.historyId = historyId;
    }

    public void setHistoryUserId(Integer historyUserId) {
        this.historyUserId = historyUserId;
    }

    public void setHistoryTargetId(Integer historyTargetId) {
        this.historyTargetId = historyTargetId;
    }

    public Object getHistoryTargetObj() {
        return historyTargetObj;
    }

    public void setHistoryTargetObj(Object historyTargetObj) {
        this.historyTargetObj = historyTargetObj;
    }

    /**
     * 设置历史目标Json串
     * @param historyTargetInfoJson Base64编码的Json串，为空时不做修改
     */
    public void setHistoryTargetInfoJson(String historyTargetInfoJson) {
        // Logs the raw encoded value before it is decoded.
        LogUtils.e(TAG, "setHistoryTargetInfoJson() historyTargetInfoJson=" + historyTargetInfoJson);
        if(!TextUtils.isEmpty(historyTargetInfoJson)){
            // new String(byte[]) turns the decoded bytes into text with the platform default
            // charset. A null or empty argument skips this line and keeps the earlier JSON, so
            // passing an empty string cannot clear it.
            this.historyTargetInfoJson = new String(Base64.decode(historyTargetInfoJson));
        }
    }

    public void setHistoryCreateDate(Long historyCreateDate) {
        this.historyCreateDate = historyCreateDate;
    }

    public void setHistoryUpdateDate(Long historyUpdateDate) {
        this.historyUpdateDate = historyUpdateDate;
    }

    public void setHistoryType(Integer historyType) {
        this.historyType = historyType;
    }

    public void setHistorySubType(Integer historySubType) {
        this.historySubType = historySubType;
    }

    public void setHistoryStatus(Integer historyStatus) {
        this.historyStatus = historyStatus;
    }

    public void setHistoryOther1(String historyOther1) {
        this.historyOther1 = historyOther1;
    }

    public void setHistoryOther2(String historyOther2) {
        this.historyOther2 = historyOther2;
    }

    public Integer getHistoryId() {
        return historyId;
    }

    public Integer getHistoryUserId() {
        return historyUserId;
    }

    public Integer getHistoryTargetId() {
        return historyTargetId;
    }

    public String getHistoryTargetInfoJson() {
        // Returns the decoded text, not the Base64 form given to the setter: after
        // setHistoryTargetInfoJson(S) this returns the decoding of S.
        LogUtils.e(TAG, "getHistoryTargetInfoJson() historyTargetInfoJson=" + historyTargetInfoJson);
        return historyTargetInfoJson;
    }

    public Long getHistoryCreateDate() {
        return historyCreateDate;
    }

    public Long getHistoryUpdateDate() {
        return historyUpdateDate;
    }

    public Integer getHistoryType() {
        return historyType;
    }

    public Integer getHistorySubType() {
        return historySubType;
    }

    public Integer getHistoryStatus() {
        return historyStatus;
    }

    public String getHistoryOther1() {
        return historyOther1;
    }

    public String getHistoryOther2() {
        return historyOther2;
    }
}
