/*
 * Draws either one shop destination or a set of nearby POI markers on a Baidu map, together with a
 * marker for the user's position. The host activity must implement PoiListener: onAttach enforces
 * this, and onActivityCreated calls onReady only after initMap, so the host never draws on a
 * missing map. mode records which of the two views is current, so setMyLocation can redraw it
 * after clearing. destination, taken from the shop or from the first POI, is the point
 * navigateToShop routes to.
 */
package talvifen.toyota.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import talvifen.toyota.util.ToastUtil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.calrato.ljssp.R;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BaiduMapLocationFragment extends Fragment {

    private MapView mapView = null;
    BaiduMap baiduMap = null;
    /**
     * All three start at (0, 0), which navigateToShop treats as no destination; myLocation stays
     * there until setMyLocation is called.
     */
    LatLng myLocation = new LatLng(0.0, 0.0);
    LatLng destination = new LatLng(0.0, 0.0);
    private LatLng shopLocation = new LatLng(0.0, 0.0);

    PoiListener listener;
    private Marker progressMarker;
    private Marker switchMarker;
    /**
     * The list last passed to showPoiResults; addGuideMarker draws nothing while it is null.
     */
    List<PoiInfo> poiList;
    /**
     * Index of the highlighted POI, kept so that a location update redraws the same marker in
     * focus.
     */
    private int focusIndex;

    /**
     * Throws at attach time if the activity is not a PoiListener, rather than failing later at the
     * onReady call.
     */
    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            listener = (PoiListener) act;
        } catch (ClassCastException e) {
            throw new ClassCastException(act.toString() + " 必须实现 OnUpdateListener");
        }
    };

    private LocationMode2 mode = LocationMode2.SHOP;

    private static enum LocationMode2 {
        SHOP, NEARER
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, container, false);
    }

    /**
     * initMap must run before onReady, because the host's loading then calls setTrafficEnabled and
     * showPoiResults, which use baiduMap without a null check.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMap();
        listener.onReady();
    }

    private void initMap() {
        mapView = (MapView) getActivity().findViewById(R.id.baidu_map_view);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // The camera starts at myLocation, still (0, 0) at this point, with zoom 14.
        MapStatus mapStatus = new MapStatus.Builder().target(myLocation).zoom(14f).build();
        MapStatusUpdate mapStatuUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatuUpdate);
        baiduMap.setOnMarkerClickListener(new ShopMarkerClickListener(this));
    }

    /**
     * Needs baiduMap to exist. clear removes every overlay, so the current mode's markers are
     * redrawn before the user marker is added, and the camera pans to the new position without
     * changing zoom.
     */
    public void setMyLocation(double lati, double longi) {
        myLocation = new LatLng(lati, longi);
        baiduMap.clear();
        switch (mode) {
            case SHOP:
                addProgressMarker(shopLocation);
                break;
            case NEARER:
                addGuideMarker(focusIndex);
                break;
        }
        addSwitchMarker(myLocation);
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLng(myLocation);
        baiduMap.animateMapStatus(statusUpdate);
    }

    /**
     * Before the map exists only the coordinates are stored; they are drawn later, when
     * setMyLocation redraws in SHOP mode. Setting destination here makes the shop the navigation
     * target again after a POI search.
     */
    public void setShopLocation(double lati, double longi) {
        mode = LocationMode2.SHOP;
        this.shopLocation = new LatLng(lati, longi);
        this.destination = new LatLng(lati, longi);
        if (baiduMap != null) {
            baiduMap.clear();
            addSwitchMarker(myLocation);
            addProgressMarker(shopLocation);
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(shopLocation, 14f);
            baiduMap.animateMapStatus(statusUpdate);

        }
    }

    private void addProgressMarker(LatLng progressLL) {
        BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
        // Both single markers use zIndex 9, the same as unfocused POI markers, so only a focused
        // POI at 10 draws above them.
        MarkerOptions options = new MarkerOptions().position(progressLL).icon(markerBitmap).zIndex(9);
        progressMarker = (Marker) baiduMap.addOverlay(options);
    }

    final void addSwitchMarker(LatLng switchLL) {
        BitmapDescriptor markerBitmap = BitmapDescriptorFactory
                .fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_main_auxiliary_switch);
        MarkerOptions options = new MarkerOptions().position(switchLL).icon(markerBitmap).zIndex(9);
        switchMarker = (Marker) baiduMap.addOverlay(options);
    }

    /**
     * lati and longi are the start point. A destination with either coordinate exactly 0, such as
     * the initial (0, 0), gets the position error toast instead of launching navigation.
     */
    public void navigateToShop(double lati, double longi) {
        if (destination != null && destination.latitude != 0 && destination.longitude != 0) {
            BNavigatorActivity.launchNavigator(getActivity(), lati, longi, destination.latitude, destination.longitude);
        } else {
            ToastUtil.showShortToast(getActivity(), "位置不正确！");
        }
    }

    public void setTrafficEnabled(boolean enabled) {
        baiduMap.setTrafficEnabled(enabled);
    }

    public boolean isTrafficEnabled() {
        return baiduMap.isTrafficEnabled();
    }

    /**
     * Switches to NEARER even when the list is null, in which case the map is left unchanged.
     * Otherwise the first result becomes the navigation destination.
     */
    public void showPoiResults(List<PoiInfo> poiInfos) {
        mode = LocationMode2.NEARER;
        if (poiInfos != null) {
            this.poiList = poiInfos;
            destination = new LatLng(poiInfos.get(0).location.latitude, poiInfos.get(0).location.longitude);
            baiduMap.clear();
            addGuideMarker(0);
            addSwitchMarker(myLocation);
            // Bounds cover the user plus at most the first 10 results, the same ones addGuideMarker
            // draws, so all drawn markers are in view.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(myLocation);
            for (int i = 0; i < poiInfos.size() && i < 10; i++) {
                builder.include(poiInfos.get(i).location);
            }
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build());
            baiduMap.animateMapStatus(statusUpdate);
        }
    }

    /**
     * Draws at most 10 POIs with icons looked up by name: position i becomes the letter 'a' + i,
     * so i = 2 gives "icon_markc", or "icon_focus_markc" when i equals index. The focused marker
     * gets zIndex 10 to sit above the rest, and each title holds its list position as text, such
     * as "2".
     */
    void addGuideMarker(int index) {
        if (poiList != null) {
            focusIndex = index;
            Context context = getActivity().getBaseContext();
            for (int i = 0; i < poiList.size() && i < 10; i++) {
                String iconName = index == i ? "icon_focus_mark" : "icon_mark";
                char suffix = (char)((i) + 'a');
                int resId = getResources().getIdentifier(iconName + suffix, "drawable", context.getPackageName());
                BitmapDescriptor markerBitmap = BitmapDescriptorFactory.fromResource(resId);
                int zIndex = index == i ? 10 : 9;
                LatLng ll = poiList.get(i).location;
                MarkerOptions options = new MarkerOptions().position(ll).icon(markerBitmap).zIndex(zIndex).title(i + "");
                baiduMap.addOverlay(options);
            }
        }
    }

    /**
     * Turns off the location layer, then destroys the MapView and drops the reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
    }

    /**
     * Resume and pause are forwarded to MapView, which the Baidu map SDK expects to follow its
     * host's lifecycle.
     */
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
     * onReady fires once the map is initialised; onPoiSelected passes the POI and its index in the
     * list.
     */
    interface PoiListener {
        void onReady();

        void onPoiSelected(PoiInfo poiInfo, int pos);
    }
}
