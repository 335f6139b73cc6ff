/*
 * A listener is made for each bound row, so position and holder come from that binding.
 * selectedPositions is the adapter's shared record of ticked rows.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.view.View;

/**
 * A row tap: in selection mode it ticks or unticks the row, otherwise it goes to the listener.
 */
class CollectionItemClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    private final int position;
    private final CollectionAdapter.ViewHolder holder;

    CollectionItemClickListener(CollectionAdapter adapter, int position, CollectionAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectionMode) {
            boolean selected = adapter.selectedPositions.contains(position);
            if (selected) {
                // Integer.valueOf makes this remove the value, not the index: with [3, 7], tapping
                // row 3 leaves [7], whereas remove(3) would aim at index 3.
                adapter.selectedPositions.remove(Integer.valueOf(position));
            } else {
                adapter.selectedPositions.add(position);
            }
            holder.checkBox.setChecked(!selected);
        } else if (adapter.listener != null) {
            adapter.listener.onItemClick(view, position);
        }
    }
}
