// Stand-in for the Tencent location SDK's TencentLocation (the served 7.2.8 lacks the privacy API callers use): one location fix with its administrative address.
package com.tencent.map.geolocation;

import android.location.Address;
import android.location.Location;

public class TencentLocation {

    private final Location location;
    private final Address address;

    TencentLocation(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public String getProvider() {
        return location.getProvider();
    }

    public String getAddress() {
        return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    public String getNation() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    /** The platform geocoder gives no city code. */
    public String getCityCode() {
        return null;
    }

    /** The platform geocoder gives no administrative division code. */
    public String getadCode() {
        return null;
    }
}
