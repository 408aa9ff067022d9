/*
 * Starts a GET_CONTENT request for any image type. If no installed app can handle it, a short
 * toast is shown and the exception is not passed on to the caller.
 */
package crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import com.calrato.ljssp.R;

/**
 * Opens the system picker for one image; the answer comes with REQUEST_PICK.
 */
public class CropHelper {

	public static final int REQUEST_PICK = 9162;

	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
		}
	}
}
