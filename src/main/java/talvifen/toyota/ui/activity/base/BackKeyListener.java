/*
 * Dialog key listener that consumes the first press of the back key, so that press cannot dismiss
 * the dialog.
 */
package talvifen.toyota.ui.activity.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener
{
	final BaseActivity activity;

	BackKeyListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Repeated presses and all other keys return false, so they keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			return true;
		}
		return false;
	}
}
