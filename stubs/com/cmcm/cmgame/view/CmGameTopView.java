// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the floating view shown over a game, set
// (and cleared) through CmGameSdk.setMoveView.
package com.cmcm.cmgame.view;

import android.content.Context;
import android.widget.FrameLayout;

public class CmGameTopView extends FrameLayout {

    public CmGameTopView(Context context) {
        super(context);
    }
}
