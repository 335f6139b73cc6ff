/*
 * Hosts SmallVideoFragment in a bare FragmentActivity under Robolectric against the API server,
 * covering the cover grid's pages with an ad and gift image, load-more, refresh on tab re-tap, the
 * offline cache, "not interested" removal, and opening the pager from a cover. setUp turns ads on
 * with "3" and empties the list cache so the first open loads from the server. open builds a fresh
 * host and fragment each call and close destroys the host, so one test can reopen after changing
 * the network or the cache. EventMessage events of type 4 are recorded as "4,category" to follow
 * the states the fragment posts while refreshing.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.popup.CommonPopupWindow;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoListAdapter;
import com.pelvivel.lw.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.login;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static com.pelvivel.lw.module.smallvideo.SmallVideoTestSupport.await;
import static com.pelvivel.lw.module.smallvideo.SmallVideoTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small-video tab, hosted in a plain FragmentActivity, against the API server. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoFragmentTest {
    /**
     * Replaced on every open; close sets it to null so the close in tearDown does nothing after a
     * test already closed.
     */
    private ActivityController<FragmentActivity> host;
    private SmallVideoFragment fragment;
    private final List<String> tabStates = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startServer();
        SpUtils.put("short_video_adv", "3");
        SpUtils.put("small_video_list_cache", "");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        close();
        EventBus.getDefault().unregister(this);
        ApiServer.stop();
    }

    @Subscribe
    public void onTabState(EventMessage m) {
        // Only type 4 events are kept, as "4,<category>", so the refresh check can compare the
        // whole sequence.
        if (m.getType() == 4) tabStates.add("4," + m.getCategory());
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = new SmallVideoFragment();
        // commitNow attaches the fragment synchronously, so its views exist when open returns; the
        // visible hint is what starts the tab's loading.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true); // as the main screen's pager does for the shown tab
    }

    private void close() {
        if (host != null) host.pause().stop().destroy();
        host = null;
    }

    /**
     * Counts adapter items, ad cells included.
     */
    private int cells() {
        return fragment.smallVideoCoverAdapter.getAdapterItemCount();
    }

    private SmallVideoListAdapter.VideoViewHolder cell(int position) {
        return (SmallVideoListAdapter.VideoViewHolder) fragment.smallVideoRecycler.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void gridShowsPagesWithAdsGiftLoadsMoreAndRefreshesOnTabReTap() throws Exception {
        open();
        // One page is 20 videos plus one ad cell at position 3, giving 21.
        await(() -> cells() == 21 && cell(3) != null);
        String firstId = CommentManager.INSTANCE.getVideoAdIdAt(0);
        assertTrue(cell(0).watchCountView.getText().toString().matches("\\d+观看"));
        assertTrue(cell(0).commentCountView.getText().toString().matches("\\d+赞"));
        assertEquals("广告", cell(3).watchCountView.getText().toString());
        assertEquals("精选应用", cell(3).titleView.getText().toString());
        assertEquals("下载", cell(3).commentCountView.getText().toString());
        await(() -> fragment.giftImage.getVisibility() == View.VISIBLE);

        // Scrolling far past the end loads the second page, doubling the cells to 42 without
        // posting any tab state.
        fragment.smallVideoRecycler.scrollBy(0, 100000);
        await(() -> cells() == 42);
        assertTrue(tabStates.isEmpty());

        // Type 2 is the re-tap event; the grid reloads to a single page of 21 while states 1 then
        // 2 are posted, and the first id matches the one seen before.
        EventBus.getDefault().post(new EventMessage(2));
        await(() -> cells() == 21 && tabStates.size() == 2);
        assertEquals("[4,1, 4,2]", tabStates.toString());
        assertEquals(firstId, CommentManager.INSTANCE.getVideoAdIdAt(0));
    }

    @Test
    public void offlineShowsTheCachedFirstPageElseTheNoNetworkView() throws Exception {
        open();
        await(() -> cells() == 21);
        // After one online load the host is closed, the server stopped and the active network
        // cleared, so the next open is offline.
        close();
        ApiServer.stop();
        ConnectivityManager cm = (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        open();
        // Offline with a cache, the cached first page shows as 20 cells with no ad, a toast, and
        // the no-network view hidden.
        await(() -> cells() == 20);
        assertEquals("当前无网络，请检查网络后重试！", toast());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.small_video_no_network).getVisibility());
        close();

        // With the cache emptied as well, the no-network view shows and the grid stays empty.
        SpUtils.put("small_video_list_cache", "");
        open();
        await(() -> fragment.getView().findViewById(R.id.small_video_no_network).getVisibility() == View.VISIBLE);
        assertEquals(0, cells());
    }

    @Test
    public void notInterestedRemovesTheCellAndTellsTheServerOnlyWhenLoggedIn() throws Exception {
        open();
        await(() -> cells() == 21 && cell(0) != null);
        String guestPick = CommentManager.INSTANCE.getVideoAdIdAt(0);
        // As a guest, turning down a cell removes it locally, from 21 to 20 cells and out of
        // CommentManager, while the server's disliked map stays empty.
        turnDown(0);
        assertEquals(20, cells());
        assertEquals(-1, CommentManager.INSTANCE.indexOfVideo(guestPick));
        assertEquals("将为您减少此类视频推荐", toast());
        assertTrue(disliked().isEmpty());

        // After login the removal also reaches the server, and the cells drop from 20 to 19.
        login("13800000021");
        String pick = CommentManager.INSTANCE.getVideoAdIdAt(1);
        turnDown(1);
        await(() -> !disliked().isEmpty());
        assertTrue(disliked().values().iterator().next().containsKey(pick));
        assertEquals(-1, CommentManager.INSTANCE.indexOfVideo(pick));
        assertEquals(19, cells());
    }

    /**
     * The close button shows the adapter's popup; clicking its content view confirms and dismisses
     * it.
     */
    private void turnDown(int position) {
        cell(position).itemView.findViewById(R.id.small_list_item_close).performClick();
        CommonPopupWindow popup = ReflectionHelpers.getField(fragment.smallVideoCoverAdapter, "popupWindow");
        assertTrue(popup.isShowing());
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
    }

    private static Map<String, Map<String, Long>> disliked() {
        return store("disliked");
    }

    @Test
    public void coverTapOpensThePagerOnTheGridVideosWithoutItsAds() throws Exception {
        open();
        await(() -> cells() == 21 && cell(3) != null);
        SmallVideoListAdapter.VideoViewHolder adCell = cell(3);
        // Binding the video at position 2 into the ad cell's holder stands for a recycled cell;
        // clicking it starts nothing, and position 3 is bound back afterwards.
        fragment.smallVideoCoverAdapter.bindViewHolder(adCell, 2); // the own ad's cell recycled for a video
        adCell.itemView.performClick();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        fragment.smallVideoCoverAdapter.bindViewHolder(adCell, 3);

        // Opening from the grid hands the pager 20 entries, the 21 cells minus the ad, and the
        // picked video keeps position 2 since the ad sits after it at 3.
        String id = CommentManager.INSTANCE.getVideoAdIdAt(2);
        cell(2).coverView.performClick();
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("videoId"));
        assertEquals(20, CommentManager.INSTANCE.getListSize());
        assertEquals(2, CommentManager.INSTANCE.findPositionById(id));
    }
}
