/*
 * Dialog button handler that closes the dialog and then has the shop activity call the number held
 * in message.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

class ShopMessageDialogListener implements DialogInterface.OnClickListener {

	final BoutiqueShopActivity activity;
	private final String message;
	
	ShopMessageDialogListener(BoutiqueShopActivity activity, String message) {
		this.activity = activity;
		this.message = message;
		
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// callTel runs even when dialog is null.
		if(dialog!=null){
			dialog.dismiss();
		}
		activity.callTel(message);
	}
	
}
