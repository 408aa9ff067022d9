/*
 * Lets the user enter a plate number and then either pass an existing car record on to
 * AddCarActivity or prove ownership with the VIN's last four characters. Submit builds carNo and
 * requests MyCarRecordDetailsBeen. If the server returns a record with state 0, that record goes
 * to AddCarActivity. A failure leads to a VINVerifyBeen request. Its success stores vin and opens
 * a bottom grid dialog, while a failure with state 17 opens AddCarActivity with only carNo. A
 * matching four-character entry sends NullBoundCars, and its success closes the screen. The fields
 * carNo and vin carry values between these asynchronous callbacks.
 */
package talvifen.toyota.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyCarRecordDetailsData;
import talvifen.core.entity.been.VINVerifyData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.view.InputTransformation;
import talvifen.toyota.ui.view.RegionPopupWindow;
import talvifen.toyota.ui.view.gridpasswordview.GridPasswordView;
import talvifen.toyota.util.ProgressDialogUtil;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

public class AddCarVINVerifyActivity extends BaseActionBarActivity implements
		android.view.View.OnClickListener, GridPasswordView.GridPasswordListener {
	private EditText licensePlateEdit;
	private TextView regionalText;
	private LinearLayout regionalLayout;
	private LinearLayout submitLayout;
	private String goActivity;
	private View rootView;
	/**
	 * Region prefix plus typed plate, set on submit; the later VIN check, the binding request and
	 * the extras to AddCarActivity all reuse it.
	 */
	private String carNo;
	private Dialog gridDialog;
	private GridPasswordView gridPasswordView;
	private TextView vinErrorText;
	/**
	 * True while the grid shows a rejected entry; onTextChanged uses it to know when to restore
	 * the normal state.
	 */
	private boolean errorShown;
	/**
	 * Filled from the VIN check result just before the grid dialog opens; onInputFinish compares
	 * against its last four characters.
	 */
	private String vin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getString(R.string.add_car_txt));
		initViews();
		// Not read here, only forwarded unchanged to AddCarActivity.
		goActivity = getIntent().getStringExtra("goActivity");
		loadData();
	}

	@Override
	public int getContentLayoutId() {
		return com.baidu.navisdk.R.layout.nsdk_layout_rg_exitdialog_text;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		regionalText = (TextView) findViewById(R.id.regional_text);
		licensePlateEdit = (EditText) findViewById(R.id.license_plate_number_edit);
		regionalLayout = (LinearLayout) findViewById(R.id.regional_linear);
		submitLayout = (LinearLayout) findViewById(R.id.find_password_submit_linear);
		rootView = (LinearLayout) findViewById(R.id.verify_activity_root);
		regionalLayout.setOnClickListener(this);
		licensePlateEdit.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		licensePlateEdit.setTransformationMethod(new InputTransformation());

	}

	private void loadData() {
	}

	@Override
	public void onClick(View v) {
		if (v == regionalLayout) {
			RegionPopupWindow popupWindow = new RegionPopupWindow(this, this,
					regionalText);
			popupWindow.showAtLocation(regionalLayout,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (v == licensePlateEdit) {

		} else if (v == submitLayout) {
			// Only the typed part is validated: empty and any trimmed length other than 6 get
			// separate toasts, and the region prefix is not counted.
			if (licensePlateEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.toast_txt24),
						Toast.LENGTH_SHORT).show();
			} else if (licensePlateEdit.getText().toString().trim().length() != 6) {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.toast_txt24_1),
						Toast.LENGTH_SHORT).show();
			} else {
				ProgressDialogUtil.showByResId(this, R.string.dialog_loading);
				// For example, prefix "P" and plate "A12345" give carNo "PA12345".
				carNo = regionalText.getText().toString().trim()
						+ licensePlateEdit.getText().toString().trim();
				// The loading dialog stays up until onSuccess or onFailed dismisses it.
				Impl.MyCarRecordDetailsBeen.requestData(this, CoreConfig.login
						.getToken(), "", carNo);
			}
		}
	}

	private void showGridPasswordDialog() {
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.grid_password_dialog, null, false);
		// Rebuilt on every successful VIN check, so gridPasswordView and vinErrorText always point
		// at the newest dialog.
		gridDialog = new Dialog(this, R.style.shareDialog_style);
		gridDialog.setContentView(dialogView);
		gridPasswordView = (GridPasswordView) dialogView
				.findViewById(R.id.gpv_customUi);
		vinErrorText = (TextView) dialogView
				.findViewById(R.id.vin_verify_error_txt);
		vinErrorText.setVisibility(View.GONE);
		gridPasswordView.setGridPasswordListener(this);
		gridPasswordView.setFocusable(true);
		gridPasswordView.requestInputFocus();
		Window gridWindow = gridDialog.getWindow();
		gridWindow.setGravity(Gravity.BOTTOM);
		gridWindow.setWindowAnimations(R.style.mystyle);
		WindowManager.LayoutParams lp = gridWindow.getAttributes();
		// Full width and content height, anchored at the bottom by the gravity set above.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		gridWindow.getDecorView().setPadding(0, 0, 0, 0);
		gridWindow.setAttributes(lp);
		gridDialog.show();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open, since the grid view takes its input through the keyboard.
		imm.showSoftInput(gridPasswordView, InputMethodManager.SHOW_FORCED);
	}

	@Override
	public void onFailed(Response response) {
		ProgressDialogUtil.dismiss();

		// Dismissing first means every failure path ends the loading state, even when no follow-up
		// request is sent.
		switch (response.impl) {
		case MyCarRecordDetailsBeen:
			// 不是自己的车辆：再查车牌是否已登记（已登记则校验车架号后绑定，未登记则添加）
			if (response != null && response.data != null) {
				// A failed record lookup with a response body falls back to the VIN check for the
				// same carNo.
				Impl.VINVerifyBeen.requestData(this, carNo, CoreConfig.login.getToken());
			}
			break;
		case VINVerifyBeen:
			if (response != null && response.data != null) {
				// Only state 17 acts; any other failed VIN check state leaves the screen as it is
				// with no message.
				if (response.data.getState() == 17) {
					startActivity(new Intent(AddCarVINVerifyActivity.this,
							AddCarActivity.class).putExtra("goActivity", goActivity)
							.putExtra("carNo", carNo));
					finish();
				}
			}
			break;
		default:
			// Other failures, including NullBoundCars, show the server message.
			ToastUtil.showLongToast(this, response.message);
			break;
		}
	}

	@Override
	public void onSuccess(Response response) {

		switch (response.impl) {
		case MyCarRecordDetailsBeen:
			ProgressDialogUtil.dismiss();
			if (response != null && response.data != null) {
				// Only state 0 is handled, using the first element of the data list; other states
				// just end the loading dialog.
				if (response.data.getState() == 0) {
					MyCarRecordDetailsData data = (MyCarRecordDetailsData) response.data
							.getData().get(0);
					startActivity(new Intent(AddCarVINVerifyActivity.this,
							AddCarActivity.class).putExtra("goActivity", goActivity)
							.putExtra("carNo", carNo).putExtra(
									"MyCarRecordDetailsBeen", data));
					finish();
				}
			}
			break;
		case VINVerifyBeen:
			ProgressDialogUtil.dismiss();
			if (response != null && response.data != null) {
				if (response.data.getState() == 0) {
					VINVerifyData data = (VINVerifyData) response.data
							.getData().get(0);
					vin = data.getVIN();
					showGridPasswordDialog();
				}
			}
			break;
		// Binding succeeded, so this screen closes.
		case NullBoundCars:
			ProgressDialogUtil.dismiss();
			finish();
			break;
		}
	}

	@Override
	public void onTextChanged(String psw) {
		if (!StringUtils.isEmpty(psw)) {
			if (errorShown) {
				// The error clears only when the text reaches exactly 3 characters, for example
				// after deleting one character of a rejected four-character entry.
				if (psw.length() == 3) {
					errorShown = false;
					gridPasswordView.setPasswordColor(getResources().getColor(R.color.txt5));
					vinErrorText.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onInputFinish(String psw) {
		// A VIN of 3 or fewer characters cannot supply a four-character suffix, so the entry is
		// rejected.
		if (StringUtils.isEmpty(vin) || vin.length() <= 3) {
			showVinError();
		} else if (equalsIgnoreSpaces(psw,
				vin.substring(vin.length() - 4, vin.length()))) {
			if (gridDialog != null) {
				gridDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "验证成功！", Toast.LENGTH_SHORT)
					.show();
			// Binds using the terminal id of the first login record, together with carNo and the
			// verified VIN.
			Impl.NullBoundCars
					.requestBeen(this,
							CoreConfig.listUserLoginData.get(0).getTerminalid(),
							carNo, vin);
		} else {
			showVinError();
		}
	}

	// 显示错误信息
	private void showVinError() {
		gridPasswordView.setPasswordColor(getResources().getColor(R.color.vin_verify_error));
		vinErrorText.setVisibility(View.VISIBLE);
		errorShown = true;
	}

	/**
	 * 忽略大小写和空格相等比较
	 */
	public boolean equalsIgnoreSpaces(String input, String expected) {
		// Removes spaces from both strings before a case-insensitive comparison, so "ab c" equals
		// "ABC"; a null input would throw.
		return input.replace(" ", "").equalsIgnoreCase(expected.replace(" ", ""));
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
