/*
 * Hosts a web view whose start page and "record" page are chosen from the "ToActivity" intent
 * extra. Each mode builds its URLs from the server web host and the first logged-in user's
 * terminal id, or fetches its URL from a server request. The action-bar text view is switched
 * between record, share and phone modes by page callbacks, and onClick opens the matching page.
 * Payment results arrive through onPayAfter for Alipay and WeChat, and through onActivityResult
 * otherwise; they are turned into a result URL from the order number saved in onPayBefore.
 * onCreate must read the extra before the setup steps run, and initWebViewClient must create the
 * right button before handleCameraResult may hide it.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.RefuelingTreasureData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.pay.CallBackPayListener;
import talvifen.toyota.pay.PayType;
import talvifen.toyota.pay.PayUtil;
import talvifen.toyota.pay.info.ResultInfo;
import talvifen.toyota.session.UserInfoLoader;
import talvifen.toyota.ui.activity.base.BaseWebViewActivity;
import talvifen.toyota.ui.activity.base.ProgressWebViewClient;
import talvifen.toyota.ui.view.pullrefresh.PullToRefreshLayout;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.Logger;
import talvifen.toyota.util.NetworkUtils;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.ShareHelper;
import talvifen.toyota.web.WebCallBackListener;
import talvifen.toyota.web.WebInterfaceHelper;
import talvifen.toyota.web.WebType;
import talvifen.toyota.web.WebViewClient;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

/*登门维修界面，派车界面，免费评估界面*/
public class DoorMaintenanceActivity extends BaseWebViewActivity implements
        View.OnClickListener, CallBackPayListener, WebCallBackListener {
    /**
     * Page reopened by pull-to-refresh and by onResume after a WeChat payment; it is
     * package-private, unlike the other fields.
     */
    String currentUrl;
    private TextView rightButton;
    private ImageView backButton;
    /**
     * Mode key taken from the "ToActivity" extra; onCreate, onClick and the back handling all
     * branch on it.
     */
    private String toActivity;

    /**
     * Set only by a WeChat payment so that the next onResume reloads currentUrl once and then
     * clears the flag.
     */
    private boolean reloadOnResume;
    /**
     * Order number handed over in onPayBefore, later used to build the payment result URL.
     */
    private String payOrderNo;

    /**
     * Page the right button opens; ServiceLog and RefuelingTreasureActivity set none, and
     * secondHandCar builds its own at click time.
     */
    private String recordUrl;
    private String serverHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is set before any of the setup steps below run.
        toActivity = getIntent().getStringExtra("ToActivity");

        super.onCreate(savedInstanceState);
        initWebViewClient();
        handleCameraResult();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_webview;
    }


    @Override
    public boolean hasBackButton() {
        return true;
    }

    private void initWebViewClient() {
        // Creates the right text view with the record label; the modes below may hide it or
        // replace it.
        rightButton = super.getActionText(getResources().getString(
                R.string.door_maintenance_record_text));
        rightButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void handleCameraResult() {
        // Host prefix shared by every mode URL built in this method and by the secondHandCar
        // record URL in onClick.
        serverHost = talvifen.core.net.util.Constants.ServerSettings.webHost();

        if (toActivity.startsWith("toUrlhttp")) {
            currentUrl = toActivity.substring(5);
            recordUrl = currentUrl;
        } else if ("DoorMaintenanceActivity".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(
                    R.string.title_activity_door_maintenance));
            // Each branch opens the mode's index page now and keeps the list page as recordUrl for
            // the right button.
            currentUrl = serverHost + "/AppointmentOnsiteMaintenance/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();

            recordUrl = serverHost + "/AppointmentOnsiteMaintenance/list?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
        } else if ("DoorCarActivity".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(
                    R.string.title_activity_door_car));
            currentUrl = serverHost + "/AppointmentOnsiteShuttle/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
            recordUrl = serverHost + "/AppointmentOnsiteShuttle/list?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
        } else if ("NewVehicle".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(R.string.item_txt15));
            currentUrl = serverHost + "/NewVehicle/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&Title=新车动态"
                    + "&IsRecord=1";

            recordUrl = serverHost + "/User/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&Title=服务记录";
        } else if ("ServiceLog".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(R.string.my_service_log));
            currentUrl = serverHost + "/User/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&Title=服务记录";
            // The service log is itself the record page, so the record button is hidden.
            rightButton.setVisibility(View.GONE);
        } else if ("secondHandCar".equals(toActivity)) {
            // No recordUrl is set here; onClick builds it from the driver id when the button is
            // pressed.
            super.setActionBarTitle("免费评估");
            currentUrl = serverHost + "/AssessVehicle/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&Title=免费评估" + "&IsRecord=1";

        } else if ("RefuelingTreasureActivity".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(R.string.item_txt14));
            rightButton.setVisibility(View.GONE);
            // No page URL is set in this mode; the page to open arrives through onSuccess once
            // this request answers.
            Impl.RefuelingTreasureBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0)
                    .getTerminalid(), OfflineStatus.companyCode, "1");

        } else if ("TransferPay".equals(toActivity)) {

            super.setActionBarTitle(getResources().getString(R.string.item_txt18));

            // Replaces the right button with the transfer-pay label; onClick accepts this label as
            // well as the record label.
            rightButton = super.getActionText(getResources().getString(
                    R.string.door_maintenance_transfer_pay_text));
            rightButton.setOnClickListener(this);

            currentUrl = serverHost + "/transferpayment?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
            recordUrl = serverHost + "/transferpayment/list?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
        } else if ("RenewalInquiry".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(R.string.item_txt19));

            currentUrl = serverHost + "/InsuranceRenewal/Index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&Title=续保询价"
                    + "&IsRecord=1";
            recordUrl = serverHost + "/InsuranceRenewal/InquiryList?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&Title=询价记录";

        } else if ("Maintenance".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(R.string.item_txt1));
            currentUrl = serverHost + "/BusinessAppointment/index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&appointmentKind=0"
                    + "&IsRecord=1";

            recordUrl = serverHost + "/BusinessAppointment/AppointmentRecord?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
        } else if ("CarWash".equals(toActivity)) {
            super.setActionBarTitle(getResources().getString(R.string.item_car_wash));
            currentUrl = serverHost + "/BusinessAppointment/index?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid()
                    + "&appointmentKind=1"
                    + "&IsRecord=1";

            recordUrl = serverHost + "/BusinessAppointment/AppointmentRecord?terminalId="
                    + CoreConfig.listUserLoginData.get(0).getTerminalid();
        }

        // 注册 JS 交互接口
        WebInterfaceHelper webInterfaceHelper = new WebInterfaceHelper(this);
        // Registered before the dispatch branch, so that path gets the same JS interface as the
        // others.
        addJsInterface(webInterfaceHelper);
        // Dispatch mode takes its URL from the "url" extra and hands it to UserInfoLoader,
        // returning before openUrl; if the extra is missing, this branch loads nothing.
        if ("DispatchTypeWeb".equals(toActivity)) {
            showActionBar();
            currentUrl = getIntent().getStringExtra("url");
            if (currentUrl != null) {
                new UserInfoLoader().load(this, currentUrl, new DoorMaintenanceUrlListener(this));
            }
            return;
        }
        openUrl(currentUrl);
    }

    /**
     * Single entry point this class uses for opening its own pages.
     */
    final void openUrl(String currentUrl) {
        loadUrl(currentUrl);
    }

    @NonNull
    @Override
    public ProgressWebViewClient getHandler() {
        // Passes this activity three times with the base class's callback, so the client can
        // report to the pay and web listener methods below.
        return new WebViewClient(this, this, this, createWebViewCallback());
    }

    @Override
    public void onClick(View clickedView) {
        // The button's current label decides the action, since onLoadingUrl can change it from
        // record to share or phone.
        if (clickedView == rightButton) {
            if (getResources().getString(R.string.door_maintenance_record_text).equals(
                    rightButton.getText())
                    || getResources().getString(R.string.door_maintenance_transfer_pay_text)
                    .equals(rightButton.getText())) {

                if ("secondHandCar".equals(toActivity)) {
                    // The driver id is read at click time, after the page has run, rather than
                    // during setup.
                    recordUrl = serverHost + "/User/AssessVehicleList?driverId="
                            + WebInterfaceHelper.driverId
                            + "&Title=评估管理";
                }

                openUrl(recordUrl);
                // Hidden once the record list opens; back handling shows it again for the modes
                // listed there.
                rightButton.setVisibility(View.GONE);
            } else {
                // The phone mode has an empty label, so it matches neither label above and is
                // recognised here by its tag.
                if (("isTel").equals(rightButton.getTag())) {
                    ClickStatistics.ActivityRoute.FOURS_MAINTENANCE.start(this, null);
                } else if (getResources().getString(R.string.share_txt).equals(rightButton.getText())) {
                    // "&IsApp=1" is appended to the page's current URL for the shared link.
                    ShareHelper.share(this, WebInterfaceHelper.imgUrl, WebInterfaceHelper.shareTitle, "", getWebView().getUrl() + "&IsApp=1", ShareHelper.ShareSource.WebViewActivity);
                }
            }
        } else if (clickedView == backButton) {
            // Only these modes get the record button back when leaving the record list; ServiceLog
            // and secondHandCar keep it hidden.
            if (rightButton.getVisibility() == View.GONE
                    && ("DoorMaintenanceActivity".equals(toActivity)
                    || "DoorCarActivity".equals(toActivity)
                    || "TransferPay".equals(toActivity)
                    || "RenewalInquiry".equals(toActivity)
                    || "Maintenance".equals(toActivity)
                    || "CarWash".equals(toActivity))) {
                rightButton.setVisibility(View.VISIBLE);
            }
            // Web history is used only while the network is up; otherwise, or with no history, the
            // activity closes.
            if (NetworkUtils.isNetworkAvailable(this) && getWebView().canGoBack()) {
                getWebView().goBack(); // goBack()表示返回WebView的上一页面
            } else {
                finish();
            }
        }
    }

    @Override
    public void onSuccess(Response<BestBeen> data) {

        super.onSuccess(data);
        switch (data.impl) {
            case RefuelingTreasureBeen:
                if (data.data != null) {
                    // Uses only the first item of the response list; its URL becomes currentUrl,
                    // so refresh reopens it.
                    RefuelingTreasureData refuelingTreasureData = (RefuelingTreasureData) data.data.getData().get(0);
                    currentUrl = refuelingTreasureData.getURL();
                    openUrl(currentUrl);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailed(Response<BestBeen> response) {

        super.onFailed(response);
        // Shows the server's message for any failed request, after the base class has handled it.
        Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // The right-side image view is looked up and given this listener on every resume, so
        // onClick can compare against it.
        backButton = super.getRightImageView();
        backButton.setOnClickListener(this);
        if (reloadOnResume) {
            // One-off reload after WeChat payment; history is cleared so back does not return to
            // the payment pages.
            openUrl(currentUrl);
            clearWebHistory();
            reloadOnResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK before this class checks the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13) {
            if (data == null) {
                return;
            }
            try {
                String type = data.getExtras().getString("type");
                String json = data.getExtras().getString("json");
                // Passes the returned json and type as raw JavaScript arguments to the page's
                // uploadResult function; any exception, such as missing extras, is only printed.
                loadUrl("javascript:uploadResult(" + json + "," + type + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 12) {
            String result = null;
            if (data != null) {
                result = data.getExtras().getString("result");
            }

            if (result != null) {
                Logger.error("onActivityResult", result);
            }
            if (StringUtils.isEmpty(result)) {
                getWebView().reload();
            } else {
                clearWebHistory();
                if (result.startsWith("https://") || result.startsWith("http://")) {
                    openUrl(result);
                } else {
                    openUrl("http://" + result);
                }
            }
        } else if (requestCode == 11) {
            String result = null;
            if (data != null) {
                result = data.getExtras().getString("result");
            }

            // Opens a non-empty result as given, with no scheme check and no history clearing.
            if (!StringUtils.isEmpty(result)) {
                openUrl(result);
            }
        } else {
            // Any other request code is treated as a BESTPAY result; a result code of 512 is read
            // as -1 before the code string is built.
            if (resultCode == 512) {
                resultCode = -1;
            }
            String code = new StringBuilder(String.valueOf(resultCode)).toString();
            // Cancelled payments, and results with no data, leave the page unchanged.
            if (!PayType.BESTPAY.isCancelResultCode(code)) {
                if (data != null) {
                    String msg = data.getStringExtra("result");
                    code = PayType.BESTPAY.changeResultCode(code);
                    String resultUrl = PayUtil.getResultUrl(payOrderNo, code, msg);
                    loadUrl(resultUrl);
                }
            }
        }
    }

    @Override
    public <T> void onPayBefore(T receive) {
        // The value is cast to String, so callers must pass the order number as a String.
        payOrderNo = (String) receive;
        ProgressDialogUtil.dismiss();
    }

    @Override
    public <T> void onPayAfter(T result, PayType payType) {
        if (payType == PayType.ALIPAY) {
            if (result != null) {
                ResultInfo r = (ResultInfo) result;
                String code = r.getCode();
                // Same flow as the BESTPAY branch: skip cancels, convert the code, then load the
                // result URL built with the saved order number.
                if (!PayType.ALIPAY.isCancelResultCode(code)) {
                    String msg = r.getMsg();
                    code = PayType.ALIPAY.changeResultCode(code);
                    String resultUrl = PayUtil.getResultUrl(payOrderNo,
                            new StringBuilder(String.valueOf(code)).toString(), msg);
                    loadUrl(resultUrl);
                }
            }
        } else if (payType == PayType.WXPAY) {
            // WeChat results are not read here; the page is reloaded when the activity resumes.
            reloadOnResume = true;
        }
    }


    @SuppressLint("NewApi")
    @Override
    public <T> void onLoadingUrl(WebType type, T result) {
        switch (type) {
            case TITLE:
                setActionBarTitle((String) result);
                break;
            case ISSHARE:
                // Swaps in a share-labelled view; the null tag keeps onClick from taking the phone
                // path.
                rightButton = super.getActionText(getResources().getString(R.string.share_txt));
                rightButton.setTag(null);
                break;
            case ISRECORD:
                rightButton = super.getActionText(getResources().getString(
                        R.string.door_maintenance_record_text));
                // setBackground exists only from API 16, so older devices clear the background
                // with the older setter.
                if (Build.VERSION.SDK_INT < 16) {
                    rightButton.setBackgroundDrawable(null);
                } else {
                    rightButton.setBackground(null);
                }
                rightButton.setTag(null);
                rightButton.setVisibility(View.VISIBLE);
                break;

            case ISNULL:
                rightButton.setVisibility(View.GONE);
                break;
            case ISTEL:
                // Phone mode shows an icon with no text; the "isTel" tag is what onClick checks.
                rightButton.setBackgroundResource(R.drawable.topbar_phone_icon);
                rightButton.setText("");
                rightButton.setTag("isTel");
                rightButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout refreshView) {
        // Without network the page is left as is, but the refresh is still reported as succeeded
        // so the spinner stops.
        if (NetworkUtils.isNetworkAvailable(this)) {
            openUrl(currentUrl);
            getWebView().clearHistory();
        }

        getRefreshLayout().finishRefresh(PullToRefreshLayout.SUCCEED);
    }


}
