/*
 * Forwards each click that passes the debounce to the target activity's onViewClick, with the
 * clicked view; the binding argument is not stored.
 */
package com.pelvivel.lw.module.mine.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the title bar's back button.
 */
class GameCenterClickListener extends DebouncingOnClickListener {
    final GameCenterActivity target;

    GameCenterClickListener(GameCenterActivity_ViewBinding binding, GameCenterActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onViewClick(v);
    }
}
