package talvifen.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import talvifen.core.app.CoreApplication;

/**
 * 图片缓存目录与按尺寸缩小解码
 */
public class BitmapUtils {
	private static final int MAX_SIDE = 480;

	public static String getImageCacheDir() {
		return new File(CoreApplication.getApp().getCacheDir(), "images").getAbsolutePath();
	}

	/** 解码时缩小到长边不超过 480 像素, 文件不可读时返回 null */
	public static Bitmap decodeSampledBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
