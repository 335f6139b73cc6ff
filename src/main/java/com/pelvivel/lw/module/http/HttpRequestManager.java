package com.pelvivel.lw.module.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one OkHttp client. A null request gives a null Call, and a null Call is passed over,
 * so a request that could not be built simply does not go out.
 */
public enum HttpRequestManager {
    INSTANCE;

    /**
     * One shared client, so connections and threads are reused. Timeouts are 15 s to connect and
     * 30 s to read and write.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public Call createCall(Request request) {
        return request == null ? null : client.newCall(request);
    }

    public void startHttpRequest(Call call, Callback callback) {
        // A null call or callback is skipped silently, and the caller gets no failure callback.
        if (call == null || callback == null) {
            return;
        }
        call.enqueue(callback);
    }

    public void cancelHttpRequest(Call call) {
        // A null or already cancelled call is left alone.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
