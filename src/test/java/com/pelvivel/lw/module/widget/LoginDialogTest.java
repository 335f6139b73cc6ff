/*
 * Drives a guest from the login dialog into the phone login screen against the local API server,
 * then checks what the app has stored. setUp starts the server and builds a bare host Activity
 * before each test, and tearDown stops the server after it. The first test follows the whole path:
 * a tap on the dialog row, the started PhoneLoginActivity, the SMS code request, the code read
 * back from the server, the login, and a MINE_CENTER call made with the stored session. The other
 * tests check the WeChat row, and the input checks and countdown of the phone screen.
 */
package com.pelvivel.lw.module.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.activity.PhoneLoginActivity;
import com.pelvivel.lw.module.mine.model.RefreshToken;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.clickLogin;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A guest's login dialog, the phone login screen with its SMS code, against the API server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Counts RefreshToken events posted on the default EventBus while this object is registered.
     * The first test expects exactly one per login.
     */
    public static class Events {
        int refreshes;

        @Subscribe
        public void on(RefreshToken e) {
            refreshes++;
        }
    }

    /**
     * Plain Activity the dialog is shown over. Its shadow records the Activity that the dialog
     * starts.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * done is a one-element array so that the listener lambda can set a flag the caller reads
     * later, because a lambda can only capture effectively final locals.
     */
    private LoginDialog showDialog(boolean[] done) {
        LoginDialog dialog = new LoginDialog(host, "请登录");
        dialog.setOnLoginDoneListener(() -> done[0] = true);
        dialog.show();
        return dialog;
    }

    @Test
    public void phoneRowLogsInWithTheSmsCodeAndRunsTheDoneListener() throws Exception {
        boolean[] done = {false};
        Events events = new Events();
        EventBus.getDefault().register(events);
        LoginDialog dialog = showDialog(done);
        assertEquals("请登录", ((TextView) dialog.findViewById(R.id.login_dialog_title)).getText().toString());

        // Tapping the phone row must dismiss the dialog and start PhoneLoginActivity from the
        // host.
        dialog.findViewById(R.id.phone_login).performClick();
        assertFalse(dialog.isShowing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is passed to Robolectric so the screen is built as the dialog
        // launched it.
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
        TextView getCode = a.findViewById(R.id.tv_getsms);
        ((TextView) a.findViewById(R.id.phone_login_input_number)).setText("13812345678");
        assertTrue(getCode.isClickable());
        // After the tap and an idle of the main looper, the label must show the 60-second
        // countdown text and stop taking taps.
        getCode.performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("60s后重新获取", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // The code request completes asynchronously, so the test polls until the server has issued
        // a code, then types that code, taken from the server rather than from an SMS.
        await(() -> ApiServer.smsCode("13812345678") != null);
        ((TextView) a.findViewById(R.id.edt_sms)).setText(ApiServer.smsCode("13812345678"));
        clickLogin(a);
        // Login is asynchronous too, and the screen finishing marks success.
        await(a::isFinishing);

        assertTrue(done[0]);
        assertEquals(1, events.refreshes);
        EventBus.getDefault().unregister(events);
        assertTrue(UserManager.isLogin());
        assertEquals("13812345678", SpUtils.get("USER_PHONE_NUMBER", ""));
        assertTrue(UserManager.getUserId() > 0);
        // The expected nickname is the fixed prefix followed by the last four digits of the phone,
        // so 13812345678 gives 用户5678.
        assertEquals("用户5678", UserManager.getNickname());
        // The stored session is what BusinessRequest sends: the server takes it for this user.
        String[] answer = {null};
        // On the server, needUser answers a100007 to a missing or dead token and 2007 to an id
        // that differs from the session's user. A body with code 0000 and the phone number
        // therefore shows that BusinessRequest sent the stored session for this user.
        BusinessRequest.request(RequestConstants.MINE_CENTER, Collections.singletonMap("id", UserManager.getUserId()),
                new HttpCallback() {
                    @Override
                    public void onResult(String body, String url) {
                        answer[0] = body;
                    }
                });
        // The callback fills answer on another thread, and await polls until it does.
        await(() -> answer[0] != null);
        // The body is used as the failure message, so a failed assertion shows the server's
        // answer.
        assertTrue(answer[0], answer[0].contains("\"code\":\"0000\"") && answer[0].contains("13812345678"));
    }

    @Test
    public void wechatRowEndsWithTheNotInstalledToast() {
        boolean[] done = {false};
        // With no WeChat app present, the row must show the install toast, start nothing and leave
        // the done listener uncalled.
        showDialog(done).findViewById(R.id.wx_login).performClick();
        assertEquals("请先安装微信应用", toast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(done[0]);
    }

    @Test
    public void phoneLoginRefusesWrongInputAndAWrongCode() throws Exception {
        // Built without an intent, so the screen opens on its own with no dialog before it.
        PhoneLoginActivity a = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.phone_login_input_number);
        TextView code = a.findViewById(R.id.edt_sms);
        TextView getCode = a.findViewById(R.id.tv_getsms);
        // With an empty number, tapping get-code gives the phone-number toast instead of sending a
        // request.
        getCode.performClick();
        assertEquals("请输入正确的手机号", toast());
        // A ten-digit number keeps both the code label and the login button disabled.
        phone.setText("1381234567");
        assertFalse(getCode.isClickable());
        code.setText("123456");
        assertFalse(a.findViewById(R.id.bt_login).isEnabled());
        clickLogin(a);
        assertEquals("请输入正确手机号", toast());
        // Once the number is valid the button is enabled, so an empty code is caught by the code
        // check instead.
        phone.setText("13812345678");
        assertTrue(a.findViewById(R.id.bt_login).isEnabled());
        code.setText("");
        clickLogin(a);
        assertEquals("请输入正确验证码", toast());

        getCode.performClick();
        await(() -> ApiServer.smsCode("13812345678") != null);
        String right = ApiServer.smsCode("13812345678");
        // Picks a six-digit code that surely differs from the issued one: 000000, or 111111 if
        // 000000 was issued.
        code.setText(right.equals("000000") ? "111111" : "000000");
        clickLogin(a);
        // The server's checkSms refusal message comes back as the toast text.
        await(() -> "验证码错误或已过期".equals(toast()));
        // After a refusal the button takes taps again, the screen stays open and no user is logged
        // in.
        assertTrue(a.findViewById(R.id.bt_login).isClickable());
        assertFalse(a.isFinishing());
        assertFalse(UserManager.isLogin());

        // After 60 s the label reads 获取验证码 again and takes taps.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }
}
