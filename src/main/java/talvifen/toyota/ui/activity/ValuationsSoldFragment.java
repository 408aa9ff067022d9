/*
 * Shows a screen built by ValuationsSoldHolder and puts the entry at selectedIndex of a string
 * array into its progress switcher once the activity exists. A click on the back image finishes
 * the host activity. A click on the sold layout or the progress image posts a
 * ValuationsProgressTask to a main-thread Handler. The busy flag stops a second post while it is
 * set.
 */
package talvifen.toyota.ui.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import talvifen.toyota.ui.holder.ValuationsSoldHolder;

import com.baidu.navisdk.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class ValuationsSoldFragment extends Fragment implements View.OnClickListener {
	ValuationsSoldHolder soldView;
	String[] items;
	/**
	 * Defaults to 0, so the first array entry shows on load.
	 */
	int selectedIndex;
	int initialIndex = 0;
	private boolean busy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		soldView = ValuationsSoldHolder.create(getActivity(), container, this);
		return soldView.getRootView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadItems();
	}

	private void loadItems() {
		Resources resources = getActivity().getResources();
		items = resources.getStringArray(com.calrato.ljssp.R.array.valuations_progress_change_array);
		// The array must have more than selectedIndex entries, or this throws.
		soldView.getProgressSwitcher().setText(items[selectedIndex]);

	}

	@Override
	public void onClick(View v) {

		// Views are matched by reference against the holder's views.
		if (soldView.getBackImage() == v) {
			getActivity().finish();
		} else if (soldView.getSoldLayout() == v || soldView.getProgressImage() == v) {
			if (!busy) {
				busy = true;
				Handler handler = new Handler();
				handler.post(new ValuationsProgressTask(this, handler));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getActivity());
	}

}
