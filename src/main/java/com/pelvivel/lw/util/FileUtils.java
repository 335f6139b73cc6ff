package com.pelvivel.lw.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvivel.lw.LwVideoApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    private static final int MAX_SIDE = 1080;

    /**
     * Writes a JPEG copy of the image, scaled down to at most 1080 px a side, into the cache
     * folder and returns its path; the original path when the image cannot be read or written.
     */
    public static String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size, so no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Each doubling halves both sides: a 4000x3000 image gets sample 4 and decodes at about
        // 1000x750. An unreadable file leaves the sizes at -1, so the sample stays 1 and the next
        // decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The timestamped name keeps earlier copies, in the cache folder that clearAllCache
        // empties.
        File out = new File(LwVideoApp.getInstance().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            // The bitmap is recycled on success and failure alike; only the file is kept.
            bitmap.recycle();
        }
        return out.getAbsolutePath();
    }
}
