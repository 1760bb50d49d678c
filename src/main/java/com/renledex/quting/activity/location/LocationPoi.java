/*
 * Parcelable value describing a picked location, so it can be passed in Intents and Bundles.
 */
package com.renledex.quting.activity.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择的位置：type 1 不显示位置，2 城市，3 详细地址；locationValue 为定位数据（经纬度等）
 */
public class LocationPoi implements Parcelable {
    private int type;
    private String name;
    private String address;
    private String locationValue;

    public LocationPoi() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: type, name, address,
     * locationValue. Changing one side alone corrupts every later field.
     */
    protected LocationPoi(Parcel in) {
        type = in.readInt();
        name = in.readString();
        address = in.readString();
        locationValue = in.readString();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<LocationPoi> CREATOR = new Creator<LocationPoi>() {
        @Override
        public LocationPoi createFromParcel(Parcel in) {
            return new LocationPoi(in);
        }

        @Override
        public LocationPoi[] newArray(int size) {
            return new LocationPoi[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(locationValue);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationValue() {
        return locationValue;
    }

    public void setLocationValue(String locationValue) {
        this.locationValue = locationValue;
    }
}
