package com.pelvivel.lw.module.home.adapter;

import com.pelvivel.lw.ijkPlayer.listener.OnProgressListener;
import com.pelvivel.lw.module.home.model.HomeMedia;

/**
 * While a row plays: after playTimeShowAd seconds the banner ad under the video is loaded (when
 * "video_below_id_show" is "true"), and at playProcess percent the video's score is raised once.
 */
class VideoProgressListener implements OnProgressListener {
    final VideoRecyclerViewAdapter adapter;
    final int position;
    final HomeMedia media;
    final VideoRecyclerViewAdapter.VideoViewHolder holder;
    private boolean bannerRequested;

    VideoProgressListener(VideoRecyclerViewAdapter adapter, int position, HomeMedia media, VideoRecyclerViewAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.media = media;
        this.holder = holder;
    }

    @Override
    public void onProgress(int position, int duration) {
        if (!bannerRequested && "true".equals(adapter.isShowBelowAd) && position >= adapter.playTimeShowAd * 1000) {
            bannerRequested = true;
            adapter.videoAdContent = holder.adContent;
            adapter.videoAdImg = holder.adImg;
            adapter.videoAdText = holder.adTitle;
            adapter.loadBannerAd(holder.adContent, holder.adImg, holder.adTitle);
        }
        if (duration > 0 && position * 100L >= (long) adapter.playProcess * duration
                && !media.getId().equals(adapter.updateVideoId)) {
            adapter.updateVideoId = media.getId();
            adapter.updateVideoScore(media.getId());
        }
    }
}
