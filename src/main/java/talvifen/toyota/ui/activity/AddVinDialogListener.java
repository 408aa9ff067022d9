/*
 * Dialog button handler that opens the VIN verification screen from the reminder activity and
 * marks the intent with a goActivity extra of addVehicles.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

class AddVinDialogListener implements DialogInterface.OnClickListener {

	final CarManagerRemindActivity activity;
	
	AddVinDialogListener(CarManagerRemindActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity,AddCarVINVerifyActivity.class).putExtra("goActivity", "addVehicles") );
	}
}
