/*
 * Accepts a date for the historical track list and requests track records for it. A date for which
 * isDateAfter holds against the calendar's date is refused with a toast. Otherwise the date is
 * stored, the action bar is shown and a request is sent for the first user entry's terminal, the
 * activity's car and that date.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.toyota.config2.OfflineStatus;

import com.calrato.ljssp.R;

import java.util.Calendar;

class HistoricalTrackDateSetListener implements DatePickerDialog.OnDateSetListener {
    final HistoricalTrackActivity activity;
    private final Calendar calendar;

    HistoricalTrackDateSetListener(HistoricalTrackActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Both strings are unpadded year-month-day values with the zero-based month raised by one,
        // so they compare in the same form. For example, day 9 of the twelfth month becomes -12-9.
        boolean dateAfter = activity.isDateAfter(year + "-" + (month + 1) + "-" + dayOfMonth,
                calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1)
                        + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        if (dateAfter) {
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getResources().getString(R.string.toast_txt58), Toast.LENGTH_LONG)
                    .show();
            // Drops the cached managed dialog with id 1, so it is built again the next time it is
            // shown.
            activity.removeDialog(1);
        } else {
            // activity.date is set before the request, and the same value is sent as the date
            // argument.
            activity.date = year + "-" + (month + 1) + "-" + dayOfMonth;
            activity.showActionBar();
            // trackPageIndex is reset to 0 before the request and sent as a string, together with
            // the fixed "10".
            OfflineStatus.trackPageIndex = 0;
            Impl.HistoricalTrackListBeen
                    .requestHttp(activity,
                            CoreConfig.listUserLoginData.get(0).getTerminalid(), activity.carId,
                            activity.date, "10",
                            String.valueOf(OfflineStatus.trackPageIndex));
            
        }
    }
}
