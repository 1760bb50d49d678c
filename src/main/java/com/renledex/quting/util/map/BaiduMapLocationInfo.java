/*
 * Plain holder for one location result with public fields; the Baidu location listener fills
 * province, city, district, addressComponent and both coordinates, while errorCode and cityCode
 * start at -1 until something sets them.
 */
package com.renledex.quting.util.map;

public class BaiduMapLocationInfo
{

    public int errorCode=-1;

    public String status;
    public String addressComponent;


    public int cityCode=-1;
    public String city;
    /**
     * 省
     */
    public String province;
    /**
     * 地区
     */
    public String district;
    /**
     * 街道名称
     */
    public String street;
    public String street_number;
    public String formatted_address;
    public String business;

    /**
     * 位置纬度
     */
    public String location_lat;
    /**
     * 位置经度
     */
    public String location_lng;
    public String direction;
    public String distance;
}
