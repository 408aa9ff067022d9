/*
 * Dialog button listener that closes the clicked dialog, whichever button index it receives, and
 * does nothing else.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class CarManagerRemindDismissListener implements DialogInterface.OnClickListener {
    final CarManagerRemindActivity activity;
    CarManagerRemindDismissListener(CarManagerRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
