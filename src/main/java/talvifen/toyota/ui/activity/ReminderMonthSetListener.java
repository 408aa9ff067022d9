/*
 * Records the chosen next-inspection date. The full "year-month-day" goes into auditingDate, while
 * the screen label shows only the year and month.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class ReminderMonthSetListener implements DatePickerDialog.OnDateSetListener {
  final SetRemindersActivity activity;

  ReminderMonthSetListener(SetRemindersActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // The day is still kept in the stored text even though it is not shown.
    this.activity.auditingDate = new StringBuilder().append(year).append("-")
        .append(month + 1).append("-").append(day).toString();
    // The label ends after 月 (month), so two picks in the same month look the same on screen.
    this.activity.viewHolder.getNextTimeText().setText(
        new StringBuilder().append(year).append("年").append(month + 1)
            .append("月").toString());
  }
}
