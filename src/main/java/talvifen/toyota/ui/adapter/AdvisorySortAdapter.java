/*
 * List adapter over the advisor categories that marks one row as selected. Each row shows the
 * category's role name. Only the row at selectedPosition is selected, and selectedPosition starts
 * at 0, so the first row is highlighted.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvifen.core.entity.been.FourSAdvisoryHotlineSortData;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 顾问分类横向列表，选中的分类高亮
 */
public class AdvisorySortAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<FourSAdvisoryHotlineSortData> sorts;
	private int selectedPosition;

	public AdvisorySortAdapter(Context context, List<FourSAdvisoryHotlineSortData> sorts) {
		this.inflater = LayoutInflater.from(context);
		this.sorts = sorts;
	}

	/**
	 * Only stores the index. Rows change once the list redraws them, such as after
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return sorts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fours_advisory_hotline_horizontalscrollview_layout_item, parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.advisory_sort_name_text);
		nameText.setText(sorts.get(position).getRoleName());
		// Set on every bind, false included, because a recycled view may still carry the selected
		// state of another row.
		nameText.setSelected(position == selectedPosition);
		return convertView;
	}
}
