/*
 * Runs the second registration step: the user picks a 4S shop, enters a password and registers,
 * then is logged in. The select-shop click requests the shop list; its status 27 reply starts a
 * location request with a 10-second timer task. showShopsByDistance then builds SelectedShop
 * entries with a distance text and sort position, sorts them and shows a choice dialog. The commit
 * click checks the password and registers with the intent's phone number and the chosen shop's
 * store ID. A status 18 reply logs the user in.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import talvifen.core.entity.been.FourSShopListBeen;
import talvifen.core.entity.been.FourSShopListData;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.ShopListAdapter;
import talvifen.toyota.ui.data.SelectedShop;
import talvifen.toyota.ui.holder.ShopRegistrationView;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class RegistrationSecondStepActivity extends BaseActionBarActivity implements View.OnClickListener, ResponseCallback {

    private String password;

    /**
     * Read at commit time; while it is null, registration sends OfflineStatus.companyCode instead
     * of a store ID.
     */
    FourSShopListData shopData;

    private FourSShopListBeen shopList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setActionBarTitle(getString(R.string.registration_title));
        super.hideActionBar();
        formView = new ShopRegistrationView(RegistrationSecondStepActivity.this, null);
        formView.setClickListeners(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_registration_second_step;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    // /////////////////////////////////////////////////////////////////
    // REQUEST
    // /////////////////////////////////////////////////////////////////

    boolean locating;
    private LocationClient locationClient;
    private String phoneNumber;
    private String userName;
    /* package */ShopRegistrationView formView;

    @Override
    public void onClick(View v) {
        if (v == formView.getSelectShopButton()) {
            ProgressDialogUtil.show(this, "正在获取，请稍后……");
            ApiRequests.requestFourSShopList(this, OfflineStatus.appCode, "");
        } else if (v == formView.getCommitLayout()) {
            userName = formView.getNameInput().getText().toString().trim();
            password = formView.getPasswordInput().getText().toString().trim();
            // Read from the intent again on each commit, so the number from the first step is
            // always used.
            phoneNumber = getIntent().getStringExtra("phoneNumber");

            if (!StringUtils.isValidPassword(password)) {
                ToastUtil.showLongToast(getApplicationContext(), R.string.toast_password_not_standard_nj);
            } else {
                ProgressDialogUtil.show(this, "正在注册，请稍后……");
                // Falls back to OfflineStatus.companyCode when no shop has been chosen.
                ApiRequests.requestUserRegist(this, phoneNumber, password, phoneNumber, OfflineStatus.appCode,  shopData != null ? shopData.getStoreID() : OfflineStatus.companyCode,"");
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.status) {
        case 27:
            startLocating(response);
            break;
        case 18:
            ProgressDialogUtil.dismiss();
            ToastUtil.showLongToast(getApplicationContext(), R.string.toast_txt3);
            // Logs in with the phone number and password just registered.
            LoginHelper.login(this, phoneNumber, password, "1");
            break;
        }
    }

    // /////////////////////////////////////////////////////////////////
    // DISTANCE 4S SHOP
    // /////////////////////////////////////////////////////////////////

    public void startLocating(Response response) {
        locating = false;
        RegistrationSecondStepHandler handler = new RegistrationSecondStepHandler(this, response);

        // The timeout task fires once after 10 s on a java.util.Timer thread; the same Timer is
        // also given to the location listener.
        Timer timer = new Timer();
        RegistrationTimeoutTask task = new RegistrationTimeoutTask(this, handler);
        timer.schedule(task, 10 * 1000);
        // The client and its listener are created only once, so later calls reuse the listener
        // built with the first response and timer.
        if (locationClient == null) {
            locationClient = LocationHelper.startLocation(this,new RegistrationLocationListener(this, timer, response));
        }
        locationClient.requestLocation();
    }

    public void showShopsByDistance(BDLocation location, Response response) {
        shopList = (FourSShopListBeen) response.data;
        List<FourSShopListData> data = shopList.getData();

        List<SelectedShop> shopList = new ArrayList<SelectedShop>();
        for (int i = 0; i < data.size(); i++) {
            SelectedShop shop = new SelectedShop();
            shop.setName(data.get(i).getStoreName());
            shop.setShop(data.get(i));

            // A distance needs a location fix and both shop coordinates to be non-empty; otherwise
            // the shop gets the "not distance" text and the largest int position.
            if (location != null && StringUtils.isNotEmpty(data.get(i).getLongitude())
                    && StringUtils.isNotEmpty(data.get(i).getLatitude())) {
                double distance = LocationHelper.distance(location.getLongitude(),
                        location.getLatitude(),
                        Double.parseDouble(data.get(i).getLongitude()),
                        Double.parseDouble(data.get(i).getLatitude())
                                );
                shop.setAddress(String.format(getResources().getString(R.string.registration_my_4sshop_item), distance));
                // The sort position is the distance times 100, truncated; for example, 3.456 gives
                // 345.
                shop.setPosition((int) (distance * 100));
            } else {
                shop.setAddress(getResources().getString(R.string.registration_my_4sshop_not_distance));
                shop.setPosition(Integer.MAX_VALUE);
            }
            shopList.add(shop);
        }

        ProgressDialogUtil.dismiss();
        showShopDialog(shopList);
    }

    private void showShopDialog(List<SelectedShop> shopList) {
        // The list is sorted in place before the adapter and listener are built, so both see the
        // same order.
        Collections.sort(shopList, new StoreDistanceComparator(this));
        new AlertDialog.Builder(this).setTitle("")
                .setAdapter(new ShopListAdapter(this, shopList), new StoreSelectListener(this, shopList)).show();
    }

    @Override
    public void onFailed(Response response) {
        ProgressDialogUtil.dismiss();
        ToastUtil.showLongToast(getApplicationContext(), response.message);
    }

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

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop while the activity is not visible; onRestart starts the client
        // again only if it is not already started.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }
}
