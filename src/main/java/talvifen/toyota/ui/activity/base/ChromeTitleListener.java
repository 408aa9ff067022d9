/*
 * Copies each non-empty page title into the action bar; an empty title leaves the current one
 * unchanged.
 */
package talvifen.toyota.ui.activity.base;

import talvifen.toyota.util.StringUtils;

class ChromeTitleListener implements ChromeClient.TitleListener
{
	final BaseWebViewActivity activity;

	ChromeTitleListener(BaseWebViewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onTitleChanged(String title)
	{
		if ( !StringUtils.isEmpty(title))
		{
			activity.setActionBarTitle(title);
		}
	}
}
