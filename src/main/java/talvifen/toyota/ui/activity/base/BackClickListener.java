/*
 * Makes the action bar's back button step back through the web view's history, and close the
 * activity once no history is left.
 */
package talvifen.toyota.ui.activity.base;

import android.view.View;

class BackClickListener implements  View.OnClickListener
{
	final BaseWebViewActivity activity;

	BackClickListener(BaseWebViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (activity.webView.canGoBack())
		{
			activity.webView.goBack();
		} else
		{
			activity.finish();
		}
	}
}
