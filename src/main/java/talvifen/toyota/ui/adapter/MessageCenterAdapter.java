/*
 * Feeds the message center list, where each row is a swipeable item with a title, a time, the
 * content and a marker image. newView inflates a row and adds open and state listeners to its
 * SwipeLayout. bindView then fills the row from the message at that position and attaches a menu
 * click listener that holds the position and the swipe layout. bindTime shows each time relative
 * to now, and setMessages swaps the backing list and refreshes the list.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.toyota.db.model.MessageCenterMode;
import talvifen.toyota.ui.view.swipe.SwipeBaseAdapter;
import talvifen.toyota.ui.view.swipe.SwipeLayout;
import talvifen.toyota.util.DateUtil;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;

import java.util.ArrayList;

public class MessageCenterAdapter extends SwipeBaseAdapter
{
	private Context context;
	ArrayList<MessageCenterMode> messages;
	int itemType;
	private LayoutInflater inflater;

	public MessageCenterAdapter( Context context, ArrayList<MessageCenterMode> messages, int itemType )
	{
		this.context = context;
		this.messages = messages;
		this.itemType = itemType;
		inflater = LayoutInflater.from( context );
	}

	public void setMessages( ArrayList<MessageCenterMode> messages )
	{
		// A null list is replaced by an empty one, so getCount can still call size.
		if ( messages == null )
		{
			this.messages = new ArrayList<MessageCenterMode>();
		}
		else
		{
			this.messages = messages;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return messages.size();
	}

	@Override
	public Object getItem( int position )
	{
		// Returns the position itself as an Integer, not the message at that position.
		return position;
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public int getSwipeId( int position )
	{
		// Every row uses the same view id.
		return R.id.swipe;
	}

	@Override
	public View newView( int position, ViewGroup parent )
	{
		View view = LayoutInflater.from( context ).inflate( R.layout.message_conter_item, parent, false );
		SwipeLayout swipeLayout = (SwipeLayout) view.findViewById( getSwipeId( position ) );
		swipeLayout.addSwipeLayoutListener( new MessageSwipeOpenListener( this ) );
		swipeLayout.addOnSwipeListener( new MessageSwipeStateListener( this ) );
		return view;
	}

	@Override
	public void bindView( final int position, View view )
	{

		// A new holder is built on every bind rather than kept on the view.
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.titleView = ( (TextView) view.findViewById( R.id.message_center_title ) );
		viewHolder.timeView = ( (TextView) view.findViewById( R.id.message_center_data ) );
		viewHolder.contentView = ( (TextView) view.findViewById( R.id.message_center_content ) );
		viewHolder.imageView = ( (ImageView) view.findViewById( R.id.message_center_img1 ) );
		SwipeLayout swipeLayout = (SwipeLayout) view.findViewById( getSwipeId( position ) );
		view.findViewById( R.id.ll_menu ).setOnClickListener( new MessageMenuClickListener( this, position, swipeLayout ) );

		viewHolder.titleView.setText( messages.get( position ).getTitle() );
		bindTime( position, viewHolder );

		viewHolder.contentView.setText( messages.get( position ).getContent() );

		// The marker image shows only when isRead equals "1"; any other value hides it.
		if ( messages.get( position ).getIsRead().equals( "1" ) )
		{
			viewHolder.imageView.setVisibility( View.VISIBLE );
		}
		else
		{
			viewHolder.imageView.setVisibility( View.GONE );
		}
	}

	public void bindTime( int position, ViewHolder viewHolder )
	{
		String createTime = messages.get( position ).getCreateTime();
		long deltaTime;

		// A value made only of digits is read as a number directly; any other text is parsed with
		// the YYYYMMDDHHMM_H format.
		if ( StringUtils.isDigits( createTime ) )
		{
			deltaTime = Long.parseLong( createTime );
		}
		else
		{
			deltaTime = DateUtil.DateFormat2.YYYYMMDDHHMM_H.parse( createTime );
		}

		// The current time is divided by 1000, from milliseconds to seconds, before days are
		// counted. A count of 0 shows the HHMM time and 1 the yesterday string. Other counts below
		// 7 use EEEE, so 3 days gives the EEEE form, and 7 or more use YYYYMMDD_H.
		int days = DateUtil.daysBetween( deltaTime, System.currentTimeMillis() / 1000 );

		if ( days == 0 )
		{
			viewHolder.timeView.setText( DateUtil.DateFormat2.HHMM.format( deltaTime ) );

		}
		else if ( days == 1 )
		{
			viewHolder.timeView.setText( context.getString( R.string.yesterday ) );

		}
		else if ( days < 7 )
		{
			viewHolder.timeView.setText( DateUtil.DateFormat2.EEEE.format( deltaTime ) );

		}
		else
		{
			viewHolder.timeView.setText( DateUtil.DateFormat2.YYYYMMDD_H.format( deltaTime ) );

		}

	}

	class ViewHolder
	{

		public TextView titleView;
		public TextView timeView;
		public TextView contentView;
		public ImageView imageView;

	}

}
