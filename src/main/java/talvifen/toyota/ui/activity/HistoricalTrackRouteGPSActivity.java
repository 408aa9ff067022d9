/*
 * Shows one recorded trip on a Baidu map. The GPS points arrive as a serialized list in the
 * "requestList" intent extra; they are converted to LatLng and drawn as a blue polyline with
 * markers at the first and last points, and the camera moves to the start. Zoom buttons step the
 * map, and the action-bar delete text opens a confirm dialog whose listeners receive this
 * activity. onSuccess and onFailed dismiss any progress dialog and toast the reply message;
 * success also closes the screen.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.HistoricalTrackGPSData;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoricalTrackRouteGPSActivity extends BaseActionBarActivity
        implements View.OnClickListener {

    MapView mapView;
    BaiduMap baiduMap;
    private ImageView zoomInButton = null;
    private ImageView zoomOutButton = null;
    private List<LatLng> routePoints = null;
    private ProgressDialog progressDialog;
    /**
     * Raw points from the intent; may be null, and initMap skips drawing unless the list holds at
     * least two.
     */
    private List<HistoricalTrackGPSData> trackPoints;
    private TextView deleteButton;
    /**
     * Trip id and car id read from the "recordTripID" and "CarId" extras; both fields are
     * package-visible.
     */
    String recordTripId;
    String carId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because Android only accepts window features before the
        // content view is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        super.setActionBarTitle(getResources().getString(R.string.title_activity_historical_track_route_gps));
        recordTripId = getIntent().getStringExtra("recordTripID");
        carId = getIntent().getStringExtra("CarId");
        trackPoints = (List<HistoricalTrackGPSData>) getIntent().getSerializableExtra("requestList");
        // getHandler needs the layout's views, so it follows super.onCreate; initMap needs
        // trackPoints, which is read just above.
        getHandler();
        initMap();
        hideActionBar();
    }

    /**
     * Wires the two zoom images and the delete action text to onClick.
     */
    private void getHandler() {
        deleteButton = getActionText(getString(R.string.delete));
        zoomInButton = (ImageView) findViewById(R.id.btn_zoom_in);
        zoomOutButton = (ImageView) findViewById(R.id.btn_zoom_out);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Keeps the order of trackPoints and reads latitude before longitude; a non-numeric string
     * makes Double.parseDouble throw NumberFormatException, which nothing catches here.
     */
    private void buildRoutePoints() {
        routePoints = new ArrayList<LatLng>();
        for (int i = 0; i < trackPoints.size(); ++i) {
            LatLng point = new LatLng(Double.parseDouble(
                    trackPoints.get(i).getLatitude()), Double.parseDouble(
                    trackPoints.get(i).getLongitude()));
            routePoints.add(point);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.historical_track_route_gps_layout;
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.glView_navi);
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();

        // Fewer than two points leaves the map at its default view with no route or markers; with
        // two or more, the first point becomes the camera centre at zoom level 15.
        if (trackPoints != null && trackPoints.size() >= 2) {
            buildRoutePoints();

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(routePoints.get(0), 15.0f);
            baiduMap.animateMapStatus(mapStatusUpdate);
            // Overlay errors are printed and swallowed so the activity still opens with the map.
            try {
                drawRoute(routePoints);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     *
     * 根据经纬度画路线
     *
     */
    private void drawRoute(List<LatLng> routePointList) {

        // Ten-pixel blue line through every point in list order.
        PolylineOptions ooPolyline = new PolylineOptions().width(10)
                .color(Color.BLUE).points(routePointList);
        baiduMap.addOverlay(ooPolyline);

        //建立MarkerOptions对象
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_1_night);
        // Start marker at index 0, and end marker below at size()-1; with exactly two points these
        // sit at the two ends of a single segment.
        MarkerOptions markerOptions = new MarkerOptions().position(routePointList.get(0))
                .icon(bitmap).zIndex(9);
        baiduMap.addOverlay(markerOptions);


        BitmapDescriptor bitmapEnd = BitmapDescriptorFactory
                .fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_green);
        MarkerOptions markerOptionsEnd = new MarkerOptions().position(routePointList.get(routePointList.size()-1))
                .icon(bitmapEnd).zIndex(9);
        baiduMap.addOverlay(markerOptionsEnd);
    }

    @Override
    public void onClick(View v) {
        if (zoomInButton == v) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
        } else if (zoomOutButton == v) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
        } else if (deleteButton == v) {
            showDialog(1);
        }
    }

    /**
     * Creates a new dialog on each call and replaces the reference; it is cancelable, so the back
     * key can close it before a reply arrives.
     */
    void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(HistoricalTrackRouteGPSActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 1:
                // The builder's show() both creates and displays the dialog; the switch has only
                // case 1, so any other id returns null.
                dialog = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.delete_track_txt))
                        .setPositiveButton(getResources().getString(R.string.dialog_confirm),
                                new HistoricalTrackRouteDeleteListener(HistoricalTrackRouteGPSActivity.this))
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                new HistoricalTrackRouteCancelListener(HistoricalTrackRouteGPSActivity.this)).show();
        }

        return dialog;
    }

    @Override
    public void onSuccess(Response<BestBeen> response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        Toast.makeText(HistoricalTrackRouteGPSActivity.this, response.message, Toast.LENGTH_LONG).show();
        // Any successful reply closes this screen and returns to the activity beneath it.
        finish();
    }

    @Override
    public void onFailed(Response<BestBeen> response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // On failure the screen stays open, so the delete dialog can be opened again.
        Toast.makeText(HistoricalTrackRouteGPSActivity.this, response.message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView is given the activity's resume, pause and destroy calls so it can manage its
        // rendering.
        mapView.onResume();

        //友盟数据统计,在每个Activity的OnResume函数中调用MobclickAgent.onResume(mContext);
        MobclickAgent.onResume(HistoricalTrackRouteGPSActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        //友盟数据统计,在OnPause函数中调用MobclickAgent.onPause(mContext);
        MobclickAgent.onPause(HistoricalTrackRouteGPSActivity.this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view's resources when the activity is destroyed.
        mapView.onDestroy();

    }
}
