// Plain stand-in for the Baidu navigation SDK's BNMapController, which isn't served; only the members this app calls.
package com.baidu.navisdk.comapi.mapcontrol;

public class BNMapController {
    private static final BNMapController INSTANCE = new BNMapController();

    public static BNMapController getInstance() {
        return INSTANCE;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setLevel(float level) {
    }

    public void setLayerMode(int mode) {
    }

    /** Longitude and latitude in degrees x 1e5. */
    public void locateWithAnimation(int longitudeE5, int latitudeE5) {
    }
}
