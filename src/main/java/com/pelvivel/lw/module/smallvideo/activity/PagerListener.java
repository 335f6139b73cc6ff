package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.logic.video.CommentManager;

/**
 * A new page settled: a video page loads its details and plays, an ad page shows its ad.
 */
class PagerListener implements ViewPagerLayoutManager.OnViewPagerListener {
    final SmallVideoActivity activity;

    PagerListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position, boolean isBottom) {
        // A settle on the page that is already current does nothing, so playback is not restarted.
        if (position == CommentManager.INSTANCE.getCurrentPosition()) return;
        CommentManager.INSTANCE.setCurrentPosition(position);
        // Stop first so the old video does not keep playing under the new page.
        activity.stopPlay();
        // Item type 0 is a video page. Every other type is treated as an ad page.
        if (CommentManager.INSTANCE.getItemTypeAt(position) == 0) {
            activity.refreshUI(CommentManager.INSTANCE.getCurrentVideoId());
        } else {
            activity.updateAdItem(position);
        }
    }
}
