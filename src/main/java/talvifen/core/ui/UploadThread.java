package talvifen.core.ui;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import talvifen.core.entity.dao.Impl;

/**
 * Uploads the cropped image (JPEG, Base64 in the url-safe alphabet: the file value is sent as it is).
 * MainActivity starts it once the cropped image decodes to a bitmap.
 */
class UploadThread extends Thread {

	final MainActivity activity;
	private final Bitmap bitmap;

	UploadThread(MainActivity activity, Bitmap bitmap) {
		super();
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		Impl.UploadFile_Uc.requestHttp(activity.resultCallback,
				Base64.encodeToString(out.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP));
	}

}
