/*
 * Resets each RecyclerView row as it is attached to the window. A video player in the row that is
 * not full screen has its reset flag cleared, its ad info dropped and its playback stopped, and
 * the row's ad container is hidden. Detaching does nothing, and neither callback uses the held
 * fragment.
 */
package com.pelvivel.lw.module.home.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;

public class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener{
        final Fragment fragment;

        public ChildAttachListener(Fragment videoListFragment) {
            fragment = videoListFragment;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            IjkVideoView videoView = view.findViewById(R.id.video_player);
            LinearLayout adContent = view.findViewById(R.id.video_item_ad_content);
            // A player in full-screen mode is skipped, so its playback is not stopped when its row
            // re-attaches.
            if(videoView != null && !videoView.isFullScreen()) {
                videoView.setNeedReset(false);
                videoView.clearAdInfo();
                videoView.stopPlayback();
            }

            if(adContent != null) {
                adContent.setVisibility(View.GONE);
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    }
