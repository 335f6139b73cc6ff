/*
 * Handles a tap on a grid cover by rebuilding CommentManager's video list from the grid's rows,
 * then opening SmallVideoActivity on the tapped video's id.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import android.content.Intent;

import com.pelvivel.lw.logic.video.CommentManager;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoListAdapter;

import java.util.ArrayList;

/**
 * A cover was tapped: the full-screen pager opens on the grid's videos at that one.
 */
class CoverItemClickListener implements SmallVideoListAdapter.OnVideoActionListener {
    final SmallVideoFragment fragment;

    CoverItemClickListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(SmallVideoListAdapter.VideoViewHolder holder, int position, int viewType) {
        String videoId = CommentManager.INSTANCE.getVideoAdIdAt(position);
        // Ad rows (viewType not 0), rows with an empty id, and a fragment no longer attached to an
        // activity are all ignored.
        if (viewType != 0 || videoId.isEmpty() || fragment.getActivity() == null) return;
        ArrayList<VideoOrAdData> videos = new ArrayList<>();
        // Only type 0 rows are kept, so ads are dropped. For example, the rows video, ad, video
        // give a list of two videos.
        for (VideoOrAdData item : CommentManager.INSTANCE.getVideoAdList()) if (item.getType() == 0) videos.add(item);
        // The copy is taken before the list is cleared, so the pager starts from exactly the
        // grid's videos, in grid order.
        CommentManager.INSTANCE.clearVideos();
        CommentManager.INSTANCE.addVideos(videos);
        fragment.startActivity(new Intent(fragment.getActivity(), SmallVideoActivity.class).putExtra("videoId", videoId));
    }
}
