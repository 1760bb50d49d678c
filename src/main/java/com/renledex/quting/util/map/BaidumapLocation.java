/*
 * Runs a Baidu location request and hands the result to a MapLocationHelper.MapLocationListener.
 * getBaiduMapLocationInfo stores the listener and calls getLocation, which stops any earlier
 * client, builds a new LocationClient on the application context, registers the shared myListener
 * and starts it. When a fix arrives, onGetBDLocation copies address parts and coordinates into a
 * BaiduMapLocationInfo, passes it to the listener with the POI list, logs the POI names and stops
 * the client. The listener and the last fix are fields of the one shared instance, so each new
 * request replaces the previous listener.
 */
package com.renledex.quting.util.map;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.renledex.quting.app.SpeechApplication;
import com.renledex.quting.util.LogUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 此类说明:百度定位管理
 *
 */
public class BaidumapLocation {
    private final static  String TAG = "BaidumapLocation";
    private BDLocation myLocation;
    private LocationClient mLocClient;
    private static BaidumapLocation mBaidumapLocation;
    private MapLocationHelper.MapLocationListener mListener;

    private BaidumapLocation() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static BaidumapLocation getInstance() {
        if (mBaidumapLocation == null) {
            mBaidumapLocation = new BaidumapLocation();
        }
        return mBaidumapLocation;
    }

    /**
     * Overwrites any earlier listener, so only the latest caller is told about the next fix or
     * error.
     */
    public void getBaiduMapLocationInfo(MapLocationHelper.MapLocationListener listener) {
        mListener = listener;
        getLocation();
    }
    BDLocationListener myListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            onGetBDLocation(location);
        }
     private void onGetBDLocation(BDLocation location){
            // A null fix is reported through onGetError and returns before the client is stopped.
            if (location == null) {
                LogUtils.e(TAG, "location=null");
                if (mListener!=null){
                    mListener.onGetError();
                }
                return;
            }
            myLocation = location;
            LogUtils.e(TAG, "myLocation.getProvince()=" + myLocation.toString());
            LogUtils.e(TAG, "myLocation.getProvince()=" + myLocation.getCityCode());
            LogUtils.e(TAG, "myLocation.getProvince()=" + myLocation.getProvince());

            if (mListener!=null){
                BaiduMapLocationInfo baiduMapLocation = new BaiduMapLocationInfo();

                baiduMapLocation.province=myLocation.getProvince();
                baiduMapLocation.city=myLocation.getCity();
                baiduMapLocation.district=myLocation.getDistrict();
                baiduMapLocation.addressComponent=myLocation.getAddrStr();

                // Coordinates are stored as the decimal string form of the doubles, so a latitude
                // of 39.9 becomes "39.9".
                baiduMapLocation.location_lat=myLocation.getLatitude()+"";
                baiduMapLocation.location_lng=myLocation.getLongitude()+"";

                // The listener gets the result before the POI names are logged and before the
                // client is stopped.
                mListener.onGetSuccess(baiduMapLocation,location.getPoiList());
            }
            List<Poi> poiList = location.getPoiList();
            if (poiList!=null&&poiList.size()>0){
                Iterator<Poi> iterator = poiList.iterator();
                while(iterator.hasNext()){
                   Poi next = iterator.next();
                    String poiName=next.getName();
                    LogUtils.e(TAG, "poiName=" + poiName + "      poiAddr=");
                }
            }

            // Stopping after the first fix makes each request one-shot, even though the 500 ms
            // scan span would otherwise keep delivering updates.
            mLocClient.stop();
      }
    };

    private void getLocation() {
        // An earlier client is stopped before a new one is built, so repeated requests do not
        // leave the previous client running.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(SpeechApplication.getInstance());
        mLocClient.registerLocationListener(myListener);
        LogUtils.v(TAG, "开始进行定位:" + (mLocClient != null));
        LocationManager locationManager = (LocationManager) SpeechApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);

        LocationClientOption mOption = new LocationClientOption();

        mOption.setIsNeedLocationPoiList(true);
        // GPS is used only when the system GPS provider is switched on at the moment of the
        // request.
        mOption.setOpenGps(locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER));//打开gps
        mOption.setCoorType("gcj02");//设置坐标类型
        mOption.setAddrType("all");//返回的定位结果包含地址信息
        mOption.setScanSpan(500);//设置发起定位请求的间隔，int类型，单位ms
        mOption.setProdName("知雨天气");//设置产品线名称
        LogUtils.v(TAG, "开始进行定位3:");
        mLocClient.setLocOption(mOption);
        mLocClient.start();
        LogUtils.v(TAG, "检查是否启动百度定位"+mLocClient.isStarted());
    }
}
