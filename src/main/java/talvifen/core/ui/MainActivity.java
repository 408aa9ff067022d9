/*
 * Takes a photo with the camera, has it cropped square, then uploads it. A click calls
 * onUploadClick, which starts the camera writing into imageFile. onActivityResult then starts a
 * crop of that same file, and when the crop returns it decodes the file, deletes it and hands the
 * bitmap to an UploadThread. Upload results reach resultCallback, which posts message codes to
 * handler so the toasts are shown there.
 */
package talvifen.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import talvifen.core.R;
import talvifen.core.app.CoreApplication;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.util.BitmapUtils;

import java.io.File;

public class MainActivity extends Activity implements ResponseCallback {
	@SuppressWarnings("unused")
	private static final String TAG = MainActivity.class.getSimpleName();
	
	private File imageFile;
	/**
	 * Passed to UploadThread for the upload request; it reports through handler instead of showing
	 * toasts itself.
	 */
	ResponseCallback resultCallback = new ResultCallback(this);
	private Button uploadButton;
	/**
	 * Created during construction, so it is bound to the Looper of the thread that builds the
	 * activity.
	 */
	Handler handler = new UploadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		uploadButton = (Button) findViewById(R.id.button2);
		uploadButton.setOnClickListener(new UploadClickListener(this));
		CoreApplication.setDebugMode(true);
		CoreApplication.setHessianName(getString(R.string.cfg_hessian_r));
	}

	// Click handler of the upload button: the camera writes the photo into imageFile (request 0).
	final void onUploadClick() {
		imageFile = new File(BitmapUtils.getImageCacheDir(), "upload.jpg");
		imageFile.getParentFile().mkdirs();
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(imageFile)), 0);
	}


	@Override
	public void onSuccess(Response response) {
		Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onFailed(Response response) {
		Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// imageFile is not saved with the instance state, so it is null after the activity is
		// recreated; the path is fixed, so rebuilding it points at the same photo.
		if (imageFile == null) {
			imageFile = new File(BitmapUtils.getImageCacheDir(), "upload.jpg");
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(imageFile), "image/*");

				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 3);
				intent.putExtra("aspectY", 3);
				// The crop is asked to write its result into imageFile (request 1) rather than
				// return it inside the Intent.
				intent.putExtra("return-data", false);
				intent.putExtra("output", Uri.fromFile(imageFile));

				startActivityForResult(intent, 1);
			} else if (requestCode == 1) {
				try {
					Bitmap b = BitmapUtils.decodeSampledBitmap(imageFile.getAbsolutePath());
					
					// After decoding, the bitmap holds the image, so the file is removed before
					// the upload starts.
					if (imageFile != null) {
						imageFile.delete();
					}

					if (b != null) {
						new UploadThread(this, b).start();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "选择图片出错", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	
	

}
