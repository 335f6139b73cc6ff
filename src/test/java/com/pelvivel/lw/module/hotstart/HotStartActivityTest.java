/*
 * Checks the warm-start splash. A plain Activity that goes to the background and comes back must
 * start HotStartActivity. With an ad id, that screen shows one ad with a counting skip label and
 * finishes on a skip tap; without an ad id, it finishes after a minimum time. idleFor and next
 * come from the welcome screen's test.
 */
package com.pelvivel.lw.module.hotstart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelvivel.lw.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.pelvivel.lw.module.welcome.WelcomeActivityTest.idleFor;
import static com.pelvivel.lw.module.welcome.WelcomeActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The warm-start splash, opened by the app when it comes back to the foreground. */
@RunWith(RobolectricTestRunner.class)
public class HotStartActivityTest {

    @Test
    public void comingBackShowsTheWarmSplashWhichClosesBack() {
        // With a start id and a 3-second ad time, the skip label drops by one after 1100 ms of
        // idling.
        SpUtils.put("appstart_id", "HOT_ID");
        SpUtils.put("adTime", "3");
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertNull(next()); // the first start shows none
        // The stop and start is the background-and-foreground round trip that starts the warm
        // splash.
        screen.pause().stop();
        screen.start().resume();
        Intent hot = next();
        assertEquals(HotStartActivity.class.getName(), hot.getComponent().getClassName());

        HotStartActivity h = Robolectric.buildActivity(HotStartActivity.class, hot).setup().get();
        idleFor(1100);
        assertEquals(1, h.adContainer.getChildCount());
        assertEquals("跳过 2", h.skipAdView.getText().toString());
        assertFalse(h.isFinishing());
        h.skipAdView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(h.isFinishing());
        assertNull(next()); // it closes back to the screen below
    }

    @Test
    public void withoutAnAdIdTheWarmSplashClosesAfterTheMinimumTime() {
        Robolectric.buildActivity(HotStartActivity.class).setup(); // loads the classes: the rule counts wall time
        HotStartActivity h = Robolectric.buildActivity(HotStartActivity.class).setup().get();
        // Without an ad id, message 301 is already queued; 2000 ms of idling runs it, which
        // finishes the screen with no ad view added.
        assertTrue(h.handler.hasMessages(301));
        assertFalse(h.isFinishing());
        idleFor(2000);
        assertTrue(h.isFinishing());
        assertEquals(0, h.adContainer.getChildCount());
    }
}
