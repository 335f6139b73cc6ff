package com.pelvivel.lw.share.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareListAdapterTest {

    @Test
    public void rowsShowEachPlatformsIconAndName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareListAdapter adapter = new ShareListAdapter(activity, Arrays.asList(
                new SharePlatform(1), new SharePlatform(2), new SharePlatform(3), new SharePlatform(4), new SharePlatform(5)));
        assertEquals(5, adapter.getCount());
        int[] icons = {R.drawable.umeng_socialize_wechat, R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_fav,
                R.drawable.umeng_socialize_qzone, R.drawable.umeng_socialize_qq};
        int[] names = {R.string.umeng_socialize_text_weixin_key, R.string.umeng_socialize_text_weixin_circle_key,
                R.string.umeng_socialize_text_weixin_fav_key, R.string.umeng_socialize_text_qq_zone_key, R.string.umeng_socialize_text_qq_key};
        View row = null;
        for (int i = 0; i < 5; i++) {
            row = adapter.getView(i, row, new FrameLayout(activity)); // the row is reused as the list would
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.share_iv)).getDrawable()).getCreatedFromResId());
            assertEquals(activity.getString(names[i]), ((TextView) row.findViewById(R.id.share_text)).getText().toString());
        }
        assertEquals(0, new ShareListAdapter(activity, null).getCount());
    }
}
