// Stand-in for the unserved Baidu location SDK (com.baidu.location): a fix from Android's LocationManager
// (coordinates as the device gives them), its address from Android's Geocoder when one is present.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {
    private final Location location;
    private final Address address;
    private final List<Poi> poiList;

    BDLocation(Location location, List<Address> addresses, boolean needPoi) {
        this.location = location;
        address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        // The POI list here holds the geocoder's address matches for the fix, unlike the Baidu
        // SDK, which lists places near it.
        poiList = needPoi && address != null ? new ArrayList<Poi>() : null;
        if (poiList != null) {
            for (Address a : addresses) poiList.add(new Poi(a.getFeatureName(), line(a)));
        }
    }

    private static String line(Address a) {
        return a == null || a.getMaxAddressLineIndex() < 0 ? null : a.getAddressLine(0);
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    /**
     * The city code here is the address's postal code, unlike the Baidu SDK, whose city code is
     * its own numbering of cities.
     */
    public String getCityCode() {
        return address == null ? null : address.getPostalCode();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getAddrStr() {
        return line(address);
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return getLatitude() + "," + getLongitude() + " " + getAddrStr();
    }
}
