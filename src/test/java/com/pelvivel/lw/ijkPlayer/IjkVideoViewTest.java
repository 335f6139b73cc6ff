/*
 * Drives IjkVideoView with its StandardVideoController and TikTokController on Robolectric's
 * shadowed media player and main looper. Each test builds views in a plain activity, plays one of
 * the registered URLs, moves the fake clock with idle and checks the play states recorded by a
 * listener, the controller's views and the shared VideoViewManager. setUp registers the media and
 * the network before every test, and tearDown releases and unmutes the manager, whose state
 * outlives one test.
 */
package com.pelvivel.lw.ijkPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.controller.TikTokController;
import com.pelvivel.lw.ijkPlayer.listener.OnAdAddTimerListener;
import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;
import com.pelvivel.lw.ijkPlayer.listener.OnProgressListener;
import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.PlayerConfig;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.ijkPlayer.ui.StandardVideoController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The player under Robolectric's ShadowMediaPlayer: the URLs are registered with their duration
 * and preparation delay, and the network is Wi-Fi unless a test says otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoViewTest {
    /**
     * URL lasts 120000 ms with a 100 ms preparation delay and URL2 lasts 20000 ms with none; the
     * idle times in the tests are chosen around these numbers.
     */
    static final String URL = "http://127.0.0.1:8080/videos/a.mp4";
    static final String URL2 = "http://127.0.0.1:8080/videos/b.mp4";
    Activity activity;
    FrameLayout root;
    /**
     * Play states in the order they arrive, filled by the listener feedPlayer adds; JUnit makes a
     * new instance per test, so each test starts with empty lists.
     */
    List<Integer> states = new ArrayList<>();
    /**
     * Player states from the same listener; feedRowPlaysAndReports expects 11 as the last one
     * after its fullscreen click.
     */
    List<Integer> playerStates = new ArrayList<>();

    @Before
    public void setUp() {
        // unknownUrlReportsError relies on a URL that is left unregistered here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(120000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL2), new ShadowMediaPlayer.MediaInfo(20000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // Wi-Fi here, together with the flag below set to false, lets start() play directly;
        // mobileNetworkAsksFirst switches to mobile data to get the warning instead.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The flag is static, so it is set again for every test and a change made elsewhere does
        // not carry over.
        BaseIjkVideoView.IS_PLAY_ON_MOBILE_NETWORK = false;
    }

    @After
    public void tearDown() {
        // The manager is reached through a static accessor, so a player left running or the mute
        // from feedRowPlaysAndReports would otherwise reach the next test.
        VideoViewManager.instance().releaseVideoPlayer(true);
        VideoViewManager.instance().setMute(false);
    }

    void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the shadowed active network with a connected one of the given type, seen by
        // every later query.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due in that time;
        // preparation delays, progress ticks and the end of a video all happen only through this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A feed-style row: 600 x 400 in the root, marked as home, added to the player manager, saving
     * progress and playing URL. Tests that need another URL or a non-home row change them
     * afterwards.
     */
    IjkVideoView feedPlayer(StandardVideoController c) {
        IjkVideoView v = new IjkVideoView(activity);
        root.addView(v, new FrameLayout.LayoutParams(600, 400));
        v.setIsHome(true);
        v.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().savingProgress().build());
        v.setUrl(URL);
        c.setmTitle("t");
        v.setVideoController(c);
        v.setScreenScale(BaseIjkVideoView.SCREEN_SCALE_DEFAULT);
        // Clearing first leaves the recording listener as the only one on this view, so the lists
        // hold just what these calls report.
        v.clearOnVideoViewStateChangeListeners();
        v.addOnVideoViewStateChangeListener(new OnVideoViewStateChangeListener() {
            public void onPlayerStateChanged(int s) { playerStates.add(s); }
            public void onPlayStateChanged(int s) { states.add(s); }
        });
        return v;
    }

    @Test
    public void feedRowPlaysAndReports() {
        StandardVideoController c = new StandardVideoController(activity);
        TextView outTitle = new TextView(activity);
        c.setOutTitle(outTitle);
        final List<Integer> progress = new ArrayList<>();
        // Every progress report must carry URL's 120000 ms duration; the assertion runs inside the
        // callback, so a wrong value fails on the tick that sends it.
        c.setOnProgressListener(new OnProgressListener() { public void onProgress(int p, int d) { progress.add(p); assertEquals(120000, d);} });
        IjkVideoView v = feedPlayer(c);
        // The controller's start button must at once set oncePlayId and hide the outer title,
        // before any time passes.
        c.findViewById(R.id.player_start).performClick();
        assertNotNull(v.oncePlayId);
        assertEquals(View.GONE, outTitle.getVisibility());
        // 200 ms covers the 100 ms preparation delay, after which the play states must read 1, 2,
        // 3 in that order and this player must be the manager's current one.
        idle(200);
        assertTrue(v.isPlaying());
        assertEquals(Arrays.asList(1, 2, 3), states);
        assertSame(v, VideoViewManager.instance().getCurrentVideoPlayer());
        assertEquals(View.GONE, c.getThumb().getVisibility());
        // After 3000 ms of playing there must be at least three progress reports, the last at 2000
        // ms or later.
        idle(3000);
        assertTrue(progress.size() >= 3);
        assertTrue(progress.get(progress.size() - 1) >= 2000);
        // mute for all
        VideoViewManager.instance().setMute(true);
        // Mute is set on the shared manager and checked on this player's media player: left volume
        // 0 when muted, 1 after.
        assertEquals(0f, shadowOf(v.getMediaPlayer()).getLeftVolume(), 0f);
        VideoViewManager.instance().setMute(false);
        assertEquals(1f, shadowOf(v.getMediaPlayer()).getLeftVolume(), 0f);
        // full screen and back
        c.findViewById(R.id.player_fullscreen).performClick();
        assertTrue(v.isFullScreen());
        // Going full screen must report player state 11 last; the first back press leaves full
        // screen and returns true, a second has nothing to handle and returns false.
        assertEquals(Integer.valueOf(11), playerStates.get(playerStates.size() - 1));
        assertTrue(VideoViewManager.instance().onBackPressed());
        assertFalse(v.isFullScreen());
        assertFalse(VideoViewManager.instance().onBackPressed());
        // a row leaving the screen keeps its position; starting again goes on from there
        v.pause();
        int pos = v.getCurrentPosition();
        // With no reset and progress saved, stopping must leave a point to resume from; the last
        // play state is then 0 and the outer title is visible again.
        v.setNeedReset(false);
        v.clearAdInfo();
        v.stopPlayback();
        assertEquals(Integer.valueOf(0), states.get(states.size() - 1));
        assertEquals(View.VISIBLE, outTitle.getVisibility());
        // Starting again and waiting 200 ms must play from no earlier than the position read
        // before stopping.
        v.start();
        idle(200);
        assertTrue(v.isPlaying());
        assertTrue(v.getCurrentPosition() >= pos);
        // Releasing through the manager must clear its current player and stop this one.
        VideoViewManager.instance().releaseVideoPlayer(true);
        assertNull(VideoViewManager.instance().getCurrentVideoPlayer());
        assertFalse(v.isPlaying());
    }

    @Test
    public void secondPlayerStopsFirst() {
        // Both rows are added to the manager, so starting b must stop a and make b the current
        // player.
        IjkVideoView a = feedPlayer(new StandardVideoController(activity));
        IjkVideoView b = feedPlayer(new StandardVideoController(activity));
        // b gets URL2, whose 20000 ms length the 21000 ms idle below runs past.
        b.setUrl(URL2);
        a.start(); idle(200);
        assertTrue(a.isPlaying());
        b.start(); idle(200);
        assertTrue(b.isPlaying());
        assertFalse(a.isPlaying());
        assertSame(b, VideoViewManager.instance().getCurrentVideoPlayer());
        // home row: back to idle at the end
        idle(21000);
        assertFalse(b.isPlaying());
        // At the end the home row's media player is gone, not just paused.
        assertNull(b.getMediaPlayer());
    }

    @Test
    public void replayAfterTheEnd() {
        StandardVideoController c = new StandardVideoController(activity);
        IjkVideoView v = feedPlayer(c);
        // A non-home row keeps its player after the end: the last play state is 5 and the
        // completion view shows.
        v.setIsHome(false);
        v.setUrl(URL2);
        v.start();
        idle(21000);
        assertEquals(Integer.valueOf(5), states.get(states.size() - 1));
        assertEquals(View.VISIBLE, c.findViewById(R.id.player_complete).getVisibility());
        // Replay plays at once, and 1000 ms later the position is under 5000 ms, so it began again
        // near zero rather than at the 20000 ms end.
        c.findViewById(R.id.player_replay).performClick();
        assertTrue(v.isPlaying());
        idle(1000);
        assertTrue(v.getCurrentPosition() < 5000);
    }

    @Test
    public void mobileNetworkAsksFirst() {
        // Mobile data with IS_PLAY_ON_MOBILE_NETWORK false makes start() show the data warning
        // instead of playing.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        StandardVideoController c = new StandardVideoController(activity);
        // The size set here must appear in the warning text.
        c.setVideoSize("12.5M");
        IjkVideoView v = feedPlayer(c);
        v.start(); idle(200);
        assertFalse(v.isPlaying());
        assertEquals(View.VISIBLE, c.findViewById(R.id.player_net_warning).getVisibility());
        assertTrue(((TextView) c.findViewById(R.id.player_net_text)).getText().toString().contains("12.5M"));
        // Continue must dismiss the warning, and playback begins within 200 ms.
        c.findViewById(R.id.player_net_continue).performClick();
        idle(200);
        assertTrue(v.isPlaying());
        assertEquals(View.GONE, c.findViewById(R.id.player_net_warning).getVisibility());
    }

    @Test
    public void tiktokLoopsAndTapPauses() {
        // Built without feedPlayer: no manager registration, no progress saving, no recording
        // listener, and looping turned on.
        IjkVideoView v = new IjkVideoView(activity);
        v.setPlayerConfig(new PlayerConfig.Builder().setLooping().build());
        TikTokController c = new TikTokController(activity);
        v.setVideoController(c);
        root.addView(v);
        v.setUrl(URL2);
        v.start();
        // The scale is changed after start() and playback must still begin with the thumbnail
        // hidden.
        v.setScreenScale(BaseIjkVideoView.SCREEN_SCALE_CENTER_CROP);
        idle(200);
        assertTrue(v.isPlaying());
        assertEquals(View.GONE, c.getThumb().getVisibility());
        // 25000 ms is past URL2's 20000 ms length, so still playing shows the video looped.
        idle(25000);
        assertTrue(v.isPlaying());
        // Taps toggle: the first pauses and shows the start button, the second plays again at
        // once.
        c.performClick();
        assertFalse(v.isPlaying());
        assertEquals(View.VISIBLE, c.findViewById(R.id.player_start).getVisibility());
        c.performClick();
        assertTrue(v.isPlaying());
        // Released directly, since its config never added it to the manager that tearDown
        // releases.
        v.release();
    }

    @Test
    public void unknownUrlReportsError() {
        StandardVideoController c = new StandardVideoController(activity);
        IjkVideoView v = feedPlayer(c);
        // This URL has no media info registered; within 200 ms the last play state must be -1 and
        // the error view must show.
        v.setUrl("http://127.0.0.1:8080/none.mp4");
        v.start(); idle(200);
        assertEquals(Integer.valueOf(-1), states.get(states.size() - 1));
        assertEquals(View.VISIBLE, c.findViewById(R.id.player_error).getVisibility());
    }

    @Test
    public void pauseWhilePreparing() {
        IjkVideoView v = feedPlayer(new StandardVideoController(activity));
        // pause() comes before the 100 ms preparation ends; 300 ms later it must still not be
        // playing, with 4 as the last state, and resume() must start it with no idling.
        v.start();
        v.pause();
        idle(300);
        assertFalse(v.isPlaying());
        assertEquals(Integer.valueOf(4), states.get(states.size() - 1));
        v.resume();
        assertTrue(v.isPlaying());
    }

    @Test
    public void inPlayerAdTimer() {
        // Each ad callback is recorded as its name followed by the position passed back.
        final List<String> calls = new ArrayList<>();
        // A one-slot array lets the anonymous listener hand out the cancel callback it receives.
        final OnAdPauseCancleListener[] cancel = new OnAdPauseCancleListener[1];
        // The row holds the video container and the ad container side by side; the controller is
        // expected to swap their visibility when the ad shows and hides.
        LinearLayout row = new LinearLayout(activity);
        root.addView(row);
        RelativeLayout videoContent = new RelativeLayout(activity);
        LinearLayout adContent = new LinearLayout(activity);
        adContent.setVisibility(View.GONE);
        row.addView(videoContent);
        row.addView(adContent);
        IjkVideoView v = new IjkVideoView(activity);
        videoContent.addView(v);
        StandardVideoController c = new StandardVideoController(activity);
        // The 7 given with the listener comes back as p in every callback, hence "show7" and the
        // rest.
        c.setOnAdTimerListener(new OnAdAddTimerListener() {
            public void showAd(int p, TTFeedAd ad) { calls.add("show" + p); }
            public void hideAd(int p) { calls.add("hide" + p); }
            public void clickAd(int p, TTFeedAd ad) { calls.add("click" + p); }
            public void showAdMore(int p, TTFeedAd ad, OnAdPauseCancleListener l) { calls.add("more" + p); cancel[0] = l; }
        }, 7);
        c.setVideoContent(videoContent);
        c.setAdContent(adContent);
        v.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().build());
        v.setUrl(URL);
        v.setVideoController(c);
        // On URL's 120000 ms video nothing may fire in the first 14500 ms; by 15500 ms the ad must
        // show exactly once, pausing the video and swapping the video container for the ad
        // container.
        v.start();
        idle(14500);
        assertTrue(calls.isEmpty());
        assertTrue(v.isPlaying());
        idle(1000);
        assertEquals(Arrays.asList("show7"), calls);
        assertFalse(v.isPlaying());
        assertEquals(View.GONE, videoContent.getVisibility());
        assertEquals(View.VISIBLE, adContent.getVisibility());
        // The more button must call showAdMore with a cancel callback, and the video stays paused
        // through the next 10000 ms.
        adContent.findViewById(R.id.player_ad_more).performClick();
        idle(10000);
        assertEquals(Arrays.asList("show7", "more7"), calls);
        // After cancelling and 5100 ms, the ad must be hidden, the video playing again and both
        // containers back as they were.
        cancel[0].onAdPauseCancle();
        idle(5100);
        assertEquals(Arrays.asList("show7", "more7", "hide7"), calls);
        assertTrue(v.isPlaying());
        assertEquals(View.VISIBLE, videoContent.getVisibility());
        assertEquals(View.GONE, adContent.getVisibility());
        // A further 30000 ms must bring no new callback, leaving exactly three.
        idle(30000);
        assertEquals(3, calls.size());
        v.clearAdInfo();
        v.release();
    }
}
