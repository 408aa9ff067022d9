/*
 * Signs a user in with a phone number and password, or sends them to registration or password
 * recovery, and opens a main screen once login data is available. onCreate fills in the first
 * saved account and starts a location client, which onStop stops and onRestart starts again. Each
 * button tap first checks the network and then reads the trimmed inputs. The login button
 * validates them and calls LoginHelper. Responses with status 37 are handled in onSuccess and
 * onFailed, and a failed one falls back to a cached anonymous login before a toast gives up.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.UserLoginBeen;
import talvifen.core.entity.been.UserLoginData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.entity.helper.AppFrameResponseHelper;
import talvifen.core.entity.helper.BestBeenHelper;
import talvifen.core.entity.helper.GlobalSettingHelper;
import talvifen.core.net.response.Response;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.config2.OfflineStatus;
import talvifen.toyota.db.model.UserMode;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.ui.data.PushIdHelper;
import talvifen.toyota.ui.data.UserStore;
import talvifen.toyota.util.AlertUtil;
import talvifen.toyota.util.DeviceInfo;
import talvifen.toyota.util.LocationHelper;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;

import com.baidu.location.LocationClient;
import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout commitLayout,strollLayout;
	private RelativeLayout findPasswordLayout;
	private List<UserMode> list_userMode;
	private String phoneNumber,password;
	private EditText userNameEdit,passwordEdit;
	
	private LocationClient mLocClient;
	/**
	 * Both default to 0 and are sent as strings, for example "0.0", in the anonymous-login cache
	 * lookup in onFailed.
	 */
	double latitude;
	double longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.login_layout);
    	initViews();
    	fillSavedAccount();
    	mLocClient =LocationHelper.startLocation(this, new LoginLocationListener(this));
    }
    
    private void initViews() {
    	commitLayout=(LinearLayout)findViewById(R.id.commit_linear);
    	userNameEdit=(EditText)findViewById(R.id.login_edit_name);
    	passwordEdit=(EditText)findViewById(R.id.login_edit_password);
    	findPasswordLayout=(RelativeLayout)findViewById(R.id.find_password_rv);
    	strollLayout=(LinearLayout)findViewById(R.id.stroll_linear);
    	
    	strollLayout.setOnClickListener(this);
    	commitLayout.setOnClickListener(this);
    	findPasswordLayout.setOnClickListener(this);
    }

    private void fillSavedAccount(){
    	list_userMode = UserStore.findAllUsers();
    	// Only the first stored user is used; a null or empty list leaves both fields blank.
    	if(list_userMode!=null&&list_userMode.size()!=0){
    		userNameEdit.setText(list_userMode.get(0).getName());
        	passwordEdit.setText(list_userMode.get(0).getPassword());
    	}
    }
    
	@Override
	public void onClick(View v) {
		// While offline the dialog blocks every button, registration and password recovery
		// included.
		if(!NetworkChecker.isNetworkConnected(this)){
			AlertUtil.showConfirmDialog(this);
		}else{
			// 得到用户输入的手机号和密码
			phoneNumber = userNameEdit.getText().toString().trim();
			// Inputs are trimmed, so a password made only of spaces counts as empty.
			password = passwordEdit.getText().toString().trim();
			Intent intent;
			switch (v.getId()) {
			case R.id.commit_linear:
				validateAndLogin();
				break;
			case R.id.stroll_linear:
				// 跳转到注册页面
				intent=new Intent(this,RegistrationUcActivity.class);
				// The typed phone number goes with the intent even when it is empty.
				intent.putExtra("phoneNumber", phoneNumber);
				startActivity(intent);
				break;
			case R.id.find_password_rv:
				// 跳转页面到找回密码
				startActivity(new Intent(this, FindPasswordEmsUcActivity.class)
						.putExtra("phoneNumber", phoneNumber));
				break;
			}
		}
	}

	// 手机号和密码验证和登录
	private void validateAndLogin() {
		// 手机号为空
		if (phoneNumber.length() == 0) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_txt9),
					Toast.LENGTH_LONG).show();
		} else if (phoneNumber.length() < 4) {// 手机号不正确
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_txt10),
					Toast.LENGTH_LONG).show();
		} else if (password.length() == 0) {// 密码为空
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_txt11),
					Toast.LENGTH_LONG).show();
		} else if (password.length() < 6) {// 密码小于6位
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.toast_txt12),
					Toast.LENGTH_LONG).show();
		} else{
			// Reached only when the phone has at least 4 characters and the password at least 6;
			// phone 1234 with password 12345, for example, stops at the short-password toast
			// instead.
			LoginHelper.loginUc(this, phoneNumber, password, "1");
		}
	}

	
	@Override
	public void onSuccess(Response response) {
		// Only status 37 is handled; any other status is ignored and the screen stays as it is.
		switch (response.status) {
		case 37:
			UserLoginBeen.getInstance().setData(((UserLoginBeen) response.data).getData());
			// 登录成功，更新推送id
			PushIdHelper.updatePushId(null,"2");
			//获取不同节点的显示模式
			Mode4Data.getSetupMode(OfflineStatus.appCode, "1","1",1);
			//获取门店列表
			Impl.NullSet4SShop.requestBeen(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), OfflineStatus.companyCode);
			ProgressDialogUtil.dismiss();
			GlobalSettingHelper.init(OfflineStatus.companyCode, "1", "","3");
			AppFrameResponseHelper.init(OfflineStatus.companyCode, "1", "","3");
			// Opens the dynamic-frame main screen with the company code, platform 1 and an empty
			// sign; finish removes the login screen so Back does not return to it.
			Intent intent = new Intent(this, com.qz.dynamicframe.activity.MainActivity.class);
			intent.putExtra("companyCode", OfflineStatus.companyCode);
			intent.putExtra("platform", "1");
			intent.putExtra("sign", "");
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		// The progress dialog is dismissed for every status before any branch runs.
		ProgressDialogUtil.dismiss();
		UserLoginData loginData;
		switch (response.status) {
		case 37:
			// 登录失败时尝试使用缓存的匿名登录
			UserLoginBeen cached = Impl.AnonymousUserLogin
					.requestCache(DeviceInfo.getDeviceId(getApplicationContext()), OfflineStatus.appCode, 
							PushIdHelper.getPushField(1),"1",longitude+"",latitude+"");
			loginData = (UserLoginData) BestBeenHelper.getDataFromBeen(cached);
			// When the cached anonymous login yields no data, the original failure message is
			// shown.
			if(loginData!=null){
				UserLoginBeen.getInstance().setData(cached.getData());
				// 登录成功，更新推送id
				PushIdHelper.updatePushId(null,"2");
				//获取不同节点的显示模式
				Mode4Data.getSetupMode(OfflineStatus.appCode, "1","1",1);
				ProgressDialogUtil.dismiss();
				// Unlike onSuccess, this path opens this package's MainActivity and skips the shop
				// request and the frame setup.
				startActivity(new Intent(this, MainActivity.class));
				finish();
			}else{
				Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			// Other failure statuses only show the server's message.
			Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_LONG).show();
			break;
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

	@Override
	protected void onStop() {
		super.onStop();
		// Location updates stop while the screen is hidden, and onRestart starts the client again
		// only if it exists and is not already running.
		if(mLocClient!=null){
			mLocClient.stop();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(mLocClient!=null && !mLocClient.isStarted()){
			mLocClient.start();
		}
	}
}
