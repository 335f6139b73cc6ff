/*
 * Click handler for one game row. It keeps the holder, position and CmGameConfigData given at
 * construction and passes them unchanged to the adapter's listener.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvivel.lw.module.mine.model.CmGameConfigData;

class GameItemClickListener implements View.OnClickListener {
    final GameAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final int position;
    private final CmGameConfigData data;

    GameItemClickListener(GameAdapter adapter, RecyclerView.ViewHolder holder, int position, CmGameConfigData data) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set on the adapter after binding still gets
        // the click; with none set, the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(holder, position, data);
        }
    }
}
