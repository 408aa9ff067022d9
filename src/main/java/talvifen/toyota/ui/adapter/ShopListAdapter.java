/*
 * Shows a list of SelectedShop entries, each row with the shop's name and address. The list is
 * held by reference, so changes to it appear after notifyDataSetChanged. getItem returns the shop
 * itself.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvifen.toyota.ui.data.SelectedShop;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 4S店选择列表：店名和距离/地址
 */
public class ShopListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<SelectedShop> shops;

	public ShopListAdapter(Context context, List<SelectedShop> shops) {
		this.inflater = LayoutInflater.from(context);
		this.shops = shops;
	}

	@Override
	public int getCount() {
		// The list must not be null here.
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled. Both texts are set on every call, so a reused
		// row never keeps the previous shop.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_4s_shop_name, parent, false);
		}
		((TextView) convertView.findViewById(R.id.shop_name_text)).setText(shops.get(position).getName());
		((TextView) convertView.findViewById(R.id.shop_address_text)).setText(shops.get(position).getAddress());
		return convertView;
	}
}
