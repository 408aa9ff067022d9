/*
 * Validates the date picked for a maintenance appointment and, if it passes, stores it and opens
 * the time-slot dialog. The picked date is written to reservationTimeSlot before any check, so it
 * stays set even when the date is refused. A date equal to the calendar's date, or one for which
 * isDateAfter holds, is refused with a toast. When the calendar's time is past 19:30, tomorrow's
 * date is refused as well. Any other date must lie within the first appointment record's limit, or
 * within 31 days when that limit is missing or zero.
 */
package talvifen.toyota.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import talvifen.core.net.util.Constants;

import com.calrato.ljssp.R;

import java.util.Calendar;
import java.util.Date;

class FourSAppointmentDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FourSMaintenanceAppointmentActivity activity;
    private final Calendar calendar;

    FourSAppointmentDateSetListener(FourSMaintenanceAppointmentActivity activity, Calendar calendar) {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // DatePicker months are zero-based, hence month + 1. Picking day 5 of the third month
        // gives month 2 and a string ending in -3-5, with no zero padding.
        activity.reservationTimeSlot = year + "-" + (month + 1) + "-" + day;

        // A date is refused when it is calendar's date, or when isDateAfter holds for today's
        // formatted date and the chosen one.
        if ((year == calendar.get(Calendar.YEAR) && month == calendar.get(Calendar.MONTH)
                && day == calendar.get(Calendar.DAY_OF_MONTH))
                || activity.isDateAfter(Constants.DateFormats.date.format(new Date(
                        System.currentTimeMillis())), activity.reservationTimeSlot)) {
            // This toast is the only effect of a refused date; reservationTimeSlot still holds the
            // refused value.
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getResources().getString(R.string.toast_txt53), Toast.LENGTH_LONG)
                    .show();
        } else if (calendar.get(Calendar.HOUR_OF_DAY) > 19
                || (calendar.get(Calendar.HOUR_OF_DAY) == 19
                        && calendar.get(Calendar.MINUTE) > 30)) {

            // This branch runs only when the hour is above 19, or is 19 with minutes above 30. At
            // 19:45 a date matching getTomorrowDate is refused, while at exactly 19:30 control
            // goes to the outer else and tomorrow is checked against the limit instead.
            if (activity.isSameDate(activity.getTomorrowDate(), activity.reservationTimeSlot)) {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getResources().getString(R.string.toast_txt54), Toast.LENGTH_LONG)
                        .show();
            } else {
                // The day limit is taken from getAppointMax of the first data entry. It falls back
                // to 31 when appointment is null, when its data is null or empty, or when the
                // value is 0.
                boolean areDateRule = activity.isWithinDays(
                        Constants.DateFormats.date.format(new Date(System.currentTimeMillis())),
                        activity.reservationTimeSlot,
                        (activity.appointment != null && activity.appointment.getData() != null
                                && !activity.appointment.getData().isEmpty()
                                && activity.appointment.getData().get(0).getAppointMax() != 0) ? activity.appointment
                                .getData().get(0).getAppointMax() : 31);
                if (areDateRule) {
                    activity.needShowDialog = true;
                    // The readable form year年month月day日 is kept here, and the time-slot listeners
                    // later combine it with the chosen slot.
                    activity.reservationDateTime = year + "年" + (month + 1) + "月"
                            + day + "日";
                    // Drops the cached managed dialog with id 1, so a later showDialog(1) builds
                    // it again instead of reusing the old instance.
                    activity.removeDialog(1);
                    activity.setAppointTime(activity.reservationTimeSlot);
                    activity.showTimeSlotDialog();
                } else {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            activity.getResources().getString(R.string.toast_txt14),
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // This is the same limit check as in the late-evening branch. It applies when the
            // calendar's time is 19:30 or earlier.
            boolean areDateRule = activity.isWithinDays(
                    Constants.DateFormats.date.format(new Date(System.currentTimeMillis())),
                    activity.reservationTimeSlot,
                    (activity.appointment != null && activity.appointment.getData() != null
                            && !activity.appointment.getData().isEmpty()
                            && activity.appointment.getData().get(0).getAppointMax() != 0) ? activity.appointment
                            .getData().get(0).getAppointMax() : 31);
            // On success the steps must follow this order: set the flag, store the readable date,
            // drop dialog 1, pass the date to setAppointTime, then show the slot dialog.
            if (areDateRule) {
                activity.needShowDialog = true;
                activity.reservationDateTime = year + "年" + (month + 1) + "月" + day + "日";
                activity.removeDialog(1);
                activity.setAppointTime(activity.reservationTimeSlot);
                activity.showTimeSlotDialog();
            } else {
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getResources().getString(R.string.toast_txt14),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
