/*
 * Handles a pick from the car list dialog. The last entry opens vehicle adding; any other entry is
 * shown in the car field and its index is stored.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class FourSAppointmentCarSelectListener implements DialogInterface.OnClickListener {
    final FourSMaintenanceAppointmentActivity activity;
    FourSAppointmentCarSelectListener(FourSMaintenanceAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The final carNames slot starts AddCarVINVerifyActivity. For example, with 3 names, which
        // 2 opens that screen and leaves carIndex unchanged, while which 1 selects the second car.
        if (which == activity.carNames.length - 1) {
            activity.startActivity(new Intent(activity, AddCarVINVerifyActivity.class)
                    .putExtra("goActivity", "addVehicles"));
        } else {
            activity.carText.setText(activity.carNames[which]);
            activity.carIndex = which;
        }
    }
}
