/*
 * Shows a vehicle's last reported position next to the phone's own position on a Baidu map. The
 * vehicle record comes from setLocationData. onActivityCreated creates and starts a LocationClient
 * whose results go to a VehicleLocationListener built with this fragment. refreshMap clears the
 * map, redraws the vehicle marker, its info window and a guide marker at the latitude and
 * longitude fields, then centres on the vehicle. Info windows show the age of a position through
 * formatTime, which works in seconds.
 */
package talvifen.toyota.ui.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.been.VehicleLocationData;
import talvifen.toyota.util.DateUtil;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.calrato.ljssp.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaiduMapVehicleLocationFragment extends Fragment {
    Marker progressMarker;
    private Marker guideMarker;

    MapView mapView = null;
    BaiduMap baiduMap = null;
    LocationClient locationClient = null;
    /**
     * Built with this fragment and registered with locationClient in onActivityCreated.
     */
    private BDLocationListener locationListener = new VehicleLocationListener(this);
    private BitmapDescriptor icon = null;
    /**
     * Set by requestVehicleLocation before each on-demand location request.
     */
    public LocationCallback callback;

    /**
     * Seconds since the epoch, since formatTime compares it with the current time in seconds;
     * shown in the phone's info window.
     */
    long lastUpdateTime;
    boolean autoCenter = true;

    VehicleLocationData locationData;

    /**
     * Used by refreshMap as the guide marker position.
     */
    double latitude, longitude;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
    
    public VehicleLocationData getLocationData() {
        return locationData;
    }
    
    public void setLocationData(VehicleLocationData locationData) {
        this.locationData = locationData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, container, false);
    }

    /**
     * The LocationClient is tied to the activity and gets its listener before start is called;
     * onDestroy stops it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mapView = (MapView) getActivity().findViewById(R.id.baidu_map_view);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        mapView.setOnClickListener(new LocateClickListener(this));
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getActivity());
        locationClient.registerLocationListener(locationListener);
        startLocating();
        baiduMap.setOnMarkerClickListener(new VehicleMarkerClickListener(this));
    }

    /**
     * Replaces any earlier callback, then asks the running client for a fresh fix; locationClient
     * only exists after onActivityCreated, so calls must come after that.
     */
    public void requestVehicleLocation(LocationCallback callback) {
        this.callback = callback;
        locationClient.requestLocation();
    }

    /**
     * Requires setLocationData to have been called, since the vehicle coordinates are read without
     * a null check. clear runs first, so each call redraws on an empty map.
     */
    public void refreshMap() {
        if (baiduMap != null) {
            baiduMap.clear();
            
            LatLng progressLL = new LatLng(locationData.getStrLatitude(), locationData.getStrLongitude());
            addVehicleMarker(progressLL);
            
            showVehicleInfoWindow(progressLL);
            
            LatLng guideLL = new LatLng(latitude, longitude);
            addGuideMarker(guideLL);
            
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(progressLL);
            baiduMap.animateMapStatus(statusUpdate);
        }
    }

    void addVehicleMarker(LatLng progressLL) {
        BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress_bar);
        MarkerOptions options = new MarkerOptions().position(progressLL).icon(markerBitmap).zIndex(9);
         progressMarker = (Marker) baiduMap.addOverlay(options);
    }

    /**
     * The decor view is passed only so the popup gets layout parameters; with attachToRoot false
     * it is not added to the window. The stored time string is parsed and handed to formatTime as
     * seconds.
     */
    final void showVehicleInfoWindow(LatLng ll) {
        ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_location, parent, false);
        TextView address = (TextView) view.findViewById(R.id.tv_address);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        ImageView imgView = (ImageView)view.findViewById(R.id.img_location_ref);
        address.setText(getString(R.string.this_my_car));
        time.setText(formatTime(DateUtil.DateFormat2.YYYYMMDDHHMMSS_H.parse(locationData.getLocationTime())));
        imgView.setOnClickListener(new VehicleRequestClickListener(this));
        // The window is anchored at the vehicle position with a y offset of -90.
        InfoWindow infoWindow = new InfoWindow(view, ll, -90);
        baiduMap.showInfoWindow(infoWindow);
    }

    final void addGuideMarker(LatLng me) {
        BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_main_auxiliary_guide);
        MarkerOptions options = new MarkerOptions().position(me).icon(markerBitmap).zIndex(9);
         guideMarker = (Marker) baiduMap.addOverlay(options);
    }

    /**
     * Same popup as the vehicle window, but labelled for the phone, timed by lastUpdateTime and
     * with its image wired to RecenterClickListener.
     */
    final void showMeInfoWindow(LatLng ll) {
        ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_location, parent, false);
        TextView address = (TextView) view.findViewById(R.id.tv_address);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        ImageView imgView = (ImageView)view.findViewById(R.id.img_location_ref);
        address.setText(getString(R.string.this_me));
        time.setText(formatTime(lastUpdateTime));
        imgView.setOnClickListener(new RecenterClickListener(this));
        InfoWindow infoWindow = new InfoWindow(view, ll, -90);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Stops location updates first, then turns off the location layer and destroys the MapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Asks for GPS-backed high-accuracy fixes with an address and no device direction, in bd09ll
     * coordinates so that they match the map's coordinate system.
     */
    private void startLocating() {
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setNeedDeviceDirect(false);
        locationClient.setLocOption(locationClientOption);
        locationClient.start();
    }

    interface LocationCallback {
        public void onLocated();
    }

    /**
     * time is in seconds since the epoch. Under 300 seconds old gives the just_time string, and
     * under 3600 gives whole minutes: 750 seconds gives 12 followed by the minutes_ago string.
     * Anything older is formatted as a date. A time in the future has a negative offset and counts
     * as just now.
     */
    private String formatTime(long time) {
        long now = System.currentTimeMillis() / 1000;
        long offset = now - time;
        if (offset < 5 * 60) {
            return getString(R.string.just_time);
        }
        else if (offset < 60 * 60) {
            long min = offset / 60;
            return min + getString(R.string.minutes_ago);
        }
        else {
            return DateUtil.DateFormat2.YYYYMMDDHHMM_C.format(time);
        }
    }
}
