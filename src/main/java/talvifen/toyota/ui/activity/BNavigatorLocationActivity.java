/*
 * Hosts a BaiduMapLocationFragment under a name-and-address panel and fills both in one of three
 * ways, chosen by the enum extra that the static start methods put in the launching intent.
 * onCreate only binds views and adds the fragment. Loading waits until the fragment calls onReady,
 * so its map exists before any marker is drawn. The place fields are kept so the shop button can
 * redraw them, and each location request stores its LocationClient in locator, which onDestroy
 * stops. Search and selection results come back through showPoiResult and onPoiSelected into the
 * same two text views.
 */
package talvifen.toyota.ui.activity;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.MyFourSData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.PoiSearcher;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ToastUtil;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.navisdk.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BNavigatorLocationActivity extends BaseActivity implements View.OnClickListener,
        BaiduMapLocationFragment.PoiListener {
    private FrameLayout mapContainer;
    LinearLayout infoLayout;
    private TextView nameView, addressView;
    private LinearLayout navigatorLayout;
    private ImageView backButton, locationButton, shopButton;
    ImageView gasStationButton;
    private ImageView stoppingPlaceButton;
    private ImageButton conditionButton;

    BaiduMapLocationFragment mapFragment;
    PoiSearcher searchHelper = new PoiSearcher();
    OnGetPoiSearchResultListener poiSearchListener = new PoiSearchListener(this);
    /**
     * Coordinates are kept as strings, as they arrive in intent extras or the MyFourSData record,
     * and are parsed only in showLocation.
     */
    private String placeName, placeAddress, longitude, latitude;

    /**
     * Holds only the most recently started client: every location request overwrites it, and
     * onDestroy stops whichever one it holds at that time.
     */
    private LocationClient locator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nsdk_layout_rg_hud_dialog);
        initViews();
    }

    /**
     * Coordinates travel as strings, so a value that does not parse as a double is reported only
     * later, by showLocation's toast.
     */
    public static void startWithInfo(Context ctx, String name, String address, String lati, String longi) {
        Intent intent = new Intent(ctx, BNavigatorLocationActivity.class);
        intent.putExtra("typeInitData", InitType.INTENT);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        intent.putExtra("latitude", lati);
        intent.putExtra("longitude", longi);
        ctx.startActivity(intent);
    }

    /**
     * Launches in the mode that loads the MyFourSData record instead of reading place extras.
     */
    public static void startRequest(Context ctx) {
        Intent intent = new Intent(ctx, BNavigatorLocationActivity.class);
        intent.putExtra("typeInitData", InitType.REQUEST_MYFOURSBEEN);
        ctx.startActivity(intent);
    }

    /**
     * Launches in nearby mode, which collapses the info panel and locates the phone itself.
     */
    public static void startNearer(Context ctx) {
        Intent intent = new Intent(ctx, BNavigatorLocationActivity.class);
        intent.putExtra("typeInitData", InitType.NEARER);
        ctx.startActivity(intent);
    }

    /**
     * Enum constants are serializable, which lets putExtra carry them and getSerializableExtra
     * read them back.
     */
    private static enum InitType {
        INTENT, REQUEST_MYFOURSBEEN, NEARER
    }

    /**
     * 根据类型来初始化地图界面内容
     */
    private void loadByType() {
        // Any value other than the two named cases, INTENT included, falls through to reading the
        // place from the intent extras.
        InitType type = (InitType) getIntent().getSerializableExtra("typeInitData");
        switch (type) {
            case REQUEST_MYFOURSBEEN:
                loadMyFourSBeen();
                break;
            case NEARER:
                initNearer();
                break;
            default:
                initFromIntent();
        }
    }

    /**
     * The progress dialog opened here is closed by onSuccess or onFailed; applyData skips a null
     * return from requestData.
     */
    private void loadMyFourSBeen() {
        hideOptionalViews();
        ProgressDialogUtil.show(this, "正在加载数据，请稍后……");
        MyFourSData data = (MyFourSData) Impl.MyFourSBeen.requestData(this);
        applyData(data);
    }

    /**
     * Shop and intent modes show a single place, so these three buttons are removed from layout
     * with GONE; only nearby mode keeps them.
     */
    private void hideOptionalViews() {
        gasStationButton.setVisibility(View.GONE);
        stoppingPlaceButton.setVisibility(View.GONE);
        conditionButton.setVisibility(View.GONE);
    }

    /**
     * A null record leaves the fields and panel unchanged, so whatever place was shown before
     * stays on screen.
     */
    private void applyData(MyFourSData data) {
        if (data != null) {
            placeName = data.getName();
            placeAddress = data.getAddress();
            latitude = data.getLatitude();
            longitude = data.getLongitude();
            showInfo();
        }
    }

    /**
     * Writes the stored name and address, then moves the map marker; the shop button calls it
     * again to return from search results to this place.
     */
    private void showInfo() {
        nameView.setText(placeName);
        addressView.setText(placeAddress);
        showLocation();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        // Each view below is used without a null check, so the layout set in onCreate must contain
        // every one of these ids.
        mapContainer = (FrameLayout) findViewById(com.calrato.ljssp.R.id.rl_location_map);

        infoLayout = (LinearLayout) findViewById(com.calrato.ljssp.R.id.ll_info);
        nameView = (TextView) findViewById(com.calrato.ljssp.R.id.tv_name);
        addressView = (TextView) findViewById(com.calrato.ljssp.R.id.tv_address);
        navigatorLayout = (LinearLayout) findViewById(com.calrato.ljssp.R.id.ll_navigator);
        backButton = (ImageView) findViewById(com.calrato.ljssp.R.id.img_navigator_back);
        locationButton = (ImageView) findViewById(com.calrato.ljssp.R.id.img_navigator_location);
        shopButton = (ImageView) findViewById(com.calrato.ljssp.R.id.img_navigator_shop);
        gasStationButton = (ImageView) findViewById(com.calrato.ljssp.R.id.img_navigator_gas_station);
        stoppingPlaceButton = (ImageView) findViewById(com.calrato.ljssp.R.id.img_navigator_stopping_place);
        conditionButton = (ImageButton) findViewById(com.calrato.ljssp.R.id.img_navigator_condition_sw_btn);

        navigatorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        gasStationButton.setOnClickListener(this);
        stoppingPlaceButton.setOnClickListener(this);
        conditionButton.setOnClickListener(this);

        // Adding the fragment only schedules it; its onReady callback, not this method, starts
        // loadByType.
        mapFragment = new BaiduMapLocationFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(com.calrato.ljssp.R.id.rl_location_map, mapFragment);
        transaction.commit();
    }

    /**
     * INVISIBLE alone would still reserve the panel's space, so its height is also set to 0 to
     * hand that area to the map.
     */
    private void initNearer() {
        shopButton.setVisibility(View.GONE);
        infoLayout.setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams layoutParams = infoLayout.getLayoutParams();
        layoutParams.height = 0;
        infoLayout.setLayoutParams(layoutParams);
        // This runs from onReady, after the fragment has built its map, which setTrafficEnabled
        // uses without a null check.
        locateCurrent();
        mapFragment.setTrafficEnabled(true);

    }

    /**
     * Extras missing from the intent come back as null; the text views then show empty text and
     * showLocation's parse falls into the toast.
     */
    private void initFromIntent() {
        hideOptionalViews();
        Intent intent = getIntent();
        placeName = intent.getStringExtra("name");
        placeAddress = intent.getStringExtra("address");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
        showInfo();
    }

    /**
     * Takes only the first element of the response data list; an empty list becomes null, which
     * applyData ignores, and the dialog is dismissed in both cases.
     */
    @Override
    public void onSuccess(Response<BestBeen> response) {
        MyFourSData data = response.data.getData().isEmpty() ? null : (MyFourSData) response.data.getData().get(0);
        applyData(data);
        ProgressDialogUtil.dismiss();
    }

    /**
     * Shows the response message as a long toast and closes the loading dialog opened by
     * loadMyFourSBeen.
     */
    @Override
    public void onFailed(Response<BestBeen> response) {
        ToastUtil.showLongToast(this, response.message);
        ProgressDialogUtil.dismiss();
    }

    /**
     * Views are matched by identity against the fields bound in initViews; the gas station and
     * stopping place buttons share one branch, and the clicked view is passed on to
     * NavigatorLocationListener.
     */
    @Override
    public void onClick(View view) {
        if (view == navigatorLayout) {
            locator = LocationHelper.startLocation(getApplicationContext(), new NavigatorLayoutListener(this));
        }
        else if (view == backButton) {
            finish();
        }
        else if (view == locationButton) {
            locateCurrent();
        }
        else if (view == shopButton) {
            showInfo();
        }
        else if (view == gasStationButton || view == stoppingPlaceButton) {
            ProgressDialogUtil.showByResId(this, R.string.nsdk_string_od_alert_back_no_useable_data);
            locator = LocationHelper.startLocation(getApplicationContext(), new NavigatorLocationListener(this, view));
        }
        else if (view == conditionButton) {
            // The background follows the state read back after the toggle: if traffic was on, it
            // is switched off and the off drawable is set.
            mapFragment.setTrafficEnabled(!mapFragment.isTrafficEnabled());
            int resId = mapFragment.isTrafficEnabled() ? com.calrato.ljssp.R.drawable.near_road_condition_on
                    : com.calrato.ljssp.R.drawable.near_road_condition_off;
            conditionButton.setBackgroundResource(resId);
        }
    }

    private void locateCurrent() {
        locator = LocationHelper.startLocation(getApplicationContext(), new LocateListener(this));
    }

    private void showLocation() {
        try {
            // parseDouble throws on null or malformed text, and the broad catch turns both into a
            // short toast: "31.23" parses, but "31,23" goes to the toast.
            mapFragment.setShopLocation(Double.parseDouble(latitude), Double.parseDouble(longitude));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this, "位置不正确！");
        }
    }

    /**
     * The panel shows the first result numbered from 1, matching the pos + 1 numbering in
     * onPoiSelected; every result is also logged with its name, address and coordinates.
     */
    public void showPoiResult(PoiResult result) {
        List<PoiInfo> poiInfos = result.getAllPoi();
        mapFragment.showPoiResults(poiInfos);
        for (int i = 0; i < poiInfos.size(); i++) {
            if (i == 0) {
                nameView.setText((1) + "、" + poiInfos.get(i).name);
                addressView.setText(poiInfos.get(i).address);
            }
            Logger.debug("BNavigatorLocationActivity", "名称" + i + "+ = " + poiInfos.get(i).name);
            Logger.debug("BNavigatorLocationActivity", "地址" + i + "+ = " + poiInfos.get(i).address);
            Logger.debug("BNavigatorLocationActivity", "经纬度" + i + "+ = " + poiInfos.get(i).location);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the POI searcher and stops the last started location client.
        searchHelper.destroy();
        if (locator != null) {
            locator.stop();
        }
    }

    /**
     * Called by the fragment once its map is built; this is where loading starts.
     */
    @Override
    public void onReady() {
        loadByType();
    }

    /**
     * pos is zero-based, so the third result (pos 2) is shown as "3、" followed by its name.
     */
    @Override
    public void onPoiSelected(PoiInfo poiInfo, int pos) {
        nameView.setText((pos + 1) + "、" + poiInfo.name);
        addressView.setText(poiInfo.address);
    }

    /**
     * Pairs with onPause to report this screen's visibility to the Umeng analytics agent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
