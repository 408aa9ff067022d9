/*
 * Dialog button handler for the shop activity that only closes the dialog it was clicked in,
 * skipping a null dialog.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{

	final BoutiqueShopActivity activity;
	
	DialogDismissListener(BoutiqueShopActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
}
