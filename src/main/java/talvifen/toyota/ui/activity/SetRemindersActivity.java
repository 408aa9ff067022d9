/*
 * Edits three reminder dates and a mileage for a vehicle record, then saves them. onCreate reads a
 * CarManagerReminndData from the intent. getHandler then fills each row's label and its matching
 * request string, either from the record or from today. Tapping a row opens one of three date
 * pickers, each with its own listener class. The commit row requires a mileage and sends every
 * value through Impl.NullSaveCarsReminders, and a successful save closes the screen.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.entity.been.CarManagerReminndData;
import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.response.Response;
import talvifen.toyota.util.StringUtils;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;
import talvifen.toyota.ui.holder.SetRemindersHolder;
import talvifen.toyota.util.DateUtil.DateFormat2;
import talvifen.toyota.util.ToastUtil;

import com.calrato.ljssp.R;

import java.util.Calendar;

public class SetRemindersActivity extends BaseActionBarActivity implements
		View.OnClickListener {
	SetRemindersHolder viewHolder;

	/**
	 * These are the values sent with the save request. getHandler sets each one to the formatted
	 * record date or to today's date from getTodayDate.
	 */
	String appointDate;
	String insuranceEndDate;
	String auditingDate;

	private CarManagerReminndData reminder;

	private Calendar calendar;
	private DatePickerDialog.OnDateSetListener dateSetListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(
				R.string.set_reminders_title));
		viewHolder = SetRemindersHolder.create(this, null);
		viewHolder.bindClick(this);
		// 获取上一个页面传递过来的车辆档案
		Intent intent = getIntent();
		reminder = (CarManagerReminndData) intent
				.getSerializableExtra("CarManagerReminndData");
		hideActionBar();
		getHandler();
	}

	/**
	 * 设置内容
	 */
	private void getHandler() {
		// A stored time of 0 counts as unset. In that case the label shows today and the request
		// value is today. If reminder is null, for example when no extra was passed, all three
		// rows fall back to today.
		if (reminder != null
				&& !"0"
						.equals(String.valueOf(reminder
								.getAppointTime()))) {
			viewHolder.getLastMaintenanceText().setText(DateFormat2.YYYYMMDD_C.format(reminder.getAppointTime()));
			appointDate = DateFormat2.YYYYMMDD_H.format(reminder.getAppointTime());
		} else {
			viewHolder.getLastMaintenanceText().setText(getCurrentDateText(true));
			appointDate = getTodayDate();
		}

		if (reminder != null
				&& !"0"
						.equals(String.valueOf(reminder
								.getInsuranceEndTime()))) {
			viewHolder.getInsuranceExpiryText().setText(DateFormat2.YYYYMMDD_C.format(reminder.getInsuranceEndTime()));
			insuranceEndDate = DateFormat2.YYYYMMDD_H.format( reminder.getInsuranceEndTime());
		} else {
			viewHolder.getInsuranceExpiryText().setText(getCurrentDateText(true));
			insuranceEndDate = getTodayDate();
		}

		if (reminder != null
				&& !"0"
						.equals(String.valueOf(reminder
								.getAuditing()))) {
			// This row's label shows only year and month (YYYYMM_C), but its request value keeps
			// the full day format. The fallback matches this, using getCurrentDateText(false) for
			// the label and getTodayDate for the value.
			viewHolder.getNextTimeText().setText(DateFormat2.YYYYMM_C.format(reminder.getAuditing()));
			auditingDate = DateFormat2.YYYYMMDD_H.format(reminder.getAuditing());
		} else {
			viewHolder.getNextTimeText().setText(getCurrentDateText(false));
			auditingDate = getTodayDate();
		}

	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set_reminders_layout;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	@Override
	public void onSuccess(Response<BestBeen> networkResponse) {
		// Also undoes the showActionBar call made just before the request was sent.
		finish();
		hideActionBar();
	}

	@Override
	public void onFailed(Response<BestBeen> networkResponse) {
		// Undoes the showActionBar call made just before the request was sent.
		hideActionBar();
		Toast.makeText(getApplicationContext(), networkResponse.message,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * 设置
	 */
	@Override
	public void onClick(View v) {
		// Ids 1 to 3 must match the cases in onCreateDialog. showDialog builds each id once and
		// reuses that dialog on later taps.
		if (v == viewHolder.getLastMaintenanceLayout()) {
			showDialog(1);
		} else if (v == viewHolder.getInsuranceExpiryLayout()) {
			showDialog(2);
		} else if (v == viewHolder.getNextTimeLayout()) {
			showDialog(3);
		} else if (v == viewHolder.getCommitLayout()) {
			String mileageEdit = viewHolder.getMileageEdit().getText().toString()
					.trim();
			// Mileage is trimmed first, so input made only of spaces counts as empty and blocks
			// the save.
			if (StringUtils.isEmpty(mileageEdit)) {
				ToastUtil.showLongToast(this,
						getResources()
								.getString(R.string.set_reminders_toast_text));
			} else {
				showActionBar();
				// Without a record the license plate is sent as an empty string. The terminal id
				// comes from the first logged-in user.
				Impl.NullSaveCarsReminders.requestHttp(
						this,
						CoreConfig.listUserLoginData.get(0).getTerminalid(),
						reminder == null ? "" : reminder.getLicenseplate(),
						appointDate,
						mileageEdit,
						insuranceEndDate,
						auditingDate);
			}
		}
	}

	/**
	 * Each picker starts on today's date from a fresh Calendar, not on the stored reminder date.
	 * Each case installs its own listener class so the chosen date reaches the right row. An
	 * unknown id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		calendar = Calendar.getInstance();
		switch (id) {
		case 1:
			dateSetListener = new ReminderDateSetListener(this);
			dialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;

		case 2:
			dateSetListener = new ReminderSecondDateSetListener(this);
			dialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;

		case 3:
			dateSetListener = new ReminderMonthSetListener(this);
			dialog = new DatePickerDialog(this, dateSetListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * Generates the current date text, with or without the day.
	 */
	private String getCurrentDateText(Boolean isShowDay) {
		// Calendar.MONTH is zero-based, so 1 is added: a Calendar month of 2 shows as 3月. With
		// isShowDay false the day part is left off. isShowDay must not be null, because it is
		// unboxed.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		return isShowDay ? (calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月" + day + "日")
				: (calendar.get(Calendar.YEAR) + "年"
						+ (calendar.get(Calendar.MONTH) + 1) + "月");
	}

	/**
	 * 得到当前时间日期
	 */
	private String getTodayDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Month and day are padded to two digits. For example, Calendar month 0 and day 7 give
		// "-01-07" after the year.
		return String.format("%d-%02d-%02d", year, month + 1, day);
	}
}
