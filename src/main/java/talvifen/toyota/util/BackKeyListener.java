/*
 * Consumes the first Back press on a picker dialog, meaning a repeat count of zero, so the dialog
 * stays open; every other key is passed on.
 */
package talvifen.toyota.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	final BrandPicker	brandPicker;

	BackKeyListener(BrandPicker brandpicker)
	{
		brandPicker = brandpicker;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}
		return false;
	}
}
