package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A feed ad row's "more": shows its dislike dialog. */
public class DislikeButtonClickListener implements View.OnClickListener {
    final HomeDislikeDialog dialog;

    public DislikeButtonClickListener(HomeDislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.show();
    }
}
