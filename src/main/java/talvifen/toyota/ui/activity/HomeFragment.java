/*
 * Drives the home screen. It inflates one of two layouts chosen by a resource flag, fills the
 * coupon and points counts from the first login record, and runs a looping image banner; the
 * banner's auto-scroll thread and page listener share currentPage under a lock on viewPager. Taps
 * on the menu tiles open other activities. Network replies arrive in onSuccess and onFailed and
 * are routed by their status number, and some replies issue the next request in a chain.
 * Pull-to-refresh, onResume and onActivityCreated reload data, while onStart and onStop start and
 * stop the location client and the scroll scheduler.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.ChatServiceListBeen;
import talvifen.core.entity.been.ChatServiceListData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.FourSMaintenanceAppointmentBeen;
import talvifen.core.entity.been.FourSShopListBeen;
import talvifen.core.entity.been.HomeMovingPictureData;
import talvifen.core.entity.been.MessageCenterListBeen;
import talvifen.core.entity.been.MyCarRecordListBeen;
import talvifen.core.entity.been.MyInfoBeen;
import talvifen.core.entity.been.StartAppImgBeen;
import talvifen.core.entity.been.StartAppImgData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.StartAppUrlImgMode;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.push.PushUtil;
import talvifen.toyota.ui.adapter.BannerPagerAdapter;
import talvifen.toyota.ui.data.MessageCenterHelper;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.IntentHelper;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ToastUtil;

import com.baidu.location.LocationClient;
import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.litepal.crud.DataSupport;

/**
 * Acts as its own click listener, network callback and pull-to-refresh listener, so every tile,
 * reply and refresh lands in the methods below.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, ResponseCallback, PullToRefreshLayout.PullToRefreshListener{

    private LinearLayout carStewardLayout,
            emergencyLayout, messageLayout, onlineServiceLayout;
    private RelativeLayout electronicVolumeLayout, cashVolumeLayout, navigatorLayout, unreadLayout, chatUnreadLayout;
    TextView electronicVolumeText, cashCouponText, integralText;
    private TextView unreadCountText, chatUnreadText;
    private Button maintenanceButton;

    private RelativeLayout violationLayout; //违章查询
    private RelativeLayout myMarksLayout; //我的积分

    private FourSMaintenanceAppointmentBeen appointmentBeen;
    private FourSShopListBeen shopListBeen = null;

    private String[] pageTitles;
    /**
     * Banner page views, pageCount plus two of them: a copy of the last picture, each picture in
     * order, then a copy of the first.
     */
    private List<ImageView> imageViews;
    private List<View> dotViews;
    /**
     * Created anew in each onStart and shut down in onStop, so auto-scroll only runs while the
     * fragment is started.
     */
    private ScheduledExecutorService scheduler;


    private TextView titleText;

    private int pageCount;
    /**
     * Index of the banner slot to show; written by the auto-scroll thread and by onPageSelected on
     * the UI thread, so both writers lock on viewPager.
     */
    int currentPage = 0;
    ViewPager viewPager;
    /**
     * Built when the fragment is constructed, so its messages are handled on that thread's looper;
     * AutoScrollTask sends it an empty message on each tick.
     */
    private Handler pageHandler = new HomeHandler(this);

    /**
     * Written by HomeLocationListener; both stay 0.0 until a non-null location arrives.
     */
    double longitude;
    double latitude;
    private LocationClient locationClient;

    /**
     * Holds the data from a status 55 reply until a status 52 reply arrives, when both go to
     * CarManagerRemindActivity; it is still null if 52 comes first.
     */
    private Object pendingData;
    private String serviceMessageId;
    /**
     * Read by both status 32 handlers to choose between the violation page and the maintenance
     * booking page.
     */
    private boolean openViolation; // 是否打开违章页面
    /**
     * Number of banner slots, pageCount plus two, used to spot the two wrap-around copy slots.
     */
    private int slotCount = 0;

    List<HomeMovingPictureData> pictures;

    private View dotView0, dotView1, dotView2, dotView3, dotView4;
    /**
     * Only five dot ids exist, which is why setupBanner refuses more than five pictures.
     */
    private Integer[] dotIds = new Integer[] { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4 };

    PullToRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A value of 0 for this integer resource picks the alternate layout; initViews checks the
        // same flag before binding the two tiles that only that layout has.
        if (getResources().getInteger(R.integer.oem_home_junlong) == 0) {
            return inflater.inflate(R.layout.main_home_layout_junlong, container, false);
        }
        return inflater.inflate(R.layout.main_home_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews binds the text views and banner views that loadUserData and
        // setupBanner then write to.
        initViews();
        loadUserData();
        scheduleInitialRequest();

        // 百度定位
        locationClient = LocationHelper.startLocation(getActivity(), new HomeLocationListener(this));

        getActivity().sendBroadcast(new Intent("org.long.action.setalarm")); // 设置闹铃
    }

    private void scheduleInitialRequest() {
        // The Handler is created here on the UI thread, so the request runs on the main looper one
        // second later.
        new Handler().postDelayed(new InitialRequestTask(this), 1000);
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        carStewardLayout = (LinearLayout) getView().findViewById(R.id.daxing_carsteward_linear);
        emergencyLayout = (LinearLayout) getView().findViewById(R.id.emergencyrelief_linear);
        messageLayout = (LinearLayout) getView().findViewById(R.id.information_linear);
        onlineServiceLayout = (LinearLayout) getView().findViewById(R.id.onlineservice_linear);
        electronicVolumeLayout = (RelativeLayout) getView().findViewById(R.id.main_electronic_volume_relative);
        navigatorLayout = (RelativeLayout) getView().findViewById(R.id.main_navigator_to_4s);
        maintenanceButton = (Button) getView().findViewById(R.id.main_maintenance_appointment_button1);
        electronicVolumeText = (TextView) getView().findViewById(R.id.main_volume_text1);
        cashVolumeLayout = (RelativeLayout) getView().findViewById(R.id.main_cash_volume_relative);
        cashCouponText = (TextView) getView().findViewById(R.id.main_volume_text2);
        integralText = (TextView) getView().findViewById(R.id.main_volume_text3);
        unreadLayout = (RelativeLayout) getView().findViewById(R.id.main_unread_no_relative);
        chatUnreadLayout = (RelativeLayout) getView().findViewById(R.id.main_unread_chatmsg_num_rv);
        unreadCountText = (TextView) getView().findViewById(R.id.main_unread_no_txt);
        chatUnreadText = (TextView) getView().findViewById(R.id.main_unread_chatmsg_num_txt);

        // The pager id comes from the core library's R class, not this app's.
        viewPager = (ViewPager) getView().findViewById(talvifen.core.R.id.vp);
        titleText = (TextView) getView().findViewById(R.id.tv_title);
        // 底部小点图片
        dotView0 = getView().findViewById(R.id.v_dot0);
        dotView1 = getView().findViewById(R.id.v_dot1);
        dotView2 = getView().findViewById(R.id.v_dot2);
        dotView3 = getView().findViewById(R.id.v_dot3);
        dotView4 = getView().findViewById(R.id.v_dot4);

        carStewardLayout.setOnClickListener(this); // 汽车管家
        emergencyLayout.setOnClickListener(this); // 紧急救援
        messageLayout.setOnClickListener(this); // 消息
        onlineServiceLayout.setOnClickListener(this); // 在线客服
        electronicVolumeLayout.setOnClickListener(this); // 电子代金券
        navigatorLayout.setOnClickListener(this); // 导航到4s
        cashVolumeLayout.setOnClickListener(this); // 现金代金券
        maintenanceButton.setOnClickListener(this); // 上门保养

        // The two extra tiles are bound only for the alternate layout; otherwise their fields stay
        // null and never match a clicked view in onClick.
        if (getResources().getInteger(R.integer.oem_home_junlong) == 0) {
            violationLayout = (RelativeLayout) getView().findViewById(R.id.main_violation_queries_relative);
            myMarksLayout = (RelativeLayout) getView().findViewById(R.id.main_my_marks_volume_relative);
            violationLayout.setOnClickListener(this); // 违章查询
            myMarksLayout.setOnClickListener(this); // 我的积分
        }

        refreshLayout =(PullToRefreshLayout)getView().findViewById(R.id.main_home_refresh_view);
        refreshLayout.setOnRefreshListener(this);

    }

    private void loadUserData() {
        // The first login record supplies the counts; if the list is null, the texts keep their
        // layout values.
        if (CoreConfig.listUserLoginData != null) {
            electronicVolumeText.setText(
                    String.valueOf(CoreConfig.listUserLoginData.get(0).getElectronic()));
            // Zero cash coupons shows "-"; otherwise the count and the total are shown, so 2
            // coupons worth 100 show "2张共100元".
            cashCouponText.setText(CoreConfig.listUserLoginData.get(0).getCashcoupon() == 0? "-": CoreConfig.listUserLoginData.get(0).getCashcoupon()
                    + "张共" + CoreConfig.listUserLoginData.get(0).getCashcouponTotalAmount() + "元");
            integralText.setText(
                    String.valueOf(CoreConfig.listUserLoginData.get(0).getIntegral()));
        }
        // Loads the locally stored picture list with this fragment as callback, then builds the
        // banner at once from whatever it returned.
        pictures = (List) Impl.HomeMovingPictureBeen.requestList(this);
        setupBanner();
   }

    private void setupBanner() {
        // Only one to five pictures can be shown because there are five dot views; for null, empty
        // or longer lists, the banner is left as it was.
        if (pictures == null || pictures.size()>5 || pictures.size() == 0)
            return;
        pageCount = pictures.size();
        updateDots();
        pageTitles = new String[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pageTitles[i] = pictures.get(i).getName();
        }
        imageViews = new ArrayList<ImageView>();
        // Two extra slots wrap the real pages: with three pictures p0, p1 and p2, the slots are
        // p2, p0, p1, p2, p0.
        createPageViews(pageCount + 2);

        // Replaces the CENTER_CROP set in createPageViews, so every page stretches to fill the
        // pager.
        for (ImageView iv : imageViews)
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        dotViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++)
            dotViews.add(getView().findViewById(dotIds[i]));

        // Shows the last title first, to match slot 0, which holds a copy of the last picture.
        titleText.setText(pageTitles[pageTitles.length - 1]);
        viewPager.setAdapter(new BannerPagerAdapter(getActivity(), imageViews));
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * 根据图像url个数隐藏点
     */
    private void updateDots() {
        // Shows the first pageCount dots and hides the rest; values outside 1 to 5 change nothing,
        // and setupBanner keeps pageCount in that range.
        switch (pageCount) {
        case 1:
            dotView0.setVisibility(View.VISIBLE);
            dotView1.setVisibility(View.GONE);
            dotView2.setVisibility(View.GONE);
            dotView3.setVisibility(View.GONE);
            dotView4.setVisibility(View.GONE);
            break;
        case 2:
            dotView0.setVisibility(View.VISIBLE);
            dotView1.setVisibility(View.VISIBLE);
            dotView2.setVisibility(View.GONE);
            dotView3.setVisibility(View.GONE);
            dotView4.setVisibility(View.GONE);
            break;
        case 3:
            dotView0.setVisibility(View.VISIBLE);
            dotView1.setVisibility(View.VISIBLE);
            dotView2.setVisibility(View.VISIBLE);
            dotView3.setVisibility(View.GONE);
            dotView4.setVisibility(View.GONE);
            break;
        case 4:
            dotView0.setVisibility(View.VISIBLE);
            dotView1.setVisibility(View.VISIBLE);
            dotView2.setVisibility(View.VISIBLE);
            dotView3.setVisibility(View.VISIBLE);
            dotView4.setVisibility(View.GONE);
            break;
        case 5:
            dotView0.setVisibility(View.VISIBLE);
            dotView1.setVisibility(View.VISIBLE);
            dotView2.setVisibility(View.VISIBLE);
            dotView3.setVisibility(View.VISIBLE);
            dotView4.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * 根据图像url个数计算的slots数量, 根据图像url来加载图片
     */
    private void createPageViews(int count) {
        // Recorded before the views are built, so PageChangeListener can spot the wrap slots 0 and
        // count-1.
        slotCount = count;
        for (int j = 0; j < count; j++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

/*-------------- 第一张广告显示最后一张图片      start        -------------*/
            if (j == 0) {
                // Each slot picks its image options from the same three checks: no Wi-Fi, push
                // field 2 equal to "1", and setup mode "2" for the first login user.
                if (!NetworkChecker.isWifiOn(getActivity()) && "1".equals(PushIdHelper.getPushField(2)) && "2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
                    DisplayImageOptions options = new DisplayImageOptions.Builder(). cacheInMemory().cacheOnDisc().
                            build()
                            ;
                    ImageLoader.getInstance().
                            displayImage(pictures.get(pictures.size()-1).
                                    getPicUrl(), imageView, options);
                } else {
                    DisplayImageOptions options = new DisplayImageOptions.Builder(). cacheInMemory().cacheOnDisc().
                            build()
                            ;
                    ImageLoader.getInstance().
                            displayImage(pictures.get(pictures.size()-1).
                                    getPicUrl(), imageView, options);
                }
/*-------------- 第一张广告显示最后一张图片      end        -------------*/

/*-------------- 最后一张自动广告跳转到第一张图片      start        -------------*/
            } else if (j == count - 1) {
                if (!NetworkChecker.isWifiOn(getActivity()) && "1".equals(PushIdHelper.getPushField(2)) && "2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
                    // When all three checks hold, the last slot loads without memory or disk
                    // caching; otherwise caching is on.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .build()
                            ;
                    ImageLoader.getInstance().
                            displayImage(pictures.get(0).
                                    getPicUrl(), imageView, options);
                } else {
                    DisplayImageOptions options = new DisplayImageOptions.Builder(). cacheInMemory().cacheOnDisc().
                            build()
                            ;
                    ImageLoader.getInstance().
                            displayImage(pictures.get(0).
                                    getPicUrl(), imageView, options);
                }
/*-------------- 最后一张自动广告跳转到第一张图片      end        -------------*/

            } else { // 中间图片
                if (!NetworkChecker.isWifiOn(getActivity()) && "1".equals(PushIdHelper.getPushField(2)) && "2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
                    // Middle slots follow the same rule: caching is dropped only when all three
                    // checks hold.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .build()
                            ;
                    ImageLoader.getInstance().
                            displayImage(pictures.get(j-1).
                                    getPicUrl(), imageView, options);
                } else {
                    DisplayImageOptions options = new DisplayImageOptions.Builder(). cacheInMemory().cacheOnDisc().
                            build()
                            ;
                    ImageLoader.getInstance().
                            displayImage(pictures.get(j-1).
                                    getPicUrl(), imageView, options);
                }
                // Only middle slots get a click listener, so BannerClickListener never sees slot 0
                // and its j-1 index stays in range.
                imageView.setOnClickListener(new BannerClickListener(this, j)); //中间图片添加点击事件
            }
            imageViews.add(imageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tile is matched by identity. Most branches log a usage event first, the emergency
        // one inside emergencyRescue; the violation and points branches log none.
        if (messageLayout ==v) { // 消息
            MobclickAgent.onEvent(getActivity(), "Message center");
            startActivity(new Intent(getActivity().getApplicationContext(),MessageCenterActivity.class));
        }else if (onlineServiceLayout == v) { // 在线客服
            MobclickAgent.onEvent(getActivity(), "Online Customer Service");
            ClickStatistics.ActivityRoute.FOURS_MAINTENANCE.start(getActivity(), null);
        } else if (carStewardLayout == v) { // 车管家
            MobclickAgent.onEvent(getActivity(), "Tai Hing car steward");
            // When push field 2 is "2", the session is cleared instead of opening the reminder
            // page.
            if ("2".equals(PushIdHelper.getPushField(2))) {
                LoginHelper.clearSession(getActivity());
            } else {
                startActivity(new Intent(getActivity(), CarManagerRemindActivity.class));
            }
        } else if (electronicVolumeLayout == v) {//电子代金券
             MobclickAgent.onEvent(getActivity(), "Exchange certificate");
             Intent vouchersIntent=new Intent(getActivity().getApplicationContext(),CashAndCertificateVoucherListActivity.class);
             // The CashVoucher extra selects the list: 2 here for the electronic voucher tile, 1
             // for the cash coupon tile below.
             vouchersIntent.putExtra("CashVoucher", 2);
             startActivity(vouchersIntent);
        } else if (navigatorLayout == v) { // 导航到4s
            MobclickAgent.onEvent(getActivity(), "Exchange NavigatorTo4s");
            BNavigatorLocationActivity.startRequest(getActivity());
        } else if (emergencyLayout == v) { // 紧急救援
            emergencyRescue();
        } else if (cashVolumeLayout == v) { // 现金代金券
            MobclickAgent.onEvent(getActivity(), "Cash coupon");
            Intent cashVoucherIntent=new Intent(getActivity().getApplicationContext(),CashAndCertificateVoucherListActivity.class);
            cashVoucherIntent.putExtra("CashVoucher", 1);
            startActivity(cashVoucherIntent);
        } else if (maintenanceButton == v) {//上门保养
            MobclickAgent.onEvent(getActivity(), "Maintenance appointment");
            startActivity(new Intent(getActivity(), DoorMaintenanceActivity.class).putExtra("ToActivity", "Maintenance"));
        } else if (violationLayout == v) { // 违章查询
            startActivity(new Intent(getActivity(), ViolationIndexActivity.class));
        } else if (myMarksLayout == v) { // 我的积分
            getActivity().startActivity(new Intent(getActivity(), MyPointsActivity.class)
                    .putExtra("myPoints", integralText.getText().toString().trim()));
        }
    }

    /*
     * 显示定位提示对话框，3秒后触发定时任务，并请求当前位置
     */
    public void emergencyRescue() {
        MobclickAgent.onEvent(getActivity(), "Emergency rescue");
        MainHomeHandler mainHomeHandler = new MainHomeHandler(this);
        DelayedMessageTask dmTimer = new DelayedMessageTask(this, mainHomeHandler);
        // After three seconds the timer runs DelayedMessageTask, which is given a MainHomeHandler;
        // the same timer is handed to the dialog's dismiss listener below.
        Timer timer = new Timer();
        timer.schedule(dmTimer, 3000L);

        ProgressDialogUtil.showWithListener(getActivity(), "正在定位当前位置", new TimerCancelOnDismissListener(this, timer));
        // Asks the running client for a fresh fix, which HomeLocationListener writes into
        // longitude and latitude.
        locationClient.requestLocation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh executor is needed on each start, because onStop shuts the previous one down and
        // a shut-down executor accepts no new tasks.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // First tick after one second, then one every five seconds.
        scheduler.scheduleAtFixedRate(new AutoScrollTask(), 1, 5, TimeUnit.SECONDS);
        // Restarts the client that onStop stopped; the null check covers a client that was never
        // created.
        if (locationClient != null && !locationClient.isStarted())
            locationClient.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());

        // Requires at least one login record; the terminal id is sent to PushUtil on every resume.
        PushUtil.sendMessage(CoreConfig.listUserLoginData.get(0).getTerminalid());

        updateUnreadCount();        //刷新红点
        refreshPlaceholder();
        refreshHomeData();          // 获取当前屏显有关数据
    }

    @Override
    public void onStop() {
        // Stops further auto-scroll ticks; a task that is already running may still post one last
        // message.
        scheduler.shutdown();
        super.onStop();
        if (locationClient != null)
            locationClient.stop();
    }

    public void updateUnreadCount() {
        int size;
        // Counts unread messages under the terminal id when push field 2 is "1", otherwise under
        // the app code.
        if ("1".equals(PushIdHelper.getPushField(2))) {
            size = MessageCenterHelper.countUnread("1", CoreConfig.listUserLoginData.get(0).getTerminalid());
        } else {
            size = MessageCenterHelper.countUnread("1", OfflineStatus.appCode);
        }
        if (size > 0) {
            // Counts above 99 are capped, so 150 shows "99+"; a count of zero hides the badge.
            String text = size > 99 ? "99+" : size + "";
            unreadCountText.setText(text);
            unreadLayout.setVisibility(View.VISIBLE);
        } else {
            unreadCountText.setText("0");
            unreadLayout.setVisibility(View.GONE);
        }
    }

    void refreshPlaceholder() {

    }


    @Override
    public void onSuccess(Response response) {
        // Replies are told apart by status number; most cases act only when code is "0" and
        // otherwise do nothing.
        switch (response.status) {
            /**** 上门保养****/
            case 22:
                if (response.code.equals("0")) {
                    FourSMaintenanceAppointmentBeen mData = (FourSMaintenanceAppointmentBeen) response.data;
                    FourSMaintenanceAppointmentBeen.getInstance().setData(mData.getData());
                    ProgressDialogUtil.dismiss();
                    startActivity(new Intent(getActivity(), FourSMaintenanceAppointmentStateActivity.class));
                }
                break;
            case 27:
                if (response.code.equals("0")) {
                    // Keeps the shop list, then asks for the car record list; the status 32 case
                    // below opens the booking page with this shop list.
                    shopListBeen = (FourSShopListBeen) response.data;
                    ApiRequests.requestMyCarRecordList(this, CoreConfig.listUserLoginData.get(0).getTerminalid());
                }
                break;
            case 32:
                if (response.code.equals("0")) {
                    MyCarRecordListBeen moData = (MyCarRecordListBeen)response.data;
                    MyCarRecordListBeen.getInstance().setData(moData.getData());
                    ProgressDialogUtil.dismiss();

                    // 保养预约
                    if (openViolation) {
                        startActivity(new Intent(getActivity(), ViolationIndexActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), FourSMaintenanceAppointmentActivity.class);
                        // shopListBeen comes from a status 27 reply and appointmentBeen from a
                        // failed status 22 reply; either may still be null here.
                        intent.putExtra("FourSMaintenanceAppointment", shopListBeen);
                        intent.putExtra("fourSMaintenanceAppointmentBeen", appointmentBeen);
                        startActivity(intent);
                    }
                }
                break;
            case 36:
                if (response.code.equals("0")) { // 联系我们
                    List<ChatServiceListData> data = ((ChatServiceListBeen) response.data).getData();
                    if (data != null && !data.isEmpty()) {
                        ChatServiceListData itemData = data.get(0);
                        serviceMessageId = itemData.getMessageId();
                        getString(itemData.getIsOnline() == 0? com.baidu.navisdk.R.string.nsdk_string_dl_newerguide_dlg_title: com.baidu.navisdk.R.string.nsdk_string_dl_newver_dlg_msg);
                    } else {
                        ToastUtil.showShortToast(getActivity(), "未获得客服信息");
                    }
                    ProgressDialogUtil.dismiss();
                }
                break;
            case 25:
                if (response.code.equals("0")) {
                    MyInfoBeen nData = (MyInfoBeen) response.data;
                    MyInfoBeen.getInstance().setData(nData.getData());
                }
                break;
            case 38:
                if (response.code.equals("0")) {
                    MessageCenterHelper.saveMessages((MessageCenterListBeen)response.data,
                            CoreConfig.listUserLoginData.get(0).getTerminalid());
                }
                break;
            case 52:
                ProgressDialogUtil.dismiss();
                IntentHelper.startActivityWithBeens(this.getActivity(), CarManagerRemindActivity.class,pendingData, response.data);
                break;
            case 55:
                // Kept for the status 52 case, which passes it on together with that reply's data.
                pendingData = response.data;
                // 更新出行提醒
                ApiRequests.requestCarManagerRemindAdvisory(this, CoreConfig.listUserLoginData.get(0).getTerminalid());
                break;
            case 81:
                // Only the first entry of the reply's list is used, so that list must not be
                // empty.
                StartAppImgData daydata = ((StartAppImgBeen)response.data).getData().get(0);
                StartAppUrlImgMode mode = Mode4Data.getStartAppUrlImg(daydata);
                // All saved rows are deleted before saving, so the table keeps just this one
                // record.
                DataSupport.deleteAll(StartAppUrlImgMode.class);
                mode.save();
                break;
            case 83:
                // Replaces the banner source with the reply's list and rebuilds; setupBanner
                // ignores lists that are empty or longer than five.
                pictures = response.data.getData();
                setupBanner();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(Response response) {
        // The progress dialog is dismissed for every failure before the status is checked.
        ProgressDialogUtil.dismiss();
        switch (response.status) {
            case 22:
                // A failed status 22 still moves the flow on: it requests the 4S shop list and
                // keeps any reply data as the appointment to pass along later.
                ApiRequests.requestFourSShopList(this, OfflineStatus.appCode, CoreConfig.listUserLoginData.get(0).getTerminalid()); // 获取4S店列表
                if (response.data != null)
                    appointmentBeen = (FourSMaintenanceAppointmentBeen) response.data;
                break;
            // Failure opens the same page as success, only without storing car records.
            case 32:
                // 保养预约
                if (openViolation) {
                    startActivity(new Intent(getActivity(), ViolationIndexActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), FourSMaintenanceAppointmentActivity.class);
                    intent.putExtra("FourSMaintenanceAppointment", shopListBeen);
                    intent.putExtra("fourSMaintenanceAppointmentBeen", appointmentBeen);
                    startActivity(intent);
                }
                break;
            case 36:
                Toast.makeText(getActivity(), "获取客服失败。", Toast.LENGTH_LONG).show();
                break;
            case 52:
                IntentHelper.startActivityWithBeens(this.getActivity(), CarManagerRemindActivity.class,pendingData, response.data);
                break;
            case 55:
                pendingData = response.data;
                // 更新出行提醒
                ApiRequests.requestCarManagerRemindAdvisory(this, CoreConfig.listUserLoginData.get(0).getTerminalid());
                break;
            // Failures with status 81 and 83 are silent: no toast is shown, and the stored image
            // and the banner stay as they were.
            case 81:
                break;

            case 83:
                break;

            default:
                // Any other status shows the server message; an exception from the toast is caught
                // and printed so the callback does not throw.
                try {
                    ToastUtil.showLongToast(getActivity(), response.message);
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * 布局内部监听下拉事件
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

        refreshHomeData(); // 获取当前屏显有关数据

        // The existing list is emptied and given one blank entry, so the banner rebuilds as a
        // single page before new pictures are requested below.
        if (pictures != null) {
            pictures.clear();
            pictures.add(new HomeMovingPictureData());
            setupBanner();
        }
        Impl.HomeMovingPictureBeen.requestHttp(this);
    }

    public void refreshHomeData(){
        // 第一次进来使用0
        electronicVolumeText.setText("0");
        cashCouponText.setText("0");
        integralText.setText("0");

        // 获取电子代金券和我的积分
        Impl.HomeDataRefreshBeen.requestHttp(new HomeDataCallback(this));
    }

    /**
     * Keeps the title and dots in step with the selected slot, and makes the banner endless by
     * jumping off the two copy slots.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the lit dot, so it can be reset before the next one is lit.
         */
        private int nowDot = 0;

        @Override
        public void onPageSelected(int pos) {
            synchronized (viewPager) {
                currentPage = pos;
            }
            // Copy slots 0 and slotCount-1 are skipped here; onPageScrolled moves off them, and
            // the real slot then updates the title and dot.
            if (pos > 0 && pos < slotCount - 1) {
                dotViews.get(nowDot).setBackgroundResource(R.drawable.viewpage_dot_normal);
                // Slot slotCount-2 is the last real page: with 3 pictures, slot 3 maps to title
                // and dot 2, the same as pos-1.
                if (pos == (slotCount - 2)) {
                    titleText.setText(pageTitles[pageTitles.length - 1]);
                    dotViews.get(pageTitles.length - 1).setBackgroundResource(R.drawable.veiwpage_dot_focused);
                    nowDot = pageTitles.length - 1;
                } else {
                    titleText.setText(pageTitles[pos - 1]);
                    dotViews.get(pos - 1).setBackgroundResource(R.drawable.veiwpage_dot_focused);
                    nowDot = pos - 1;
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Jumps only once scrolling has settled, and without animation, so the swap from a
            // copy slot to its real twin is not seen: slot 0 goes to slotCount-2, and slotCount-1
            // goes to 1.
            if(positionOffset==0){//当前戴滚动到某一条的时候
                if (position==0) {
                    viewPager.setCurrentItem(slotCount-2, false);
                    System.out.println("ok");
                }else if (position==slotCount -1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Runs on the scheduler thread, so it only advances currentPage and leaves the page change to
     * pageHandler on the UI looper.
     */
    private class AutoScrollTask implements Runnable {
        @Override
        public void run() {
            synchronized (viewPager) {
                // The lock keeps this increment and onPageSelected's write from interleaving; on
                // reaching the last copy slot, onPageScrolled jumps to slot 1 and onPageSelected
                // resets currentPage to match.
                currentPage++;
                pageHandler.obtainMessage().sendToTarget();
            }
        }
    }

}
