// Plain stand-in for the Baidu location SDK's BDLocation, which isn't served; only the members this app calls.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String time;
    private final String address;

    BDLocation(double latitude, double longitude, String time, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The stand-in does not move. */
    public float getSpeed() {
        return 0f;
    }

    /** yyyy-MM-dd HH:mm:ss */
    public String getTime() {
        return time;
    }

    /** Null unless the setting gives an address. */
    public String getAddrStr() {
        return address;
    }
}
