/*
 * Scrolls the brand list to the first entry in the section for the side bar's first letter; a
 * letter with no entry returns position -1 and leaves the list where it is.
 */
package talvifen.toyota.util;

import android.widget.ListView;

import talvifen.toyota.ui.adapter.CarBrandAdapter;
import talvifen.toyota.ui.view.SideBar;

class SideBarListener implements SideBar.OnSectionChangedListener {

	private final CarBrandAdapter	adapter;
	private final ListView			listView;

	SideBarListener(CarBrandAdapter brandAdapter, ListView listview) {
		adapter = brandAdapter;
		listView = listview;
	}

	public void onSectionChanged(String s) {
		char c = s.charAt(0);
		int i = adapter.getPositionForSection(c);
		if (i != -1) {
			listView.setSelection(i);
		}
	}
}
