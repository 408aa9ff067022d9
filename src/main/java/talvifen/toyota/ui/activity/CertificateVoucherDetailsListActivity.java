/*
 * Fills a detail card for one voucher chosen on the list screen. The "cashIndex" extra selects the
 * shared cash list (value 1) or the shared certificate list (any other value) in CoreConfig, and
 * the "CertificateVoucherIntent" extra gives the index within that list. getHandler binds the
 * views first, and loadVoucherDetails then writes the text fields and picks the badge images and
 * backgrounds from the item's isUsed code. It also keeps the store name, address and coordinates,
 * which onClick passes to the navigation screen when the address is tapped.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CashVoucherListData;
import talvifen.core.entity.been.CertificateVoucherListData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 代金券和购车证领券详细显示
 */
@SuppressLint("ResourceAsColor")
public class CertificateVoucherDetailsListActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * These are the two badge images. Only one of them is visible at a time, or neither, depending
     * on the isUsed code.
     */
    private ImageView soonExpireImage, sealExpiredImage;
    private TextView nameText, codeTitleText, codeText, valueTitleText, valueText, createTimeTitleText,
            createTimeText, storNameTitleText, storNameText, expireDateText, addressTitleText, addressText,
            descriptionText, promotionNameText;
    /**
     * This is read from the "cashIndex" extra with a default of 0. The value 1 selects cash
     * vouchers, and every other value, including 0, takes the certificate branch.
     */
    private int voucherType;      //代金券判断识别码1和购车证判断识别码2
    /**
     * This is the position within the chosen CoreConfig list. The list screen sends the tapped row
     * position minus one.
     */
    private int voucherIndex;     //代金券和购车证下标
    private List<CertificateVoucherListData> certificateList;  //购车证列表
    private List<CashVoucherListData> cashList;                //代金券列表
    private RelativeLayout upLayout, centerLayout, downLayout;
    private LinearLayout backrepeatLayout;
    /**
     * These are copied from the shown item at the end of loadVoucherDetails. They stay null when
     * the chosen list is null, and onClick passes them on in that state.
     */
    private String storName, storAddress, longitude, latitude;            //经度，纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // This screen sends no request of its own, so the loading indicator is hidden first.
        hideActionBar();
        // getHandler binds every view, and loadVoucherDetails writes into those views, so the two
        // calls must stay in this order.
        getHandler();
        loadVoucherDetails();

    }


    @Override
    public int getContentLayoutId() {
        return R.layout.certificate_voucher_details_list_layout;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }


    /**
     * 页面控件控制加载
     */
    private void getHandler() {
        soonExpireImage = (ImageView) findViewById(R.id.soon_expire_details_image);
        sealExpiredImage = (ImageView) findViewById(R.id.seal_expired_details_image);
        nameText = (TextView) findViewById(R.id.cash_details_name_text);
        codeTitleText = (TextView) findViewById(R.id.cash_details_code_title_txt);
        codeText = (TextView) findViewById(R.id.cash_details_code_text);
        valueTitleText = (TextView) findViewById(R.id.cash_details_value_title_txt);
        valueText = (TextView) findViewById(R.id.cash_details_value_text);
        createTimeTitleText = (TextView) findViewById(R.id.cash_details_createtime_title_text);
        createTimeText = (TextView) findViewById(R.id.cash_details_createtime_text);
        storNameTitleText = (TextView) findViewById(R.id.cash_details_storname_title_text);
        storNameText = (TextView) findViewById(R.id.cash_details_storname_text);
        expireDateText = (TextView) findViewById(R.id.cash_details_expiredate_text);
        addressTitleText = (TextView) findViewById(R.id.cash_details_straddress_title_text);
        addressText = (TextView) findViewById(R.id.cash_details_straddress_text);
        descriptionText = (TextView) findViewById(R.id.cash_details_description_txt);
        promotionNameText = (TextView) findViewById(R.id.cash_details_createtime_action_name);
        upLayout = (RelativeLayout) findViewById(R.id.cash_details_up_relative);
        centerLayout = (RelativeLayout) findViewById(R.id.cash_details_center_relative);
        downLayout = (RelativeLayout) findViewById(R.id.cash_details_down_relative);
        backrepeatLayout = (LinearLayout) findViewById(R.id.cash_backrepeat_emicircular_linear);

        // Only the address text is clickable. It starts navigation to the voucher's store.
        addressText.setOnClickListener(this);
    }

    private void loadVoucherDetails() {
        // Without the extra, the type is 0. That reaches the certificate branch, where neither
        // title branch sets a title.
        voucherType = getIntent().getIntExtra("cashIndex", 0);
        voucherIndex = getIntent().getIntExtra("CertificateVoucherIntent", 0);

        if (voucherType == 1) {//代金券
            cashList = CoreConfig.listCashVoucher;
            super.setActionBarTitle(getResources().getString(R.string.cash_voucher_text1));

            // A null list leaves every field as the layout defines it and skips the navigation
            // fields.
            if (cashList != null) {
                nameText.setText(cashList.get(voucherIndex).getName());
                // In the cash branch the first row shows the price and the second shows the code,
                // which is the reverse of the certificate branch. Each title string is chosen to
                // match its row.
                codeTitleText.setText(getResources().getString(R.string.certificate_voucher_details_value_text1));
                codeText.setText(cashList.get(voucherIndex).getPreferentialPrice());
                valueTitleText.setText(getResources().getString(R.string.certificate_voucher_code_text1));
                valueText.setText(cashList.get(voucherIndex).getCode());
                createTimeTitleText.setText(getResources().getString(R.string.cash_details_createtime_text1));
                createTimeText.setText(cashList.get(voucherIndex).getCreateTime());
                storNameTitleText.setText(getResources().getString(R.string.cash_details_storname_text1));
                storNameText.setText(cashList.get(voucherIndex).getStorName());
                expireDateText.setText(cashList.get(voucherIndex).getExpireDate());
                addressTitleText.setText(getResources().getString(R.string.cash_details_straddress_text1));
                // An empty address leaves the text blank. Otherwise the address is shown with a
                // fixed navigation suffix appended.
                addressText.setText(StringUtils.isEmpty(cashList.get(voucherIndex).getStrAddress()) ? "" : (cashList.get(voucherIndex).getStrAddress() + "(-->导航到这)"));
                promotionNameText.setText(cashList.get(voucherIndex).getPromotionName());
                // Paint.setFlags replaces the paint's whole flag set with the underline flag. This
                // applies whether or not an address is shown.
                addressText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                // An empty description hides both the description text and the decorative layout
                // around it. Any other text is shown as it is.
                if (cashList.get(voucherIndex).getDescription().equals("")) {
                    backrepeatLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                } else
                    descriptionText.setText(cashList.get(voucherIndex).getDescription());

                // The isUsed code picks the card style. "1", "0" and unknown codes share the
                // normal backgrounds, and only "0" adds the soon-expire badge. "2" and "3" both
                // use the grey style with the seal badge and differ only in the seal drawable.
                if (cashList.get(voucherIndex).getIsUsed().equals("1")) {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.GONE);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_othercamera);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_text_selected));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_right);

                } else if (cashList.get(voucherIndex).getIsUsed().equals("2")) {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.VISIBLE);
                    sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_pressed);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);

                } else if (cashList.get(voucherIndex).getIsUsed().equals("3")) {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.VISIBLE);
                    sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);

                } else if (cashList.get(voucherIndex).getIsUsed().equals("0")) {//即将过期

                    soonExpireImage.setVisibility(View.VISIBLE);
                    sealExpiredImage.setVisibility(View.GONE);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_othercamera);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_text_selected));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_right);

                } else {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.GONE);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_othercamera);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.main_tab_text_selected));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_right);
                }

                // The store's name, address and coordinates are kept for the navigation request in
                // onClick.
                storName = cashList.get(voucherIndex).getStorName();
                storAddress = cashList.get(voucherIndex).getStrAddress();
                longitude = cashList.get(voucherIndex).getLongitude();
                latitude = cashList.get(voucherIndex).getLatitude();
            }

        } else { //购车证

            // Every type other than 1 is drawn from the certificate list, whatever title ends up
            // set.
            certificateList = CoreConfig.listCertificateVoucher;

            // Only types 2 and 3 set a title here, so any other type keeps whatever title the base
            // activity shows.
            if (voucherType == 2)
                super.setActionBarTitle(getResources().getString(R.string.certificate_voucher_text));
            else if (voucherType == 3)
                super.setActionBarTitle(getResources().getString(R.string.working_time_stamp));

            if (certificateList != null) {
                // The row order here is code first and price second, matching the certificate
                // title strings.
                nameText.setText(certificateList.get(voucherIndex).getName());
                codeTitleText.setText(getResources().getString(R.string.certificate_voucher_code_text2));
                codeText.setText(certificateList.get(voucherIndex).getCode());
                valueTitleText.setText(getResources().getString(R.string.certificate_voucher_details_value_text2));
                valueText.setText(certificateList.get(voucherIndex).getPreferentialPrice());
                createTimeTitleText.setText(getResources().getString(R.string.cash_details_createtime_text2));
                createTimeText.setText(certificateList.get(voucherIndex).getCreateTime());
                storNameTitleText.setText(getResources().getString(R.string.cash_details_storname_text2));
                storNameText.setText(certificateList.get(voucherIndex).getStorName());
                expireDateText.setText(certificateList.get(voucherIndex).getExpireDate());
                addressTitleText.setText(getResources().getString(R.string.cash_details_straddress_text2));
                addressText.setText(StringUtils.isEmpty(certificateList.get(voucherIndex).getStrAddress()) ? "" : (certificateList.get(voucherIndex).getStrAddress() + "(-->导航到这)"));
                promotionNameText.setText(certificateList.get(voucherIndex).getPromotionName());
                addressText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                if (certificateList.get(voucherIndex).getDescription().equals("")) {
                    backrepeatLayout.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                } else
                    descriptionText.setText(certificateList.get(voucherIndex).getDescription());

                // Certificates use the same isUsed codes as cash vouchers. Their normal style uses
                // the green background and the rockfall drawables instead of the cash style.
                if (certificateList.get(voucherIndex).getIsUsed().equals("1")) {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.GONE);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_right);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_left);

                } else if (certificateList.get(voucherIndex).getIsUsed().equals("2")) {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.VISIBLE);
                    // Code "2" uses a different seal drawable from the cash branch, while code "3"
                    // uses the same night drawable in both branches.
                    sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);

                } else if (certificateList.get(voucherIndex).getIsUsed().equals("3")) {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.VISIBLE);
                    sealExpiredImage.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_railway);

                } else if (certificateList.get(voucherIndex).getIsUsed().equals("0")) {//即将过期


                    soonExpireImage.setVisibility(View.VISIBLE);
                    sealExpiredImage.setVisibility(View.GONE);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_right);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_left);

                } else {

                    soonExpireImage.setVisibility(View.GONE);
                    sealExpiredImage.setVisibility(View.GONE);
                    upLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_right);
                    centerLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                    downLayout.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_rockfall_left);
                }

                // These fields are saved in the same way as in the cash branch, for onClick.
                storName = certificateList.get(voucherIndex).getStorName();
                storAddress = certificateList.get(voucherIndex).getStrAddress();
                longitude = certificateList.get(voucherIndex).getLongitude();
                latitude = certificateList.get(voucherIndex).getLatitude();
            }
        }
    }


    /**
     * 项点击事件
     */
    @Override
    public void onClick(View v) {

        if (addressText == v) { //导航请求
            // The coordinates are passed latitude first and then longitude, which is the reverse
            // of the order they are declared and read in.
            BNavigatorLocationActivity.startWithInfo(CertificateVoucherDetailsListActivity.this,
                    storName, storAddress, latitude, longitude);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is opened here and closed in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onSuccess(Response<BestBeen> response) {

    }

    @Override
    public void onFailed(Response<BestBeen> response) {

    }

}
