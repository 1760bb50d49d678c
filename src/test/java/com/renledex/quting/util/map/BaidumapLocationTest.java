/*
 * Drives the BaidumapLocation singleton against Robolectric's location manager and records what
 * reaches the listener: onGetSuccess stores the info object, and onGetError sets a flag. setUp
 * grants fine location before each test. One test supplies a GPS fix and expects its coordinates
 * back as strings; the other turns every provider off and expects the error path with no info.
 */
package com.renledex.quting.util.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.Poi;
import com.renledex.quting.app.SpeechApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * "定位"：设备给出的位置经百度定位到达 MapLocationListener；没有位置时走 onGetError。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApplication.class)
public class BaidumapLocationTest {
    private Application app;
    private LocationManager lm;
    /**
     * info and error are written only by the listener; JUnit builds a new instance for each test,
     * so they start out null and false.
     */
    private BaiduMapLocationInfo info;
    private boolean error;

    private final MapLocationHelper.MapLocationListener listener = new MapLocationHelper.MapLocationListener() {
        @Override
        public void onGetSuccess(BaiduMapLocationInfo baiduMapLocation, List<Poi> poiList) {
            info = baiduMapLocation;
        }

        @Override
        public void onGetError() {
            error = true;
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The permission is granted in both tests, so the two cases differ only in provider state.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @Test
    public void deviceFixReachesListener() {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The fix is set as the GPS provider's last known location; the test expects it to come
        // back as the strings "31.23" and "121.47".
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        BaidumapLocation.getInstance().getBaiduMapLocationInfo(listener);
        // Idling the main looper runs whatever was posted to it before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("31.23", info.location_lat);
        assertEquals("121.47", info.location_lng);
    }

    @Test
    public void noProviderGivesError() {
        // Every provider the manager reports is disabled, not just GPS, so no source of a location
        // remains.
        for (String p : lm.getAllProviders()) shadowOf(lm).setProviderEnabled(p, false);

        BaidumapLocation.getInstance().getBaiduMapLocationInfo(listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(error);
        assertNull(info);
    }
}
