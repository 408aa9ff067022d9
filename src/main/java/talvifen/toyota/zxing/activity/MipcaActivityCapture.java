package talvifen.toyota.zxing.activity;

import android.graphics.Bitmap;

import com.google.zxing.Result;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.net.api2.ApiRequests;
import talvifen.toyota.ui.activity.ScanQRCodeActivity;

/**
 * Scans a device code and binds the device to the car given as extra "CarId".
 */
public class MipcaActivityCapture extends ScanQRCodeActivity {

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode) {
		ApiRequests.requestBindingDevice(this, CoreConfig.login.getToken(),
				getIntent().getStringExtra("CarId"), rawResult.getText());
	}
}
