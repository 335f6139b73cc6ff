package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A feed ad row's "more": shows its dislike dialog. */
class DislikeButtonClickListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final HomeDislikeDialog dialog;
    final int position;

    DislikeButtonClickListener(VideoRecyclerViewAdapter adapter, HomeDislikeDialog dialog, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
