/*
 * Saves a bitmap as a JPEG named by the current time, but only when the directory has more than 1
 * GiB usable, and plays an alert sound on its own thread.
 */
package com.galnevel.oitez.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MediaUtil {

	// more than 1 GiB usable
	public static boolean hasFreeSpace(final File directory) {
		return (directory.getUsableSpace() > 1024 * 1024 * 1024);
	}

	public static String saveJpeg(final File path, Bitmap bitmap) {
		// Nothing is written and null is returned when path is null or space is short.
		if (path != null && hasFreeSpace(path)) {
			try {
				final String timestamp = new SimpleDateFormat("yyyyMMdd-HHmmss",
						Locale.ENGLISH).format(Calendar
						.getInstance(Locale.ENGLISH).getTime());
				final String filename = timestamp + ".jpg";
				final FileOutputStream outputStream = new FileOutputStream(
						new File(path, filename));
				// Quality is 60 of 100; the bare filename, not the full path, is returned, and
				// null if compress reports failure.
				final boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
				outputStream.close();
				return written ? filename : null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void playAlert(final Context context, final Uri uri) {
		// The sound is played on a new thread because SoundPlayTask sleeps for two seconds.
		new Thread(new SoundPlayTask(context, uri)).start();
	}

}
