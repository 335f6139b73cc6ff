/*
 * A LinearLayoutManager paired with a PagerSnapHelper, so the list moves one page at a time. Each
 * time a scroll stops, it reports the snapped page's position and whether that page is the last
 * item to a single listener.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list that snaps one full page at a time and tells which page it settled on.
 */
class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;

    ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached when this manager joins a RecyclerView; only from then on do
        // flings settle on a page.
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Only the idle state looks for a page, so dragging and settling report nothing. For
        // example, with 10 items settled on position 9, the listener gets (9, true).
        View page = state == RecyclerView.SCROLL_STATE_IDLE ? snapHelper.findSnapView(this) : null;
        if (page != null && listener != null) {
            int position = getPosition(page);
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    interface OnViewPagerListener {
        void onPageSelected(int position, boolean isBottom);
    }
}
