// Stand-in for the unserved Baidu location SDK's GPS manager (com.baidu.location.f.f, which the in-repo
// f/g.java and f/h.java call): takes fixes from Android's LocationManager and hands them through h to
// the client; null when there is no provider or no permission.
package com.baidu.location.f;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.location.LocationClient;
import com.baidu.location.f_2;

public class f implements LocationListener {
    private final LocationClient client;
    private final LocationManager lm;
    private final h handler = new h(this);
    String nmea;

    public f(LocationClient client, Context context, boolean gps, int scanSpan) {
        this.client = client;
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        f_2.isServing = true;
        Location last = null;
        String provider = null;
        try {
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                if ((gps || !p.equals(LocationManager.GPS_PROVIDER)) && lm.isProviderEnabled(p)) {
                    if (provider == null) provider = p;
                    if (last == null) last = lm.getLastKnownLocation(p);
                }
            }
            if (last == null && provider != null) {
                lm.requestLocationUpdates(provider, scanSpan, 0, this);
                return;
            }
        } catch (SecurityException e) {
            last = null;
        }
        handler.obtainMessage(1, last).sendToTarget();
    }

    @Override
    public void onLocationChanged(Location location) {
        handler.obtainMessage(1, location).sendToTarget();
    }

    public void stop() {
        f_2.isServing = false;
        lm.removeUpdates(this);
    }

    void e(Location l) {
        client.onFix(l);
    }

    /** A fix tagged by where it came from. */
    static void access$8700(f o, String tag, Location l) {
        o.e(l);
    }

    /** Whether an NMEA sentence is one to keep. */
    static boolean access$9000(f o, String sentence) {
        return sentence != null && sentence.startsWith("$");
    }

    void a(String sentence) {
        nmea = sentence;
    }
}
