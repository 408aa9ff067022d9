/*
 * Click handler that switches the host activity to one fixed tab by passing the index captured at
 * construction to selectTab.
 */
package com.qz.dynamicframe.activity;

import android.view.View;

class TabClickListener implements View.OnClickListener
{

	final MainActivity activity;
	private final int tabIndex;

	TabClickListener(MainActivity activity, int i)
	{
		this.activity = activity;
		this.tabIndex = i;
	}

	@Override
	public void onClick(View v)
	{
		activity.selectTab(this.tabIndex);
	}
}
