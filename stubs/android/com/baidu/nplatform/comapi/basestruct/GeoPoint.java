// Plain stand-in for the Baidu navigation SDK's GeoPoint, which isn't served; only the members this app calls.
package com.baidu.nplatform.comapi.basestruct;

public class GeoPoint {
    /** Longitude and latitude in degrees x 1e5. */
    public GeoPoint(int longitudeE5, int latitudeE5) {
    }
}
