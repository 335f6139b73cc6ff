package com.pelvivel.lw.module.smallvideo;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.util.SpUtils;

import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the small-video tests: a signed-in user without the login screen, and the server's state. */
public final class SmallVideoTestSupport {

    /** Logs phone in on the API server and stores the session where UserManager reads it. */
    public static void login(String phone) throws Exception {
        post("getsmscode", "{\"phoneNum\":\"" + phone + "\",\"type\":1}");
        JsonObject d = post("login", "{\"phoneNum\":\"" + phone + "\",\"smsCode\":\"" + ApiServer.smsCode(phone) + "\"}")
                .getAsJsonObject("data");
        SpUtils.put(UserManager.USER_PHONE_NUMBER, phone);
        SpUtils.put(phone + "USERID", d.get("userId").getAsInt());
        SpUtils.put(phone + "TOKEN", d.get("token").getAsString());
        SpUtils.put(phone + "APPID", d.get("appId").getAsString());
        SpUtils.put(phone + "SIGN", d.get("sign").getAsString());
    }

    private static JsonObject post(String api, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(RequestConstants.BASE_URL + "/api/" + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds (10 s at most): the
     * screens' delayed reloads and scroll animations need the clock to move.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A field of the running server's store (praised, collected, disliked, comments, videos...). */
    public static <T> T store(String field) {
        return ReflectionHelpers.getField(ApiServer.store(), field);
    }
}
