package talvifen.toyota.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import talvifen.toyota.ui.activity.ScanQRCodeActivity;
import talvifen.toyota.ui.activity.UploadImgActivity;

/**
 * JS interface "wst": pages hand the driver id and their share title and image to the app, and open
 * the scanner (request 12, its "result" goes back to the screen) and the image upload (request 13,
 * "type" and the server's "json" go back to the page's uploadResult).
 */
public class WebInterfaceHelper {

	public static String driverId;
	public static String imgUrl;
	public static String shareTitle;

	private final Activity activity;

	public WebInterfaceHelper(Activity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void scanQRCode() {
		activity.startActivityForResult(new Intent(activity, ScanQRCodeActivity.class), 12);
	}

	@JavascriptInterface
	public void uploadImage(String type) {
		activity.startActivityForResult(new Intent(activity, UploadImgActivity.class).putExtra("type", type), 13);
	}

	@JavascriptInterface
	public void setDriverId(String id) {
		driverId = id;
	}

	@JavascriptInterface
	public void setShareInfo(String title, String image) {
		shareTitle = title;
		imgUrl = image;
	}
}
