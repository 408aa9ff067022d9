/*
 * Swipe-layout listener for message rows that keeps a reference to its adapter; its onOpen
 * callback does nothing.
 */
package talvifen.toyota.ui.adapter;

import talvifen.toyota.ui.view.swipe.SwipeLayout;
import talvifen.toyota.ui.view.swipe.SwipeLayoutListener;

class MessageSwipeOpenListener extends SwipeLayoutListener
{
	final MessageCenterAdapter adapter;

	MessageSwipeOpenListener( MessageCenterAdapter adapter )
	{
		this.adapter = adapter;
	}

	@Override
	public void onOpen( SwipeLayout swipeLayout )
	{
	}
}
