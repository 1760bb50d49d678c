/*
 * Holds a single shared helper that can read the platform's last known location, and declares
 * MapLocationListener, the callback through which BaidumapLocation reports either a filled
 * BaiduMapLocationInfo with its POI list or a failure.
 */
package com.renledex.quting.util.map;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.baidu.location.Poi;
import com.renledex.quting.app.SpeechApplication;

import java.util.List;

/**
 * 说明：获取 定位的的经纬度
 *
 */
public class MapLocationHelper {

    private static final String TAG = "MapLocationHelper";

    private static MapLocationHelper mHelper;

    public static MapLocationHelper getInstance() {
        if (mHelper == null) {
            mHelper = new MapLocationHelper();
        }
        return mHelper;
    }

    /**
     * 获取当前的经纬度
     */
    private Location getLocation() {
        LocationManager locationManager = (LocationManager) SpeechApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // 获取所有可用的位置提供器
        List<String> providers = locationManager.getProviders(true);
        String provider;
        // Providers are tried in the order GPS, network, passive; GPS and network must be both
        // enabled and among the enabled providers, while passive only has to be listed.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
            // 是否存在低功耗定位模式
            provider = LocationManager.PASSIVE_PROVIDER;
        } else {
            // 什么都没有
            provider = null;
        }
        Log.d(TAG, "getLocation provider=" + provider);
        // With no usable provider the method returns null before any permission is checked.
        if (provider == null) {
            return null;
        }
        // 获取Location，需要定位权限
        if (ActivityCompat.checkSelfPermission(SpeechApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SpeechApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Reads the provider's cached fix without asking for a new one, so the result can be null
        // or old.
        return locationManager.getLastKnownLocation(provider);
    }


    public interface MapLocationListener{
        /**
         * Receives the copied address and coordinates plus the POI list from the fix, which can be
         * null or empty.
         */
        void onGetSuccess(BaiduMapLocationInfo baiduMapLocation, List<Poi> poiList);
        /**
         * Called when the Baidu listener receives a null fix.
         */
        void onGetError();
    }
}
