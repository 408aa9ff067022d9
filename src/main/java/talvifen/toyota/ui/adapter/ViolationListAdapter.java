/*
 * Lists vehicle records by plate and city, followed on every count by one extra row with the
 * add-vehicle text. It reuses the car record row layout with the delete mark hidden.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvifen.core.entity.been.MyCarRecordListData;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 违章查询的车辆列表，末尾多一行“添加车辆”。
 */
public class ViolationListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<MyCarRecordListData> cars;

	public ViolationListAdapter(Context context, List<MyCarRecordListData> cars) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.cars = cars;
	}

	private int carCount() {
		return cars == null ? 0 : cars.size();
	}

	@Override
	public int getCount() {
		// The add row is counted even for a null or empty list: two cars give three rows, no cars
		// give one.
		return carCount() + 1;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_car_record_listview_item, parent, false);
		}
		TextView plateText = (TextView) convertView.findViewById(R.id.car_record_plate_text);
		TextView typeText = (TextView) convertView.findViewById(R.id.car_record_type_text);
		// Hidden on every call, new or recycled, since these rows never show a delete mark.
		convertView.findViewById(R.id.car_record_delete_image).setVisibility(View.GONE);
		// A position equal to the car count is the add row, e.g. position 2 with two cars.
		if (position < carCount()) {
			plateText.setText(cars.get(position).getLicenseplate());
			typeText.setText(cars.get(position).getCity());
		} else {
			plateText.setText(context.getString(R.string.car_record_add_txt));
			typeText.setText("");
		}
		return convertView;
	}
}
