/*
 * Records the date of the last maintenance chosen in a picker. It stores it as "year-month-day"
 * for requests and shows it on screen as year年month月day日.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ReminderDateSetListener implements DatePickerDialog.OnDateSetListener {
  final SetRemindersActivity activity;

  ReminderDateSetListener(SetRemindersActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // DatePicker months start at 0, so month + 1 is stored; month 0 becomes "1". Parts are not
    // zero-padded.
    this.activity.appointDate = new StringBuilder().append(year).append("-")
        .append(month + 1).append("-").append(day).toString();

    // The label uses the same numbers but with Chinese year, month and day suffixes instead of
    // dashes.
    this.activity.viewHolder.getLastMaintenanceText().setText(
        new StringBuilder().append(year).append("年").append(month + 1)
            .append("月").append(day).append("日").toString());
  }
}
