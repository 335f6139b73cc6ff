/*
 * Binds GameFragment's game view for the view-binding library's Unbinder contract. The constructor
 * finds the view by id and checks its type, and unbind() clears the field again.
 */
package com.pelvivel.lw.module.home.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.cmcm.cmgame.GameView;
import com.pelvivel.hongdou.R;

public class GameFragment_ViewBinding implements Unbinder {
    private GameFragment target;

    public GameFragment_ViewBinding(GameFragment target, View source) {
        this.target = target;

        target.gameView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.game_fragment_game_view, "field 'gameView'", GameView.class);
    }

    @Override
    public void unbind() {
        GameFragment target = this.target;
        // Each binding may be cleared only once, because the first unbind() nulls target and any
        // later call hits this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gameView = null;
    }
}
