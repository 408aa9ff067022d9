// Plain stand-in for the Baidu map SDK's MyLocationConfiguration, which isn't served; only the members this app calls.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
    }
}
