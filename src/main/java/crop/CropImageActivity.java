/*
 * Loads the image at the intent's data uri, downsampled by a power of two, and shows either all of
 * it or, when EXTRA_SQUARE is set, its centred square. Done writes the shown bitmap as JPEG at
 * quality 90 to the EXTRA_OUTPUT uri and finishes with RESULT_OK. Cancel finishes with
 * RESULT_CANCELED. Any read or write IOException goes through fail as RESULT_ERROR.
 */
package crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.calrato.ljssp.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the cropped image (the centred square when asked for a square) and writes it to the
 * output uri on "done".
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

	private static final int MAX_SIDE = 1024;

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop__activity_crop);
		findViewById(R.id.btn_done).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		try {
			Bitmap source = load(getIntent().getData());
			if (getIntent().getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
				// The square side is the shorter edge, and the offsets split the excess evenly:
				// for 1200x800, a side of 800 starts at x 200, y 0.
				int side = Math.min(source.getWidth(), source.getHeight());
				cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
						side, side);
			} else {
				cropped = source;
			}
			((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
		} catch (IOException e) {
			fail(e);
		}
	}

	private Bitmap load(Uri uri) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and returns no bitmap; the second pass,
		// with the chosen sample size, does the real decode.
		options.inJustDecodeBounds = true;
		decode(uri, options);
		options.inSampleSize = 1;
		// Doubles the sample size until the longest side divided by it is at most MAX_SIDE: 3000
		// px gives 1500, then 750, so inSampleSize ends at 4.
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(uri, options);
		if (bitmap == null) {
			throw new IOException("cannot read image " + uri);
		}
		return bitmap;
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		// A new stream is opened for each pass because the bounds pass has already consumed the
		// first one.
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	private void fail(Throwable error) {
		setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, error));
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			OutputStream out = getContentResolver().openOutputStream(output);
			if (out == null) {
				throw new IOException("cannot write " + output);
			}
			try {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
			finish();
		} catch (IOException e) {
			fail(e);
		}
	}
}
