/*
 * Shows the first entry of the shared static list CoreConfig.listFourSMaintenanceAppointment:
 * whether it is confirmed, its type, time, shop, address and remark. onCreate builds the views in
 * a default unconfirmed layout, and bindAppointmentData then changes visibility and texts from
 * that entry. Clicks close the screen, open the maintenance route, ask about cancelling through
 * dialog 1, or start navigation to the shop. A response with status 24 and code "0" clears the
 * shared list to null and closes the screen.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.util.ClickStatistics;
import talvifen.toyota.util.DateUtil;

import com.calrato.ljssp.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class FourSMaintenanceAppointmentStateActivity extends BaseActivity
		implements View.OnClickListener {
	private ImageView backImageView;
	private ImageView phoneImageView;
	private TextView shopNameText; // 维修店名称
	private TextView addressText; // 维修店地址
	private TextView remarkText; // 注意事项
	private TextView unsuccessfulText; // 预约失败时显示的文字

	private LinearLayout cancelLayout; // 取消预约
	private LinearLayout maintenanceLayout; // 保养状态
	private LinearLayout unsuccessfulLayout; // 预约失败状态
	private LinearLayout commitLayout; // 导航到维修店
	private LinearLayout modifyLayout; // 修改预约

	private TextView successText; // 预约类型提示
	private TextView timeText; // 预约的时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fours_maintenance_appointment_state_layout);
		initViews();
		// bindAppointmentData writes to the view fields, so it must run after initViews has
		// assigned them.
		bindAppointmentData();
	}

	private void initViews() {
		backImageView = (ImageView) findViewById(R.id.action_bar_back_image);
		phoneImageView = (ImageView) findViewById(R.id.action_bar_phone_image);
		backImageView.setOnClickListener(FourSMaintenanceAppointmentStateActivity.this);

		cancelLayout = (LinearLayout) findViewById(R.id.fours_cancel_vifrification_bottom_linear);
		modifyLayout = (LinearLayout) findViewById(R.id.fours_modify_vifrification_bottom_linear);
		successText = (TextView) findViewById(R.id.fours_reservation_success_text);
		timeText = (TextView) findViewById(R.id.fours_reservation_time_txt);
		addressText = (TextView) findViewById(R.id.fours_reservation_4s_address_txt);
		shopNameText = (TextView) findViewById(R.id.fours_reservation_shopname_txt);
		remarkText = (TextView) findViewById(R.id.fours_reservation_remark_txt);
		maintenanceLayout = (LinearLayout) findViewById(R.id.fours_maintenance_linear);
		unsuccessfulLayout = (LinearLayout) findViewById(R.id.fours_maintenance_unsuccessful_linear);
		commitLayout = (LinearLayout) findViewById(R.id.fours_commit_vifrification_bottom_linear);
		unsuccessfulText = (TextView) findViewById(R.id.fours_maintenance_unsuccessful_txt);

		cancelLayout.setOnClickListener(this);
		modifyLayout.setOnClickListener(this);
		commitLayout.setOnClickListener(this);
		phoneImageView.setOnClickListener(this);

		// 默认情况下先显示状态
		maintenanceLayout.setVisibility(View.GONE);
		// These defaults match the non-2 status branch, so with a null list the screen stays in
		// the unconfirmed state with the texts from the layout.
		unsuccessfulLayout.setVisibility(View.VISIBLE);
		modifyLayout.setVisibility(View.GONE);
		commitLayout.setVisibility(View.GONE);
	}

	private void bindAppointmentData() {
		// Every read below uses get(0), so the list must hold at least one entry; an empty list
		// throws IndexOutOfBoundsException.
		if (CoreConfig.listFourSMaintenanceAppointment != null) {
			// Status 2 shows the confirmed block with the modify and navigate actions; any other
			// value shows the unconfirmed message.
			if (CoreConfig.listFourSMaintenanceAppointment.get(0).getAppointStatus() == 2) {
				maintenanceLayout.setVisibility(View.VISIBLE);
				unsuccessfulLayout.setVisibility(View.GONE);
				modifyLayout.setVisibility(View.VISIBLE);
				commitLayout.setVisibility(View.VISIBLE);
			} else {
				maintenanceLayout.setVisibility(View.GONE);
				unsuccessfulLayout.setVisibility(View.VISIBLE);
				modifyLayout.setVisibility(View.GONE);
				commitLayout.setVisibility(View.GONE);
				// The message depends on the device clock: at 08:45 the working-hours text is
				// used, and at 08:15 or 20:00 the off-hours text is used.
				if (isWorkingTime()) {
					unsuccessfulText
							.setText(getResources()
									.getString(
											R.string.fours_reservation_submitted_work_text));
				} else {
					unsuccessfulText
							.setText(getResources()
									.getString(
											R.string.fours_reservation_submitted_nowork_text));
				}
			}

			// Types 0 and 1 have their own texts; every other value, negative ones included, falls
			// through to text2.
			if (CoreConfig.listFourSMaintenanceAppointment.get(0).getAppointType() == 0) {
				successText
						.setText(getResources().getString(
								R.string.fours_reservation_success_text0));
			} else if (CoreConfig.listFourSMaintenanceAppointment.get(0)
					.getAppointType() == 1) {
				successText
						.setText(getResources().getString(
								R.string.fours_reservation_success_text1));
			} else {
				successText
						.setText(getResources().getString(
								R.string.fours_reservation_success_text2));
			}
			// The appointment time is a string of epoch seconds. A non-numeric value makes
			// parseLong throw NumberFormatException.
			timeText.setText(DateUtil.DateFormat2.MMDDEHHMM_C.format(Long.parseLong(CoreConfig.listFourSMaintenanceAppointment.get(0).getFactAppointTime())));
			addressText.setText(CoreConfig.listFourSMaintenanceAppointment.get(0).getStrAddress());
			shopNameText.setText(CoreConfig.listFourSMaintenanceAppointment
					.get(0).getShopName());
			remarkText.setText(CoreConfig.listFourSMaintenanceAppointment.get(0)
							.getRemark());
		}
	}

	@Override
	public void onClick(View view) {
		// Each listener is this activity, so the clicked view is found by reference comparison.
		if (backImageView == view) {
			finish();
		} else if (phoneImageView == view || modifyLayout == view) {
			ClickStatistics.ActivityRoute.FOURS_MAINTENANCE.start(this, null);
		} else if (cancelLayout == view) { // 取消预约
			// The first call builds the dialog through onCreateDialog case 1; later calls reuse
			// the dialog the activity keeps.
			showDialog(1);
		} else if (commitLayout == view) {
			// commitLayout is only made visible by the status-2 branch, and that branch needs a
			// non-null list, so get(0) here reads the entry that was shown.
			BNavigatorLocationActivity.startWithInfo(
					FourSMaintenanceAppointmentStateActivity.this,
					CoreConfig.listFourSMaintenanceAppointment.get(0)
							.getShopName(),
					CoreConfig.listFourSMaintenanceAppointment.get(0)
							.getStrAddress(),
					CoreConfig.listFourSMaintenanceAppointment.get(0)
							.getLatitude(),
					CoreConfig.listFourSMaintenanceAppointment.get(0)
							.getLongitude());
		}
	}

	@Override
	public void onSuccess(Response response) {
		// Only status 24, the cancel result, is handled; other statuses are ignored.
		switch (response.status) {
		/** 取消保养预约 */
		case 24:
			// Any code other than "0" does nothing: no toast is shown and the screen stays open.
			if (response.code.equals("0")) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.toast_txt7),
						Toast.LENGTH_LONG).show();
				if (CoreConfig.listFourSMaintenanceAppointment != null) {
					// Clearing the shared list means a later bindAppointmentData keeps the default
					// unconfirmed layout.
					CoreConfig.listFourSMaintenanceAppointment = null;
				}
				finish();
			}
			break;
		}
	}

	@Override
	public void onFailed(Response response) {
		// Every failure only shows the server message and leaves the screen as it is.
		Toast.makeText(getApplicationContext(), response.message,
				Toast.LENGTH_LONG).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 returns null.
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(
					FourSMaintenanceAppointmentStateActivity.this)
					.setMessage(
							getResources().getString(R.string.dialog_txt1))
					.setTitle(
							getResources()
									.getString(R.string.dialog_title_txt1))
					.setPositiveButton(
							getResources().getString(R.string.dialog_txt3),
							new FourSAppointmentStateConfirmListener(this))
					.setNegativeButton(
							getResources().getString(R.string.dialog_txt2),
							new FourSAppointmentStateDismissListener(this))
					.show();
			break;
		}
		return dialog;
	}

	/**
	 * Returns true from 08:30 inclusive to 20:00 exclusive in the device's time zone. For example,
	 * 08:29 and 20:00 give false, while 08:30 and 19:59 give true.
	 */
	private boolean isWorkingTime() {
		Calendar calendar = Calendar.getInstance();
		int minus = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		if (hour < 8 || hour >= 20) {
			return false;
		}

		if (hour == 8 && minus < 30) {
			return false;
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent.onResume and onPause are called in pairs on each activity so it can track
		// sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
