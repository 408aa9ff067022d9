/*
 * Asks for a password, checks its length, then sends one of two requests chosen by the "Target"
 * extra. Both requests use the terminal id of the first logged-in user. Replies arrive in
 * onSuccess and onFailed. Status 69 means an unbind succeeded: a toast shows and the screen
 * closes. Status 100 means the password was verified: WisdomGestureSetActivity opens with CarId
 * and ToActivity. The action bar is shown while a request is pending and hidden again on any
 * reply.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api2.ApiRequests;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.calrato.ljssp.R;

public class VerifyPasswordActivity extends BaseActionBarActivity implements View.OnClickListener {

	private EditText nameEdit;
	private EditText passwordEdit;
	private LinearLayout commitLayout;
	private RelativeLayout findPasswordLayout;
	private String userName;
	private String password;
	private String carId;
	private String target;
	private String toActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(R.string.my_car_verify_password_titile_txt));
		hideActionBar();

		// Read once: carId is sent with the unbind request and forwarded after verification, and
		// target picks which request is sent.
		carId = getIntent().getStringExtra("carId");
		target = getIntent().getStringExtra("Target");
		toActivity = getIntent().getStringExtra("ToActivity");

		// 获取控件
		this.getHandler();
		// 初始化
		this.initData();

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_verify_password;
	}

	/**
	 * Binds the input and button views and routes both clickable layouts to onClick.
	 */
	private void getHandler() {
		commitLayout = (LinearLayout) this.findViewById(R.id.commit_linear);
		nameEdit = (EditText) this.findViewById(R.id.login_edit_name);
		passwordEdit = (EditText) this.findViewById(R.id.login_edit_password);
		findPasswordLayout = (RelativeLayout) this.findViewById(R.id.find_password_rv);
		commitLayout.setOnClickListener(this);
		findPasswordLayout.setOnClickListener(this);

	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.commit_linear:
			this.submitPassword();
			break;
		case R.id.find_password_rv:
			// 找回密码没有
			break;

		}
	}

	private void submitPassword() {
		userName = nameEdit.getText().toString().trim();
		// The value is trimmed, so "  abc12  " counts as 5 characters and is rejected as too
		// short.
		password = passwordEdit.getText().toString().trim();

		// 输入验证
		if (password.length() == 0) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_txt11), Toast.LENGTH_LONG).show();

		} else if (password.length() < 6) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_txt12), Toast.LENGTH_LONG).show();

		} else {

			showActionBar();

			if (("MyCarRecordDetailsActivity").equals(target)) {
				// This needs at least one entry in listUserLoginData; with an empty list, get(0)
				// throws.
				ApiRequests.requestUnbindingDevice(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId, password);
			} else if (("WisdomGestureVerifyActivity").equals(target)) {
				Impl.NullVerifyLogin.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), password);
			}

		}

	}

	@Override
	public void onSuccess(Response<BestBeen> response) {

		hideActionBar();

		// Other statuses only hide the action bar.
		switch (response.status) {

		// 解绑终端
		case 69:

			Toast.makeText(getApplicationContext(), "设备解绑成功", Toast.LENGTH_LONG).show();
			finish();
			break;

		// 请求密码验证
		case 100:
			// finish removes this screen from the back stack; the activity started next still
			// opens.
			finish();
			startActivity(new Intent(this.getApplicationContext(), WisdomGestureSetActivity.class).putExtra("CarId", carId).putExtra(
					"ToActivity", toActivity));
			Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_LONG).show();

			break;

		}

	}

	@Override
	public void onFailed(Response<BestBeen> response) {
		// 关闭提示
		hideActionBar();

		// Shows the server's message for any failed status.
		Toast.makeText(getApplicationContext(), response.message, Toast.LENGTH_LONG).show();

	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

}
