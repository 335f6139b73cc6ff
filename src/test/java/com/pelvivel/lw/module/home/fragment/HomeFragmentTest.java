/*
 * Drives HomeFragment inside a bare FragmentActivity against the in-process API server. It checks
 * the category tabs, the feed pages with ad entries merged in, tab styling, the volume toggle, the
 * red packet and welfare widgets, and the game page. setUp starts the server, seeds the SpUtils
 * values the fragment reads for the game tab and the ad slots, keeps the real active network so
 * network() can remove it and put it back, and registers this test on the default EventBus. Each
 * test opens and closes hosts with open and close, and page finds a child fragment by type and
 * category.
 */
package com.pelvivel.lw.module.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.widget.RewardDialog;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, hosted in a plain FragmentActivity, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Null between close and the next open, so close can run again from tearDown after a test has
     * already closed its host.
     */
    private ActivityController<FragmentActivity> host;
    private HomeFragment home;
    /**
     * Categories of the type-3 EventMessages received on the default bus, in arrival order; a test
     * clears the list before it posts.
     */
    private final List<Integer> iconStates = new ArrayList<>();
    /**
     * Captured before any test changes the network, so network(true) restores exactly this value
     * after network(false) has cleared it.
     */
    private NetworkInfo online;

    @Before
    public void setUp() throws Exception {
        // The server comes up before the seeding and before any open(), so the fragment's first
        // requests find it.
        startServer();
        // These values are read when the fragment builds its tabs and feeds: the game tab flag,
        // its position, and the ad slots as a comma-separated list.
        SpUtils.put("bhsp_home_game_show", true);
        SpUtils.put("bhsp_home_game_position", 3);
        SpUtils.put("home_video_list_ad_position", "2,8");
        online = connectivity().getActiveNetworkInfo();
        // Lets onHomeIcon receive posted events; tearDown unregisters, or this instance would keep
        // receiving events in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The host is destroyed before the test leaves the bus and the server stops, so no late
        // request or event reaches a stopped server.
        close();
        EventBus.getDefault().unregister(this);
        ApiServer.stop();
    }

    @Subscribe
    public void onHomeIcon(EventMessage m) {
        if (m.getType() == 3) iconStates.add(m.getCategory());
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so the fragment added next
        // is attached to a resumed host.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        home = new HomeFragment();
        // commitNow adds the fragment synchronously, so its view exists as soon as open returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
    }

    private void close() {
        if (host != null) host.pause().stop().destroy();
        host = null;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void network(boolean on) {
        // A null active network makes the app look offline; true puts back the info captured in
        // setUp.
        shadowOf(connectivity()).setActiveNetworkInfo(on ? online : null);
    }

    private TabLayout tabs() {
        return home.getView().findViewById(R.id.tablayout);
    }

    private TextView tabTitle(int i) {
        // Each tab uses a custom view, so its title is read from that view's text field.
        return tabs().getTabAt(i).getCustomView().findViewById(R.id.tab_layout_text);
    }

    /**
     * Returns the first child fragment of the type; a VideoListFragment must also match the
     * category id, while other types match on type alone, so the id is ignored for them. Null
     * until the pager has created the page.
     */
    private <T extends Fragment> T page(Class<T> type, int categoryId) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && (!(f instanceof VideoListFragment) || ((VideoListFragment) f).categroyId == categoryId)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private View view(int id) {
        return home.getView().findViewById(id);
    }

    @Test
    public void categoriesComeWithTheGameTabElseFromTheCacheElseNoNetwork() throws Exception {
        // Online, the server's 7 categories plus the game tab give 8 tabs, with the game tab at
        // index 2.
        open();
        await(() -> tabs().getTabCount() == 8);
        assertEquals("推荐", tabTitle(0).getText().toString());
        assertEquals("游戏", tabTitle(2).getText().toString());
        assertEquals("影视", tabTitle(3).getText().toString());
        close();

        network(false);
        open();
        // Checked without await: offline, the cached categories are already in place when open
        // returns, and the no-network view stays hidden.
        assertEquals(7, tabs().getTabCount());
        assertEquals("搞笑", tabTitle(1).getText().toString());
        assertEquals(View.GONE, view(R.id.no_network).getVisibility());
        close();

        // With the category cache emptied and still offline, there is nothing to show: no tabs and
        // the no-network view.
        SpUtils.put("app_category", "");
        open();
        assertEquals(0, tabs().getTabCount());
        assertEquals(View.VISIBLE, view(R.id.no_network).getVisibility());
        close();

        // The network returns before the last open, so the categories come from the server again.
        network(true);
        SpUtils.put("bhsp_home_game_position", 20); // past the 7 categories: the game tab goes last
        open();
        await(() -> tabs().getTabCount() == 8);
        assertEquals("游戏", tabTitle(7).getText().toString());
    }

    @Test
    public void feedPagesMergeAdsLoadMoreAndFallBackToTheCacheOffline() throws Exception {
        SpUtils.put("home_video_list_ad_position", "0,2,8"); // slot 0 is left out
        open();
        // The first page for category 100 has 12 entries: 10 videos plus ads at slots 2 and 8,
        // landing at indexes 1 and 7, as the next asserts show.
        await(() -> page(VideoListFragment.class, 100) != null && page(VideoListFragment.class, 100).data.size() == 12);
        VideoListFragment feed = page(VideoListFragment.class, 100);
        assertTrue(feed.data.get(0) instanceof HomeMedia);
        assertTrue(feed.data.get(1) instanceof TTFeedAd);
        assertTrue(feed.data.get(7) instanceof TTFeedAd);
        RecyclerView list = feed.getView().findViewById(R.id.video_list);
        // Scrolling far past the end loads the next page, bringing 24 entries with another ad at
        // index 13, one past the first page's 12.
        list.scrollBy(0, 100000);
        await(() -> feed.data.size() == 24);
        assertTrue(feed.data.get(13) instanceof TTFeedAd);

        network(false);
        // An offline refresh falls back to the 10 cached entries, without ads, and shows the
        // no-network toast.
        feed.refreshData();
        await(() -> feed.data.size() == 10);
        assertEquals("当前网络不可用,请检查网络连接状况", toast());
        close();

        // With category 100's cache cleared, the offline page is empty and shows its no-network
        // view; the retry button, once the network is back, reloads 12 entries.
        SpUtils.put("home_cache_data100", "");
        open();
        await(() -> page(VideoListFragment.class, 100) != null);
        VideoListFragment empty = page(VideoListFragment.class, 100);
        assertEquals(View.VISIBLE, empty.getView().findViewById(R.id.no_network).getVisibility());
        network(true);
        empty.getView().findViewById(R.id.refresh_net).performClick();
        await(() -> empty.data.size() == 12);
        assertEquals(View.GONE, empty.getView().findViewById(R.id.no_network).getVisibility());
    }

    @Test
    public void tabsRestyleReTapRefreshesVolumeIsRememberedRedPacketAndWelfareFollowTheServer() throws Exception {
        open();
        await(() -> tabs().getTabCount() == 8 && page(VideoListFragment.class, 100) != null
                && page(VideoListFragment.class, 100).data.size() == 12);
        // The tabs and the pager are linked both ways: selecting a tab moves the pager, and moving
        // the pager selects the tab.
        tabs().getTabAt(1).select();
        assertEquals(1, home.viewPager.getCurrentItem());
        home.viewPager.setCurrentItem(3);
        assertEquals(3, tabs().getSelectedTabPosition());
        assertEquals("影视", home.mPriorLabel);
        // Unselected titles are 15sp in 0xFF666666; the selected one is 18sp with its circle image
        // visible. Text size is divided by scaledDensity to turn pixels back into sp.
        for (int i : new int[]{0, 1}) {
            assertEquals(15f, tabTitle(i).getTextSize() / tabTitle(i).getResources().getDisplayMetrics().scaledDensity, 0.01);
            assertEquals(0xFF666666, tabTitle(i).getCurrentTextColor());
        }
        assertEquals(18f, tabTitle(3).getTextSize() / tabTitle(3).getResources().getDisplayMetrics().scaledDensity, 0.01);
        assertEquals(View.VISIBLE, tabs().getTabAt(3).getCustomView().findViewById(R.id.circle_img).getVisibility());

        VideoListFragment films = page(VideoListFragment.class, 2);
        await(() -> films.data.size() == 7); // a category has 6 videos: only the ad slot 2 fits
        iconStates.clear();
        // Posting a type-1 message leads to two type-3 events, for categories 1 and then 2.
        EventBus.getDefault().post(new EventMessage(1));
        await(() -> iconStates.size() == 2);
        assertEquals("[1, 2]", iconStates.toString());

        // The button starts selected; a tap deselects it and stores true under "isVolume". The
        // test then unmutes the shared VideoViewManager, so the reopened fragment must restore
        // mute from the stored flag.
        assertTrue(view(R.id.volume_btn).isSelected());
        view(R.id.volume_btn).performClick();
        assertFalse(view(R.id.volume_btn).isSelected());
        assertTrue((boolean) SpUtils.get("isVolume", false));
        VideoViewManager.instance().setMute(false);
        close();
        open();
        assertFalse(view(R.id.volume_btn).isSelected());
        // The private mMute field is read by reflection to see that the stored flag, not the
        // earlier setMute(false), decides mute after reopening.
        assertTrue((boolean) ReflectionHelpers.getField(VideoViewManager.instance(), "mMute"));

        // Both server-provided values must arrive before the red packet and reward widgets can act
        // on them.
        await(() -> home.receiveRedPacketUrl != null && home.homeWelfareData != null);
        view(R.id.red_packet_content).performClick();
        // The red packet tap starts a web screen whose "WEBVIEW_TITLE_URL" extra is the server's
        // URL plus StringUtil's suffix.
        Intent web = shadowOf(LwVideoApp.getInstance()).getNextStartedActivity();
        assertEquals("http://h5.webapp.example/red" + StringUtil.getSuffix(), web.getStringExtra("WEBVIEW_TITLE_URL"));

        // Advances the main looper clock by 300 ms so the welfare circle's delayed update runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, view(R.id.reward_img).getVisibility()); // full circle: the reward shows
        // The first tap claims the reward, and the server answers with a scale of 0, which shows
        // reward_img; the second tap opens a RewardDialog.
        view(R.id.reward_content).performClick();
        await(() -> home.homeWelfareData.getSacle() == 0f);
        assertEquals(View.VISIBLE, view(R.id.reward_img).getVisibility());
        view(R.id.reward_content).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
        // Leaves the shared manager unmuted so its singleton state does not carry into later
        // tests.
        VideoViewManager.instance().setMute(false);
    }

    @Test
    public void gamePageHidesTheWelfareCircleAndReportsPlayTime() throws Exception {
        open();
        await(() -> tabs().getTabCount() == 8 && home.homeWelfareData != null);
        // Selecting the game tab hides reward_content; selecting tab 1 again shows it.
        tabs().getTabAt(2).select();
        GameFragment game = page(GameFragment.class, 0);
        assertEquals(View.GONE, view(R.id.reward_content).getVisibility());
        // The game fragment sets itself as the SDK's static play-time callback; 42 seconds
        // reported for "g7" must reach the server's gameSeconds map, which is read by reflection.
        IGamePlayTimeCallback callback = ReflectionHelpers.getStaticField(CmGameSdk.class, "playTimeCallback");
        assertSame(game, callback);
        callback.gamePlayTimeCallback("g7", 42);
        Map<String, Long> seconds = ReflectionHelpers.getField(ApiServer.store(), "gameSeconds");
        await(() -> seconds.values().contains(42L));
        tabs().getTabAt(1).select();
        assertEquals(View.VISIBLE, view(R.id.reward_content).getVisibility());
    }
}
