/*
 * Confirm button for the appointment-state dialog. It sends a cancel-appointment request with the
 * activity and the terminal id of the first logged-in user entry.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;

class FourSAppointmentStateConfirmListener implements DialogInterface.OnClickListener {
    final FourSMaintenanceAppointmentStateActivity activity;

    FourSAppointmentStateConfirmListener(FourSMaintenanceAppointmentStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // listUserLoginData must hold at least one entry at this point, or get(0) throws.
        ApiRequests.requestCancelAppointment(
                activity,
                CoreConfig.listUserLoginData.get(0).getTerminalid());
    }
}
