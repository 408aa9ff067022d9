/*
 * Sets a new password in one of two ways, picked by the extras the activity was started with. When
 * a "phoneNumber" extra is present, the password goes to LoginHelper.activate, which also takes a
 * frame code and username if the "userAlreadyExist" flag was passed. When it is absent, the
 * password is sent through ApiRequests.requestChangePasswd with this activity as the callback, and
 * onSuccess or onFailed closes the progress dialog and reports the result. The initViews call has
 * to come before loadIntentData, because loadIntentData changes the visibility of views that
 * initViews looks up.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.core.util.LogUtils;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.LoginHelper;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置登录密码
 */
public class FindSetPasswordActivity extends BaseActionBarActivity implements
		View.OnClickListener, ResponseCallback {
	private EditText passwordEdit;
	private EditText usernameEdit;
	private EditText frameEdit;
	private LinearLayout commitLinear;
	private LinearLayout usernameLinear;
	private LinearLayout frameLinear;
	/**
	 * A null value here sends the commit down the change-password request path instead of the
	 * activate path.
	 */
	private String phoneNumber;
	private String frameCode;
	private String username;
	private String password;
	/**
	 * Only the exact string "userAlreadyExist" counts. Any other value, or null, is treated as a
	 * new user.
	 */
	private String userAlreadyExist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarTitle(getString(R.string.find_set_password_txt));
		
		 hideActionBar();
		initViews();
		// This runs after initViews, because it sets the visibility of frameLinear and
		// usernameLinear.
		loadIntentData();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.find_set_password_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	/*
	 * 初始化视图
	 */
	private void initViews() {
		passwordEdit = (EditText) findViewById(R.id.registration_set_password_edt);
		commitLinear = (LinearLayout) findViewById(R.id.commit_linear);
		frameEdit = (EditText) findViewById(R.id.registration_set_frame_edt);
		frameLinear = (LinearLayout) findViewById(R.id.registration_set_frame_linear);
		usernameEdit = (EditText) findViewById(R.id.registration_set_username_edt);
		usernameLinear = (LinearLayout) findViewById(R.id.registration_set_username_linear);
		commitLinear.setOnClickListener(this);
	}

	/*
	 * 加载从上一个页面传上来的数据
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("phoneNumber");
		
		userAlreadyExist = intent.getStringExtra("userAlreadyExist");
		// The constant is on the left, so a missing extra (null) falls through to the else branch
		// and hides both rows.
		if ("userAlreadyExist".equals(userAlreadyExist)) {
			frameLinear.setVisibility(View.VISIBLE);
			usernameLinear.setVisibility(View.VISIBLE);
		} else {
			frameLinear.setVisibility(View.GONE);
			usernameLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
   if(commitLinear == arg0) {
   	password = passwordEdit.getText().toString().trim();
   	
  	// The frame code and username are read on every commit, but they are only checked when the
  	// user-exists rows are shown.
  	frameCode = frameEdit.getText().toString().trim();
    username = usernameEdit.getText().toString().trim();
    if(!StringUtils.isValidPassword(password)){
    	ToastUtil.showLongToast(getApplicationContext(), R.string.toast_txt51_nj);
    }else{
    	if(phoneNumber != null){
    		
    		if("userAlreadyExist".equals(userAlreadyExist)){
    			// The frame code must be exactly 6 characters long, counted after trimming.
    			if(frameCode.length() != 6){
    				Toast.makeText(getApplicationContext(), getResources().getString(R.string.edit_hint_txt6), Toast.LENGTH_SHORT).show();
    			}else if(!StringUtils.isValidUsername(username)){
    				ToastUtil.showLongToast(getApplicationContext(), R.string.toast_username_not_standard);
    			}else{
    				LoginHelper.activate(FindSetPasswordActivity.this, username, password, "1",phoneNumber,frameCode);
    			}
    		}else{
    			// For a new user, the phone number is used as the username and type "2" is sent.
    			// The frame code is passed through unchecked and may be empty.
    			LoginHelper.activate(FindSetPasswordActivity.this, phoneNumber, password, "2",phoneNumber,frameCode);
    		}
    		
			LogUtils.error("" + phoneNumber);
    	}else{
    		ProgressDialogUtil.show(this, "正在加载，请稍后……");
    		// If CoreConfig.listFindPassword is null, an empty user ID is sent.
    		ApiRequests.requestChangePasswd(this,
    				null ==CoreConfig.listFindPassword?"":CoreConfig.listFindPassword.get(0).getUserID(), password);
    	}
    }
   }
	}

	@Override
	public void onSuccess(
			Response<BestBeen> response) {
		// On success, the cached login record is cleared before the activity closes.
		Impl.UserLoginBeen.deleteCache();
		ProgressDialogUtil.dismiss();
		ToastUtil.showLongToast(getApplicationContext(),
				R.string.toast_txt52);
		finish();
	}

	@Override
	public void onFailed(
			Response<BestBeen> response) {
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

}
