/*
 * Drives SmallVideoActivity under Robolectric against the locally started API server, covering
 * paging with ads and load-more, single mode, likes and collects, guest comments, the more menu,
 * what happens when a video ends, and the first-use guide. setUp resets the shared
 * CommentManager.INSTANCE list to three seeded videos, S005, S002 and S003 at positions 0 to 2, so
 * the "videoId" extra a test passes picks the starting page. Every activity built through open is
 * recorded and torn down in tearDown before the server stops. Server replies arrive
 * asynchronously, so checks poll with await, and private fields of the activity and its popups are
 * read through ReflectionHelpers.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.smallvideo.model.DetailsVideoDelEvent;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoCommentData;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoDetailsInfo;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.module.widget.LoginDialog;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoTikTokAdapter;
import com.pelvivel.lw.util.JsonUtils;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The full-screen small-video pager against the API server. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest {
    /**
     * Each controller built by open, including a second activity in the same test, so tearDown can
     * pause, stop and destroy all of them.
     */
    private final List<ActivityController<SmallVideoActivity>> opened = new ArrayList<>();
    /**
     * Video ids from DetailsVideoDelEvent posts, in the order they arrive, filled by onDeleted
     * while this test is registered on EventBus.
     */
    private final List<String> deleted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        startServer();
        // Ads start off; the paging test turns them on with "1". The guide flag is set to true
        // here so the guide stays hidden unless a test sets it to false.
        SpUtils.put("short_video_adv", "");
        SpUtils.put("firstUseVideo", true);
        // CommentManager is a singleton, so it is released and emptied before seeding, giving
        // every test the same three-video starting list.
        CommentManager.INSTANCE.release();
        CommentManager.INSTANCE.clearVideos();
        ArrayList<VideoOrAdData> list = new ArrayList<>();
        // The array order fixes the positions, e.g. open("S002") lands on position 1 and the last
        // page is position 2.
        for (String id : new String[]{"S005", "S002", "S003"}) {
            SmallVideoListData.VideoCoverInfo info = new SmallVideoListData.VideoCoverInfo();
            info.setId(id);
            // Type 0 marks a video entry; the paging test expects an ad entry of type 1 at index 4
            // after loading more.
            list.add(new VideoOrAdData(0, info));
        }
        CommentManager.INSTANCE.addVideos(list);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        for (ActivityController<SmallVideoActivity> c : opened) c.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        ApiServer.stop();
    }

    @Subscribe
    public void onDeleted(DetailsVideoDelEvent e) {
        deleted.add(e.videoId);
    }

    /**
     * setup() runs create, start and resume; the wait then holds until the player view exists and
     * the current page's view holder is laid out, so callers can use holder(a) at once.
     */
    private SmallVideoActivity open(Intent intent) throws Exception {
        ActivityController<SmallVideoActivity> c = Robolectric.buildActivity(SmallVideoActivity.class, intent).setup();
        opened.add(c);
        SmallVideoActivity a = c.get();
        await(() -> a.smallShowVideo != null && holder(a) != null);
        return a;
    }

    private SmallVideoActivity open(String videoId) throws Exception {
        return open(new Intent(LwVideoApp.getInstance(), SmallVideoActivity.class).putExtra("videoId", videoId));
    }

    /**
     * Looks up the page by CommentManager's current position rather than by the recycler's scroll
     * state, and returns null until that position has been bound.
     */
    private static SmallVideoTikTokAdapter.TikTokViewHolder holder(SmallVideoActivity a) {
        return (SmallVideoTikTokAdapter.TikTokViewHolder) a.videoRecycler.findViewHolderForAdapterPosition(CommentManager.INSTANCE.getCurrentPosition());
    }

    /**
     * smoothScrollToPosition only starts the scroll, so callers await the state it leads to.
     */
    private static void swipeTo(SmallVideoActivity a, int position) {
        a.videoRecycler.smoothScrollToPosition(position);
    }

    @Test
    public void pagerPlaysTheTappedVideoSwipesOnShowsAdsAndLoadsMoreAtTheEnd() throws Exception {
        SpUtils.put("short_video_adv", "1");
        SmallVideoActivity a = open("S002");
        assertEquals(1, CommentManager.INSTANCE.getCurrentPosition());
        assertEquals("三秒学会一个魔术", holder(a).titleView.getText().toString());
        assertEquals("999+点赞", holder(a).likeCountView.getText().toString());
        // The single player view is moved into the current page's container rather than each page
        // owning one.
        assertSame(holder(a).container, a.mIjkVideoView.getParent());

        // Position 2 is the last of the three seeded videos, so arriving there requests the next
        // page; the list grows from 3 to 24 and the page is rebound with S003's title.
        swipeTo(a, 2);
        // at the last page the next one is asked for; the page is shown again once it is in
        await(() -> CommentManager.INSTANCE.getListSize() == 24 && "雨后的彩虹".contentEquals(holder(a).titleView.getText()));
        assertEquals("S003", a.currentVideoId);
        assertSame(holder(a).container, a.mIjkVideoView.getParent());
        assertEquals(1, CommentManager.INSTANCE.getItemTypeAt(4));

        swipeTo(a, 4);
        await(() -> CommentManager.INSTANCE.getCurrentPosition() == 4 && "广告".contentEquals(holder(a).nicknameView.getText()));
        // On the ad page at index 4 the settings button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.small_video_setting).getVisibility());
    }

    @Test
    public void singleModeShowsJustTheOneVideo() throws Exception {
        // Single mode takes mediaId and mediaTitle instead of videoId, and the adapter holds just
        // that one item even though three videos are seeded.
        SmallVideoActivity a = open(new Intent(LwVideoApp.getInstance(), SmallVideoActivity.class)
                .putExtra("mediaId", "S010").putExtra("mediaTitle", "路边的小花").putExtra("singleMode", true));
        assertEquals(1, a.videoRecycler.getAdapter().getItemCount());
        assertEquals(0, CommentManager.INSTANCE.getCurrentPosition());
        assertEquals("S010", a.currentVideoId);
        assertEquals("路边的小花", holder(a).titleView.getText().toString());
    }

    @Test
    public void likeAndCollectToggleCountsAndRecordsAndTellTheServerWhenLoggedIn() throws Exception {
        SmallVideoActivity a = open("S005");
        // Idling the main looper runs whatever the post queued before the like clicks start.
        EventBus.getDefault().post(JsonUtils.fromJson("{\"code\":\"0000\",\"data\":{}}", SmallVideoDetailsInfo.class)); // no video in it
        shadowOf(Looper.getMainLooper()).idle();
        // As a guest the like only toggles locally: the count goes 732 to 733 and back to 732, and
        // the praise record is added to and then removed from the database.
        holder(a).itemView.findViewById(R.id.small_video_details_like_layout).performClick();
        assertEquals("733点赞", holder(a).likeCountView.getText().toString());
        assertEquals("点赞成功", toast());
        assertTrue(DataBaseManager.INSTANCE.isPraiseInDB("S005"));
        holder(a).itemView.findViewById(R.id.small_video_details_like_layout).performClick();
        assertEquals("732点赞", holder(a).likeCountView.getText().toString());
        assertFalse(DataBaseManager.INSTANCE.isPraiseInDB("S005"));

        // Once logged in, the like waits on the server reply, and the server's S005 record shows
        // 733 praises.
        login("13800000031");
        holder(a).itemView.findViewById(R.id.small_video_details_like_layout).performClick();
        await(() -> "733点赞".contentEquals(holder(a).likeCountView.getText()));
        assertEquals(733L, (long) ReflectionHelpers.getField(videos().get("S005"), "praises"));
        // Collect goes through the server the same way, raising the count to 286 and adding the
        // local collection record.
        holder(a).itemView.findViewById(R.id.small_video_details_connections_layout).performClick();
        await(() -> "286收藏".contentEquals(holder(a).connectionsCountView.getText()));
        assertEquals("收藏成功", toast());
        assertEquals(286L, (long) ReflectionHelpers.getField(videos().get("S005"), "collects"));
        assertTrue(DataBaseManager.INSTANCE.isCollectionVideoInDB("S005"));
    }

    /**
     * The server store's video records keyed by id, whose fields are read by reflection.
     */
    private static Map<String, Object> videos() {
        return store("videos");
    }

    @Test
    public void guestCommentAsksLoginThenIsSentAndShownButNotTwiceWithinThreeSeconds() throws Exception {
        SmallVideoActivity a = open("S003");
        holder(a).itemView.findViewById(R.id.small_video_details_edit_comment).performClick();
        // Two reflective reads: the activity's inputCommentDialog, then that dialog's editText.
        EditText input = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "inputCommentDialog"), "editText");
        input.setText("好看");
        ((View) input.getParent()).getRootView().findViewById(R.id.publish_btn).performClick();
        // A guest's send opens the login dialog and adds nothing to the popup's comment list.
        LoginDialog loginDialog = ReflectionHelpers.getField(a, "loginDialog");
        assertTrue(loginDialog.isShowing());
        assertFalse(comments(a).contains("好看"));

        login("13800000032");
        // Calling the dialog's login-done listener directly stands for finishing login; the held
        // comment is then sent and shown, and the count line includes it.
        ReflectionHelpers.<LoginDialog.onLoginDoneListener>getField(loginDialog, "onLoginDoneListener").onLoginDone();
        await(() -> comments(a).contains("好看"));
        assertEquals("4条评论", holder(a).commentCountView.getText().toString());

        // A second send right after the first is refused with a toast.
        a.sendComment("再来");
        assertEquals("您评论太快了，请稍后再评论", toast());
        // Moving the last send time back 3001 ms puts it more than three seconds in the past, so
        // the next send goes through.
        a.lastSendCommentTime -= 3001;
        a.sendComment("再来");
        await(() -> comments(a).contains("再来"));
    }

    /**
     * Reads the comment popup's private comments list and returns their texts in list order.
     */
    private static List<String> comments(SmallVideoActivity a) {
        List<String> texts = new ArrayList<>();
        List<SmallVideoCommentData.CommentData> list = ReflectionHelpers.getField(a.commentPopWindow, "comments");
        for (SmallVideoCommentData.CommentData c : list) texts.add(c.getCtxt());
        return texts;
    }

    @Test
    public void commentPopupListsTheServerPagesWithTheCount() throws Exception {
        // ApiStore's nested Comment type is reached by reflection; 32 comments for S002 get ctime
        // values 1 ms apart so each is distinct and ordered.
        Object store = ApiServer.store();
        Class<?> comment = Class.forName("apiserver.ApiStore$Comment");
        for (int i = 0; i < 32; i++) {
            Object c = ReflectionHelpers.callConstructor(comment);
            ReflectionHelpers.setField(c, "videoId", "S002");
            ReflectionHelpers.setField(c, "text", "评论" + i);
            ReflectionHelpers.setField(c, "ctime", 1590000000000L + i);
            ReflectionHelpers.callInstanceMethod(store, "addComment", ClassParameter.from(comment, c));
        }
        SmallVideoActivity a = open("S002");
        holder(a).itemView.findViewById(R.id.small_video_details_comment_count_layout).performClick();
        View content = ReflectionHelpers.<android.widget.PopupWindow>getField(a.commentPopWindow, "popupWindow").getContentView();
        // The first page holds 30 comments while both count views show 35, the 32 added here plus
        // 3 the store already has for S002.
        await(() -> comments(a).size() == 30);
        assertEquals("35条评论", ((TextView) content.findViewById(R.id.small_pop_count_title_text)).getText().toString());
        assertEquals("35条评论", holder(a).commentCountView.getText().toString());
        RecyclerView list = content.findViewById(R.id.small_pop_comment_recycler);
        // Scrolling to the last of the 30 loads the next page, bringing the list to all 35.
        list.smoothScrollToPosition(29);
        await(() -> comments(a).size() == 35);
    }

    @Test
    public void moreMenuComplainsSharesAndDropsTheVideoFromTheList() throws Exception {
        // Logged in before opening so the complaint and the dislike reach the server.
        login("13800000033");
        SmallVideoActivity a = open("S002");
        a.findViewById(R.id.small_video_setting).performClick();
        a.commonSettingsWindow.getContentView().findViewById(R.id.more_complain).performClick();
        await(() -> a.complainPopWindow != null && a.complainPopWindow.isShowing());
        RecyclerView reasons = a.complainPopWindow.getContentView().findViewById(R.id.complain_list);
        await(() -> reasons.getChildCount() > 0);
        ((CheckBox) reasons.getChildAt(2).findViewById(R.id.checkbox)).setChecked(true);
        a.complainPopWindow.getContentView().findViewById(R.id.complain_submit).performClick();
        await(() -> ApiServer.store().reports.size() == 1);
        assertEquals("S002", ApiServer.store().reports.get(0).get("videoId").getAsString());
        await(() -> "投诉成功".equals(toast()));

        a.findViewById(R.id.small_video_setting).performClick();
        a.commonSettingsWindow.getContentView().findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(H5Constants.getShareUrl(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.small_video_setting).performClick();
        a.commonSettingsWindow.getContentView().findViewById(R.id.share_wx).performClick();
        assertEquals("请先安装微信", toast());
        assertFalse(a.commonSettingsWindow.isShowing());

        a.findViewById(R.id.small_video_setting).performClick();
        // The dislike posts a DetailsVideoDelEvent for S002, drops it from the three-video list
        // leaving 2, moves the pager to S003, and records S002 in the server's disliked map under
        // its first outer key.
        a.commonSettingsWindow.getContentView().findViewById(R.id.more_unlike).performClick();
        assertEquals("[S002]", deleted.toString());
        assertEquals(2, CommentManager.INSTANCE.getListSize());
        await(() -> "S003".equals(a.currentVideoId));
        Map<String, Map<String, Long>> disliked = store("disliked");
        assertTrue(disliked.values().iterator().next().containsKey("S002"));
        assertEquals("将为您减少此类视频推荐", toast());
    }

    /** The server's videos last a second here, on Wi-Fi, so they play to their end. */
    private SmallVideoActivity openPlayingToTheEnd(String videoId) throws Exception {
        // Media reports a 1000 ms duration with no preparation delay, and the active network is a
        // connected Wi-Fi one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ConnectivityManager cm = (ConnectivityManager) LwVideoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return open(videoId);
    }

    @Test
    public void atTheEndOfAVideoTheNextPlays() throws Exception {
        SmallVideoActivity a = openPlayingToTheEnd("S005");
        // With continuous playback left on, S005 at position 0 ends and S002 at position 1 plays.
        await(() -> "S002".equals(a.currentVideoId));
        assertEquals(1, CommentManager.INSTANCE.getCurrentPosition());
    }

    @Test
    public void withContinuousPlaybackOffTheVideoPlaysAgain() throws Exception {
        // With the switch off, idling 3 s, well past the 1 s video, leaves the pager on S005 at
        // position 0 and the player playing again.
        SpUtils.put("SWITCH_CONTINUOUS_PLAYBACK", false);
        SmallVideoActivity a = openPlayingToTheEnd("S005");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("S005", a.currentVideoId);
        assertEquals(0, CommentManager.INSTANCE.getCurrentPosition());
        assertTrue(a.mIjkVideoView.isPlaying());
    }

    @Test
    public void firstUseGuideShowsOnceUntilTapped() throws Exception {
        // False here makes the guide visible on open.
        SpUtils.put("firstUseVideo", false);
        SmallVideoActivity a = open("S005");
        View guide = a.findViewById(R.id.video_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A second activity opened after the tap shows no guide, so the tap stored the setting.
        assertEquals(View.GONE, open("S005").findViewById(R.id.video_guide).getVisibility());
    }
}
