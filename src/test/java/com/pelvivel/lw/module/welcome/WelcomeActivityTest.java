/*
 * Drives WelcomeActivity, the cold-start splash, under Robolectric against the API server: config
 * values stored to preferences, the splash ad with its countdown, a skip that opens MainActivity
 * just once, the minimum wait when no ad id is configured, and the fallback to stored values when
 * the config request fails. next and idleFor are shared with MainActivityTest.
 */
package com.pelvivel.lw.module.welcome;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cold-start splash against the API server and the stand-in splash ad. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Pops the next activity start recorded on the application shadow, or null if none is left;
     * each call consumes one.
     */
    public static Intent next() {
        return shadowOf(LwVideoApp.getInstance()).getNextStartedActivity();
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due.
     */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void coldStartStoresTheConfigShowsTheSplashAdAndSkipOpensMainOnce() throws Exception {
        startServer();
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // One child in the ad container means the splash ad has loaded.
        await(() -> a.startAdContent.getChildCount() == 1);
        assertEquals("YOUR_FEED_AD_ID", SpUtils.get("home_video_list_ad_id", ""));
        assertEquals("2,8,14", SpUtils.get("home_video_list_ad_position", ""));
        assertEquals(5, a.adTime);
        await(() -> (boolean) SpUtils.get("bhsp_home_game_show", false));
        assertEquals(2, SpUtils.get("bhsp_home_game_position", 0));

        // After 1.1 s the countdown has gone from the configured 5 to 4 and nothing has opened
        // yet.
        idleFor(1100);
        assertEquals("跳过 4", a.skipAd.getText().toString());
        assertNull(next());
        a.skipAd.performClick();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Skip opens MainActivity and finishes the splash; idling 10 s, past the ad time, starts
        // nothing more.
        idleFor(10000); // neither the ad's time-over nor the countdown opens it again
        assertNull(next());
    }

    @Test
    public void withoutAnAdIdTheSplashStaysTheMinimumTimeThenOpensMain() throws Exception {
        startServer();
        // An empty appstart_id leaves no ad; both activities wait until their handler has message
        // 301 queued.
        ReflectionHelpers.<JsonObject>getField(ApiServer.store(), "appConfig").addProperty("appstart_id", "");
        WelcomeActivity warm = Robolectric.buildActivity(WelcomeActivity.class).setup().get(); // the rule counts wall time
        await(() -> warm.handler.hasMessages(301));
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> a.handler.hasMessages(301));
        assertNull(next());
        // Two seconds of idling opens MainActivity with the ad container still empty.
        idleFor(2000);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(0, a.startAdContent.getChildCount());
    }

    @Test
    public void aFailedConfigFallsBackToTheStoredAdIdAndTime() throws Exception {
        startServer();
        // Stopping the server refuses the config request, so the stored id and the 2 s ad time are
        // used: nothing opens at 1.5 s, MainActivity opens by 2.5 s.
        ApiServer.stop(); // the request is refused
        SpUtils.put("appstart_id", "STORED_ID");
        SpUtils.put("adTime", "2");
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> a.startAdContent.getChildCount() == 1);
        idleFor(1500);
        assertNull(next()); // the ad stays its stored 2 s
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
