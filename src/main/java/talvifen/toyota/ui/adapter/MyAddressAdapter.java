/*
 * Binds a list of address records to rows that show contact, phone, city joined to address, and a
 * default marker. setData only swaps the list, so callers call notifyDataSetChanged afterwards to
 * redraw.
 */
package talvifen.toyota.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvifen.core.entity.been.MyPersonalProfileAddressData;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 收货地址列表：联系人、电话、地址，默认地址带标记
 */
public class MyAddressAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<MyPersonalProfileAddressData> addresses;

	public MyAddressAdapter(Activity activity, List<MyPersonalProfileAddressData> addresses) {
		this.inflater = LayoutInflater.from(activity);
		this.addresses = addresses;
	}

	public void setData(List<MyPersonalProfileAddressData> addresses) {
		this.addresses = addresses;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not called for it.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old texts, so every field is set again below and nothing from
		// the previous address carries over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_address_mylistview_item, parent, false);
		}
		// Null city or address parts become empty strings below, so a null city with address "X"
		// shows "X", not "nullX".
		MyPersonalProfileAddressData address = addresses.get(position);
		((TextView) convertView.findViewById(R.id.address_linkman_text)).setText(address.getLinkman());
		((TextView) convertView.findViewById(R.id.address_telephone_text)).setText(address.getTelephone());
		((TextView) convertView.findViewById(R.id.address_detail_text)).setText(
				(address.getCity() == null ? "" : address.getCity()) + (address.getAddress() == null ? "" : address.getAddress()));
		// Only the string "1" shows the marker. Any other value, null included, sets GONE, so the
		// row leaves no space for it.
		convertView.findViewById(R.id.address_default_text).setVisibility(
				"1".equals(address.getIsDefault()) ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
