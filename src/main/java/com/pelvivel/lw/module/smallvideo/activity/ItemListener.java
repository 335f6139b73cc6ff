/*
 * Forwards each action button of a small-video page to the activity. The comment buttons ignore
 * which page sent them, while like and collect pass that page's view holder on.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import android.view.View;

import com.pelvivel.lw.smallvideo.adapter.SmallVideoTikTokAdapter;

/**
 * The page's buttons: comment list, write a comment, like, collect.
 */
class ItemListener implements SmallVideoTikTokAdapter.TikTokActionListener {
    final SmallVideoActivity activity;

    ItemListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentCountClick(View v, int position) {
        // The popup is anchored to the tapped view; position plays no part in it.
        activity.commentPopWindow.show(v);
    }

    @Override
    public void onEditCommentClick(int position) {
        activity.showInputDialog();
    }

    @Override
    public void onLikeClick(SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        activity.praiseVideo(holder);
    }

    @Override
    public void onConnectionsClick(SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        activity.onConnectionsStateChanged(holder);
    }
}
