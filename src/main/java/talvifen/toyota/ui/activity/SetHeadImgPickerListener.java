/*
 * Handles the avatar source dialog. Choice 0 starts the camera and choice 1 opens the image
 * picker. Before either, it sets up a timestamped target file in the image cache directory.
 */
package talvifen.toyota.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import talvifen.core.util.BitmapUtils;
import crop.CropHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SetHeadImgPickerListener implements DialogInterface.OnClickListener {
  final SetHeadImgActivity activity;

  SetHeadImgPickerListener(SetHeadImgActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The timestamp to the second names the file IMG_<date>_<time>.jpg, so each pick gets its own
    // path.
    String FILEPATH = BitmapUtils.getImageCacheDir() + "/IMG_"
         + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())  + ".jpg";
    this.activity.imageFile = new File(FILEPATH);
    // Creates the cache directory if it is missing, so later writes to the file have a place to
    // go.
    if (!this.activity.imageFile.getParentFile().exists()) {
      this.activity.imageFile.getParentFile().mkdirs();
    }
    // imageFile is set for every choice, even when which is neither 0 nor 1 and nothing else
    // happens.
    if (which == 0) {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
      ContentValues values = new ContentValues();
      values.put("title", FILEPATH);
      // Inserts a MediaStore row and keeps its Uri in the activity. The camera writes the photo
      // there through the "output" extra, and the result returns with request code 0.
      this.activity.imageUri = this.activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      intent.putExtra("output", this.activity.imageUri);
      this.activity.startActivityForResult(intent, 0);
    } else if (which == 1) {
      CropHelper.pickImage(this.activity);
    }
  }
}
