package com.pelvivel.lw.module.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.PlayerConfig;
import com.pelvivel.lw.ijkPlayer.ui.StandardVideoController;
import com.pelvivel.lw.module.base.BaseActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.home.adapter.CommentEvent;
import com.pelvivel.lw.module.home.adapter.VideoInfoAdapter;
import com.pelvivel.lw.module.home.model.CommentBean;
import com.pelvivel.lw.module.home.model.MediaBean;
import com.pelvivel.lw.module.home.model.MediaDetailData;
import com.pelvivel.lw.module.home.model.Unfold;
import com.pelvivel.lw.mvp.home.presenter.VideoDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A video opened from the collections or the history (extra "mediaId"): it plays at the top,
 * under it its details with the share buttons, the related videos (the first few, the rest behind
 * an unfold row) and the comments. A tapped related video becomes the shown one.
 */
public class VideoInfoActivity extends BaseActivity {
    /** Related videos shown before the unfold row. */
    static final int FOLDED_COUNT = 4;
    static final int COMMENT_PAGE_SIZE = 20;

    /** Where the list's rows send their taps: the unfold row and the related videos. */
    public static final InfoBus mBus = new InfoBus();

    IjkVideoView player;
    RecyclerView list;
    VideoInfoAdapter adapter;
    final List<Object> items = new ArrayList<>();
    /** The related videos still behind the unfold row. */
    final List<MediaBean> foldedMedias = new ArrayList<>();
    String mediaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info);
        mBus.activity = this;
        mediaId = getIntent().getStringExtra("mediaId");
        findViewById(R.id.video_info_back).setOnClickListener(v -> finish());
        player = new IjkVideoView(this);
        player.setPlayerConfig(new PlayerConfig.Builder().addToPlayerManager().savingProgress().build());
        player.setVideoController(new StandardVideoController(this));
        ((FrameLayout) findViewById(R.id.video_info_player)).addView(player, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list = findViewById(R.id.video_info_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoInfoAdapter(this, items, foldedMedias, 0, "视频详情");
        list.setAdapter(adapter);
        BusinessRequest.getVideoInfo(mediaId, new VideoInfoCallback(this));
    }

    /** The video and its related videos came: show them, play the video, then load its comments. */
    final void showMediaDetail(MediaDetailData data) {
        MediaBean media = data.getShowMedia();
        media.setShowMedia(true);
        items.clear();
        foldedMedias.clear();
        items.add(media);
        List<MediaBean> related = data.getListMedias() != null ? data.getListMedias() : new ArrayList<>();
        items.addAll(related.subList(0, Math.min(FOLDED_COUNT, related.size())));
        if (related.size() > FOLDED_COUNT) {
            foldedMedias.addAll(related.subList(FOLDED_COUNT, related.size()));
            items.add(new Unfold());
        }
        adapter.updateData(items, foldedMedias);
        adapter.notifyDataSetChanged();
        player.setUrl(media.getUrl());
        player.setTitle(media.getTitle());
        player.setBaseVideoBean(new VideoDetailPresenter().getVideoBean(media));
        player.start();
        BusinessRequest.requestVideoComment(media.getId(), COMMENT_PAGE_SIZE, 0, new InfoCommentCallback(this, media.getId()));
    }

    /** The first page of comments of the shown video, or the "no comment" row. */
    final void showComments(String videoId, List<CommentBean> comments) {
        if (!videoId.equals(mediaId)) {
            return;
        }
        if (comments == null || comments.isEmpty()) {
            items.add(new VideoInfoAdapter.NullCommentMarker());
        } else {
            items.addAll(comments);
        }
        adapter.notifyDataSetChanged();
    }

    /** The unfold row: the folded related videos take its place. */
    final void unfold(VideoInfoAdapter infoAdapter) {
        int position = 0;
        while (position < items.size() && !(items.get(position) instanceof Unfold)) {
            position++;
        }
        if (position == items.size()) {
            return;
        }
        items.remove(position);
        items.addAll(position, foldedMedias);
        foldedMedias.clear();
        infoAdapter.notifyDataSetChanged();
    }

    /** A related video becomes the shown one. */
    final void play(MediaBean media) {
        mediaId = media.getId();
        player.stopPlayback();
        list.scrollToPosition(0);
        BusinessRequest.getVideoInfo(mediaId, new VideoInfoCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
        if (mBus.activity == this) {
            mBus.activity = null;
        }
    }

    /** Hands the rows' taps to the open screen. */
    public static class InfoBus {
        VideoInfoActivity activity;

        public void post(Object event) {
            if (activity != null && event instanceof CommentEvent) {
                activity.unfold(((CommentEvent) event).adapter);
            }
        }

        public void postEvent(String tag, Object event) {
            if (activity != null && "itemVideoPlay".equals(tag) && event instanceof MediaBean) {
                activity.play((MediaBean) event);
            }
        }
    }
}
