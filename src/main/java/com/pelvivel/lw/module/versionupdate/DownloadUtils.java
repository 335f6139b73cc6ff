/*
 * Fetches a file through the app's OkHttp request manager and streams it to a path, reporting to a
 * Handler. The network callback writes the body in 8 KB chunks and sends a PROGRESS message only
 * when the whole percent changes. On any I/O error or non-success status, it deletes the partial
 * file and sends FAILED. Otherwise it sends DONE with the path after the streams close.
 */
package com.pelvivel.lw.module.versionupdate;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.module.http.HttpRequestManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK. The progress and the end go to a Handler as messages: PROGRESS with the
 * percent in arg1, DONE with the file's path in obj, FAILED.
 */
public class DownloadUtils {

    /**
     * The message codes both dialogs' handlers check; each of them treats any code other than
     * PROGRESS and DONE as a failure.
     */
    static final int PROGRESS = 1, DONE = 2, FAILED = 3;

    /** The folder downloads go to (the app's external Downloads folder), ending in "/". */
    public static final String DOWNLOAD_PATH = downloadDir();

    private static String downloadDir() {
        Context context = LwVideoApp.getInstance();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to the internal files folder when external storage is not available. The
        // trailing slash lets callers append a file name directly.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath() + "/";
    }

    static void download(String url, String path, DownloadCallback callback) {
        // Wraps the callback in a main-looper Handler, so UpdatingDialog's messages arrive on the
        // UI thread.
        downloadApp(new Handler(Looper.getMainLooper(), callback), url, path);
    }

    static void downloadApp(Handler handler, String url, String path) {
        Call call = HttpRequestManager.INSTANCE.createCall(new Request.Builder().url(url).build());
        HttpRequestManager.INSTANCE.startHttpRequest(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(FAILED);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(path);
                // The result of mkdirs is not checked; if the folder cannot be made, opening the
                // file stream throws and takes the FAILED path.
                file.getParentFile().mkdirs();
                // The body, its stream and the file stream all close when the block ends, whether
                // it completes or throws.
                try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // A non-2xx answer is turned into an IOException, so it takes the same
                    // delete-and-FAILED path as a network error.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength(), done = 0;
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // With an unknown length (-1) or a length of 0, the percent stays at 0.
                        // For example, 3,000,000 of 6,000,000 bytes gives 50.
                        int newPercent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changes are sent, so a large file posts about a hundred messages
                        // rather than one per chunk.
                        if (newPercent != percent) {
                            percent = newPercent;
                            handler.obtainMessage(PROGRESS, newPercent, 0).sendToTarget();
                        }
                    }
                } catch (IOException e) {
                    // Removes the partial file, so no truncated APK is left at this path.
                    file.delete();
                    handler.sendEmptyMessage(FAILED);
                    return;
                }
                // Sent only after the streams have closed, so the file is complete by the time the
                // handler installs it.
                handler.obtainMessage(DONE, path).sendToTarget();
            }
        });
    }
}
