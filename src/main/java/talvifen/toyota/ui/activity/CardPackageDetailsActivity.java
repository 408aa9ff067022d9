/*
 * Shows a single card package, received as a serializable intent extra, and offers navigation to
 * its store. onCreate sets the title, hides the action bar, looks up the views, reads the extra
 * and binds it once, and nothing reloads it afterwards. The value of getIsUsed decides which
 * badge, seal and background appear. Tapping the address opens the navigation screen with the
 * store's name, address and coordinates.
 */
package talvifen.toyota.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CardPackageDetailsData;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.IntentHelper;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 卡券详情界面
 * 
 * 
 * */
public class CardPackageDetailsActivity extends BaseActionBarActivity implements View.OnClickListener{
	
	/** 套餐背景 **/
	private RelativeLayout backgroundLayout;
	/** 套餐即将过期 **/
	private ImageView soonExpireImage;
	/** 套餐已用完 **/
	private ImageView sealExpiredImage;
	/** 套餐名称 **/
	private TextView nameText;
	/** 可用次数 **/
	private TextView valueText;
	/** 套餐总次数 **/
	private TextView codeText;
	/** 套餐下发时间 **/
	private TextView createTimeText;
	/** 套餐过期时间 **/
	private TextView expireDateText;
	/** 套餐适用门店 **/
	private TextView storeNameText;
	/** 门店地址 **/
	private TextView addressText;
	/** 套餐使用说明 **/
	private TextView descriptionText;
	
	/** 套餐 **/
	private CardPackageDetailsData packageData;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.title_activity_card_package_details));
		hideActionBar();
		
		// The views must be found before bindData runs, since bindData writes straight into them.
		initViews();
		
		packageData = (CardPackageDetailsData) IntentHelper.getSerializableExtra(this);
		
		bindData();
	}
	
	
	
	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void initViews() {
		backgroundLayout = (RelativeLayout) findViewById(R.id.rl_card_package_bg);
		soonExpireImage = (ImageView) findViewById(R.id.soon_expire_details_image);
		sealExpiredImage = (ImageView) findViewById(R.id.seal_expired_details_image);
		nameText = (TextView) findViewById(R.id.cash_details_name_text);
		valueText = (TextView) findViewById(R.id.value_txt);
		codeText = (TextView) findViewById(R.id.cash_details_code_text);
		createTimeText = (TextView) findViewById(R.id.cash_details_createtime_text);
		expireDateText = (TextView) findViewById(R.id.cash_details_expiredate_text);
		storeNameText = (TextView) findViewById(R.id.cash_details_storname_text);
		addressText = (TextView) findViewById(R.id.cash_details_straddress_text);
		descriptionText = (TextView) findViewById(R.id.cash_details_description_txt);
		// The address is the only view given this listener, so onClick does not check which view
		// was tapped.
		addressText.setOnClickListener(this);
	}



	@Override
	public int getContentLayoutId() {
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_selectpt_view;
	}
	
	/**
	 * 绑定数据
	 * 
	 * **/
	private void bindData(){
		// With no package in the intent, every view keeps its layout content.
		if(packageData != null){
			nameText.setText(packageData.getName());
			// Counts of 1000 or more show as 999+: a count of 1500 becomes 999+, while 999 stays
			// 999. The total goes through the same cap before it is formatted into a string
			// resource.
			String balanceCount = packageData.getBalanceCount() < 1000 ? packageData.getBalanceCount() + "" : "999+";
			valueText.setText(balanceCount);
			String totalCount = packageData.getTotalCount() < 1000 ? packageData.getTotalCount() + "" : "999+";
			String priceText = String.format(getString(R.string.card_package_total_count), totalCount);
			codeText.setText(priceText);
			createTimeText.setText(packageData.getCreateTime());
			storeNameText.setText(packageData.getStorName());
			expireDateText.setText(packageData.getExpireDate());
			// The navigation hint is appended only to a non-empty address, so a missing address
			// leaves the underlined text empty.
			String strAddressText = StringUtils.isEmpty(packageData.getStrAddress()) ? "" : (packageData.getStrAddress() + "(-->导航到这)");
			addressText.setText(strAddressText);
			addressText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			descriptionText.setText(packageData.getDescription());
			
			// When isUsed is 0, the soon-expire badge shows. Values 0 and -1 share one background
			// and hide the seal. Any other value shows the seal, with one drawable for 1 and
			// another for everything else. For example, isUsed 2 hides the badge, uses the second
			// background and shows the non-1 seal.
			soonExpireImage.setVisibility(packageData.getIsUsed() == 0 ? View.VISIBLE : View.GONE);
			backgroundLayout.setBackgroundResource(packageData.getIsUsed() == 0 || packageData.getIsUsed() == -1 ? com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_joint_right : com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_limitcamera);
			sealExpiredImage.setVisibility(packageData.getIsUsed() == 0 || packageData.getIsUsed() == -1 ? View.GONE : View.VISIBLE);
			sealExpiredImage.setBackgroundResource(packageData.getIsUsed() == 1 ? com.baidu.navisdk.R.drawable.nsdk_drawable_rg_assist_narrow_left : com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_fullview_prj_right_normal_night);
		}
	}



	/**
	 * The screen's data come only from the intent, so these callbacks handle no response.
	 */
	@Override
	public void onSuccess(Response response) {
		
	}



	@Override
	public void onFailed(Response response) {
		
	}



	@Override
	public void onClick(View v) {
		//地址：导航到门店
		if(packageData != null){
			// Latitude and longitude are passed as strings, built by concatenating them with an
			// empty string.
			BNavigatorLocationActivity.startWithInfo(this, packageData.getStorName(), packageData.getStrAddress(),packageData.getLatitude() + "" ,packageData.getLongitude() + "");
		}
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
}
