/*
 * Runs BusinessRequest's GET and POST calls against an in-process HttpServer bound to a free local
 * port. Its handler stores the method, headers and body of the last request and always answers
 * with a fixed JSON body. Each test stores credentials through SpUtils, fires a request with a
 * Recorder callback, and polls with await until the Recorder holds a result or a failure. It then
 * compares what the callback and the server saw. The offline and empty-URL cases check that
 * nothing reaches the server, and which callback runs, if any.
 */
package com.pelvivel.lw.module.business;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.SpUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * BusinessRequest against a small local HTTP server that records what it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessRequestTest {

    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read on the test thread, hence AtomicReference;
     * lastMethod stays null until a request arrives, which the offline test checks.
     */
    private final AtomicReference<Headers> lastHeaders = new AtomicReference<>();
    private final AtomicReference<String> lastBody = new AtomicReference<>();
    private final AtomicReference<String> lastMethod = new AtomicReference<>();

    /** Records what the callback was given, and on which thread. */
    static class Recorder extends HttpCallback {
        String body;
        String url;
        Exception failure;
        boolean onMainThread;

        @Override
        public void onResult(String body, String url) {
            this.body = body;
            this.url = url;
            // Compares the current looper with the main one, so tests can assert that results come
            // back on the main thread and not on a network thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onFailed(Exception e) {
            failure = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * Polled by await; a result with a null body does not count as done.
         */
        boolean done() {
            return body != null || failure != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port and backlog 0 takes the default; the real port
        // is read back into base once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastMethod.set(exchange.getRequestMethod());
            lastHeaders.set(exchange.getRequestHeaders());
            lastBody.set(read(exchange.getRequestBody()));
            byte[] answer = "{\"code\":\"0000\"}".getBytes(StandardCharsets.UTF_8);
            // Paths ending in /missing get a 404 with the same JSON body, so
            // httpErrorReportsOnFailed shows that the status alone makes the request fail.
            int status = exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200;
            // The length argument is the exact byte count, so the response goes out with a fixed
            // Content-Length rather than chunked.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Each credential key is the phone number followed by a suffix, e.g. phone 13800000000 stores
     * its token under 13800000000TOKEN; USER_PHONE_NUMBER selects which set is current.
     */
    private static void signIn(String phone, int userId, String token, String appId, String sign) {
        SpUtils.put("USER_PHONE_NUMBER", phone);
        SpUtils.put(phone + "USERID", userId);
        SpUtils.put(phone + "TOKEN", token);
        SpUtils.put(phone + "APPID", appId);
        SpUtils.put(phone + "SIGN", sign);
    }

    @Test
    public void getSendsTheCredentialsStoredUnderTheSavedPhoneNumber() throws Exception {
        signIn("13800000000", 42, "tok-42", "app-42", "sign-42");
        // Another account's credentials must not be sent.
        SpUtils.put("TOKEN", "bare-token");
        Recorder recorder = new Recorder();

        BusinessRequest.startGet(base + "/api/get_app_config", recorder);
        await(recorder::done);

        assertNull(recorder.failure);
        assertEquals("{\"code\":\"0000\"}", recorder.body);
        assertEquals(base + "/api/get_app_config", recorder.url);
        assertTrue(recorder.onMainThread);
        Headers h = lastHeaders.get();
        assertEquals("GET", lastMethod.get());
        assertEquals("tok-42", h.getFirst("token"));
        assertEquals("app-42", h.getFirst("app-id"));
        assertEquals("sign-42", h.getFirst("sign"));
        assertEquals("42", h.getFirst("UserId"));
        // The remaining headers do not depend on the signed-in user: fixed source, biz-code and
        // version values, a non-null platform-id, and a uuid with the hongdou- prefix that is also
        // sent as imei.
        assertEquals("3", h.getFirst("source"));
        assertEquals("hongdoushipin", h.getFirst("biz-code"));
        assertNotNull(h.getFirst("platform-id"));
        assertTrue(h.getFirst("uuid").startsWith("hongdou-"));
        assertEquals(h.getFirst("uuid"), h.getFirst("imei"));
        assertTrue(h.getFirst("uniq").length() > 0);
        assertEquals("1.0.0", h.getFirst("version"));
    }

    @Test
    public void postSendsTheMapAsJsonWithTheIdentityHeaders() throws Exception {
        signIn("13900000000", 7, "tok-7", "app-7", "sign-7");
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", "13900000000");
        Recorder recorder = new Recorder();

        BusinessRequest.request(base + "/api/getsmscode", map, recorder);
        await(recorder::done);

        assertEquals("POST", lastMethod.get());
        // The map is serialized as the whole request body, with no other fields.
        assertEquals("{\"phoneNum\":\"13900000000\"}", lastBody.get());
        assertEquals("tok-7", lastHeaders.get().getFirst("token"));
        assertEquals("7", lastHeaders.get().getFirst("UserId"));
    }

    @Test
    public void offlineRequestReportsOnFailedAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Recorder recorder = new Recorder();

        // No await: onFailed has already run when request returns, and lastMethod stays null
        // because nothing was sent.
        BusinessRequest.request(base + "/api/login", new HashMap<>(), recorder);

        assertNotNull(recorder.failure);
        assertEquals("not net work", recorder.failure.getMessage());
        assertNull(lastMethod.get());
    }

    @Test
    public void httpErrorReportsOnFailed() throws Exception {
        Recorder recorder = new Recorder();

        BusinessRequest.startGet(base + "/api/missing", recorder);
        await(recorder::done);

        // The 404 body is not passed to onResult; only onFailed runs, still on the main thread.
        assertNull(recorder.body);
        assertNotNull(recorder.failure);
        assertTrue(recorder.onMainThread);
    }

    @Test
    public void emptyUrlIsPassedOver() {
        // An empty URL yields no call, and startGet with one runs neither callback, even after the
        // main looper is drained.
        assertNull(BusinessRequest.createGetRequestCall(""));
        Recorder recorder = new Recorder();
        BusinessRequest.startGet("", recorder);
        ShadowLooper.idleMainLooper();
        assertSame(null, recorder.failure);
        assertNull(recorder.body);
    }
}
