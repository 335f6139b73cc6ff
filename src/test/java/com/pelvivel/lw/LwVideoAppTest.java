package com.pelvivel.lw;

import android.app.Activity;

import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LwVideoAppTest {

    @Test
    public void appStartsTheAdSdk() {
        assertSame(RuntimeEnvironment.getApplication(), LwVideoApp.getInstance());
        // get() throws when init was never called.
        assertNotNull(TTAdManagerHolder.get());
    }

    @Test
    public void topActivityIsTheOneBelowTheCurrentScreen() {
        LwVideoApp.ActivityTracker tracker = LwVideoApp.getInstance().getLifecycleCallbacks();
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(tracker.getTopActivity());

        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first, tracker.getTopActivity());

        second.pause().stop().destroy();
        assertNull(tracker.getTopActivity());
    }
}
