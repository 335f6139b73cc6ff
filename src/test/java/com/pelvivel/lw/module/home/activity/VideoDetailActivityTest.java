/*
 * Drives VideoDetailActivity and VideoInfoActivity against the local API server started before
 * each test. Each test waits with await until the list has loaded and its rows are bound, then
 * clicks rows and share buttons. It checks list contents, toasts, the clipboard and the activity's
 * public fields. Screen heights are set per test so that the rows being read are laid out.
 */
package com.pelvivel.lw.module.home.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.constants.H5Constants;
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.home.model.CommentBean;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.MediaBean;
import com.pelvivel.lw.module.home.model.Unfold;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.await;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video detail and video info screens against the API server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * Set by each test to the activity it built, so tearDown can destroy it before the server
     * stops.
     */
    private ActivityController<?> screen;

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        ApiServer.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Null while the position has no bound view holder, e.g. before layout or after scrolling off,
     * which lets await poll for it.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp") // rows up to the third on screen, the list still scrolls
    public void detailShowsHeaderRelatedVideosAndAdsSwitchesOnTapLoadsMoreAndGoesBack() throws Exception {
        // Turns on ads in the detail list; with it on, ad items are interleaved among the related
        // videos.
        SpUtils.put("short_video_detail_list_ad_is_on", "true");
        HomeMedia tapped = JsonUtils.fromJson("{\"id\":\"L001\",\"title\":\"办公室里的三分钟默剧\",\"url\":\""
                + RequestConstants.BASE_URL + "/media/video.mp4\"}", HomeMedia.class);
        // The same extras the feed passes: the video id, label, category and the tapped HomeMedia.
        Intent intent = new Intent(LwVideoApp.getInstance(), VideoDetailActivity.class)
                .putExtra("videoId", "L001").putExtra("mLabel", "搞笑").putExtra("categoryId", "1").putExtra("homeMedia", tapped);
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        screen = c;
        VideoDetailActivity detail = c.get();
        await(() -> detail.data != null && detail.data.size() == 11 && row(detail.videoDetailRecycler, 0) != null);
        // header, ad, 6 related, ad, the other 2 related
        assertTrue(detail.data.get(1) instanceof TTNativeAd && detail.data.get(8) instanceof TTNativeAd);
        assertTrue(detail.data.get(7) instanceof MediaBean && detail.data.get(10) instanceof MediaBean);
        View header = row(detail.videoDetailRecycler, 0);
        assertEquals("办公室里的三分钟默剧", text(header, R.id.video_title));
        assertEquals("乐器铺子", text(header, R.id.user_name));
        // The meta line is the publish time followed by a play count, which the pattern accepts as
        // any run of non-space characters.
        assertTrue(text(header, R.id.video_related).matches("2020-03-17 11:02发布 \\. \\S+次播放"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.banner_ad_container).getVisibility());
        header.findViewById(R.id.wx_content).performClick();
        // With no WeChat app installed, the share only shows this toast.
        assertEquals("请先安装微信", toast());

        // Position 2 is the first related video after the ad. Tapping it reloads the page with
        // that video as the header and keeps 11 items. It also moves videoId and the player's
        // private mUrl to that video.
        MediaBean next = (MediaBean) detail.data.get(2);
        row(detail.videoDetailRecycler, 2).performClick();
        await(() -> detail.data.size() == 11 && ((MediaBean) detail.data.get(0)).getId().equals(next.getId()));
        assertEquals(next.getId(), detail.videoId);
        assertEquals(next.getUrl(), ReflectionHelpers.getField(detail.mVideoPlayer, "mUrl"));

        // Scrolling far past the end loads the next page: 10 more items bring the list to 21, and
        // none of their videos repeats one from the first 11.
        detail.videoDetailRecycler.scrollBy(0, 100000);
        await(() -> detail.data.size() == 21);
        List<Object> shown = new ArrayList<>();
        for (Object o : detail.data.subList(0, 11)) if (o instanceof MediaBean) shown.add(((MediaBean) o).getId());
        for (Object o : detail.data.subList(11, 21)) if (o instanceof MediaBean) assertFalse(shown.contains(((MediaBean) o).getId()));

        detail.findViewById(R.id.video_detail_return).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp") // every row on screen
    public void videoInfoShowsTheVideoRelatedVideosWithUnfoldCommentsAndShares() throws Exception {
        // Opened only with extras and no HomeMedia, so the video itself comes from the server.
        ActivityController<VideoInfoActivity> c = Robolectric.buildActivity(VideoInfoActivity.class,
                new Intent().putExtra("mediaId", "L001").putExtra("isCollect", true)).setup();
        screen = c;
        VideoInfoActivity info = c.get();
        List<Object> items = info.items;
        await(() -> items.size() == 9 && row(info.list, 0) != null); // video, 4 related, unfold, 3 comments
        View top = row(info.list, 0);
        assertEquals("办公室里的三分钟默剧", text(top, R.id.video_title));
        assertEquals("乐器铺子", text(top, R.id.user_name));
        // Comments start right after the unfold row, and the first comment's text is shown in its
        // row.
        assertTrue(items.get(5) instanceof Unfold && items.get(6) instanceof CommentBean);
        assertEquals(((CommentBean) items.get(6)).getCtxt(), text(row(info.list, 6), R.id.comment_txt));

        // Tapping the unfold row grows the list from 9 to 12 items: position 8 is now a related
        // video and comments begin at 9.
        row(info.list, 5).performClick();
        await(() -> items.size() == 12 && row(info.list, 8) != null);
        assertTrue(items.get(8) instanceof MediaBean && items.get(9) instanceof CommentBean);

        top.findViewById(R.id.wx_content).performClick();
        assertEquals("请先安装微信", toast());
        shadowOf(LwVideoApp.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        top.findViewById(R.id.qq_content).performClick();
        assertEquals("分享失败", toast()); // no QQ app here
        // Copy puts the share URL from H5Constants on the clipboard.
        top.findViewById(R.id.copy_content).performClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(H5Constants.getShareUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping a related video reloads this screen in place, with that video first and mediaId
        // switched to it.
        MediaBean next = (MediaBean) items.get(1);
        row(info.list, 1).performClick();
        await(() -> items.size() > 1 && ((MediaBean) items.get(0)).getId().equals(next.getId()));
        assertEquals(next.getId(), info.mediaId);
    }
}
