/*
 * The percent is read once, in the constructor, so a changed preference only reaches listeners
 * made later. adapter.updateVideoId holds only the last scored id for every row, so playing A,
 * then B, then A again raises A twice.
 */
package com.pelvivel.lw.lockscreen;

import com.pelvivel.lw.ijkPlayer.listener.OnProgressListener;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;

/**
 * While a row plays: at "video_below_id_process" percent (50 unless set) the score of the video the
 * row shows now is raised, once per video.
 */
class VideoProgressListener implements OnProgressListener {
    final VideoFlowAdapter.VideoViewHolder holder;
    final VideoFlowAdapter adapter;
    private final int playPercent;

    VideoProgressListener(VideoFlowAdapter.VideoViewHolder holder, VideoFlowAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
        String percent = (String) SpUtils.get("video_below_id_process", "50");
        // A value that StringUtil.isNumeric rejects falls back to 50.
        playPercent = StringUtil.isNumeric(percent) ? Integer.parseInt(percent) : 50;
    }

    @Override
    public void onProgress(int position, int duration) {
        int row = holder.getAdapterPosition();
        // The product is taken in long so position * 100 cannot overflow int. With 50 percent,
        // position 30000 of 60000 gives 3,000,000 against 3,000,000 and passes. The row is read on
        // each tick, so a recycled holder scores the video it shows now.
        if (duration <= 0 || position * 100L < (long) playPercent * duration || row < 0 || row >= adapter.data.size()
                || !(adapter.data.get(row) instanceof HomeMedia)) {
            return;
        }
        String id = ((HomeMedia) adapter.data.get(row)).getId();
        if (!id.equals(adapter.updateVideoId)) {
            adapter.updateVideoId = id;
            adapter.updateVideoScore(id);
        }
    }
}
