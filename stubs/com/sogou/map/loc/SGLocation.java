// Stand-in for the Sogou location SDK's SGLocation (not served by any registry): one location fix.
package com.sogou.map.loc;

public class SGLocation {

    private final double latitude;
    private final double longitude;
    private final float accuracy;
    private final String city;

    public SGLocation(double latitude, double longitude, float accuracy, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getCity() {
        return city;
    }
}
