/*
 * Forwards taps on a video cover to the adapter's OnVideoActionListener, if one is set, with the
 * holder, its layout position at tap time and that position's view type.
 */
package com.pelvivel.lw.smallvideo.adapter;

import android.view.View;

import com.pelvivel.hongdou.R;

class OnVideoClickListener implements View.OnClickListener {
    final SmallVideoListAdapter adapter;
    final SmallVideoListAdapter.VideoViewHolder holder;


    OnVideoClickListener(SmallVideoListAdapter smallVideoListAdapter, SmallVideoListAdapter.VideoViewHolder videoViewHolder) {
        this.adapter = smallVideoListAdapter;
        this.holder = videoViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        if (v.getId() == R.id.small_video_img) {
            if (adapter.actionListener!=null){
                adapter.actionListener.onAction(holder, holder.getLayoutPosition(), adapter.getAdapterItemViewType(holder.getLayoutPosition()));
            }

        }
    }
}
