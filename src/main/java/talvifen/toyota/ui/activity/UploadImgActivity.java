/*
 * Lets the user take a photo or pick an image, writes a compressed copy to one fixed file on
 * external storage, and uploads that file on a background thread while a progress dialog shows.
 * onClick checks storage and sets filePath, then starts the camera (request 2) or the gallery
 * chooser (request 3). onActivityResult turns the result into the compressed file and calls
 * uploadFile. filePath is shared state: onClick sets it, and saveCapturedPhoto, resolveImageUri
 * and the upload all read it, so onClick must run before either result arrives.
 */
package talvifen.toyota.ui.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import talvifen.core.entity.been.BestBeen;
import talvifen.core.net.response.Response;
import talvifen.toyota.ui.activity.base.BaseActivity;
import talvifen.toyota.util.BitmapUtil2;

import com.calrato.ljssp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class UploadImgActivity extends BaseActivity implements View.OnClickListener {
	Handler handler = new UploadImgResultHandler(this);
	private ProgressDialog progressDialog;
	String type;
	/**
	 * Full-size camera output path; a new timestamped name is set on each openCamera call.
	 */
	String photoPath;
	/**
	 * Non-null after openCamera; saveCapturedPhoto sets it back to null on failure, which makes
	 * onActivityResult skip the upload.
	 */
	Uri photoUri;
	String tempPath;
	/**
	 * Empty until onClick runs; after that it always holds the .../webcache/temp/compress.jpg
	 * target that every upload sends.
	 */
	String filePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_uploadimg);
		Button openFileButton = (Button) findViewById(R.id.fileBtn);
		openFileButton.setOnClickListener(this);

		Button openCamerButton = (Button) findViewById(R.id.carmerBtn);
		openCamerButton.setOnClickListener(this);

		ImageButton closeBtn = (ImageButton) findViewById(R.id.capture_imageview_back);
		closeBtn.setOnClickListener(new UploadImgCloseListener(this));

		type = getIntent().getStringExtra("type");
	}

	@Override
	public void onSuccess(Response<BestBeen> response) {
	}

	@Override
	public void onFailed(Response<BestBeen> response) {
	}

	@Override
	public void onClick(View v) {
		// isSdCardMounted has already shown its toast, so neither the camera nor the gallery is
		// launched.
		if (!isSdCardMounted())
			return;
		// 设置目录
		filePath = Environment.getExternalStorageDirectory().getPath() + "/webcache/temp";
		// The directory is created before the file name is appended, so the compressor can write
		// compress.jpg there.
		new File(filePath).mkdirs();
		filePath += File.separator + "compress.jpg";
		if (v.getId() == R.id.fileBtn)
			openGallery();
		else if (v.getId() == R.id.carmerBtn)
			openCamera();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes must match the ones passed to startActivityForResult: 2 comes from
		// openCamera and 3 from openGallery. A cancelled capture uploads nothing.
		if (requestCode == 2 && resultCode == RESULT_OK) {

			saveCapturedPhoto();
			if (photoUri != null) {
				// The compressed copy that saveCapturedPhoto writes to filePath is uploaded.
				File f = new File(this.filePath);
				uploadFile(f);
			}

		} else if (requestCode == 3) {
			// This branch does not check resultCode; only a null intent stops it.
			if (data == null)
				return;
			// The returned Uri only signals success; the upload reads filePath, which
			// resolveImageUri writes as a side effect.
			Uri imgUri = resolveImageUri(data);
			if (imgUri != null) {
				File f = new File(this.filePath);
				uploadFile(f);
			}
		}

	}

	/**
	 * Shows at most one dialog, then hands this activity and the file to ImageUploadTask on a new
	 * thread so the main thread stays free.
	 */
	private void uploadFile(File f) {
		ensureProgressDialog();

		Thread thread = new Thread(new ImageUploadTask(this, f));
		thread.start();
	}

	public final boolean isSdCardMounted() {
		boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!mounted) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return mounted;
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own file name, such as <millis>.jpg
		// under webcache/temp.
		long now = System.currentTimeMillis();

		photoPath = Environment.getExternalStorageDirectory().getPath() + "/webcache/temp/" + now + ".jpg";
		File file = new File(photoPath);
		// If the file is missing, its parent directories are created; if a file with the same name
		// exists, it is deleted so the camera writes a fresh one.
		if (!file.exists())
			file.getParentFile().mkdirs();
		else if (file.exists())
			file.delete();
		photoUri = Uri.fromFile(file);
		// With EXTRA_OUTPUT the camera writes the image to photoPath, so the result intent's data
		// is not needed.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		this.startActivityForResult(intent, 2);
	}

	/**
	 * Registers the original photo with MediaStore, then compresses it into filePath; any
	 * exception from either step clears photoUri so no upload follows.
	 */
	private void saveCapturedPhoto() {
		try {
			File f = new File(photoPath);
			insertToGallery(f);
			BitmapUtil2.compressImageToFile(f.getPath(), filePath);
		} catch (Exception e) {
			e.printStackTrace();
			photoUri = null;
		}
	}

	private void insertToGallery(File f) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.ImageColumns.DATA, f.getAbsolutePath());
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	}

	private void openGallery() {

		BitmapUtil2.deleteFile(this.filePath);

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(Intent.createChooser(intent, null), 3);

	}

	/**
	 * Looks up the file path of the picked content. A null cursor shows a toast and returns null.
	 * A .png or .jpg path in either case, such as a.JPG, is compressed into filePath. Any other
	 * path, such as a.jpeg, or a missing path, is decoded as a bitmap and saved to filePath. If
	 * that fails, it shows a toast and returns null.
	 */
	private Uri resolveImageUri(Intent data) {
		Uri mapUri = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		ContentResolver cr = this.getContentResolver();

		Uri selectedImage = data.getData();
		Cursor cursor = managedQuery(data.getData(), filePathColumn, null, null, null);
		if (cursor == null) {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
		} else {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String imgPath = null;
			// If the DATA column is missing or the cursor is empty, imgPath stays null and the
			// bitmap fallback is used.
			if (column_index >= 0 && cursor.moveToFirst())
				imgPath = cursor.getString(column_index);
			if (imgPath == null
					|| !(imgPath.endsWith(".png") || imgPath.endsWith(".PNG") || imgPath.endsWith(".jpg") || imgPath
							.endsWith(".JPG"))) {
				try {
					Bitmap bm = MediaStore.Images.Media.getBitmap(cr, selectedImage);
					if (bm != null) {
						boolean save = BitmapUtil2.saveBitmap(filePath, bm);
						// The bitmap is not used after saving, so its pixel memory is freed at
						// once.
						bm.recycle();
						if (save) {
							imgPath = filePath;
							return Uri.fromFile(new File(imgPath));
						}
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Toast.makeText(this, "上传的图片仅支持png或jpg格式!", Toast.LENGTH_SHORT).show();
			} else {
				mapUri = Uri.fromFile(BitmapUtil2.compressImageToFile(imgPath, this.filePath));
			}
		}
		return mapUri;

	}

	/**
	 * Creates a dialog only when none is held, so repeated uploads do not stack dialogs;
	 * dismissProgressDialog clears the field so the next upload shows a new one.
	 */
	protected void ensureProgressDialog() {
		if (progressDialog == null) {
			showProgressDialog("正在上传图片...");
		}
	}

	protected void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void showProgressDialog(String message) {
		progressDialog = new ProgressDialog(this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();

	}

}
