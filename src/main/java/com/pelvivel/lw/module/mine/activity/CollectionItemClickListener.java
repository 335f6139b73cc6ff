/*
 * Connects the adapter's OnItemClickListener to the activity: the tapped position is looked up
 * through collectionAdapter.getItem, and the resulting row goes to startVideoPlay.
 */
package com.pelvivel.lw.module.mine.activity;

import android.view.View;

import com.pelvivel.lw.module.mine.adapter.CollectionAdapter;

/**
 * A tapped collection row plays its video.
 */
class CollectionItemClickListener implements CollectionAdapter.OnItemClickListener {
    final CollectionsActivity activity;

    CollectionItemClickListener(CollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.startVideoPlay(activity.collectionAdapter.getItem(position));
    }
}
