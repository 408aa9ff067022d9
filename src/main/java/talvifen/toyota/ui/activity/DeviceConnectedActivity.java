/*
 * Checks whether the device of the car passed as "CarId" is online, driven by a three-value state
 * whose entries each carry button text, status text and status color resources. The screen starts
 * in START. Tapping the confirm area either asks the server for the online status or, once in
 * END_OK, opens WisdomByDrivingBoxActivity for the same car. onSuccess maps the server reply to
 * END_OK or END_NOT, and applyState repaints the two texts from the state's resources.
 */
package talvifen.toyota.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import talvifen.core.entity.been.CarExaminationIsOnlineData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class DeviceConnectedActivity extends BaseActionBarActivity implements OnClickListener
{
	/** 状态机 */
	private ConnectionState state;
	/** 状态机 */
	private enum ConnectionState
	{
		/** 正在检测 按钮文本，状态文本，文本颜色 */
		START(R.string.dialog_txt15, R.string.device_connected_null, R.color.app_bg),
		/** 检测正常 */
		END_OK(R.string.dialog_confirm, R.string.device_connected_ok, R.color.device_connected_ok),
		/** 检测异常 */
		END_NOT(R.string.dialog_txt16, R.string.device_connected_not, R.color.device_connected_not);

		/* 按钮文本id */
		int buttonTextRes = 0;
		/* 状态文本id */
		int statusTextRes = 0;
		/* 文本颜色id */
		int colorRes = 0;

		private ConnectionState(int buttonTextRes, int statusTextRes, int colorRes)
		{
			this.buttonTextRes = buttonTextRes;
			this.statusTextRes = statusTextRes;
			this.colorRes = colorRes;
		}
	}

	private TextView statusText;
	private LinearLayout confirmLayout;
	private TextView confirmText;
	private String carId;
	private CarExaminationIsOnlineData onlineData;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.title_activity_device_connected));
		hideActionBar();
		// The views must be looked up here, before refreshStatus, because applyState writes into
		// them.
		getHandler();

		// The state must be set before refreshStatus, since applyState reads its resource ids.
		state = ConnectionState.START;
		carId = getIntent().getStringExtra("CarId");
		refreshStatus();
	}

	/** 加载activity内容 */
	@Override
	public int getContentLayoutId()
	{
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_ui_layout;
	}

	@Override
	public boolean hasBackButton()
	{
		return true;
	}

	private void getHandler()
	{
		statusText = (TextView) findViewById(R.id.tv_device_connected_result);
		confirmLayout = (LinearLayout) findViewById(R.id.ll_confirm);
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		statusText.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
	}

	/** 通过状态机标示，改变界面显示 */
	private void refreshStatus()
	{
		applyState(state);
	}

	@Override
	public void onClick(View view)
	{
		if (view == confirmLayout)
		{
			// In START or END_NOT, a tap sends a new request using the first logged-in user's
			// terminal id, so a failed check can be retried.
			if (state == ConnectionState.END_OK)
			{
				// Finishing before starting the next screen removes this one from the back stack.
				finish();
				startActivity(new Intent(getApplicationContext(), WisdomByDrivingBoxActivity.class).putExtra("CarId", carId));
			}
			else
			{
				// 请求服务器
				Impl.CarExaminationIsOnlineBeen.requestHttp(this, CoreConfig.listUserLoginData.get(0).getTerminalid(), carId);
			}
		}

	}

	@Override
	public void onSuccess(@SuppressWarnings("rawtypes") Response response)
	{
		// Only the first element of the returned data list is read.
		onlineData = (CarExaminationIsOnlineData) response.data.getData().get(0);
		// A null record or an isOnline value of 0 counts as offline; any other value counts as
		// online.
		state = onlineData == null || onlineData.getIsOnline() == 0 ? ConnectionState.END_NOT : ConnectionState.END_OK;
		refreshStatus();
		hideActionBar();
	}

	@Override
	public void onFailed(@SuppressWarnings("rawtypes") Response response)
	{
		// On failure the state is left unchanged, so the texts keep their previous values.
		ToastUtil.showLongToast(this, response.message);
		hideActionBar();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void applyState(ConnectionState state)
	{
		// Each state stores resource ids rather than strings, so the texts are resolved here each
		// time the state is applied.
		confirmText.setText(getString(state.buttonTextRes));
		statusText.setText(getString(state.statusTextRes));
		statusText.setTextColor(getResources().getColor(state.colorRes));
	}
}
