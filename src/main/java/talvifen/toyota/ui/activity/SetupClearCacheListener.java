/*
 * Clears the image loader's memory and disk caches, then shows the new cache size and a
 * confirmation toast.
 */
package talvifen.toyota.ui.activity;

import android.content.DialogInterface;

import com.calrato.ljssp.R;

import talvifen.toyota.util.BitmapUtil2;
import talvifen.toyota.util.ToastUtil;

class SetupClearCacheListener implements DialogInterface.OnClickListener {
  final SetupActivity activity;

  SetupClearCacheListener(SetupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Both caches are cleared before the size is measured, so the label reflects the emptied
    // directory.
    this.activity.imageLoader.clearMemoryCache();
    this.activity.imageLoader.clearDiscCache();
    // The size of cacheDir is recomputed rather than set to zero, so anything left in the
    // directory is still counted.
    this.activity.viewHolder.getCacheSizeText().setText(
        BitmapUtil2.getFormattedDirSize(this.activity.cacheDir));
    ToastUtil.showLongToast(this.activity.getApplicationContext(),
        this.activity.getResources().getString(R.string.dialog_txt7));
  }
}
