/*
 * Handles a time-slot pick: the date field shows the readable date plus the slot, then
 * reservationDateTime is replaced by the year-month-day string plus the slot.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class FourSAppointmentPeriodSelectListener implements DialogInterface.OnClickListener {
    final FourSMaintenanceAppointmentActivity activity;
    FourSAppointmentPeriodSelectListener(FourSMaintenanceAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dateText.setText(activity.reservationDateTime + " " + activity.timeSlots[which]);
        // This line must come after the setText call, because the display reads the readable value
        // of reservationDateTime before it is overwritten here.
        activity.reservationDateTime = activity.reservationTimeSlot + " " + activity.timeSlots[which];
        activity.typeIndex = which;
    }
}
