/*
 * Writes thumbnail files. Each public saver gets a bitmap (the platform's MINI_KIND video frame,
 * or a sampled-down decode of the image) and hands it to saveBitmap, which crops and scales it to
 * width x height and compresses it into dest.
 */
package com.zenlavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtil {

    /** Writes a thumbnail of the video's first frame to dest; returns dest, which exists only on success. */
    public static File saveVideoThumbnail2File(File dest, String videoPath, int width, int height,
            Bitmap.CompressFormat format, int quality) {
        // createVideoThumbnail returns null when the video can't be read; saveBitmap then writes
        // nothing.
        return saveBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND),
                dest, width, height, format, quality);
    }

    /** Writes a thumbnail of the image to dest; returns dest, which exists only on success. */
    public static File saveImageThumbnail2File(File dest, String imagePath, int width, int height,
            Bitmap.CompressFormat format, int quality) {
        // Decoding no smaller than the target means extractThumbnail scales down, not up.
        return saveBitmap(getBitmapFromImage(imagePath, width, height), dest, width, height, format, quality);
    }

    /** Decodes the image sampled down so that it is no smaller than reqWidth x reqHeight. */
    public static Bitmap getBitmapFromImage(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The bounds-only pass reads the image size without allocating pixels.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        int sample = 1;
        // Doubles the sample while the next halving still meets both sizes. Example: 4000x3000
        // with a request of 500x400 goes 1, 2, 4 and stops because 3000/8 = 375 < 400, giving
        // 1000x750. A size of 0 or less keeps sample 1.
        while (reqWidth > 0 && reqHeight > 0 && opt.outWidth / (sample * 2) >= reqWidth
                && opt.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opt);
    }

    private static File saveBitmap(Bitmap src, File dest, int width, int height, Bitmap.CompressFormat format,
            int quality) {
        // Nothing is written; dest comes back either way, so callers must check that the file
        // exists.
        if (src == null) {
            return dest;
        }
        // extractThumbnail center-crops to exactly width x height.
        Bitmap thumb = ThumbnailUtils.extractThumbnail(src, width, height);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            // On a failed compress the stream is closed before the file is deleted, and out is
            // nulled so the finally block does not close it again.
            if (!thumb.compress(format, quality, out)) {
                out.close();
                out = null;
                dest.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file after any exception.
            dest.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return dest;
    }
}
