/*
 * Once the map fragment reports that the vehicle is located, hides the location activity's action
 * bar and then reverse-geocodes the vehicle, in that order.
 */
package talvifen.toyota.ui.activity;

/** 实现定位车辆回调接口 */
class VehicleLocationCallback implements BaiduMapVehicleLocationFragment.LocationCallback {

    private final LocationActivity locationActivity;

    VehicleLocationCallback(LocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public void onLocated() {
        locationActivity.hideActionBar();
        locationActivity.reverseGeocodeVehicle();
    }
}
