/*
 * Records the chosen insurance expiry date. It stores "year-month-day" in insuranceEndDate and
 * shows the same date on screen as year年month月day日.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ReminderSecondDateSetListener implements DatePickerDialog.OnDateSetListener {
  final SetRemindersActivity activity;

  ReminderSecondDateSetListener(SetRemindersActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // month + 1 converts the picker's zero-based month; month 5 stores "6". Values are not
    // zero-padded.
    this.activity.insuranceEndDate = new StringBuilder().append(year)
        .append("-").append(month + 1).append("-").append(day).toString();

    this.activity.viewHolder.getInsuranceExpiryText().setText(
        new StringBuilder().append(year).append("年").append(month + 1)
            .append("月").append(day).append("日").toString());
  }
}
