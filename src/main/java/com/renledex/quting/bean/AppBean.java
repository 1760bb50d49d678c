/*
 * Generic response envelope that Gson fills from the JSON keys retCode, retMsg, retTime and data,
 * with T as the type of the data payload.
 */
package com.renledex.quting.bean;

import com.google.gson.annotations.SerializedName;

public class AppBean<T> {
    @SerializedName("retCode")
    public String retCode;
    @SerializedName("retMsg")
    public String retMsg;
    @SerializedName("retTime")
    public String retTime;
    @SerializedName("data")
    public T data;

    /**
     * The text labels retMsg as retMessage and data as result, and leaves out retTime.
     */
    @Override
    public String toString() {
        return "AppBean{" +
                "retCode='" + retCode + '\'' +
                ", retMessage='" + retMsg + '\'' +
                ", result=" + data +
                '}';
    }
}
