/*
 * Runs the lock-screen video feed under Robolectric against a local API server started for each
 * test. open builds LockScreenActivity and finds its VideoFlowListFragment and list, and the tests
 * cover the service that opens the screen, paging, ads merged at configured positions, inline
 * playback, the cached and offline cases and the ad card. Preferences written through SpUtils set
 * the ad positions and the ad switch, network toggles the shadowed connection, and await waits
 * until the feed's loads have landed.
 */
package com.pelvivel.lw.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.eagle.locker.service.LockerService;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.HomeVideoData;
import com.pelvivel.lw.module.mine.activity.SettingActivity;
import com.pelvivel.lw.util.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock-screen feed: opened by LockerService on screen off, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Set by open and cleared by close, so tearDown can call close whether or not a test already
     * did.
     */
    private ActivityController<LockScreenActivity> lock;
    private VideoFlowListFragment feed;
    private RecyclerView list;
    /**
     * One connected Wi-Fi NetworkInfo, handed out again each time network(true) is called.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // The server has to be up before any activity loads the feed; tearDown stops it.
        startServer();
        // Positions are counted from 1: slots 2 and 8 become data indexes 1 and 7 of a 10-video
        // page.
        SpUtils.put("home_video_list_ad_position", "2,8");
        online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network(true); // Wi-Fi: the player plays without the mobile-data warning
    }

    @After
    public void tearDown() {
        // The activity goes first, then the shared player, then the server, so nothing started by
        // a test outlives it.
        close();
        VideoViewManager.instance().releaseVideoPlayer(true);
        ApiServer.stop();
    }

    private void open(Intent intent) {
        // intent is null for a plain launch or the one started by the locker service; setup brings
        // the activity to resumed.
        lock = Robolectric.buildActivity(LockScreenActivity.class, intent);
        lock.setup();
        // The fragment is found by the content container's id, so the activity must have added it
        // during setup.
        feed = (VideoFlowListFragment) lock.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        list = feed.getView().findViewById(R.id.video_list);
    }

    private void openLoaded() throws Exception {
        open(null);
        // row(1) being non-null means the first ad's row has been laid out, which the ad-card
        // tests read from.
        await(() -> feed.data.size() == 12 && row(1) != null); // 10 videos and the ads at slots 2 and 8
    }

    private void close() {
        // Walks the lifecycle down in order; nulling lock makes a second call do nothing.
        if (lock != null) lock.pause().stop().destroy();
        lock = null;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void network(boolean on) {
        // null leaves no active network, which the feed treats as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? online : null);
    }

    private View row(int position) {
        // Null until the RecyclerView has laid out a holder for that adapter position.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private int visibility(int id) {
        return feed.getView().findViewById(id).getVisibility();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOffWithTheSwitchOnOpensTheFeedAndWithItOffNothing() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowApplication app = shadowOf(settings.getApplication());
        // Setting up SettingActivity must have started LockerService, and that same intent is used
        // to build and start the service.
        Intent start = app.getNextStartedService(); // the switch is on by default
        assertEquals(LockerService.class.getName(), start.getComponent().getClassName());
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class, start).create().startCommand(0, 1);

        // The screen-off broadcast is delivered on the main looper, so it has to be idled before
        // the started activity can be read.
        settings.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = app.getNextStartedActivity();
        // Resolving through the package manager checks which activity the started intent opens,
        // whatever form the intent takes.
        assertEquals(LockScreenActivity.class.getName(),
                settings.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        open(opened);
        // The lock screen must be set to show over the keyguard.
        assertTrue(shadowOf(lock.get()).getShowWhenLocked());
        await(() -> feed.data.size() == 12);

        ((Switch) settings.findViewById(R.id.settings_switch_lock)).setChecked(false);
        // Turning the switch off must stop the service; once it is destroyed, a screen-off must
        // open nothing.
        assertEquals(LockerService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        service.destroy();
        settings.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void feedLoadsPageAfterPageWithAdsAtTheSlotsAndPlaysACardInline() throws Exception {
        openLoaded();
        assertTrue(feed.data.get(1) instanceof TTFeedAd);
        assertTrue(feed.data.get(7) instanceof TTFeedAd);
        HomeMedia first = (HomeMedia) feed.data.get(0);
        // Row 0 shows the first video's title.
        assertEquals(first.getTitle(), text(row(0), R.id.video_title));

        // The first video's URL is registered with no preparation delay, so 200 ms is enough for
        // it to be playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getUrl()), new ShadowMediaPlayer.MediaInfo(120000, 0));
        row(0).findViewById(R.id.player_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        IjkVideoView player = row(0).findViewById(R.id.video_player);
        assertTrue(player.isPlaying());
        lock.pause(); // leaving the lock screen stops the video
        assertFalse(player.isPlaying());
        lock.resume();

        // Records every insert, to show the next page arrives as one appended range.
        List<int[]> inserted = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(new int[]{start, count});
            }
        });
        int page = feed.randomPage;
        // The page counter must go up by one and the data grow from 12 to 24.
        list.scrollBy(0, 3000); // near the end: the next page loads
        await(() -> feed.data.size() == 24);
        assertEquals(page + 1, feed.randomPage);
        // Index 13 is the second page's slot 2 (12 + 1), and index 12 must be a video other than
        // the first one, so a new page arrived rather than a repeat.
        assertTrue(feed.data.get(13) instanceof TTFeedAd);
        assertNotEquals(first.getId(), ((HomeMedia) feed.data.get(12)).getId());
        // Exactly one insert of 12 items at position 12: the page is appended, not reloaded.
        assertEquals(1, inserted.size());
        assertEquals(12, inserted.get(0)[0]);
        assertEquals(12, inserted.get(0)[1]);
    }

    @Test
    public void offlineShowsTheCachedListOrTheNoNetworkViewWhoseButtonReloads() throws Exception {
        openLoaded();
        // Reopened offline, the feed must fall back to the page cached by the load above: its 10
        // videos without ads, and the no-network view hidden.
        close();
        network(false);
        open(null);
        assertEquals(10, feed.data.size()); // the cached page, without ads
        assertEquals(View.GONE, visibility(R.id.no_network));
        close();

        // Emptying the cached page under its key leaves nothing to show offline.
        SpUtils.put(LwVideoApp.getInstance(), "home_cache_data0", "");
        open(null);
        assertEquals(View.VISIBLE, visibility(R.id.no_network));
        assertEquals(View.GONE, visibility(R.id.xrefreshview));
        // Back online, the reload button must fetch the page with ads again and swap the two views
        // back.
        network(true);
        feed.getView().findViewById(R.id.refresh_net).performClick();
        await(() -> feed.data.size() == 12);
        assertEquals(View.GONE, visibility(R.id.no_network));
        assertEquals(View.VISIBLE, visibility(R.id.xrefreshview));
    }

    @Test
    public void adCardShowsTakesClicksAndItsDislikeRemovesIt() throws Exception {
        openLoaded();
        TTFeedAd ad = (TTFeedAd) feed.data.get(1);
        // The ad card puts the ad's title in ad_name, its description in ad_title and a fixed text
        // on the button.
        assertEquals(ad.getTitle(), text(row(1), R.id.ad_name));
        assertEquals(ad.getDescription(), text(row(1), R.id.ad_title));
        assertEquals("查看详情", text(row(1), R.id.download));
        // The click must log an ad_click_2 event; the loop keeps the last such entry, and if none
        // was logged click stays null and the test fails.
        row(1).findViewById(R.id.download).performClick();
        JSONObject click = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("NiuDataAPI")) {
            if (!log.msg.startsWith("{")) continue; // events are logged as JSON
            JSONObject e = new JSONObject(log.msg);
            if ("ad_click_2".equals(e.getString("event_code"))) click = e;
        }
        // page_id is lockpage and position is "2", the 1-based slot of the ad at index 1.
        assertEquals("lockpage", click.getJSONObject("properties").getString("page_id"));
        assertEquals("2", click.getJSONObject("properties").getString("position"));

        // The more button opens a dislike dialog; picking its first entry must drop the ad,
        // leaving 11 items with a video moved up to index 1.
        row(1).findViewById(R.id.more).performClick();
        ListView words = ShadowDialog.getLatestDialog().findViewById(R.id.dislike_list);
        words.performItemClick(null, 0, 0); // "不感兴趣"
        assertFalse(feed.data.contains(ad));
        assertEquals(11, feed.data.size());
        assertTrue(feed.data.get(1) instanceof HomeMedia);
    }

    @Test
    public void adMergeTakesFewerAdsThanAskedAndSkipsSlotsOutsideThePage() throws Exception {
        SpUtils.put("home_video_list_ad_position", "0,2,8");
        openLoaded(); // three ads asked, slot 0 left out
        assertTrue(feed.data.get(1) instanceof TTFeedAd);
        assertTrue(feed.data.get(7) instanceof TTFeedAd);

        // Builds a pull-refresh page from what was loaded: its videos, with the two ads passed
        // beside them.
        HomeVideoData page = new HomeVideoData();
        List<HomeMedia> videos = new ArrayList<>();
        List<TTFeedAd> ads = new ArrayList<>();
        for (Object o : feed.data) {
            if (o instanceof HomeMedia) videos.add((HomeMedia) o);
            else ads.add((TTFeedAd) o);
        }
        page.setHomeVideoList(videos);
        page.setPullRefresh(true);
        feed.dealWithHomeVideo(page, ads); // two ads for three slots
        // The merge must end with 11 items and an ad still at index 1.
        assertEquals(11, feed.data.size());
        assertTrue(feed.data.get(1) instanceof TTFeedAd);
    }

    @Test
    public void refreshFromCodeFollowsTheAdSwitchAndAFailedOneKeepsTheList() throws Exception {
        openLoaded();
        // With the ad switch stored as the string "false", a refresh must bring the list down to
        // the 10 videos alone.
        SpUtils.put("home_video_ad_on", "false");
        feed.refreshData();
        await(() -> feed.data.size() == 10);

        // With the server stopped the refresh fails; once the refresh view leaves its pulling
        // state, the list must keep its 10 items and the no-network view stays hidden.
        ApiServer.stop();
        feed.refreshData();
        await(() -> !feed.getView().<com.andview.refreshview.XRefreshView>findViewById(R.id.xrefreshview).mPullRefreshing);
        assertEquals(10, feed.data.size());
        assertEquals(View.GONE, visibility(R.id.no_network));
    }
}
