package com.pelvivel.lw.common.user;

import com.pelvivel.lw.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private static void signIn() {
        SpUtils.put("USER_PHONE_NUMBER", "13800000000");
        SpUtils.put("13800000000USERID", 42);
        SpUtils.put("13800000000TOKEN", "tok");
        SpUtils.put("13800000000APPID", "app");
        SpUtils.put("13800000000NAME", "nick");
    }

    @Test
    public void guest() {
        assertFalse(UserManager.isLogin());
        assertEquals(-1, UserManager.getUserId());
        assertEquals(UserManager.getGuestId(), UserManager.getUserIdString());
        assertTrue(UserManager.getImei().length() > 0);
        assertEquals("", UserManager.getWechat());
    }

    @Test
    public void signedInReadsTheKeysUnderThePhoneNumber() {
        signIn();
        assertTrue(UserManager.isLogin());
        assertEquals(42, UserManager.getUserId());
        assertEquals("42", UserManager.getUserIdString());
        assertEquals("app", UserManager.getAppId());
        assertEquals("nick", UserManager.getNickname());
    }

    @Test
    public void logoutEndsTheSession() {
        signIn();
        UserManager.logout();
        assertFalse(UserManager.isLogin());
        assertEquals(-1, UserManager.getUserId());
        assertEquals("", UserManager.getAppId());
    }
}
