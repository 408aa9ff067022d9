/*
 * Date picker callback that only sets the text of MyCarEditActivity's createTimeView. That shown
 * text is the only place the picked date is kept.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 建档时间的日期选择监听
 */
class CreateTimeSelectListener implements DatePickerDialog.OnDateSetListener {
  final MyCarEditActivity activity;

  CreateTimeSelectListener(MyCarEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // Same form as MyCarEditActivity.getCurrentDate: month + 1, no zero padding ("2015-3-9").
    activity.createTimeView.setText(year + "-" + (month + 1) + "-" + day);
  }
}
