package com.pelvivel.lw.module.home.adapter;

import android.content.Intent;
import android.view.View;

import com.pelvivel.lw.module.home.activity.VideoDetailActivity;
import com.pelvivel.lw.module.home.model.HomeMedia;

/**
 * The row's comment/plays tap: opens the detail screen of the row's video, which takes over the
 * playing player, when "bhsp_homepage_goto_detail" allows it.
 */
class CommentClickListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final HomeMedia media;
    final int position;
    final VideoRecyclerViewAdapter.VideoViewHolder holder;

    CommentClickListener(VideoRecyclerViewAdapter adapter, HomeMedia media, int position, VideoRecyclerViewAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.media = media;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.isEnableGotoDetails) {
            return;
        }
        Intent intent = new Intent(adapter.context, VideoDetailActivity.class);
        intent.putExtra("videoId", media.getId());
        intent.putExtra("mLabel", adapter.mLabel);
        intent.putExtra("categoryId", adapter.categoryId + "");
        intent.putExtra("homeMedia", media);
        adapter.context.startActivity(intent);
    }
}
