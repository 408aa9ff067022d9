/*
 * Fills a grid of service entries chosen by the integer array resource main_4s_serve. Each integer
 * in that array indexes both parallel tables, iconResIds and textResIds. The constructor resolves
 * those indices once into iconIds and textIds. getView then binds icon and label by position,
 * reusing holders from recycled views.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class ServiceGridAdapter extends BaseAdapter {

	/**
	 * Icon drawables come from the navigation SDK's R class. Entry i pairs with textResIds[i], and
	 * both tables hold 15 entries.
	 */
	public static final int[] iconResIds = {
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic,
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_main_s,
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_s,
			R.drawable.nsdk_drawable_rg_ic_turn_right_s,
			R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic_s,
			
			R.drawable.nsdk_drawable_rg_ic_turn_right, 
			R.drawable.nsdk_drawable_rg_ic_turn_right_back, 
			R.drawable.nsdk_drawable_rg_ic_turn_outferry, 
			R.drawable.nsdk_drawable_rg_ic_turn_right_side_main, 
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic_s,
			
			R.drawable.nsdk_drawable_rg_ic_turn_left_side_main,
			R.drawable.nsdk_drawable_rg_ic_turn_right_back_s,
			R.drawable.nsdk_drawable_rg_ic_turn_right_front,
			R.drawable.nsdk_drawable_rg_ic_turn_right_front_s,
			R.drawable.nsdk_drawable_rg_ic_turn_left_s 
			};
	
	/**
	 * Label strings come from the app's own R class, in the same order as the icons.
	 */
	public static final int[] textResIds = {
			com.calrato.ljssp.R.string.item_txt1, 
			com.calrato.ljssp.R.string.item_txt12, 
			com.calrato.ljssp.R.string.item_txt13, 
			com.calrato.ljssp.R.string.item_txt4, 
			com.calrato.ljssp.R.string.item_txt8, 
			
			com.calrato.ljssp.R.string.item_txt15, 
			com.calrato.ljssp.R.string.item_txt16, 
			com.calrato.ljssp.R.string.item_txt14, 
			com.calrato.ljssp.R.string.item_txt9, 
			com.calrato.ljssp.R.string.item_txt10, 
			
			com.calrato.ljssp.R.string.item_txt11, 
			com.calrato.ljssp.R.string.item_txt17, 
			com.calrato.ljssp.R.string.item_txt18, 
			com.calrato.ljssp.R.string.item_txt19, 
			com.calrato.ljssp.R.string.item_car_wash
	};

	private int[] iconIds;
	private int[] textIds;
	private Context context;
	private LayoutInflater inflater;

	public ServiceGridAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Each value must lie between 0 and 14, or the lookup throws
		// ArrayIndexOutOfBoundsException. For example, an array {3, 0} yields iconIds
		// {iconResIds[3], iconResIds[0]} and textIds {item_txt4, item_txt1}.
		int itemIds[] = this.context.getResources().getIntArray(com.calrato.ljssp.R.array.main_4s_serve);
		iconIds = new int[itemIds.length];
		textIds = new int[itemIds.length];

		for (int i = 0; i < itemIds.length; i++) {
			iconIds[i] = iconResIds[itemIds[i]];
			textIds[i] = textResIds[itemIds[i]];
		}

	}

	@Override
	public int getCount() {
		// The cell count equals the length of the resource array, so an empty array gives an empty
		// grid.
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServiceGridViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(com.calrato.ljssp.R.layout.main_4sserve_gridview_item,
					parent, false);
			holder = new ServiceGridViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(com.calrato.ljssp.R.id.ItemImage);
			holder.text = (TextView) convertView.findViewById(com.calrato.ljssp.R.id.ItemText);
			convertView.setTag(holder);
		} else {
			holder = (ServiceGridViewHolder) convertView.getTag();
		}
		// The icon is applied as a background rather than as the image source. The label is set
		// from its string resource id.
		holder.icon.setBackgroundResource(iconIds[position]);
		holder.text.setText(textIds[position]);
		return convertView;
	}

	class ServiceGridViewHolder {
		public TextView text;
		public ImageView icon;
	}

}
