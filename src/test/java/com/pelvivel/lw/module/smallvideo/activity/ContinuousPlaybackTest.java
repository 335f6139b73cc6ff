package com.pelvivel.lw.module.smallvideo.activity;

import android.content.Intent;
import android.os.Looper;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;

import apiserver.ApiServer;

import static com.pelvivel.lw.module.mine.activity.AccountTestSupport.startServer;
import static com.pelvivel.lw.module.smallvideo.SmallVideoTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings' continuous playback: at the end of a video the pager plays the next, or stays. */
@RunWith(RobolectricTestRunner.class)
public class ContinuousPlaybackTest {

    private ActivityController<SmallVideoActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ApiServer.stop();
    }

    private SmallVideoActivity endFirstOfTwo() throws Exception {
        startServer();
        CommentManager.INSTANCE.release();
        CommentManager.INSTANCE.clearVideos();
        ArrayList<VideoOrAdData> list = new ArrayList<>();
        for (String id : new String[]{"S005", "S002"}) {
            SmallVideoListData.VideoCoverInfo info = new SmallVideoListData.VideoCoverInfo();
            info.setId(id);
            list.add(new VideoOrAdData(0, info));
        }
        CommentManager.INSTANCE.addVideos(list);
        controller = Robolectric.buildActivity(SmallVideoActivity.class,
                new Intent(LwVideoApp.getInstance(), SmallVideoActivity.class).putExtra("videoId", "S005")).setup();
        SmallVideoActivity a = controller.get();
        await(() -> "S005".equals(a.currentVideoId));
        ReflectionHelpers.callInstanceMethod(a.mIjkVideoView, "setPlayState",
                ClassParameter.from(int.class, BaseIjkVideoView.STATE_PLAYBACK_COMPLETED));
        return a;
    }

    @Test
    public void onByDefaultTheNextVideoPlays() throws Exception {
        SmallVideoActivity a = endFirstOfTwo();
        await(() -> "S002".equals(a.currentVideoId));
    }

    @Test
    public void offTheVideoStays() throws Exception {
        SpUtils.put("SWITCH_CONTINUOUS_PLAYBACK", false);
        SmallVideoActivity a = endFirstOfTwo();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("S005", a.currentVideoId);
        assertEquals(0, CommentManager.INSTANCE.getCurrentPosition());
    }
}
