package com.pelvivel.lw.module.mine.adapter;

import android.view.View;

/**
 * The add tile (on the last image) asks for more images, telling how many are shown: the last
 * position + 1.
 */
class FeedbackAddImgClickListener implements View.OnClickListener {
    final FeedbackImageAdapter adapter;
    private final int position;

    FeedbackAddImgClickListener(FeedbackImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // The tile's position plus one is the count shown, e.g. a tile at position 2 reports
            // 3.
            adapter.listener.addImg(position + 1);
        }
    }
}
