/*
 * Saves a birth date chosen in a date picker to the activity as "year-month-day" text. It then
 * sends that text to the server as a user-info change for the first logged-in account.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;

class MyProfileDateSetListener implements DatePickerDialog.OnDateSetListener {
  final MyPersonalProfileUcActivity activity;

  MyProfileDateSetListener(MyPersonalProfileUcActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // DatePicker months start at 0, hence month + 1: month 11 with day 9 ends the text in "-12-9",
    // with no zero padding.
    this.activity.profileText = new StringBuilder().append(year)
         .append("-").append(month + 1).append("-").append(day)
         .toString();
    // The activity itself is passed as the request callback, so it handles the server's reply.
    ApiRequests.requestUserInfoChange(this.activity, CoreConfig
         .listUserLoginData.get(0).getTerminalid(), "2",
         this.activity.profileText);
  }
}
