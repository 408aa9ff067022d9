/*
 * Lets the user view and replace their avatar. On start, the current avatar URL from
 * Impl.MyInfoBeen is drawn into userImage through ImageLoader. Tapping the avatar row opens a
 * two-item chooser and passes the choice to SetHeadImgPickerListener. onActivityResult sends the
 * picked image into a square crop written to imageFile. A successful crop decodes that file,
 * deletes it and starts HeadImgUploadThread with the bitmap. startCrop and uploadAvatar both read
 * imageFile, so it has to point at the crop target before an image comes back.
 */
package talvifen.toyota.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import talvifen.core.entity.been.CoreConfig;
import talvifen.core.entity.been.MyInfoData;
import talvifen.core.entity.dao.Impl;
import talvifen.core.net.api.ResponseCallback;
import talvifen.core.net.response.Response;
import talvifen.core.util.BitmapUtils;
import talvifen.core.util.NetworkChecker;
import talvifen.toyota.db.model.entity.Mode4Data;
import talvifen.toyota.ui.activity.base.BaseActionBarActivity;

import com.calrato.ljssp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import crop.Crop;
import crop.CropHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class SetHeadImgActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	/**
	 * Both are built once per activity instance and are given this activity, so they can reach its
	 * fields and views.
	 */
	final ResponseCallback netCallback = new SetHeadImgCallback(this);
	final Handler handler = new SetHeadImgResultHandler(this);

	private RelativeLayout avatarLayout;
	private ImageView userImage;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setActionBarTitle(getResources().getString(
				R.string.my_personal_profile_set_avatar_title));
		hideActionBar();
		initViews();
		// getHandler only loads the avatar, so it must run after initViews has assigned userImage.
		getHandler();
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_set_head_img;
	}

	@Override
	public boolean hasBackButton() {
		return true;
	}

	private void getHandler() {
		loadUserAvatar();
	}

	private void initViews() {
		avatarLayout = (RelativeLayout) this.findViewById(R.id.owner_avatar);
		avatarLayout.setOnClickListener(this);
		userImage = (ImageView) this.findViewById(R.id.user_image);
	}

	/**
	 * Chooses ImageLoader options by network state. When Wi-Fi is off and the stored setup mode of
	 * type 3 for the first logged-in user is "2", it uses default options with no memory or disc
	 * caching. Otherwise the image is cached in memory and on disc. Either way nothing is drawn
	 * when Impl.MyInfoBeen or its data is null, and the data is cast to MyInfoData to get the URL.
	 */
	final void loadUserAvatar() {
		// 判断网络情况
		boolean connState = NetworkChecker
				.isWifiOn(getApplicationContext());
		// The && short-circuits: the setup lookup, and the get(0) on the login list, run only when
		// Wi-Fi is off. The list must then hold at least one user.
		if (!connState && "2".equals(Mode4Data.getSetupMode(
				CoreConfig.listUserLoginData.get(0).getUserid(), null, "1", 3))) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.build();
			if (Impl.MyInfoBeen != null
					&& Impl.MyInfoBeen.getData() != null) {
				ImageLoader.getInstance().displayImage(
						((MyInfoData) Impl.MyInfoBeen.getData()).getUrl(), userImage, options);
			}

		} else {
			// 优先读取缓存,提升速度
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory().cacheOnDisc().build();

			if (Impl.MyInfoBeen != null
					&& Impl.MyInfoBeen.getData() != null) {
				ImageLoader.getInstance().displayImage(
						((MyInfoData) Impl.MyInfoBeen.getData()).getUrl(), userImage, options);
			}
		}
	}

	@Override
	public void onSuccess(Response networkResponse) {
	}

	@Override
	public void onFailed(Response networkResponse) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.owner_avatar:
			showAvatarChooser();
			break;
		default:
			break;
		}
	}

	/**
	 * setItems reports the tapped position, so the listener receives 0 for the first item and 1
	 * for the second. Reordering the array changes what each index means.
	 */
	private void showAvatarChooser() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("上传头像");
		builder.setNegativeButton("取消", new SetHeadImgDismissListener(this));
		builder.setItems(new String[] { "拍照", "相册" },
				new SetHeadImgPickerListener(this));
		builder.create().show();
	}

	/**
	 * Compresses the bitmap as JPEG at quality 90 and returns the bytes as a Base64 string.
	 * NO_WRAP keeps line breaks out, so the result is a single line. The photo must not be null.
	 */
	public static String processBitmap(Bitmap photo) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	File imageFile;
	Uri imageUri;

	/**
	 * Request code 0 or CropHelper.REQUEST_PICK with RESULT_OK means an image came back. The URI
	 * in the result Intent wins, and imageUri is the fallback when the Intent carries none. A
	 * cancelled pick, and any other request code besides Crop.REQUEST_CROP, is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picked or captured image: crop it first
		if ((requestCode == 0 || requestCode == CropHelper.REQUEST_PICK)
				&& resultCode == RESULT_OK) {
			Uri selectedImageUri = null;

			if (data != null && data.getData() != null) {
				selectedImageUri = data.getData();
			}

			if (selectedImageUri == null && imageUri != null) {
				selectedImageUri = imageUri;
			}

			startCrop(selectedImageUri);

		} else if (requestCode == Crop.REQUEST_CROP) {
			// Result of the crop screen
			handleCropResult(resultCode, data);
		}
	}

	/**
	 * Runs only after a successful crop. A null file or a failed decode returns without a message,
	 * and any exception shows a long toast instead of uploading.
	 */
	private void uploadAvatar() {
		try {

			if (imageFile == null) {
				return;
			}

			Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imageFile
					.getAbsolutePath());

			// The file is deleted before the null check, so a failed decode also removes the
			// cropped file.
			imageFile.delete();

			if (bitmap == null) {
				return;
			}

			HeadImgUploadThread headImgUploadThread = new HeadImgUploadThread(
					this, bitmap);
			headImgUploadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "选择图片出错", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Crops source into imageFile with a 1:1 aspect. The crop screen answers through
	 * onActivityResult with Crop.REQUEST_CROP.
	 */
	private void startCrop(Uri source) {
		Uri destination = Uri.fromFile(imageFile);
		new Crop(source).output(destination).asSquare().start(this);
	}

	/**
	 * RESULT_OK starts the upload. Crop.RESULT_ERROR shows the error taken from the result Intent.
	 * A cancelled crop does nothing.
	 */
	private void handleCropResult(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			uploadAvatar();
		} else if (resultCode == Crop.RESULT_ERROR) {
			// Crop failed
			Toast.makeText(this, Crop.getError(result).getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
