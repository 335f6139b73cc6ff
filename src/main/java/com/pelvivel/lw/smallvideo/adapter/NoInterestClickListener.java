package com.pelvivel.lw.smallvideo.adapter;

import android.view.View;

/**
 * "Not interested" tapped: closes the popup and hands the cell to the adapter's item listener.
 */
class NoInterestClickListener implements View.OnClickListener {
    final SmallVideoListAdapter adapter;
    final Object data;
    /**
     * This may be -1 when the popup was opened on a cell being removed.
     */
    final int position;

    NoInterestClickListener(SmallVideoListAdapter adapter, Object data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, so it closes whatever the listener then does.
        adapter.popupWindow.dismiss();
        if (adapter.itemClickListener != null) adapter.itemClickListener.onItemClick(data, position);
    }
}
