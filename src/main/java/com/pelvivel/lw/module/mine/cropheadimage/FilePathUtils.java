/*
 * Resolves a picked picture's uri to a file path in one of three ways. A file uri gives its own
 * path. A document uri is split by its provider into a storage, download or media lookup. Any
 * other content uri is queried for its _data column. dataColumn is the shared query helper, and it
 * turns any query error into null.
 */
package com.pelvivel.lw.module.mine.cropheadimage;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a picked picture's uri (file, media, document and download uris).
 */
public class FilePathUtils {

    /**
     * The path, or null when the uri names no file that can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document uris exist only from API 19, so the check is guarded by the SDK level.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest; for example "primary:DCIM/a.jpg" splits into
            // ["primary", "DCIM/a.jpg"].
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is mapped, to the external storage root plus the
                    // part after the colon; any other volume gives null.
                    return "primary".equalsIgnoreCase(split[0])
                            ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already carries the full path after the colon.
                    if ("raw".equals(split[0])) {
                        return split[1];
                    }
                    // Otherwise the last part of the id is the numeric download id, appended to
                    // the public downloads uri. An id with no colon splits into one part, so its
                    // whole text is parsed.
                    return dataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                case "com.android.providers.media.documents":
                    // Any type other than video or audio is looked up in the images table by its
                    // _id.
                    Uri media = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return dataColumn(context, media, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // A plain content uri that is not a document is asked directly for its _data column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return dataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Queries only the _data column, and try-with-resources closes the cursor. No row, a null
     * cursor or any query error each give null.
     */
    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
