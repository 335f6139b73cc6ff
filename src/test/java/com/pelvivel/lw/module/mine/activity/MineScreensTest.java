/*
 * Drives each screen reached from the mine tab under Robolectric, against the local API server
 * that setUp starts and tearDown stops. Screens are opened through open, which records every
 * controller so tearDown can pause, stop and destroy them, and the local collection and history
 * tables are emptied both before and after each test so rows never carry over. Guest tests seed
 * the database directly, while user tests log in, push data through the app's own request classes
 * and wait for the HTTP client to go idle before reading a screen. Lists are read through their
 * adapters, and rows are laid out on demand so clicks reach real view holders.
 */
package com.pelvivel.lw.module.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.eagle.locker.service.LockerService;
import com.donkingliang.imageselector.ImageSelectorActivity;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.app.config.AppEnvironment;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.debugtool.activity.DebugManagerActivity;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.database.data.CollectionBean;
import com.pelvivel.lw.module.database.data.HistoricalRecordBean;
import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.home.fragment.GameFragment;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.http.HttpRequestManager;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.module.widget.LoginDialog;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.OkHttpClient;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the mine tab opens, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Every controller opened through open, so tearDown can end each one; activities built
     * directly with Robolectric elsewhere are not in it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Empties both tables before the server starts, so counts in a test see only the rows it
        // adds.
        DataBaseManager.INSTANCE.deleteAll(CollectionBean.class);
        DataBaseManager.INSTANCE.deleteAll(HistoricalRecordBean.class);
        AccountTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Ends each recorded screen in opening order before the server stops.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        ApiServer.stop();
        DataBaseManager.INSTANCE.deleteAll(CollectionBean.class);
        DataBaseManager.INSTANCE.deleteAll(HistoricalRecordBean.class);
        // Resets the static mobile-network flag that unchecking the no-wifi switch turns on; being
        // static, it would otherwise outlive the settings test.
        BaseIjkVideoView.IS_PLAY_ON_MOBILE_NETWORK = false;
    }

    /**
     * Builds the activity with no intent extras.
     */
    private <T extends Activity> T open(Class<T> c) {
        return open(Robolectric.buildActivity(c));
    }

    /**
     * Records the controller before running setup, then returns the set-up activity.
     */
    private <T extends Activity> T open(ActivityController<T> c) {
        opened.add(c);
        return c.setup().get();
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Counts adapter items rather than laid-out children, so it works before any layout pass.
     */
    private static int count(Activity a, int id) {
        return list(a, id).getAdapter().getItemCount();
    }

    /** The row at position, laid out. */
    private static View row(Activity a, int id, int position) {
        // Measures and lays out at an exact 1080 by 4000 px so view holders exist; a position
        // whose row falls outside that height has no holder, and the following itemView read then
        // throws.
        RecyclerView rv = list(a, id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapRow(Activity a, int id, int position) {
        // Zeroes the static lastClickTime in StringUtil before every tap, so the row click does
        // not depend on when the previous click happened.
        ReflectionHelpers.setStaticField(StringUtil.class, "lastClickTime", 0L);
        row(a, id, position).performClick();
    }

    private static Intent started(Activity a) {
        // Takes the intent off the shadow's queue, so each call returns the next started activity
        // and null once none is left, which the guest collection test checks.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the app's HTTP client has nothing running or queued. */
    private static void awaitHttpIdle() throws InterruptedException {
        // Reads the private client field of the request manager; zero running plus zero queued
        // calls means every request sent so far has finished.
        OkHttpClient client = ReflectionHelpers.getField(HttpRequestManager.INSTANCE, "client");
        await(() -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0);
    }

    /** A video played in the app's player. */
    private static void play(String id, int watchMode) {
        // Builds a bean whose title is the id with a t in front, then forces the player into the
        // playing state through its private setPlayState; the history tests count on that state
        // change leaving a watch-history entry.
        BaseVideoBean bean = new BaseVideoBean();
        bean.setId(id);
        bean.setTitle("t" + id);
        bean.setWatchMode(watchMode);
        IjkVideoView player = new IjkVideoView(RuntimeEnvironment.getApplication());
        player.setBaseVideoBean(bean);
        ReflectionHelpers.callInstanceMethod(player, "setPlayState",
                ClassParameter.from(int.class, BaseIjkVideoView.STATE_PLAYING));
    }

    /** Makes this a build of the given environment. */
    private static void build(AppEnvironment.BuildEnvironment env) {
        // Sets the lw.env system property to the enum's name; the settings test sets Dev and puts
        // Product back in a finally block.
        System.setProperty("lw.env", env.name());
    }

    private static void collected(String userId, String id, int watchMode) {
        CollectionBean b = new CollectionBean();
        b.setUserId(userId);
        b.setVideoId(id);
        // Hand-built JSON: collected("42", "L002", 0) stores
        // {"id":"L002","title":"tL002","watchMode":0}.
        b.setContent("{\"id\":\"" + id + "\",\"title\":\"t" + id + "\",\"watchMode\":" + watchMode + "}");
        DataBaseManager.INSTANCE.add(b);
    }

    @Test
    public void guestCollectionsComeFromTheLocalDatabaseAndAreDeleted() {
        // The id a guest's rows are stored under.
        String me = UserManager.getUserIdString();
        collected(me, "L001", 0);
        collected("42", "L002", 0);
        collected(me, "S001", 1);
        CollectionsActivity a = open(CollectionsActivity.class);
        // Two, not three: the row for user 42 is left out.
        assertEquals(2, count(a, R.id.history_recycler));

        // Row 0 is S001, stored last, so the list runs newest first; its watchMode of 1 routes it
        // to the small-video screen in single mode.
        tapRow(a, R.id.history_recycler, 0);
        Intent small = started(a);
        assertEquals(SmallVideoActivity.class.getName(), small.getComponent().getClassName());
        assertEquals("S001", small.getStringExtra("mediaId"));
        assertTrue(small.getBooleanExtra("singleMode", false));
        // Row 1 is L001, whose watchMode of 0 routes it to the video detail screen, flagged as a
        // collection.
        tapRow(a, R.id.history_recycler, 1);
        Intent info = started(a);
        assertEquals(VideoInfoActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getBooleanExtra("isCollect", false));

        // Entering edit mode shows the bottom bar with the select-all box and the delete button.
        a.findViewById(R.id.clear_or_edit_connections_mode).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_layout).getVisibility());
        tapRow(a, R.id.history_recycler, 0); // ticks the row, opens nothing
        assertNull(started(a));
        a.findViewById(R.id.bottom_layout).findViewById(R.id.checkbox).performClick(); // select all
        a.findViewById(R.id.delete).performClick();
        assertEquals(0, count(a, R.id.history_recycler));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data).getVisibility());
        // Delete removes only the guest's rows; the row for user 42 stays untouched.
        assertEquals("42", DataBaseManager.INSTANCE.queryAll(CollectionBean.class).get(0).getUserId());
        assertEquals(1, DataBaseManager.INSTANCE.queryAll(CollectionBean.class).size());
    }

    @Test
    public void userCollectionsComePageByPageFromTheServerAndAreDeleted() throws Exception {
        // Logs in so the screen reads collections from the server, not the local database.
        AccountTestSupport.login("13900000021");
        for (int i = 1; i <= 11; i++) {
            BusinessRequest.collectVideo(String.format("L%03d", i), 0, UserManager.getUserId(), 1, 1, new HttpCallback() {
                @Override
                public void onResult(String body, String url) {
                }
            });
            // Waits for each request before sending the next, so the server receives L001 to L011
            // in that order, which decides the order checked below.
            awaitHttpIdle();
        }
        CollectionsActivity a = open(CollectionsActivity.class);
        // The first page holds ten rows, so the eleventh needs a load-more.
        await(() -> count(a, R.id.history_recycler) == 10);
        // Reads XRefreshView's private listener field and calls onLoadMore directly instead of
        // simulating a drag.
        XRefreshView.XRefreshViewListener pull = ReflectionHelpers.getField(a.xRefreshView, "xRefreshViewListener");
        pull.onLoadMore(false);
        await(() -> count(a, R.id.history_recycler) == 11);
        // L011, collected last, heads the list.
        assertEquals("L011", a.mShowCollectionData.get(0).getId());

        a.findViewById(R.id.clear_or_edit_connections_mode).performClick();
        a.findViewById(R.id.bottom_layout).findViewById(R.id.checkbox).performClick(); // select all
        a.findViewById(R.id.delete).performClick();
        await(() -> count(a, R.id.history_recycler) == 0);
        // A freshly opened screen must show the empty view, which confirms the deletion reached
        // the server and not just the adapter.
        CollectionsActivity again = open(CollectionsActivity.class);
        await(() -> again.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, count(again, R.id.history_recycler));
    }

    @Test
    public void playedVideosMakeTheUsersHistoryWhichIsClearedOnTheServer() throws Exception {
        // A fresh account, so the history holds only the two plays below.
        AccountTestSupport.login("13900000031");
        play("L001", 0);
        awaitHttpIdle(); // the server orders by arrival
        play("S002", 1);
        awaitHttpIdle();
        WatchHistoryActivity a = open(WatchHistoryActivity.class);
        await(() -> count(a, R.id.history_recycler) == 2);
        // S002, played last, is first.
        assertEquals("S002", a.mShowHistoryData.get(0).getMediaId());
        tapRow(a, R.id.history_recycler, 0);
        // S002 has watchMode 1, so it opens the small-video screen in single mode.
        assertTrue(started(a).getBooleanExtra("singleMode", false));

        // On the history screen this button clears the list at once, with no select-all and delete
        // steps as in collections.
        a.findViewById(R.id.clear_or_edit_connections_mode).performClick();
        await(() -> count(a, R.id.history_recycler) == 0);
        WatchHistoryActivity again = open(WatchHistoryActivity.class);
        await(() -> again.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, count(again, R.id.history_recycler));
    }

    @Test
    public void guestHistoryIsLocalAndClearedThere() {
        // Not logged in, so each play is recorded in the local database.
        play("L003", 0);
        play("L003", 0); // played again: still one row
        HistoricalRecordBean other = new HistoricalRecordBean();
        other.setUserId("42");
        other.setContent("{\"id\":\"L004\"}");
        DataBaseManager.INSTANCE.add(other);
        WatchHistoryActivity a = open(WatchHistoryActivity.class);
        // One row: the repeated play adds no second row, and the row stored under user 42 is not
        // shown.
        assertEquals(1, count(a, R.id.history_recycler));
        tapRow(a, R.id.history_recycler, 0);
        assertEquals("L003", started(a).getStringExtra("mediaId"));

        a.findViewById(R.id.clear_or_edit_connections_mode).performClick();
        assertEquals(0, count(a, R.id.history_recycler));
        // After clearing, no row under the guest's id remains; other users' rows may stay.
        for (HistoricalRecordBean r : DataBaseManager.INSTANCE.queryAll(HistoricalRecordBean.class)) {
            assertFalse(UserManager.getUserIdString().equals(r.getUserId()));
        }
    }

    @Test
    public void messagesShowTheServersNoticesOrTheEmptyView() throws Exception {
        MessageActivity a = open(MessageActivity.class);
        // The server answers with four notices.
        await(() -> count(a, R.id.xrecyclerview) == 4);
        assertEquals(View.GONE, a.findViewById(R.id.msg_empty).getVisibility());
        XRefreshView pull = a.findViewById(R.id.message_xrefresh_view);
        // startRefresh returns true when a refresh actually began; the wait ends when
        // mPullRefreshing drops back to false.
        assertTrue(pull.startRefresh());
        await(() -> !pull.mPullRefreshing);
        // Still four after the refresh, so the reload replaces the list rather than appending to
        // it.
        assertEquals(4, count(a, R.id.xrecyclerview));

        // With the server stopped, a newly opened screen gets no notices and shows the empty view.
        ApiServer.stop();
        MessageActivity offline = open(MessageActivity.class);
        await(() -> offline.findViewById(R.id.msg_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void feedbackWithTextAndImagesIsSentOnceNotEmpty() throws Exception {
        FeedBackActivity a = open(FeedBackActivity.class);
        TextView content = a.findViewById(R.id.edt_content);
        // Reset so the commit click registers.
        ReflectionHelpers.setStaticField(StringUtil.class, "lastClickTime", 0L);
        // Committing with empty content sends nothing and shows a toast.
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入您的问题和建议", toast());

        content.setText("播放卡顿");
        // The counter reads typed length over the 200 limit: the four-character text gives 4/200.
        assertEquals("4/200", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        ((TextView) a.findViewById(R.id.edt_input_number)).setText("13900000041");
        // A three-byte file is enough to stand as the picked image.
        File img = new File(a.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The picker's result carries the chosen paths under select_result.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(img.getPath())));
        a.findViewById(R.id.ll_add_img).performClick();
        Intent picker = started(a);
        // With no image yet, the picker may return up to three.
        assertEquals(3, picker.getIntExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, 0));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked);
        // The one returned path becomes one row in the image list.
        assertEquals(1, count(a, R.id.xrecyclerview));
        row(a, R.id.xrecyclerview, 0).findViewById(R.id.ll_add_img).performClick();
        assertEquals(2, started(a).getIntExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, 0)); // one shown, two more

        ReflectionHelpers.setStaticField(StringUtil.class, "lastClickTime", 0L);
        a.findViewById(R.id.tv_commit).performClick();
        // A successful commit finishes the screen.
        await(a::isFinishing);
        assertEquals("提交成功", toast());
        // The server's store records what was sent: content, contact and one file.
        JsonObject sent = ApiServer.store().feedback.get(0);
        assertEquals("播放卡顿", sent.get("content").getAsString());
        assertEquals("13900000041", sent.get("contact").getAsString());
        assertEquals(1, sent.getAsJsonArray("files").size());
    }

    @Test
    public void settingsStoreTheSwitchesClearTheCacheAndLogOut() throws Exception {
        SettingActivity guest = open(SettingActivity.class);
        // A guest sees no logout button.
        assertEquals(View.GONE, guest.mBt_safe_exit.getVisibility());
        // Account management for a guest opens the login dialog instead of a screen.
        guest.findViewById(R.id.account_manage).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        ((Switch) guest.findViewById(R.id.switch_no_wifi)).setChecked(false);
        // Unchecking the no-wifi switch stores true and turns the mobile-network flag on, so the
        // stored value is the inverse of the switch.
        assertEquals(true, SpUtils.get("SWITCH_NO_WIFI", false));
        assertTrue(BaseIjkVideoView.IS_PLAY_ON_MOBILE_NETWORK);
        ((Switch) guest.findViewById(R.id.switch_continuous_playback)).setChecked(false);
        // The continuous-playback and lock switches store their state as is.
        assertEquals(false, SpUtils.get("SWITCH_CONTINUOUS_PLAYBACK", true));
        ((Switch) guest.findViewById(R.id.settings_switch_lock)).setChecked(false);
        assertEquals(false, SpUtils.get("showLock", true));
        // Turning the lock switch off also stops LockerService.
        assertEquals(LockerService.class.getName(),
                shadowOf(guest.getApplication()).getNextStoppedService().getComponent().getClassName());

        guest.findViewById(R.id.tv_hint_click).performClick();
        guest.findViewById(R.id.tv_hint_click).performClick(); // the product build: no tips
        // No toast at all in the product build.
        assertNull(toast());
        assertEquals(View.GONE, guest.findViewById(R.id.debug_layout).getVisibility());
        build(AppEnvironment.BuildEnvironment.Dev);
        try {
            // Opened after the Dev build is set, so this screen runs the debug path.
            SettingActivity dev = open(SettingActivity.class);
            View hint = dev.findViewById(R.id.tv_hint_click);
            hint.performClick();
            hint.performClick();
            // Two taps show the countdown toast; the third turns test mode on and switches the
            // environment to Test.
            assertEquals("再点击1次即可开启测试模式", toast());
            hint.performClick();
            assertEquals("测试模式已开启", toast());
            assertEquals(AppEnvironment.BuildEnvironment.Test, AppEnvironment.getEnvironment());
            // The debug row, hidden in the product build, is clickable here and opens the debug
            // manager.
            dev.findViewById(R.id.debug_layout).performClick();
            assertEquals(DebugManagerActivity.class.getName(), started(dev).getComponent().getClassName());
        } finally {
            // Restores the product build even if an assertion above fails.
            build(AppEnvironment.BuildEnvironment.Product);
        }

        // Writes 2048 bytes into the cache so its size shows something other than 0K.
        try (FileOutputStream out = new FileOutputStream(new File(guest.getCacheDir(), "c.bin"))) {
            out.write(new byte[2048]);
        }
        SettingActivity a = open(SettingActivity.class);
        // A new screen reads the switch back from the stored preference.
        assertEquals(false, ((Switch) a.findViewById(R.id.switch_no_wifi)).isChecked());
        assertFalse("0K".equals(((TextView) a.findViewById(R.id.tv_clear_cache)).getText().toString()));
        a.findViewById(R.id.ll_clear_cache).performClick();
        // Clearing the cache drops the shown size to 0K.
        assertEquals("0K", ((TextView) a.findViewById(R.id.tv_clear_cache)).getText().toString());
        assertEquals("清除成功", toast());

        AccountTestSupport.login("13900000051");
        SettingActivity user = open(SettingActivity.class);
        assertEquals(View.VISIBLE, user.mBt_safe_exit.getVisibility());
        // Logging out goes through the server; the wait lasts until the user manager reports
        // logged out.
        user.mBt_safe_exit.performClick();
        await(() -> !UserManager.isLogin());
        // The same screen hides the button once logged out.
        assertEquals(View.GONE, user.mBt_safe_exit.getVisibility());
    }

    @Test
    public void aboutCopiesTheQqGroupOpensThePagesAndOffersTheUpdate() throws Exception {
        // The screen reads the QQ group and phone from preferences, so they are stored before it
        // opens.
        SpUtils.put("qq_group", "123456789");
        SpUtils.put("customer_phone", "400-000-0000");
        AboutUsActivity a = open(AboutUsActivity.class);
        // Granted before the tap so the call goes ahead instead of asking for the permission.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.customer_tel).performClick();
        assertEquals("tel:400-000-0000", started(a).getData().toString());
        assertEquals("V 1.0.0", ((TextView) a.findViewById(R.id.tv_get_versionname)).getText().toString());
        a.findViewById(R.id.tv_copy_qq).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("123456789", clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.privacy_policy).performClick();
        assertEquals("隐私政策", started(a).getStringExtra("WEBVIEW_TITLE"));

        // The server's version record is newer than the shown V 1.0.0, so an upgrade dialog
        // appears.
        a.findViewById(R.id.check_for_updates).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) upgrade.findViewById(R.id.upgrade_text)).getText().toString().contains("合集\n2."));
        // FileProvider keeps the roots of the first context that asked (maybe an earlier test's)
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Tapping upgrade ends in an install intent started through the application, so it is read
        // from the application's shadow rather than the activity's.
        upgrade.findViewById(R.id.upgrade_btn_text).performClick();
        await(() -> shadowOf(a.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(a.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The package's URI comes from the app's FileProvider authority.
        assertEquals("com.pelvivel.lw.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Setting the server's versionNumber to 1.0.0, equal to the installed version, makes the
        // next check report the latest version in the second version label instead of a dialog.
        ReflectionHelpers.<JsonObject>getField(ApiServer.store(), "appVersion").addProperty("versionNumber", "1.0.0");
        a.findViewById(R.id.check_for_updates).performClick();
        await(() -> "已经是最新版本".equals(a.mTv_get_versionname2.getText().toString()));
    }

    @Test
    public void webPageShowsTheTitleAndUrlOfItsExtras() {
        Intent intent = new Intent().putExtra("WEBVIEW_TITLE", "用户协议").putExtra("WEBVIEW_TITLE_URL", "http://127.0.0.1/a.html");
        // Title and URL come in as the two extras.
        WebActivity a = open(Robolectric.buildActivity(WebActivity.class, intent));
        assertEquals("用户协议", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1/a.html", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        WebActivity untitled = open(WebActivity.class);
        // With no extras, the web view loads nothing.
        assertNull(shadowOf((WebView) untitled.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void gameCenterHoldsTheGameFragment() {
        GameCenterActivity a = open(GameCenterActivity.class);
        assertEquals("游戏中心", a.titleTxt.getText().toString());
        // The screen hosts GameFragment in its container.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.game_center_container) instanceof GameFragment);
        // The back button finishes the screen.
        a.back.performClick();
        assertTrue(a.isFinishing());
    }
}
