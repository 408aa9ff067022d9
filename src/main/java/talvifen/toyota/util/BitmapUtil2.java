/*
 * Image and file helpers. compressImageToFile decodes a photo at a reduced size and saves it as
 * JPEG through saveBitmap, and getFormattedDirSize sums the sizes of all files under a directory
 * and formats the total.
 */
package talvifen.toyota.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class BitmapUtil2 {
	private static final int MAX_SIDE = 1280;

	/**
	 * 压缩图片并保存到 destPath；保存失败时返回原图
	 */
	public static File compressImageToFile(String srcPath, String destPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the image size, so the sample size can be chosen before decoding the pixels.
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// The sample size doubles until both sides divided by it are at most 1280: a 4000x3000
		// image tries 1, then 2 (2000 is still over), then 4, giving 1000x750.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		// If the image can't be decoded or saved, the source file is returned instead.
		if (bitmap != null && saveBitmap(destPath, bitmap)) {
			bitmap.recycle();
			return new File(destPath);
		}
		return new File(srcPath);
	}

	/** 以JPEG保存图片 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				// Creates any missing parent directories so opening the stream does not fail on
				// them.
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/** 目录大小，如 "1.25MB" */
	public static String getFormattedDirSize(File dir) {
		double size = dirSize(dir);
		// Under 1 KB the total is shown in whole bytes; 1536 bytes gives "1.50KB" and 3145728
		// gives "3.00MB".
		if (size < 1024) {
			return (long) size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.2fKB", size / 1024);
		}
		return String.format(Locale.US, "%.2fMB", size / 1024 / 1024);
	}

	/**
	 * Recurses into subdirectories; a missing path counts as 0, and a directory that can't be
	 * listed adds nothing.
	 */
	private static long dirSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long total = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				total += dirSize(child);
			}
		}
		return total;
	}
}
