/*
 * Default back-button action that finishes the activity; it is used when no other back listener is
 * supplied.
 */
package talvifen.toyota.ui.activity.base;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
	final BaseActionBarActivity activity;

	FinishClickListener(BaseActionBarActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.finish();
	}
}
