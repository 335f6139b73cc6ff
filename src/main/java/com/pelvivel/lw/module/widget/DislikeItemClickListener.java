package com.pelvivel.lw.module.widget;

import android.view.View;
import android.widget.AdapterView;

import com.bytedance.sdk.openadsdk.FilterWord;

/**
 * A row of the ad dislike dialog: closes the dialog; a named word (not the "取消" row) goes to the
 * dialog's listener.
 */
class DislikeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeDislikeDialog dialog;

    DislikeItemClickListener(HomeDislikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        FilterWord word = (FilterWord) parent.getAdapter().getItem(position);
        // A word with no name (the cancel row) only closes the dialog; the listener is optional.
        if (word.getName() != null && dialog.mOnDislikeItemClick != null) dialog.mOnDislikeItemClick.onItemClick(word);
    }
}
