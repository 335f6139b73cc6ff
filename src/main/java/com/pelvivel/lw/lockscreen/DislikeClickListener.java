package com.pelvivel.lw.lockscreen;

import android.view.View;

import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A feed ad card's "more": shows its dislike dialog. */
class DislikeClickListener implements View.OnClickListener {
    final VideoFlowAdapter adapter;
    final HomeDislikeDialog dialog;
    final int position;

    DislikeClickListener(VideoFlowAdapter adapter, HomeDislikeDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
