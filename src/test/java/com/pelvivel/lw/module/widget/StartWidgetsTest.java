/*
 * Checks CircleProgressBar's animated setValue and LwTabLayout's setTitle under Robolectric. The
 * progress test advances the main looper by 1100 ms to get past the animation instead of waiting
 * for it in real time.
 */
package com.pelvivel.lw.module.widget;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.pelvivel.hongdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ring progress and the long-title tab layout. */
@RunWith(RobolectricTestRunner.class)
public class StartWidgetsTest {

    @Test
    public void setValueMovesTheRingAndANewValueTakesOverARunningOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressBar bar = new CircleProgressBar(activity);
        bar.setValue(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The current value is six times the value set: 50 gives 300 here, and 80 gives 480 below.
        assertEquals(300, bar.getCurrentValue());
        List<Integer> shown = new ArrayList<>();
        bar.setOnProgressListener(shown::add);
        bar.setValue(60);
        // A new value set mid-animation must end at its own target, 80 × 6 = 480, and the reported
        // progress must never step backwards.
        bar.setValue(80); // while the last one runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(480, bar.getCurrentValue());
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.get(i - 1) <= shown.get(i)); // never back
    }

    @Test
    public void setTitleAddsOneTabPerTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before LwTabLayout is constructed, so its construction sees the
        // theme.
        activity.setTheme(R.style.AppTheme);
        LwTabLayout tabs = new LwTabLayout(activity);
        List<String> titles = Arrays.asList("推荐", "搞笑");
        tabs.setTitle(titles);
        assertEquals(2, tabs.getTabCount());
        assertEquals("搞笑", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_layout_text)).getText().toString());
        // getTitle must return the very list that was passed in, not a copy.
        assertSame(titles, tabs.getTitle());
    }
}
