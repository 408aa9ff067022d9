/*
 * Click handler that requests a new location fix from the vehicle map fragment's location client,
 * the same call LocateClickListener makes.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

class RecenterClickListener implements View.OnClickListener{
	
	final BaiduMapVehicleLocationFragment fragment;
	
	RecenterClickListener(BaiduMapVehicleLocationFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public void onClick(View view) {
		fragment.locationClient.requestLocation();
	}
}
