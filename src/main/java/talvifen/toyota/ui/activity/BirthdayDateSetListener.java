/*
 * Turns the date picked for the birthday into a year-month-day string. It stores the string on the
 * profile activity and sends it as a user info change for the first logged-in terminal.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;

/**
 * 用户生日的确定监听事件
 */
class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final MyPersonalProfileActivity	activity;

	BirthdayDateSetListener(MyPersonalProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months start at 0, which is why 1 is added. No field is zero-padded, so 5
		// January 1990 becomes "1990-1-5".
		activity.birthday = new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
		ApiRequests.requestUserInfoChange(activity, CoreConfig.listUserLoginData.get(0).getTerminalid(), "2", activity.birthday);
	}
}
