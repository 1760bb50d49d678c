// Stand-in for the unserved Baidu location SDK (com.baidu.location): a device. Hands on to Android's
// LocationManager (through the SDK's GPS manager f.f and its in-repo handler f.h).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private com.baidu.location.f.f gps;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener l) {
        listeners.add(l);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (gps == null) gps = new com.baidu.location.f.f(this, context, option.openGps, option.scanSpan);
    }

    public void stop() {
        if (gps != null) gps.stop();
        gps = null;
    }

    public boolean isStarted() {
        return gps != null;
    }

    /** Called by the GPS manager with each fix, null when the device gives none. */
    public void onFix(Location l) {
        // A missing fix reaches the listeners as null in this stub; Baidu's SDK hands a BDLocation
        // whose location type gives the error.
        BDLocation b = null;
        if (l != null) {
            List<android.location.Address> a = null;
            if (option.needAddr && Geocoder.isPresent()) {
                try {
                    a = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 5);
                } catch (Exception e) {
                    a = null;
                }
            }
            b = new BDLocation(l, a, option.needPoi);
        }
        for (BDLocationListener x : listeners) x.onReceiveLocation(b);
    }
}
