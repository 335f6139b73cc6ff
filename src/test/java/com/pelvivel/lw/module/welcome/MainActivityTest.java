/*
 * Drives MainActivity under Robolectric against the API server, covering the three-tab bar and
 * re-tap refresh, the permission request, the version check with and without an upgrade dialog,
 * push payloads and tab extras in launch and new intents, and the back key. onTap records
 * EventMessage types 1 and 2 so the tests can count what a tab tap posts. next and idleFor come
 * from WelcomeActivityTest, so started activities are read from the application shadow and timed
 * work runs by advancing the main looper.
 */
package com.pelvivel.lw.module.welcome;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.mine.activity.WebActivity;
import com.pelvivel.lw.module.versionupdate.UpgradeDialog;
import com.pelvivel.lw.module.widget.LwBottomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static com.pelvivel.lw.module.welcome.WelcomeActivityTest.idleFor;
import static com.pelvivel.lw.module.welcome.WelcomeActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen against the API server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: the requested array is compared to this one as a list.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final List<Integer> taps = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startServer();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ApiServer.stop();
    }

    @Subscribe
    public void onTap(EventMessage m) {
        if (m.getType() == 1 || m.getType() == 2) taps.add(m.getType());
    }

    private static LwBottomView tab(MainActivity a, int i) {
        // The tab buttons are the children of the first child of the tab view group, indexed from
        // 0.
        return (LwBottomView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i);
    }

    /**
     * A tab counts as spinning while its icon has an animation set.
     */
    private static boolean spinning(LwBottomView tab) {
        return tab.findViewById(R.id.tab_icon).getAnimation() != null;
    }

    @Test
    public void threeTabsSelectAndRetapRefreshesWhileTheIconSpins() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("刷新", "小视频", "我的"),
                Arrays.asList(tab(a, 0).getTitle(), tab(a, 1).getTitle(), tab(a, 2).getTitle()));
        // The selected tab shows the title tab 0 showed at start, while the others show their own
        // names, e.g. tab 0 changes its title once tab 2 is picked.
        tab(a, 2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("首页", tab(a, 0).getTitle());
        tab(a, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("刷新", tab(a, 1).getTitle());
        RecyclerView grid = a.findViewById(R.id.small_video_recycler);
        await(() -> grid.getAdapter().getItemCount() > 0); // the first page is in

        // Re-tapping the selected tab posts a single type 2 event and starts the icon spinning; a
        // tap during the spin posts nothing, and the spin ends on its own.
        tab(a, 1).performClick(); // re-tap: the small-video page refreshes
        assertEquals(Arrays.asList(2), taps);
        assertTrue(spinning(tab(a, 1)));
        tab(a, 1).performClick(); // ignored while it spins
        assertEquals(1, taps.size());
        await(() -> !spinning(tab(a, 1)));
    }

    @Test
    public void permissionsAreAskedOnceThenTheVersionCheckShowsTheUpgradeDialog() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(ask.requestedPermissions));
        // Denying all three permissions answers with a toast.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, denied);
        assertEquals("请允许权限使用，否则app无法正常运行", toast());

        // With the permissions granted beforehand a new activity asks for none, and after a second
        // of idling the version check with the store's default version shows the upgrade dialog.
        shadowOf(LwVideoApp.getInstance()).grantPermissions(PERMISSIONS);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(b).getLastRequestedPermission());
        idleFor(1000);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUpToDateAppShowsNoUpgradeDialog() throws Exception {
        // Setting the store's versionNumber to "1.0.0" makes the check show no dialog; the real
        // sleep lets the asynchronous reply arrive before a last idle runs its callbacks.
        ReflectionHelpers.<JsonObject>getField(ApiServer.store(), "appVersion").addProperty("versionNumber", "1.0.0");
        shadowOf(LwVideoApp.getInstance()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(1000);
        Thread.sleep(500);
        idleFor(100);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushPayloadAndTabExtraAreHandledOnlyBackLeavesFullScreenAndBackGoesHome() throws Exception {
        shadowOf(LwVideoApp.getInstance()).grantPermissions(PERMISSIONS);
        // A launch payload with a mediaId opens VideoInfoActivity with that id after a delay,
        // which the 600 ms idle covers.
        Intent start = new Intent(LwVideoApp.getInstance(), MainActivity.class)
                .putExtra("pushData", "{\"mediaId\":\"L001\",\"watchMode\":0}");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, start).setup();
        idleFor(600);
        Intent opened = next();
        assertEquals(VideoInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("L001", opened.getStringExtra("mediaId"));

        // Media lasts 120 s and the network is connected Wi-Fi so the first feed row can start its
        // player before going full screen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
        ConnectivityManager cm = (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RecyclerView feed = c.get().findViewById(R.id.video_list);
        await(() -> feed.findViewHolderForAdapterPosition(0) != null);
        View row = feed.findViewHolderForAdapterPosition(0).itemView;
        IjkVideoView player = row.findViewById(R.id.video_player);
        row.findViewById(R.id.player_start).performClick();
        idleFor(200);
        row.findViewById(R.id.player_fullscreen).performClick();
        assertTrue(player.isFullScreen());
        // A volume key leaves full screen as it was; back is consumed, leaves full screen and
        // starts nothing.
        c.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(player.isFullScreen());
        assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(player.isFullScreen());
        assertNull(next());

        // The "tab2" extra selects page 2 at once, and a url payload opens WebActivity with that
        // url after the delay, while a payload that is not JSON opens nothing.
        c.newIntent(new Intent().putExtra("tab", "tab2")
                .putExtra("pushData", "{\"url\":\"http://www.videoapp.example/\",\"title\":\"活动\"}"));
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.viewPager)).getCurrentItem());
        idleFor(600);
        opened = next();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://www.videoapp.example/", opened.getStringExtra("WEBVIEW_TITLE_URL"));
        c.newIntent(new Intent().putExtra("pushData", "not json"));
        idleFor(600);
        assertNull(next());

        // Back outside full screen starts a home-category intent and leaves the activity running
        // instead of finishing it.
        assertTrue(c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Intent home = next();
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(c.get().isFinishing());
    }
}
