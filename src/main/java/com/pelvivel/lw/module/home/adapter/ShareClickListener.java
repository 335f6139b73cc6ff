package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.lw.module.home.model.HomeMedia;

/** The row's share icon: opens the share popup for this row. */
class ShareClickListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final HomeMedia media;
    final int position;

    ShareClickListener(VideoRecyclerViewAdapter adapter, HomeMedia media, int position) {
        this.adapter = adapter;
        this.media = media;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showSharePopupWindow(position);
    }
}
