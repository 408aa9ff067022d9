package talvifen.toyota.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talvifen.core.entity.been.MaintainRecordData;
import talvifen.toyota.ui.adapter.ViewHolder;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 保养记录的 Adapter
 */
class MaintainRecordAdapter extends ArrayAdapter<MaintainRecordData> {

	final MaintainRecordActivity	activity;

	/**
	 * The raw List goes straight to ArrayAdapter, so its items must be MaintainRecordData for
	 * getItem to work.
	 */
	MaintainRecordAdapter(MaintainRecordActivity activity, Context context, int resource, List objects) {
		super(context, resource, objects);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.obtain(activity.getApplicationContext(), convertView, parent, R.layout.item_maintain_record, position);
		TextView date = (TextView) viewHolder.findView(R.id.my_car_record_name_txt);
		TextView name = (TextView) viewHolder.findView(R.id.my_car_record_type_txt);
		date.setText(getItem(position).getCheckInTime());
		name.setText(getItem(position).getName());

		// 首项和末项的背景图片单独设置
		ImageView ImageView = (ImageView) viewHolder.findView(R.id.my_car_manage_imageView);
		// The first row gets the top end of the time line, the last row the bottom end and every
		// other row the middle part, so a recycled row never keeps an end image.
		// With a single item only the top image is set, because position 0 is checked first.
		if (position == 0) {
			ImageView.setBackgroundResource(R.drawable.time_line_up);
		} else if (position == getCount() - 1) {
			ImageView.setBackgroundResource(R.drawable.time_line_down);
		} else {
			ImageView.setBackgroundResource(R.drawable.time_line_mid);
		}

		return viewHolder.getRootView();
	}

}
