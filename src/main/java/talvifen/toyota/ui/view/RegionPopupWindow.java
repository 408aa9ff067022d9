/*
 * Shows the plate_regions string array in an eight-column grid inside a full-width popup. Tapping
 * an entry writes it into the target TextView and closes the popup.
 */
package talvifen.toyota.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrato.ljssp.R;

/**
 * Bottom popup with the plate region prefixes; the chosen one is written into the target text.
 */
public class RegionPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	private final TextView target;
	private final String[] regions;

	public RegionPopupWindow(Activity activity, Context context, TextView target) {
		super(activity);
		this.target = target;
		regions = context.getResources().getStringArray(R.array.plate_regions);
		GridView grid = new GridView(context);
		grid.setNumColumns(8);
		grid.setBackgroundColor(Color.WHITE);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, regions));
		grid.setOnItemClickListener(this);
		setContentView(grid);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and touchable outside, so a touch outside the popup or the back key dismisses
		// it. The transparent background drawable set below lets outside touches dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes regions directly because the grid's adapter was built on the same
		// array.
		target.setText(regions[position]);
		dismiss();
	}
}
