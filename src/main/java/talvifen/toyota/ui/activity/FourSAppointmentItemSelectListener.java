/*
 * Handles a pick from the shop list dialog. It shows shopNames at the chosen index in the shop
 * field and stores that index as shopIndex.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class FourSAppointmentItemSelectListener implements DialogInterface.OnClickListener {
    final FourSMaintenanceAppointmentActivity activity;
    FourSAppointmentItemSelectListener(FourSMaintenanceAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shopText.setText(activity.shopNames[which]);
        activity.shopIndex = which;
    }
}
