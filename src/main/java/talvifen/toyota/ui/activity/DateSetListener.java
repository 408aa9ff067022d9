/*
 * Birthday picker callback: the date goes into birthdayDate and the same string into birthdayText,
 * so the two stay equal. For example, 1990, month 0, day 5 gives 1990-01-05.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 生日的日期选择监听：只改界面上的生日，保存时随资料一起提交
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
  final MyPersonalProfileUpdateUcActivity activity;

  DateSetListener(MyPersonalProfileUpdateUcActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // yyyy-MM-dd, the form the screen starts with (DateFormats.date).
    activity.birthdayDate = String.format("%d-%02d-%02d", year, month + 1, day);
    activity.birthdayText.setText(activity.birthdayDate);
  }
}
