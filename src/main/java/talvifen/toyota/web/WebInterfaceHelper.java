package talvifen.toyota.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * JS interface "wst": pages hand the driver id and their share title and image to the app.
 */
public class WebInterfaceHelper {

	public static String driverId;
	public static String imgUrl;
	public static String shareTitle;

	public WebInterfaceHelper(Activity activity) {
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
