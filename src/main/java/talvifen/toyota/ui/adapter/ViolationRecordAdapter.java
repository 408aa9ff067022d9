/*
 * Shows one violation record per row: date, area, act, code and a fine line built from a string
 * resource. getView reuses rows through a holder kept as the view's tag and writes every text view
 * on each bind, so a recycled row never keeps an earlier record's values.
 */
package talvifen.toyota.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talvifen.core.entity.been.ViolationQueryResultsData;
import talvifen.toyota.util.StringUtils;

import com.calrato.ljssp.R;

import java.util.List;

/**
 * 违章查询记录查询
 */
public class ViolationRecordAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<ViolationQueryResultsData> violations;
	
	public ViolationRecordAdapter(Context context, List<ViolationQueryResultsData> violations) {
		this.context = context;
		this.violations = violations;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return violations.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the violation record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The five text views of one inflated row, looked up once when the row is created and reused
	 * for every later record bound to it.
	 */
	class ViolationViewHolder {
		/** 违章时间*/
		private TextView recordsText;
		/** 违章具体的地址 */
		private TextView addressText;
		/** 违章行为 */
		private TextView projectText;
		/** 网上交单号*/
		private TextView contributionNoText;
		/** 罚款*/
		private TextView fineText;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViolationViewHolder violationViewHolder;

		// Only a newly inflated row runs the lookups. A recycled view carries its holder in the
		// tag, so the layout and the holder type must stay paired.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_car_examination_wz, parent, false);
			violationViewHolder = new ViolationViewHolder();

			violationViewHolder.recordsText = (TextView) convertView.findViewById(R.id.violation_records_text);
			violationViewHolder.addressText = (TextView) convertView.findViewById(R.id.illegal_address_text);
			violationViewHolder.projectText = (TextView) convertView.findViewById(R.id.illegal_project_text);
			violationViewHolder.contributionNoText = (TextView) convertView.findViewById(R.id.illegal_contribution_no_txt);
			violationViewHolder.fineText = (TextView) convertView.findViewById(R.id.tv_violation_fine_content);
			convertView.setTag(violationViewHolder);
		}else {
			violationViewHolder = (ViolationViewHolder) convertView.getTag();
		}

		
		// Values go straight from the record's getters to the text views with no formatting, so
		// each row shows exactly what the record holds.
		violationViewHolder.recordsText.setText(violations.get(position).getDate());
		violationViewHolder.addressText.setText(violations.get(position).getArea());
		violationViewHolder.projectText.setText(violations.get(position).getAct());
		violationViewHolder.contributionNoText.setText(violations.get(position).getCode());
		
		// The fine line is written only when getFen is non-empty, with getFen and getMoney filling
		// the format string in that order. Otherwise fineText is cleared.
		if(StringUtils.isNotEmpty(violations.get(position).getFen())) {
			String fineContent = String.format(
					context.getString(R.string.violation_fine_content),
					violations.get(position).getFen(),
					violations.get(position).getMoney());
			violationViewHolder.fineText.setText(fineContent);
		} else {
			// Clearing matters for recycled rows, which would otherwise still show the previous
			// record's fine.
			violationViewHolder.fineText.setText("");
		}
		return convertView;
	}
}
