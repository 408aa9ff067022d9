/*
 * The four calls CaptureHandler makes on the scanning screen: deliver a decoded result, redraw the
 * viewfinder, and expose the view and the handler.
 */
package talvifen.toyota.zxing.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

import talvifen.toyota.zxing.view.ViewfinderView;

/**
 * The scanning screen, as seen by CaptureHandler.
 */
public interface CaptureCallback {
	void handleDecode(Result rawResult, Bitmap barcode);

	ViewfinderView getViewfinderView();

	Handler getHandler();

	void drawViewfinder();
}
