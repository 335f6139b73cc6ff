package com.pelvivel.lw.module.smallvideo;

import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** For the small-video tests: waiting on the main looper, and the server's state. */
public final class SmallVideoTestSupport {

    /**
     * Runs the main looper, moving its clock on, until the condition holds (10 s at most): the
     * screens' delayed reloads and scroll animations need the clock to move.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 10 s of wall time, however far the looper clock has moved.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The sleep gives background threads, such as server calls, time to post their
            // results.
            Thread.sleep(10);
            // Each round moves the looper clock 50 ms, so delayed posts and animations run without
            // waiting in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more, so one met on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A field of the running server's store (praised, collected, disliked, comments, videos...). */
    public static <T> T store(String field) {
        // The field is read by name. T is unchecked, so the caller's declared type must match the
        // field.
        return ReflectionHelpers.getField(ApiServer.store(), field);
    }
}
