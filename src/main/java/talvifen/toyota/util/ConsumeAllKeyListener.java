/*
 * Consumes every key event, Back included, so no key reaches the dialog.
 */
package talvifen.toyota.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ConsumeAllKeyListener implements DialogInterface.OnKeyListener {

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}
}
