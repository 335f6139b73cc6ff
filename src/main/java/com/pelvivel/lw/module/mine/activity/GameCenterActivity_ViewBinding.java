/*
 * Binds GameCenterActivity's back and titleTxt fields to views found under a source view and puts
 * a GameCenterClickListener on the back view; unbind reverses all of it.
 */
package com.pelvivel.lw.module.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivel.hongdou.R;

public class GameCenterActivity_ViewBinding implements Unbinder {
    private GameCenterActivity target;

    private View backView;

    public GameCenterActivity_ViewBinding(GameCenterActivity target) {
        // With no source given, views are looked up from the window's decor view, so the layout
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public GameCenterActivity_ViewBinding(GameCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the field description goes into the
        // error message.
        view = Utils.findRequiredView(source, R.id.title_bar_back, "field 'back' and method 'onViewClick'");
        target.back = Utils.castView(view, R.id.title_bar_back, "field 'back'", ImageView.class);
        // The view is kept so that unbind can remove its click listener.
        backView = view;
        view.setOnClickListener(new GameCenterClickListener(this, target));
        target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'titleTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        GameCenterActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleTxt = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
