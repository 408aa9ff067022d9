/*
 * Turns a file holding an IDR frame into a JPEG thumbnail in place. The whole file is read and its
 * bytes are passed to the decoder returned by e.a(). The result is compressed as a 440×240 NV21
 * image at quality 50, and the JPEG overwrites the same file. Any exception is printed and yields
 * false.
 */
package com.zenlavik.video;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.videolan.vlc.util.e;

public class FNVideoUtil {

    public static boolean decodeIdr(File idrFile) {
        final int WIDTH = 440, HEIGHT = 240;
        try {
            InputStream in = new FileInputStream(idrFile);

            byte[] data = new byte[in.available()];
            in.read(data, 0, data.length);
            in.close();

            // Decode the IDR frame into NV21 data
            data = e.a().decodeIdr(data, data.length);

            // Write thumbnail
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // If compression fails, the method returns before the file is opened for writing, so
            // the input file is left unchanged.
            if (!new YuvImage(data, ImageFormat.NV21, WIDTH, HEIGHT, null)
                    .compressToJpeg(new Rect(0, 0, WIDTH, HEIGHT), 50, jpeg)) {
                return false;
            }
            // false means truncate, so the JPEG replaces the frame data rather than being
            // appended.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(idrFile, false));
            try {
                jpeg.writeTo(out);
            } finally {
                out.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
