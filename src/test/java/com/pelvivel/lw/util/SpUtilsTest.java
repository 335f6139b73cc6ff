/*
 * Checks that SpUtils' calls with a context and without one read and write the same preferences,
 * and that get returns a value of the same type as its default.
 */
package com.pelvivel.lw.util;

import android.content.Context;

import com.pelvivel.lw.LwVideoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void contextAndNoContextFormsShareOneFile() {
        Context activity = Robolectric.buildActivity(android.app.Activity.class).create().get();
        // SettingActivity writes with its context, MainActivity reads without one.
        SpUtils.put(activity, "SWITCH_NO_WIFI", true);
        assertEquals(true, SpUtils.get("SWITCH_NO_WIFI", false));

        SpUtils.put("appstart_id", "887");
        // Reads through the application instance as the context, after a write made without one.
        assertEquals("887", SpUtils.getWithContext(LwVideoApp.getInstance(), "appstart_id", ""));
    }

    @Test
    public void valueTypeFollowsTheDefault() {
        // Keys that were never set return their defaults unchanged.
        assertEquals(-1, SpUtils.get("13800000000USERID", -1));
        assertEquals("", SpUtils.get("USER_PHONE_NUMBER", ""));
        assertEquals(Boolean.TRUE, SpUtils.get("showLock", true));

        SpUtils.put("13800000000USERID", 42);
        SpUtils.put("bhsp_home_game_position", 3);
        // With an int default, get yields an Integer, so the result unboxes to the stored 42.
        assertEquals(42, (int) (Integer) SpUtils.get("13800000000USERID", -1));
        assertEquals(3, (int) SpUtils.get("bhsp_home_game_position", 2));
    }
}
