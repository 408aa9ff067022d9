/*
 * Shows the user's service shop: photo, name, phone, address and introduction. onCreate binds the
 * views, takes the shop record from Impl.MyFourSBeen.requestData and fills the screen at once.
 * onSuccess replaces the record with the first item of a response and fills the screen again.
 * Tapping the phone passes the number on through a click route, and tapping the address opens
 * navigation with the shop's coordinates.
 */
package talvifen.toyota.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyFourSData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的服务门店
 */
public class My4SShopActivity extends BaseActionBarActivity implements View.OnClickListener {

	private ImageView shopImage;
	private TextView nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView introView;
	private MyFourSData shopData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.title_activity_my4_sshop));
		getHandler();//获取布局控件
		// This may return null, in which case initData leaves the views as laid out until
		// onSuccess supplies a record.
		shopData = (MyFourSData) Impl.MyFourSBeen.requestData(this);
		initData();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_my4_sshop;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}
	

	/**
	 * 1.获取布局控件
	 */
	private void getHandler() {
		shopImage = (ImageView) findViewById(R.id.my4s_imageView3);
		nameView = (TextView) findViewById(R.id.my4s_shop_name_tv);
		phoneView = (TextView) findViewById(R.id.my4s_shop_phone_tv);
		addressView = (TextView) findViewById(R.id.my4s_shop_address_tv);
		introView = (TextView) findViewById(R.id.my4s_shop_context_tv);		
		phoneView.setOnClickListener(this);
		addressView.setOnClickListener(this);
		addressView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//TextView加下划线
	}
	
	/**
	 * 2.初始化数据
	 */
	private void initData() {
		if (shopData != null) {
			// With Wi-Fi off and setup mode "2" for the first login user, the photo is shown
			// without memory or disk caching. Otherwise it is cached in both.
			if (!NetworkChecker.isWifiOn(getApplicationContext()) && 
					"2".equals(Mode4Data.getSetupMode(CoreConfig.listUserLoginData.get(0).getUserid(),null,"1",3))) {
				DisplayImageOptions options = new DisplayImageOptions.Builder().build();
				ImageLoader.getInstance().displayImage(shopData.getPhotoUrl(), shopImage, options);
			}else{
				DisplayImageOptions options = new DisplayImageOptions.Builder()
		        	.cacheInMemory()
		        	.cacheOnDisc().build();
				ImageLoader.getInstance().displayImage(shopData.getPhotoUrl(), shopImage, options);
		    }
			
			nameView.setText(shopData.getName());
			phoneView.setText(shopData.getTelephone());
			// An empty address shows nothing at all rather than just the navigation hint suffix.
			addressView.setText(StringUtils.isEmpty(shopData.getAddress()) ? "":  shopData.getAddress() + "(-->导航到这)");
			// Only non-empty text has each "?" replaced by a space, and empty text is shown as it
			// is.
			introView.setText(StringUtils.isEmpty(shopData.getIntroduction()) ? shopData.getIntroduction() :
				shopData.getIntroduction().replace("?", " "));			
		}
	}
	


	@Override
	public void onClick(View v) {
		String phone;
		String longitude;
		String latitude;
		switch (v.getId()) {
		case R.id.my4s_shop_phone_tv:
			// Without a record, an empty number is passed to the route.
			phone = shopData != null ? shopData.getTelephone() : "";
			ClickStatistics.ActivityRoute.ABOUT_OUR.start(this ,phone);
			break;
		case R.id.my4s_shop_address_tv:
			longitude = shopData != null ? shopData.getLongitude() : "";
			latitude = shopData != null ? shopData.getLatitude(): "";
			// With no record both coordinates are "", so the failure toast is shown instead of
			// opening navigation.
			if ("".equals(longitude) || "".equals(latitude)) {
				 ToastUtil.showShortToast(this, "门店位置获取失败！");
			}else{
				// 将位置信息传递给导航页面
				BNavigatorLocationActivity.startWithInfo(My4SShopActivity.this,shopData.getName(),shopData.getAddress(),latitude, longitude);
				
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onSuccess(Response response) {
		// Only the first element of the response is used; an empty list leaves no shop to show.
		shopData = response.data.getData().isEmpty() ? null : (MyFourSData) response.data.getData().get(0);
		initData();
		// hideActionBar follows on both outcomes, after the views are refreshed here.
		hideActionBar();
	}
	@Override
	public void onFailed(Response response) {
		// On failure the current record and views are kept, and only the server message is shown.
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 开启友盟页面统计
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 关闭友盟页面统计
	}

}
