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
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The ring progress and the long-title tab layout. */
@RunWith(RobolectricTestRunner.class)
public class StartWidgetsTest {

    @Test
    public void setValueMovesTheRingWithoutAListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleProgressBar bar = new CircleProgressBar(activity);
        bar.setValue(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(300, bar.getCurrentValue());
    }

    @Test
    public void setTitleAddsOneTabPerTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LwTabLayout tabs = new LwTabLayout(activity);
        List<String> titles = Arrays.asList("推荐", "搞笑");
        tabs.setTitle(titles);
        assertEquals(2, tabs.getTabCount());
        assertEquals("搞笑", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_layout_text)).getText().toString());
        assertSame(titles, tabs.getTitle());
    }
}
