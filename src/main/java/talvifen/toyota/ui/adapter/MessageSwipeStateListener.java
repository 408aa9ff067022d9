/*
 * Swipe-state listener for message rows that keeps its adapter; onSwipeStateChanged ignores every
 * state change.
 */
package talvifen.toyota.ui.adapter;

import talvifen.toyota.ui.view.swipe.SwipeLayout;

class MessageSwipeStateListener implements SwipeLayout.OnSwipeListener
{
	final MessageCenterAdapter adapter;

	MessageSwipeStateListener( MessageCenterAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public void onSwipeStateChanged( SwipeLayout swipeLayout, boolean open )
	{
	}
}
