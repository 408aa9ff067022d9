/*
 * Runs the app's main screen: four bottom tabs (home, 4S service, activity, my), each backed by a
 * fragment that is created on its first selection and then only shown or hidden inside one
 * container, so each fragment keeps its state across tab switches. onCreate inflates the views,
 * then initNaviEngine selects tab 0, starts the navigation engine on the external storage path and
 * requests an app upgrade check. Network replies come back through onSuccess and onFailed, keyed
 * by response.status: statuses 25, 97 and 98 switch tabs, and status 88 passes upgrade data to
 * AppUpgradeManager. The static instance, set in onResume, lets other code reach the home fragment
 * through refreshHomeFragment.
 */
package talvifen.toyota.ui.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.AppUpgrateBeen;
import talvifen.core.entity.been.AppUpgrateData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MainActivityBeen;
import talvifen.core.entity.been.MyInfoBeen;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.net.util.PreferenceHelper;
import talvifen.toyota.app.AppUpgradeManager;
import talvifen.toyota.push.PushUtil;
import talvifen.toyota.ui.activity.base.BaseFragmentActivity;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.ProgressDialogUtil;

import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseCallback {

    private View homeLayout;
    private View serveLayout;
    private View activityLayout;
    private View myLayout;

    // 在Tab布局上显示图片的控件
    private ImageView homeImage;
    private ImageView serveImage;
    private ImageView activityImage;
    private ImageView myImage;

    // 在Tab布局上显示文字的控件
    private TextView homeText;
    private TextView serveText;
    private TextView activityText;
    private TextView myText;

    private HomeFragment homeFragment;
    private FourSServeFragment serviceFragment;
    private MainListFragment activityFragment;
    private MyInfoFragment myFragment;

    private HomeRefreshReceiver receiver;

    private FragmentManager fragmentManager;

    private int currentTab;

    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this has to come
        // before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // BaseFragmentActivity registers this activity in AppActivityStack and shows the roaming
        // toast.
        super.onCreate(savedInstanceState);

        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task; get(0) needs at least one entry, and
        // the class name found is only logged.
        List<RunningTaskInfo> infos = manager.getRunningTasks(1);
        RunningTaskInfo topActivityInfo = infos.get(0);
        Log.e("---", topActivityInfo.topActivity.getClassName());
        // The layout must be inflated before initViews, because every findViewById there reads
        // from it.
        setContentView(R.layout.activity_main);
        initViews();
        initNaviEngine();
        // Registration lets EventBus deliver Impl events to onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initNaviEngine() {
        // fragmentManager must be set before selectTab, which opens its transaction on it.
        fragmentManager = getSupportFragmentManager();
        selectTab(0);
        receiver = new HomeRefreshReceiver();
        // getStoragePath returns null when external storage is not mounted, and that null is
        // passed on unchanged.
        BaiduNaviManager.getInstance().initEngine(this, getStoragePath(), naviInitListener, new MapAuthListener(MainActivity.this));

        // Requires at least one login entry; the first entry's terminal id identifies the device
        // for the upgrade request.
        String terminalid = CoreConfig.listUserLoginData.get(0).getTerminalid();
        ClickStatistics.clear();

        ApiRequests.requestAppUpgrade(MainActivity.this, terminalid, "1");
    }

    /**
     * Field initializers run during construction, so this listener already exists when onCreate
     * reaches initNaviEngine.
     */
    private BNaviEngineManager.NaviEngineInitListener naviInitListener = new NaviEngineInitCallback(MainActivity.this);

    private String getStoragePath() {
        String sdcardPath = null;
        // 获取SD卡路径
        String sdcardState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; any other state, including a read-only mount, leaves the
        // result null.
        if (sdcardState.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    private void initViews() {
        homeLayout = findViewById(R.id.main_home_layout);
        serveLayout = findViewById(R.id.main_4s_serve_layout);
        activityLayout = findViewById(R.id.main_activity_layout);
        myLayout = findViewById(R.id.main_my_layout);

        homeImage = (ImageView) findViewById(R.id.main_home_image);
        serveImage = (ImageView) findViewById(R.id.main_4s_serve_image);
        activityImage = (ImageView) findViewById(R.id.main_activity_image);
        myImage = (ImageView) findViewById(R.id.main_my_image);

        homeText = (TextView) findViewById(R.id.main_home_text);
        serveText = (TextView) findViewById(R.id.main_4s_serve_text);
        activityText = (TextView) findViewById(R.id.main_activity_text);
        myText = (TextView) findViewById(R.id.main_my_text);

        homeLayout.setOnClickListener(this);
        serveLayout.setOnClickListener(this);
        activityLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    public void onEvent(Impl type) {
        // Only FourSShopListBeen triggers a reload; the activity list is refreshed only if its tab
        // has been opened once.
        if (type == Impl.FourSShopListBeen) {
            homeFragment.refreshHomeData();
            if (activityFragment != null) {
                activityFragment.onRefresh();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_home_layout:
                // Tapping home re-sends the push message for the first login entry's terminal id,
                // then reselects the tab and reloads its data and unread count.
                PushUtil.sendMessage(CoreConfig.listUserLoginData.get(0).getTerminalid());
                selectTab(0);
                if (homeFragment != null) {
                    homeFragment.refreshHomeData();
                }
                refreshHomeFragment();
                break;

            case R.id.main_4s_serve_layout:
                selectTab(1);
                break;
            case R.id.main_activity_layout:
                selectTab(2);
                break;
            case R.id.main_my_layout:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     * 
     * @param index 每个tab页对应的下标。0表示首页，1表示4S服务，2表示活动，3表示我。
     */
    private void selectTab(int index) {
        currentTab = index;
        // Every tab is reset and every created fragment hidden before the chosen one is
        // highlighted and shown, so after commit exactly one fragment is visible.
        resetTabs();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // 显示更新活动图标
        showActivityBadge();
        switch (index) {
            case 0:
                homeImage.setImageResource(R.drawable.main_home_selected);
                homeText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    // The fragment is added only the first time; later selections just show the
                    // same instance.
                    transaction.add(R.id.content, homeFragment);
                } else {
                    transaction.show(homeFragment);

                }

                break;
            case 1:
                serveImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_toilet_normal);
                serveText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
                if (serviceFragment == null) {
                    serviceFragment = new FourSServeFragment();
                    transaction.add(R.id.content, serviceFragment);
                } else {
                    transaction.show(serviceFragment);
                }

                break;
            case 2:
                activityImage.setImageResource(R.drawable.main_activity_selected);
                activityText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));

                // Opening the activity tab clears the flag, so later resets no longer show the
                // badge.
                PreferenceHelper.putBoolean("isActivitys", false);

                if (activityFragment == null) {
                    activityFragment = new MainListFragment();

                    transaction.add(R.id.content, activityFragment);
                } else {
                    transaction.show(activityFragment);
                }

                break;
            // Any index other than 0, 1 or 2 selects the "my" tab.
            default:// 我
                myImage.setImageResource(R.drawable.main_my_selected);
                myText.setTextColor(getResources().getColor(R.color.main_tab_text_selected));

                if (myFragment == null) {
                    myFragment = new MyInfoFragment();

                    transaction.add(R.id.content, myFragment);
                } else {
                    transaction.show(myFragment);
                }

                break;
        }
        // commit only schedules the transaction; the fragment changes are applied later on the
        // main thread.
        transaction.commit();
    }

    /**
     * 显示更新活动图标
     */
    private void showActivityBadge() {
        // The null check allows calls before initViews has bound the tab images.
        if (PreferenceHelper.getBoolean("isActivitys", false) && activityImage != null) {
            activityImage.setImageResource(R.drawable.main_activity_unselected_new);
        }
    }

    /**
     * 重置所有控件的图片 + 文字为未选中状态
     */
    private void resetTabs() {
        homeImage.setImageResource(R.drawable.main_home_unselected);
        homeText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));

        serveImage.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_via_close);
        serveText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));

        activityImage.setImageResource(R.drawable.main_activity_unselected);
        activityText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));

        myImage.setImageResource(R.drawable.main_my_unselected);
        myText.setTextColor(getResources().getColor(R.color.main_tab_text_unselected));
    }

    /**
     * 将所有的Fragment都置为隐藏状态
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (serviceFragment != null) {
            transaction.hide(serviceFragment);
        }
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /**
     * 刷新HomeFragment的数据
     */
    public static void refreshHomeFragment() {
        // Does nothing until onResume has set instance; homeFragment must already have been
        // created by selecting tab 0.
        if (instance != null) {
            instance.homeFragment.updateUnreadCount();
        }
    }

    @Override
    public void onSuccess(Response response) {
        int handle = response.status;
        switch (handle) {
            case 25:// 我图标网络请求
                // Profile data is copied only when code is "0", but the "my" tab is selected
                // either way.
                if (response.code.equals("0")) {
                    MyInfoBeen.getInstance().setData(((MyInfoBeen) (response.data)).getData());
                }
                selectTab(3);
                ProgressDialogUtil.dismiss();
                break;
            case 88:// 应用检查更新
                AppUpgrateBeen apkUpdataBeen = (AppUpgrateBeen) response.data;

                // Only the first entry of the upgrade list is used, and the list must not be
                // empty.
                AppUpgrateData appUpgrateData = apkUpdataBeen.getData().get(0);

                AppUpgradeManager upgradeManager = new AppUpgradeManager();

                upgradeManager.handleUpgrade(MainActivity.this, appUpgrateData);

                break;
            case 97:
            case 98:
                MainActivityBeen mainActivityBeen2 = (MainActivityBeen) response.data;
                // The reply is stored on this activity's intent under "MainActivityBeen" before
                // the activity tab is shown.
                getIntent().putExtra("MainActivityBeen", mainActivityBeen2);
                selectTab(2);
                ProgressDialogUtil.dismiss();
                break;

            default:
                break;
        }

    }

    // 处理请求失败的情况
    @Override
    public void onFailed(Response response) {
        // The progress dialog is closed for every failure, before the status is examined.
        ProgressDialogUtil.dismiss();
        int handle = response.status;
        switch (handle) {
            case 25:// 我图标
                selectTab(3);

                break;
            case 97:
            case 98:// 活动数据
                selectTab(2);
                break;
            // A failed upgrade check stays silent; only statuses not listed here show the server
            // message as a toast.
            case 88:// 检查更新
                break;
            default:
                Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_LONG).show();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reset on every resume, so static callers reach the most recently resumed MainActivity.
        instance = this;
        // The badge is checked again because the flag may have changed while this screen was in
        // the background.
        showActivityBadge();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch discards any such exception so onDestroy can still unregister from
        // EventBus.
        try {
            unregisterReceiver(receiver);
        } catch (Exception exception) {
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any broadcast it receives refreshes the home fragment's placeholder, which needs
     * homeFragment to exist.
     */
    private class HomeRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String fromActivity = intent.getStringExtra("from");
            homeFragment.refreshPlaceholder();

        }
    }

    boolean activeFlag = false;
}
