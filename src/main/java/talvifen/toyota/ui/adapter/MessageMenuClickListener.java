/*
 * Handles a tap on a row's swipe menu: it closes the row, deletes the message by its ID through
 * MessageCenterHelper, then removes it from the adapter's list and refreshes.
 */
package talvifen.toyota.ui.adapter;

import android.view.View;

import talvifen.toyota.ui.data.MessageCenterHelper;
import talvifen.toyota.ui.view.swipe.SwipeLayout;

/**
 * The swipe menu deletes the row's message from the local table and from the list.
 */
class MessageMenuClickListener implements View.OnClickListener
{
	final MessageCenterAdapter adapter;
	private final int position;
	private final SwipeLayout swipeLayout;

	MessageMenuClickListener( MessageCenterAdapter adapter, int position, SwipeLayout swipeLayout )
	{
		this.adapter = adapter;
		this.position = position;
		this.swipeLayout = swipeLayout;
	}

	@Override
	public void onClick( View v )
	{
		swipeLayout.close();
		// The ID is read before remove(position), which shifts the later messages down one index.
		MessageCenterHelper.deleteById( adapter.messages.get( position ).getMessageID() );
		adapter.messages.remove( position );
		adapter.notifyDataSetChanged();
	}
}
