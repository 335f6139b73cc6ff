package com.pelvivel.lw.module.mine.activity;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.util.StringUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the login and account tests: the API server in-process on the port RequestConstants
 * points at, waiting on the main looper, the last toast, and a login through the app's screen.
 */
public final class AccountTestSupport {

    public static void startServer() throws IOException {
        // The free port is chosen once per JVM. Later tests must reuse the same base URL because
        // RequestConstants has already read it. The socket only supplies a port number and is
        // closed at once.
        if (System.getProperty("lw.api.base") == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                System.setProperty("lw.api.base", "http://127.0.0.1:" + s.getLocalPort());
            }
        }
        String base = RequestConstants.BASE_URL;
        ApiServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)));
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms. A final check after the loop means a condition that turns true at the
        // deadline still passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. The text comes from the app's own toast
        // layout.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** Gets a code for phone and logs in with it on the phone login screen; returns the screen. */
    public static PhoneLoginActivity login(ActivityController<PhoneLoginActivity> c, String phone) throws Exception {
        // setup() runs create, start and resume, so the screen's views are ready.
        PhoneLoginActivity a = c.setup().get();
        ((TextView) a.findViewById(R.id.phone_login_input_number)).setText(phone);
        a.findViewById(R.id.tv_getsms).performClick();
        await(() -> ApiServer.smsCode(phone) != null);
        ((TextView) a.findViewById(R.id.edt_sms)).setText(ApiServer.smsCode(phone));
        clickLogin(a);
        await(a::isFinishing);
        return a;
    }

    /** Taps login; the double-tap guard's memory of an earlier test's tap is cleared first. */
    public static void clickLogin(PhoneLoginActivity a) {
        // lastClickTime is static and outlives a test in the same JVM, so an earlier tap could
        // make this one count as a double tap.
        ReflectionHelpers.setStaticField(StringUtil.class, "lastClickTime", 0L);
        a.findViewById(R.id.bt_login).performClick();
    }

    public static PhoneLoginActivity login(String phone) throws Exception {
        return login(Robolectric.buildActivity(PhoneLoginActivity.class), phone);
    }
}
