/*
 * Hosts a single VideoListFragment for category 1 in a bare FragmentActivity and tests the rows
 * its VideoRecyclerViewAdapter binds, against the local API server. open builds the page and waits
 * for six videos, an ad and the footer. Tests then click row controls and popups and read private
 * adapter fields and server store maps through ReflectionHelpers. They check the local database,
 * toasts, logs, the clipboard and started activities. tearDown destroys the host that open built
 * last, releases the shared video player and stops the server.
 */
package com.pelvivel.lw.module.home.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.google.gson.JsonObject;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.home.activity.VideoDetailActivity;
import com.pelvivel.lw.module.home.fragment.VideoListFragment;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.util.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows of a feed page (category 1, hosted alone in a FragmentActivity) against the API server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // tall enough for the first three rows
public class VideoRecyclerViewAdapterTest {
    private ActivityController<FragmentActivity> host;
    private VideoRecyclerViewAdapter adapter;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        startServer();
        // Set before open so the feed places its ad at data index 1, the second row; the ad's
        // logged events report this value as their position.
        SpUtils.put("home_video_list_ad_position", "2");
        open();
    }

    private void open() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoListFragment page = new VideoListFragment();
        // Category 1 and the label 搞笑 are what the detail intent later carries as categoryId and
        // mLabel.
        page.setCategroyId(1, false, "搞笑", 3);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        list = page.getView().findViewById(R.id.video_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 8 && row(2) != null); // 6 videos, an ad, the footer
        adapter = (VideoRecyclerViewAdapter) list.getAdapter();
    }

    @After
    public void tearDown() {
        host.pause().stop().destroy();
        // The player manager is a single shared instance that outlives the activity, so its player
        // is released explicitly.
        VideoViewManager.instance().releaseVideoPlayer(true);
        ApiServer.stop();
    }

    /**
     * Null until the row at this position is bound, which lets await poll for it.
     */
    private View row(int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Only valid for positions that hold videos; index 1 holds the ad.
     */
    private HomeMedia media(int position) {
        return (HomeMedia) adapter.getData().get(position);
    }

    /**
     * Reads a private map of maps from the server's store by field name; true when any inner map
     * has the video id as a key.
     */
    private static boolean serverHas(String map, String videoId) {
        Map<String, Map<String, Long>> m = ReflectionHelpers.getField(ApiServer.store(), map);
        return m.values().stream().anyMatch(v -> v.containsKey(videoId));
    }

    /**
     * Reads an adapter popup field by name; it can be null until the adapter has created that
     * popup, which is why the complaint wait checks for null.
     */
    private CommonPopupWindow popup(String field) {
        return ReflectionHelpers.getField(adapter, field);
    }

    /** Popups are not laid out by the host here: lay the content out at phone width. */
    private static View laidOut(View v) {
        // Exact 1080-pixel width and a height of up to 2000, then laid out at the measured height
        // so the reason list has children to tap.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    @Test
    public void rowShowsItsVideoAndPraiseAndCollectToggleLocallyAndOnTheServer() throws Exception {
        HomeMedia m = media(0);
        View row = row(0);
        assertEquals(m.getTitle(), text(row, R.id.video_title));
        assertEquals(m.getDuration(), text(row, R.id.video_time));
        assertEquals(m.getWatchedTimes() + "次观看", text(row, R.id.watch_num));
        int praises = m.getGiveThumbsNums();
        // One tap records the praise locally, raises the shown count by one and reaches the
        // server; a second tap undoes all three.
        row.findViewById(R.id.praise_layout).performClick();
        assertTrue(DataBaseManager.INSTANCE.isPraiseInDB(m.getId()));
        assertEquals(praises + 1 + "", text(row, R.id.praise_num));
        await(() -> serverHas("praised", m.getId()));
        row.findViewById(R.id.praise_layout).performClick();
        assertFalse(DataBaseManager.INSTANCE.isPraiseInDB(m.getId()));
        assertEquals(praises + "", text(row, R.id.praise_num));
        await(() -> !serverHas("praised", m.getId()));

        // The collect count arrives as a numeric string.
        int collects = Integer.parseInt(m.getHasBeenCollected());
        row.findViewById(R.id.collect_layout).performClick();
        assertTrue(DataBaseManager.INSTANCE.isCollectionVideoInDB(m.getId()));
        assertEquals(collects + 1 + "", text(row, R.id.collect_num));
        assertEquals("收藏成功", toast());
        await(() -> serverHas("collected", m.getId()));
    }

    @Test
    public void moreMenuDropsTheRowFilesAComplaintAndSharesAndTheSharePopupCopiesTheLink() throws Exception {
        HomeMedia gone = media(2);
        row(2).findViewById(R.id.more).performClick();
        // Not interested removes row 2 from the data, taking it from 7 items to 6 with the ad
        // kept, and reports the dislike to the server.
        popup("morePopupWindow").getContentView().findViewById(R.id.more_unlike).performClick();
        assertFalse(popup("morePopupWindow").isShowing());
        assertEquals(6, adapter.getData().size());
        assertFalse(adapter.getData().contains(gone));
        assertEquals("将为您减少此类视频推荐", toast());
        await(() -> serverHas("disliked", gone.getId()));

        HomeMedia m = media(0);
        row(0).findViewById(R.id.more).performClick();
        popup("morePopupWindow").getContentView().findViewById(R.id.more_complain).performClick();
        // The complaint popup is awaited rather than checked at once, because it may not exist or
        // show right after the tap.
        await(() -> popup("complainPopupWindow") != null && popup("complainPopupWindow").isShowing());
        View complain = laidOut(popup("complainPopupWindow").getContentView());
        complain.findViewById(R.id.complain_submit).performClick();
        // Submitting with no reason checked is refused with a toast and sends no report, as the
        // count of one report below confirms.
        assertEquals("请选择投诉原因！", toast());
        RecyclerView reasons = complain.findViewById(R.id.complain_list);
        ((CheckBox) reasons.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) reasons.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        // Rebinding the first holder to position 1 shows it unchecked, and back to 0 shows it
        // checked, so checked state is kept per reason and not in the recycled view.
        RecyclerView.ViewHolder first = reasons.getChildViewHolder(reasons.getChildAt(0));
        reasons.getAdapter().bindViewHolder(first, 1); // recycled for an unchecked reason
        assertFalse(((CheckBox) first.itemView.findViewById(R.id.checkbox)).isChecked());
        reasons.getAdapter().bindViewHolder(first, 0);
        assertTrue(((CheckBox) first.itemView.findViewById(R.id.checkbox)).isChecked());
        complain.findViewById(R.id.complain_submit).performClick();
        // The reasons checked at rows 0 and 2 are sent as ids [1,3], together with the video id of
        // row 0.
        await(() -> ApiServer.store().reports.size() == 1);
        JsonObject report = ApiServer.store().reports.get(0);
        assertEquals(m.getId(), report.get("videoId").getAsString());
        assertEquals("[1,3]", report.get("reasonIds").toString());
        await(() -> "投诉成功".equals(toast()));

        row(0).findViewById(R.id.more).performClick();
        // Sharing to WeChat from the more menu closes the menu and, with no WeChat app installed,
        // only shows the toast.
        popup("morePopupWindow").getContentView().findViewById(R.id.share_wx).performClick();
        assertFalse(popup("morePopupWindow").isShowing());
        assertEquals("请先安装微信", toast());

        // The row's share button opens a separate popup whose copy action closes it and puts the
        // share URL on the clipboard.
        row(0).findViewById(R.id.share_img).performClick();
        popup("commonPopupWindow").getContentView().findViewById(R.id.share_copy).performClick();
        assertFalse(popup("commonPopupWindow").isShowing());
        ClipboardManager clipboard = (ClipboardManager) LwVideoApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(H5Constants.getShareUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功,请在浏览器中打开", toast());
    }

    @Test
    public void adRowShowsTakesClicksAndItsDislikeRemovesIt() throws Exception {
        TTFeedAd ad = (TTFeedAd) adapter.getData().get(1);
        assertEquals(ad.getTitle(), text(row(1), R.id.ad_name));
        assertEquals("查看详情", text(row(1), R.id.download));
        // Clicking the ad's button logs an ad_click_2 event; the scan below also looks for an
        // ad_show event and keeps the last match of each.
        row(1).findViewById(R.id.download).performClick();
        JSONObject click = null, show = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("NiuDataAPI")) {
            if (!log.msg.startsWith("{")) continue; // events are logged as JSON
            JSONObject e = new JSONObject(log.msg);
            if ("ad_click_2".equals(e.getString("event_code"))) click = e;
            if ("ad_show".equals(e.getString("event_code"))) show = e;
        }
        // Both events carry position 2 from the configured setting, not the data index 1.
        assertEquals("2", click.getJSONObject("properties").getString("position"));
        assertEquals("2", show.getJSONObject("properties").getString("position"));

        // The ad's more button opens a dislike dialog instead of the video menu; its first word
        // removes the ad, leaving 6 items.
        row(1).findViewById(R.id.more).performClick();
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.dislike_list);
        assertEquals(2, words.getAdapter().getCount()); // "不感兴趣" and the cancel row
        words.performItemClick(null, 0, 0);
        assertFalse(adapter.getData().contains(ad));
        assertEquals(6, adapter.getData().size());
    }

    @Test
    public void playsTapToDetailHandsThePlayingPlayerOverWhenTheConfigAllows() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before playback is started.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        HomeMedia m = media(0);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it; here it is a 120000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(m.getUrl()), new ShadowMediaPlayer.MediaInfo(120000, 0));
        IjkVideoView rowPlayer = row(0).findViewById(R.id.video_player);
        row(0).findViewById(R.id.player_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(rowPlayer.isPlaying());
        // Kept to check that the detail screen takes over this same MediaPlayer instance.
        MediaPlayer playing = rowPlayer.getMediaPlayer();

        // Tapping the watch count opens VideoDetailActivity with the video's id, the page label
        // and category, and the HomeMedia.
        row(0).findViewById(R.id.watch_num).performClick();
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(m.getId(), detail.getStringExtra("videoId"));
        assertEquals("搞笑", detail.getStringExtra("mLabel"));
        assertEquals("1", detail.getStringExtra("categoryId"));
        assertEquals(m.getId(), ((HomeMedia) detail.getSerializableExtra("homeMedia")).getId());
        ActivityController<VideoDetailActivity> screen = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup();
        IjkVideoView detailPlayer = ReflectionHelpers.getField(screen.get(), "mVideoPlayer");
        // The detail player uses the row's MediaPlayer and keeps playing while the row player
        // stops, so playback is handed over rather than restarted.
        assertSame(playing, detailPlayer.getMediaPlayer());
        assertTrue(detailPlayer.isPlaying());
        assertFalse(rowPlayer.isPlaying());
        screen.pause().stop().destroy();
        // Both activities are destroyed before a new host is built; tearDown then destroys the
        // host that open creates next.
        host.pause().stop().destroy();

        // With this config flag set to false, the same tap must start no activity.
        SpUtils.put("bhsp_homepage_goto_detail", "false");
        open();
        while (shadowOf(host.get()).getNextStartedActivity() != null) ; // the app's own (hot start on return)
        row(0).findViewById(R.id.watch_num).performClick();
        // This holds only because the loop above drained every activity that open had started.
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }
}
