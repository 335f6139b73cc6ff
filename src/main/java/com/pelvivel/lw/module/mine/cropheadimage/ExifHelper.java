/*
 * Maps a photo's EXIF orientation tag to the degrees it must be turned clockwise to show upright.
 */
package com.pelvivel.lw.module.mine.cropheadimage;

import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * The rotation a photo's EXIF data asks for.
 */
class ExifHelper {

    /**
     * 0, 90, 180 or 270; 0 when the file has no readable orientation.
     */
    static int getExifRotation(Context context, String path) {
        try {
            // A file without the tag reads as ORIENTATION_NORMAL, and flipped or transposed
            // orientations fall to default, so both give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file or path yields 0, so the picture is drawn unrotated.
            return 0;
        }
    }
}
