/*
 * Shows a paged list of either cash vouchers or purchase certificates for the logged-in terminal,
 * and opens a detail screen for a tapped row. The voucher type arrives as an intent extra, and
 * onCreate requests the first page. onSuccess stores each response through a been singleton and
 * then calls showVouchers, which reads the lists back from CoreConfig. The tab buttons,
 * pull-to-refresh and load-more all go through the two load methods. The current page lives in the
 * static OfflineStatus.voucherPageIndex, and loadMode tells showVouchers whether to rebuild the
 * adapter or only refresh it.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CashVoucherListBeen;
import talvifen.core.entity.been.CashVoucherListData;
import talvifen.core.entity.been.CertificateVoucherListBeen;
import talvifen.core.entity.been.CertificateVoucherListData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.adapter.VoucherAdapter;
import talvifen.toyota.ui.view.XListView;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 代金券与购车证领券列表
 */
@SuppressLint("NewApi")
public class CashAndCertificateVoucherListActivity extends BaseActionBarActivity implements AdapterView.OnItemClickListener, View.OnClickListener, XListView.ListLoadListener {

    private LinearLayout titleLayout;
    private Button cashButton, certificateButton;      //代金券按钮 ,购车证按钮
    private XListView listView;                        //代金券列表
    private VoucherAdapter adapter;
    /**
     * initViews overwrites this with the "CashVoucher" intent extra, which defaults to 0, so the
     * initial 2 never reaches the branches in onCreate. In showVouchers, refresh and load more, 1
     * selects cash vouchers and every other value selects the certificate list.
     */
    private int voucherType = 2;                            //代金券判断识别码1和购车证判断识别码2
    private List<CertificateVoucherListData> certificateList;   //购车证list
    private List<CashVoucherListData> cashList;            	   //代金券list
    private LinearLayout emptyLayout;                 //无列表信息时页面
    private TextView emptyText, titleText;
    /**
     * 1 makes showVouchers build and attach a new adapter. 2 is set by onLoadMore and makes
     * showVouchers only call notifyDataSetChanged on the existing adapter, after which it resets
     * the flag to 1.
     */
    private int loadMode = 1;                               //列表信息刷新逻辑样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before the content view is installed, which is why
        // this call comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // initViews reads the voucher type from the intent, so it has to run before the type
        // branches below.
        initViews();

        // With type 0 no branch matches, so no request is sent.
        // Page size is fixed at "10". The page number is the static OfflineStatus.voucherPageIndex,
        // which the load methods and onSuccess also use; the first request asks for page 1.
        OfflineStatus.voucherPageIndex = 1;
        if (voucherType == 1) {//代金券
            super.setActionBarTitle(getResources().getString(R.string.cash_voucher_text1));
            ApiRequests.requestCashVoucherList(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), "10", OfflineStatus.voucherPageIndex + "");
        } else if (voucherType == 2) {//购车证
            super.setActionBarTitle(getResources().getString(R.string.certificate_voucher_text));
            ApiRequests.requestCertificateVoucherList(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), "10", OfflineStatus.voucherPageIndex + "");
        } else if (voucherType == 3) {
            // Type 3 gets its own title but requests the certificate list. Because showVouchers
            // treats every type other than 1 as certificates, type 3 is also drawn as a
            // certificate list.
            super.setActionBarTitle(getResources().getString(R.string.working_time_stamp));
            ApiRequests.requestCertificateVoucherList(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), "10", OfflineStatus.voucherPageIndex + "");
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.cash_and_certificate_voucher_list_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }


    /**
     * 页面控件控制加载
     */
    private void initViews() {
        listView = (XListView) findViewById(R.id.cash_xlistview1);
        cashButton = (Button) findViewById(R.id.cash_voucher_button);
        certificateButton = (Button) findViewById(R.id.certificate_voucher_textbutton);
        emptyLayout = (LinearLayout) findViewById(R.id.cash_norecord_linear);
        emptyText = (TextView) findViewById(R.id.cash_norecord_text);
        titleText = (TextView) findViewById(R.id.action_bar_title_txt);
        titleLayout = (LinearLayout) findViewById(R.id.action_bar_title);

        // This activity receives the list's refresh, load-more and item-tap callbacks, as well as
        // the clicks of both tab buttons.
        listView.setListLoadListener(this);
        listView.setOnItemClickListener(this);
        cashButton.setOnClickListener(this);
        certificateButton.setOnClickListener(this);

        voucherType = getIntent().getIntExtra("CashVoucher", 0);
    }


    /**
     * 代金券和购车证显示加载
     */
    private void showVouchers() {
        // Each redraw first ends the list's loading state and assumes a non-empty list. The
        // empty-list branches below then swap the visibility of the list and the empty view.
        listView.stopLoading();
        listView.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);

        if (voucherType == 1) {//代金券
            titleText.setText(getResources().getString(R.string.cash_voucher_text));

            cashButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_slip));
            cashButton.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
            certificateButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_inferry));
            certificateButton.setTextColor(getResources().getColor(talvifen.core.R.color.white));

            // The list is read from CoreConfig and not from the response, so after a failed
            // request the last stored data is shown again.
            cashList = CoreConfig.listCashVoucher;
            if (cashList == null || cashList.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.cash_norecord_text1));
                return;
            }

            // 已到最后一页时关闭加载更多
            if (cashList.get(cashList.size() - 1).getTotal().equals(OfflineStatus.voucherPageIndex + ""))
                listView.setLoadMoreEnabled(false);
            else
                listView.setLoadMoreEnabled(true);

        } else {//购车证
            titleText.setText(getResources().getString(R.string.certificate_voucher_text));

            certificateButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_tunnel));
            certificateButton.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
            cashButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_trafficlightcamera));
            cashButton.setTextColor(getResources().getColor(talvifen.core.R.color.white));

            certificateList = CoreConfig.listCertificateVoucher;
            if (certificateList == null || certificateList.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText(getResources().getString(R.string.cash_norecord_text2));
                return;
            }

            // This compares the last item's getTotal() text with the current page number as a
            // string. For example, "3" against page 3 disables load more, while "3" against page 2
            // enables it. If getTotal() returns null, this line throws.
            if (certificateList.get(certificateList.size() - 1).getTotal().equals(OfflineStatus.voucherPageIndex + ""))
                listView.setLoadMoreEnabled(false);
            else
                listView.setLoadMoreEnabled(true);
        }

        // Both lists are passed, and setMode picks which one is shown. The other list keeps
        // whatever an earlier call left in it. A later page is appended to the list the attached
        // adapter already holds.
        if (loadMode == 1 || adapter == null) {
            adapter = new VoucherAdapter(getApplicationContext(), cashList, certificateList);
            adapter.setMode(voucherType);
            listView.setAdapter(adapter);
        } else if (loadMode == 2) {
            adapter.notifyDataSetChanged();
            loadMode = 1;
        }

    }


    @Override
    public void onClick(View v) {

        // Switching tabs always restarts paging at page 1, before either branch runs.
        OfflineStatus.voucherPageIndex = 1;

        if (cashButton == v) {
            cashButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_slip));
            cashButton.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
            certificateButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_turn_inferry));
            certificateButton.setTextColor(getResources().getColor(talvifen.core.R.color.white));

            loadCashVouchers(1);
            // loadMode 1 makes the response replace the adapter rather than append to the old
            // tab's list.
            loadMode = 1;
            voucherType = 1;

        } else if (certificateButton == v) {
            certificateButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_tunnel));
            certificateButton.setTextColor(getResources().getColor(R.color.main_tab_text_selected));
            cashButton.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_trafficlightcamera));
            cashButton.setTextColor(getResources().getColor(talvifen.core.R.color.white));

            loadCertificateVouchers(1);
            loadMode = 1;
            voucherType = 2;

        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads page 1 of the tab that is currently selected and forces an
        // adapter rebuild.
        if (voucherType == 1)
            loadCashVouchers(1);
        else
            loadCertificateVouchers(1);

        loadMode = 1;
    }

    /**
     * 上拉推入载入
     */
    @Override
    public void onLoadMore() {

        // Requests the page after the stored one. For example, with voucherPageIndex 2 this asks
        // for page 3, and loadMode 2 keeps the existing adapter.
        if (voucherType == 1)
            loadCashVouchers(OfflineStatus.voucherPageIndex + 1);
        else
            loadCertificateVouchers(OfflineStatus.voucherPageIndex + 1);

        loadMode = 2;
    }

    // 加载代金券
    private void loadCashVouchers(int pageIndex) {
        // The static page index is written before the request, so the value onSuccess passes to
        // setData and showVouchers compares against is the page just requested.
        OfflineStatus.voucherPageIndex = pageIndex;
        ApiRequests.requestCashVoucherList(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), "10", OfflineStatus.voucherPageIndex + "");
    }

    // 加载购车证
    private void loadCertificateVouchers(int pageIndex) {
        OfflineStatus.voucherPageIndex = pageIndex;
        ApiRequests.requestCertificateVoucherList(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), "10", OfflineStatus.voucherPageIndex + "");
    }

    /**
     * 项点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), CertificateVoucherDetailsListActivity.class);
        // One is subtracted from the list position before it is sent, so a tap at position 1 opens
        // index 0 of the shared CoreConfig list in the detail screen. The type extra tells that
        // screen which list to index.
        intent.putExtra("CertificateVoucherIntent", position - 1);
        intent.putExtra("cashIndex", voucherType);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Response response) {
        // hideActionBar() runs for every status, including unhandled ones, before any data
        // handling.
        hideActionBar();

        switch (response.status) {

            // Status 33 carries certificates and status 34 carries cash vouchers. Only code "0"
            // stores data and redraws, and any other code leaves the screen as it is.
            case 33: //得到购车证
                if (response.code.equals("0")) {
                    // The page data and the page number, as a string, go to the singleton.
                    // showVouchers then reads the list from CoreConfig.
                    CertificateVoucherListBeen.getInstance().setData(((CertificateVoucherListBeen) response.data).getData(), OfflineStatus.voucherPageIndex + "");
                    showVouchers();

                }
                break;

            case 34: //得到代金券
                if (response.code.equals("0")) {
                    CashVoucherListBeen.getInstance().setData(((CashVoucherListBeen) response.data).getData(), OfflineStatus.voucherPageIndex + "");
                    showVouchers();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailed(Response response) {
        hideActionBar();
        // A failed request still redraws from whatever CoreConfig currently holds. This stops the
        // list's loading state and shows the empty view when that list is null or empty.
        showVouchers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session for this screen is opened here and closed in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
