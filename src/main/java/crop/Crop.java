package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the request that opens CropImageActivity: source image, output file, square or not.
 * The answer comes to onActivityResult with REQUEST_CROP; RESULT_ERROR carries the error.
 */
public class Crop {

	public static final int REQUEST_CROP = 6709;
	public static final int RESULT_ERROR = 404;

	static final String EXTRA_SQUARE = "square";
	static final String EXTRA_ERROR = "error";

	private final Intent cropIntent = new Intent();

	public Crop(Uri source) {
		cropIntent.setData(source);
	}

	public Crop output(Uri output) {
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	public Crop asSquare() {
		cropIntent.putExtra(EXTRA_SQUARE, true);
		return this;
	}

	public void start(Activity activity) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	public static Throwable getError(Intent result) {
		return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
	}
}
