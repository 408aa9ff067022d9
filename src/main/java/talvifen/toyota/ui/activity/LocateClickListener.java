/*
 * Click handler that asks the vehicle map fragment's Baidu location client for a new location fix.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

class LocateClickListener implements View.OnClickListener {
	final BaiduMapVehicleLocationFragment fragment;
	
	LocateClickListener(BaiduMapVehicleLocationFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public void onClick(View v) {
		fragment. locationClient.requestLocation();
	}
}
