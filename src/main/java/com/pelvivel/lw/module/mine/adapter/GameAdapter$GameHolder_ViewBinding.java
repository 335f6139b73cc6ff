/*
 * Binds and unbinds the two views of a GameAdapter.GameHolder under ButterKnife's Unbinder
 * contract. The constructor looks up the icon and the name by id and fails if either is missing or
 * of the wrong type. unbind clears both fields and throws if it is called a second time.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvivel.hongdou.R;

public class GameAdapter$GameHolder_ViewBinding implements Unbinder {
  private GameAdapter.GameHolder target;

  public GameAdapter$GameHolder_ViewBinding(GameAdapter.GameHolder target, View source) {
    this.target = target;

    target.gameIcon = Utils.findRequiredViewAsType(source, R.id.game_info_icon, "field 'gameIcon'", ImageView.class);
    target.gameName = Utils.findRequiredViewAsType(source, R.id.game_info_name, "field 'gameName'", TextView.class);
  }

  @Override
  public void unbind() {
    GameAdapter.GameHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameIcon = null;
    target.gameName = null;
  }
}
