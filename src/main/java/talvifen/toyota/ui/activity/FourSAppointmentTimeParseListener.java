/*
 * Handles a time-slot pick. It shows the date and slot reformatted through DateUtil's MMDDEHHMM_C
 * format, then stores the year-month-day string plus the slot as reservationDateTime.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import talvifen.toyota.util.DateUtil;

class FourSAppointmentTimeParseListener implements DialogInterface.OnClickListener {
    final FourSMaintenanceAppointmentActivity activity;
    FourSAppointmentTimeParseListener(FourSMaintenanceAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The input is parsed with the pattern yyyy年MM月dd日 HH:mm, so reservationDateTime must
            // still hold the readable form at this point.
            activity.dateText.setText(DateUtil.DateFormat2.MMDDEHHMM_C.reformat(activity.reservationDateTime
                    + " " + activity.timeSlots[which], "yyyy年MM月dd日 HH:mm"));
            activity.reservationDateTime = activity.reservationTimeSlot + " "
                    + activity.timeSlots[which];
            activity.typeIndex = which;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
