/*
 * Click handler that requests the vehicle's location, using the CarId extra from the hosting
 * activity's intent and the first logged-in user's terminal id.
 */
package talvifen.toyota.ui.activity;

import android.view.View;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;

class VehicleRequestClickListener implements View.OnClickListener {
	final BaiduMapVehicleLocationFragment fragment;
	
	VehicleRequestClickListener(BaiduMapVehicleLocationFragment fragment) {
		this.fragment = fragment;
		
	}
	
	@Override
	public void onClick(View view) {
		String cardId = fragment. getActivity().getIntent().getStringExtra("CarId");
		// The hosting activity is cast to ResponseCallback to receive the response, so it must
		// implement that interface.
		Impl.VehicleLocationBeen.requestData((ResponseCallback) fragment. getActivity(),
				CoreConfig.listUserLoginData.get(0).getTerminalid(), cardId);
	}
}
