/*
 * The chosen row is persisted before anything else. A Calendar is then either sent at once or
 * edited in place by the picker callbacks. sendClock formats it and runs a one-off
 * SettingConfirmListener whose apply sends camera_clock.
 */
package com.zenlavik.widget;

import android.app.Activity;

import com.zenlavik.MyApplication;
import com.zenlavik.R;
import com.zenlavik.ctrl.CameraCtrl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Confirm listener of the clock dialog. Row 0 sets the camera clock to the phone's time now; row 1
 * first asks for a date and time and sends that. The choice is saved as "clockAutoSet".
 */
class ClockConfirmListener implements FNDialog.OnClickListener {

	final FNSettingDialog settingDialog;
	private final Activity activity;

	ClockConfirmListener(final FNSettingDialog settingDialog, final Activity activity) {
		this.settingDialog = settingDialog;
		this.activity = activity;
	}

	@Override
	public void onClick(FNDialog dialog, int which) {
		// Saved before the picker opens, so it is kept even if the user then cancels.
		MyApplication.getSharedPreferences().edit().putBoolean("clockAutoSet", settingDialog.dialogSelect == 0).apply();

		final Calendar time = Calendar.getInstance();
		if (settingDialog.dialogSelect == 0) {
			sendClock(time);
			return;
		}
		// The pickers start at the current time. Calendar.MONTH is zero-based, as the date picker
		// values passed back to time.set are.
		new FNDialog(activity)
				.setTitle(activity.getString(R.string.title_time_settings))
				.setDatePicker(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH), new FNDialog.OnDateChangedListener() {
					@Override
					public void onDateChanged(FNDialog dialog, int year, int month, int day) {
						// time is changed in place; its seconds keep the value from when the
						// dialog opened.
						time.set(year, month, day);
					}
				})
				.setTimePicker(time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), new FNDialog.OnTimeChangedListener() {
					@Override
					public void onTimeChanged(FNDialog dialog, int hour, int minute) {
						time.set(Calendar.HOUR_OF_DAY, hour);
						time.set(Calendar.MINUTE, minute);
					}
				})
				.setNegativeButton(activity.getString(R.string.btn_ok), new FNDialog.OnClickListener() {
					@Override
					public void onClick(FNDialog dialog, int which) {
						// The button with the btn_ok label is the negative one, and it is the one
						// that sends the time.
						sendClock(time);
					}
				}, true)
				.setPositiveButton(activity.getString(R.string.btn_cancel), null, true)
				.show();
	}

	private void sendClock(final Calendar time) {
		// onClick is called directly with no dialog, so the SettingConfirmListener flow runs at
		// once with the overridden apply.
		new SettingConfirmListener(settingDialog, "camera_clock") {
			@Override
			HashMap apply() {
				// SimpleDateFormat uses the device's default locale and time zone.
				return CameraCtrl.setSetting("camera_clock", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime()));
			}
		}.onClick(null, 0);
	}
}
