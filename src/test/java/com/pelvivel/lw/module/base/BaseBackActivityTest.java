/*
 * Checks that getPreActivity on a BaseBackActivity returns the screen set up just before it, and
 * null when there is none, using two instances of an empty subclass.
 */
package com.pelvivel.lw.module.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Swipe-back shows the screen below the current one, which the app's activity tracker gives.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseBackActivityTest {

    public static class Screen extends BaseBackActivity {
    }

    @Test
    public void preActivityIsTheScreenBelow() {
        Screen first = Robolectric.buildActivity(Screen.class).setup().get();
        assertNull(first.getPreActivity());

        // The first screen is still alive, so it is the one directly below the second.
        Screen second = Robolectric.buildActivity(Screen.class).setup().get();
        assertSame(first, second.getPreActivity());
    }
}
