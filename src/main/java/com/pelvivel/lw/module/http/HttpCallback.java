package com.pelvivel.lw.module.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An OkHttp callback that reads the body on OkHttp's thread and hands the result to the main
 * thread: onResult(body, url) for an HTTP 2xx answer, onFailed otherwise.
 */
public abstract class HttpCallback implements Callback {

    /**
     * One main-thread handler is shared by all callbacks, so every onResult and onFailed runs on
     * the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public abstract void onResult(String body, String url);

    public void onFailed(Exception e) {
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        MAIN.post(() -> onFailed(e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        final String url = call.request().url().toString();
        final String body;
        // try-with-resources closes the body on every path, including a non-2xx answer.
        try (ResponseBody responseBody = response.body()) {
            if (!response.isSuccessful()) {
                final Exception e = new IOException("HTTP " + response.code() + " " + url);
                MAIN.post(() -> onFailed(e));
                return;
            }
            // A missing body is passed on as an empty string, never as null.
            body = responseBody == null ? "" : responseBody.string();
        } catch (final IOException e) {
            MAIN.post(() -> onFailed(e));
            return;
        }
        // Posted only after the body is fully read and closed.
        MAIN.post(() -> onResult(body, url));
    }
}
